/*
 * File-open action for purchase orders that hands only the order selection frame's class to
 * Loader.load.
 */
package ie.galrirel.action.threeway.file.open;

import ie.galrirel.PurchaseOrderUI.ifrmSelectPurchaseOrder;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class OrderAction extends BaseAction
{
  public OrderAction()
  {
  }
  
  public void doAction(ActionEvent e)
  {        	
  	Loader.load(ifrmSelectPurchaseOrder.class); 	
  }
}
