package ie.galrirel.action.poh.file.filenew;

import ie.galrirel.JData.Helper;
import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.ProcessInvoiceSimple;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Icons;
import ie.galrirel.common.SwingWorker;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.ProcessNewContract;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class InvoiceAction extends BaseAction
{
	public InvoiceAction()
	{
		putValue(Action.NAME, "Invoice");
		putValue(Action.LARGE_ICON_KEY, Icons.INVOICE_LARGE);
		putValue(Action.SMALL_ICON, Icons.INVOICE_SMALL);
		putValue(Action.SHORT_DESCRIPTION, "New Invoice... [Alt+Shift+I]");
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.ALT_DOWN_MASK + InputEvent.SHIFT_DOWN_MASK));
	}
	
	public void doAction(ActionEvent e)
	{
		new Load().start();
	}
	
	public class Load extends SwingWorker
	{
		private ifrmBusinessDocumentEditor ifrm = null;
				
		public Object construct()
		{
			BusinessProcess thisSession = new ProcessInvoiceSimple();
			
			// Both configuration flags must be true to ask the question. If either is false, the
			// plain invoice path below runs and no prompt is shown.
			if ( SystemConfiguration.isPODInUse() && SystemConfiguration.isDeliveryDocketPrommtOnNewInvoice() )
			{
			    // Any answer other than YES_OPTION, including No, falls through to the plain
			    // invoice defaults.
			    if ( Helper.msgBoxYesNo( Helper.getMasterFrame(), "Is a Delivery Docket required?", "Signature Capture" ) == JOptionPane.YES_OPTION )
			    {
			        // On Yes the invoice session is dropped, and neither the location nor the cash
			        // customer default is applied to the contract.
			        thisSession = new ProcessNewContract();
			        thisSession.setInvoiceable( false );
			    }
				else
				{
					// A default sales location of 0 means none is set, so the document keeps
					// whatever location it was created with.
					if (SystemConfiguration.defaultSalesLocation() != 0)
					{
					    thisSession.getDocument().setLocation( SystemConfiguration.defaultSalesLocation() );
					}
					
					// The cast holds because on this path thisSession is still the
					// ProcessInvoiceSimple made at the start of construct.
					if(SystemConfiguration.isInvoiceDefaultCashCustomer())
						((ProcessInvoiceSimple)thisSession).loadDefaultCashCustomer();
				}
			}
			else
			{
				if (SystemConfiguration.defaultSalesLocation() != 0)
				{
				    thisSession.getDocument().setLocation( SystemConfiguration.defaultSalesLocation() );
				}
				
				if(SystemConfiguration.isInvoiceDefaultCashCustomer())
					((ProcessInvoiceSimple)thisSession).loadDefaultCashCustomer();
			}
			
			// This runs for whichever session was chosen, so a delivery-docket contract is flagged
			// POH in the same way as an invoice.
			thisSession.setPOH(true);
			ifrm = ifrmBusinessDocumentEditor.newIFrame(thisSession);
			ifrm.setRepeat(false);
			ifrm.setPOH(true);
			return null;
		}

		public void finished()
		{
			if(ifrm != null)
				ifrm.showMe(false);
		}
	}
}
