/*
 * Menu action that starts a new transport contract. The constructor sets its label, icons, tooltip
 * and keyboard shortcut. Each trigger runs a fresh Load worker: its nonGui step creates a
 * ProcessNewTransportContract session and an editor frame for it with repeat switched on. Its
 * postGui step then shows that frame, but only if one was built.
 */
package ie.galrirel.action.poh.file.filenew;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.Icons;
import ie.torletec.hire.ProcessNewTransportContract;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class TransportContractAction extends BaseAction
{
	public TransportContractAction()
	{
		putValue(BaseAction.NAME, "Transport Contract");
		putValue(BaseAction.LARGE_ICON_KEY, Icons.CONTRACT_LARGE);
		putValue(BaseAction.SMALL_ICON, Icons.CONTRACT_SMALL);
		putValue(BaseAction.SHORT_DESCRIPTION, "New Transport Contract... [Alt+Shift+C]");
		putValue(BaseAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.ALT_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK));
	}

	@Override
	public void doAction(ActionEvent e)
	{
		// A new worker is made for each trigger, since every Load keeps its own frame field.
		new Load().go();
	}
	
	
	public class Load extends DCSSwingWorker
	{
		private ifrmBusinessDocumentEditor ifrm;
		@Override
		public Void nonGui()
		{
			ProcessNewTransportContract thisSession = new ProcessNewTransportContract();
			ifrm = ifrmBusinessDocumentEditor.newIFrame(thisSession);
			ifrm.setRepeat(true);
			return null;
		}
		
		public void postGui()
		{
			if(ifrm != null)
			{
				ifrm.showMe(false);
			}
		}
	}
}
