/*
 * Procedure action that creates the uninspected-goods selection frame with newIFrame and shows it
 * directly on the calling thread.
 */
package ie.galrirel.action.threeway.procedures;

import ie.galrirel.PurchaseOrderUI.ifrmSelectUninspected;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class InspectGoodsInwardAction extends BaseAction
{
  public InspectGoodsInwardAction()
  {
  }
  
  public void doAction(ActionEvent e)
  {
  	ifrmSelectUninspected.newIFrame().showMe();
  }
}
