/*
 * Report action that creates the GRNI report frame with newIFrame and shows it straight away,
 * without going through Loader.
 */
package ie.galrirel.action.threeway.reports;

import ie.galrirel.PurchaseOrderUI.ifrmReportGRNI;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class GoodsRecceivedNotInvoicedAction extends BaseAction
{
  public GoodsRecceivedNotInvoicedAction()
  {
  }
  
  public void doAction(ActionEvent e)
  {
  	ifrmReportGRNI.newIFrame().showMe();
  }
}
