/*
 * File-open action for goods inward that passes only the selection frame's class to Loader.load,
 * with no session or model argument.
 */
package ie.galrirel.action.threeway.file.open;

import ie.galrirel.PurchaseOrderUI.ifrmSelectGoodsReceived;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class GoodsInwardAction extends BaseAction
{
  public GoodsInwardAction()
  {
  }
  
  public void doAction(ActionEvent e)
  {        	  	
  	Loader.load(ifrmSelectGoodsReceived.class);
  }
}
