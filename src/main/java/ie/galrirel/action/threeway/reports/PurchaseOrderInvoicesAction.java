/*
 * Report action that creates the purchase-invoice report frame, IfrmPIReport, with newIFrame and
 * shows it straight away, without Loader.
 */
package ie.galrirel.action.threeway.reports;

import ie.galrirel.PurchaseOrderUI.IfrmPIReport;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class PurchaseOrderInvoicesAction extends BaseAction
{
  public PurchaseOrderInvoicesAction()
  {
  }
  
  public void doAction(ActionEvent e)
  {
    IfrmPIReport.newIFrame().showMe();
  }
}
