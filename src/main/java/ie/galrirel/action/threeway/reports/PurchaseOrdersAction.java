/*
 * Report action that creates the purchase-order report frame, IfrmPOReport, with newIFrame and
 * shows it straight away.
 */
package ie.galrirel.action.threeway.reports;

import ie.galrirel.PurchaseOrderUI.IfrmPOReport;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class PurchaseOrdersAction extends BaseAction
{
  public PurchaseOrdersAction()
  {
  }
  
  public void doAction(ActionEvent e)
  {
    IfrmPOReport.newIFrame().showMe();
  }
}
