/*
 * Opens a new contract editor through a background worker. nonGui builds the contract session with
 * the default cash customer and creates the editor frame. postGui then shows that frame. The
 * constructor sets the name, icons, tooltip and an Alt+Shift+C accelerator.
 */
package ie.galrirel.action.poh.file.filenew;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.Icons;
import ie.torletec.hire.ProcessNewContract;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class ContractAction extends BaseAction
{
	public ContractAction()
	{
		super();
		putValue(Action.NAME, "Contract");
		putValue(Action.LARGE_ICON_KEY, Icons.CONTRACT_LARGE);
		putValue(Action.SMALL_ICON, Icons.CONTRACT_SMALL);
		putValue(Action.SHORT_DESCRIPTION, "New Contract... [Alt+Shift+C]");
		// The two masks are separate bits, so adding them gives the same value as OR-ing them: the
		// key needs both Alt and Shift.
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.ALT_DOWN_MASK + InputEvent.SHIFT_DOWN_MASK));
	}

	public void doAction(ActionEvent e)
	{
		new Load().go();
	}

	public class Load extends DCSSwingWorker<Void>
	{
		/**
		 * Written in nonGui and read in postGui; it stays null if nonGui fails before newIFrame
		 * returns, and postGui then shows nothing.
		 */
		private ifrmBusinessDocumentEditor ifrm;

		@Override
		public Void nonGui()
		{
			ProcessNewContract session = new ProcessNewContract();
			session.loadDefaultCashCustomer();

			ifrm = ifrmBusinessDocumentEditor.newIFrame(session);
			// Contract editors are set to repeat, unlike the editor opened by this package's
			// InvoiceAction.
			ifrm.setRepeat(true);
			
			return null;
		}

		public void postGui()
		{
			if (ifrm != null)
			{
				ifrm.showMe(false);
			}
		}
	}
}
