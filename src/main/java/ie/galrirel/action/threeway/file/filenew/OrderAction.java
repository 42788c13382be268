/*
 * Opens the order frame for a new purchase order by giving Loader.load the frame class and the
 * PurchaseOrder model class, but no prepared instance.
 */
package ie.galrirel.action.threeway.file.filenew;

import ie.galrirel.PurchaseOrder.PurchaseOrder;
import ie.galrirel.PurchaseOrderUI.ifrmOrder;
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
  	Loader.load(ifrmOrder.class,PurchaseOrder.class);
  	
  }
}
