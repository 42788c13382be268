/*
 * Report action that creates the outstanding-claims report frame with newIFrame and shows it
 * straight away, without going through Loader.
 */
package ie.galrirel.action.threeway.reports;

import ie.galrirel.PurchaseOrderUI.ifrmReportOutstandingClaims;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class OutstandingClaimsAction extends BaseAction
{
  public OutstandingClaimsAction()
  {
  }
  
  public void doAction(ActionEvent e)
  {
  	ifrmReportOutstandingClaims.newIFrame().showMe();
  }
}
