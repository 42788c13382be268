/*
 * Creates a new invoice frame with newIFrame(false) and shows it at once, without going through
 * Loader.
 */
package ie.galrirel.action.threeway.file.filenew;

import ie.galrirel.PurchaseOrderUI.ifrmInvoice;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class InvoiceAction extends BaseAction
{
  public InvoiceAction()
  {
  }
  
  public void doAction(ActionEvent e)
  {
  	ifrmInvoice.newIFrame(false).showMe();
  }
}
