/*
 * Report action that creates the commitment report frame with newIFrame and shows it straight
 * away, without Loader.
 */
package ie.galrirel.action.threeway.reports;

import ie.galrirel.PurchaseOrderUI.ifrmReportCommitment;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class CommitmentReportAction extends BaseAction
{
  public CommitmentReportAction()
  {
  }
  
  public void doAction(ActionEvent e)
  {
  	ifrmReportCommitment.newIFrame().showMe();
  }
}
