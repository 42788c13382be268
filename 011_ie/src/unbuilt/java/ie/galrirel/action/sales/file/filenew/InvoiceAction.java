package ie.galrirel.action.sales.file.filenew;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.accounts.sales.ProcessInvoiceSimple;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class InvoiceAction extends BaseAction
{
	public InvoiceAction()
	{
		// Setting the accelerator in the constructor means the key binding exists before the
		// action is ever performed.
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_DOWN_MASK));
	}

	public void doAction(ActionEvent e)
	{
		 ProcessInvoiceSimple thisSession = new ProcessInvoiceSimple();
			 ifrmBusinessDocumentEditor ifrm = new ifrmBusinessDocumentEditor(thisSession);
			 ifrm.setRepeat(true);
			 ifrm.setDisplayDocNumber(true);
			 ifrm.showMe(false);
	}
}
