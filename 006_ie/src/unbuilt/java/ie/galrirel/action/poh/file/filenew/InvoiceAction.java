package ie.galrirel.action.poh.file.filenew;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.accounts.sales.ProcessInvoiceSimple;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Icons;
import ie.galrirel.common.SwingWorker;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class InvoiceAction extends BaseAction
{
	public InvoiceAction()
	{
		super();
		putValue(Action.NAME, "Invoice");
		putValue(Action.LARGE_ICON_KEY, Icons.INVOICE_LARGE);
		putValue(Action.SMALL_ICON, Icons.INVOICE_SMALL);
		putValue(Action.SHORT_DESCRIPTION, "New Invoice... [Alt+Shift+I]");
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.ALT_DOWN_MASK + InputEvent.SHIFT_DOWN_MASK));
	}

	public void doAction(ActionEvent e)
	{
		// Load is an inner class, so each call creates a fresh worker bound to this action and
		// starts it.
		new InvoiceAction.Load().start();
	}

	public class Load extends SwingWorker
	{
		private ifrmBusinessDocumentEditor ifrm = null;

		public Object construct()
		{
			ProcessInvoiceSimple thisSession = new ProcessInvoiceSimple();
			ifrm = ifrmBusinessDocumentEditor.newIFrame(thisSession);
			// Invoice editors opened here do not repeat, unlike ContractAction's editor.
			ifrm.setRepeat(false);
			return null;
		}

		public void finished()
		{
			// ifrm stays null if construct failed before newIFrame returned, so no frame is shown
			// then.
			if (ifrm != null)
			{
				ifrm.showMe(false);
			}
		}
	}
}
