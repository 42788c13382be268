/*
 * Starts a new goods-inward entry. doAction builds a ProcessGoodsInward session with barcode
 * generation switched on, an empty GoodsInward and the depot from SystemInfo. It then passes the
 * goods-received frame class, the session class and that session to Loader.load.
 */
package ie.galrirel.action.threeway.file.filenew;

import ie.galrirel.PurchaseOrder.GoodsInward;
import ie.galrirel.PurchaseOrder.ProcessGoodsInward;
import ie.galrirel.PurchaseOrderUI.ifrmGoodsReceived;
import ie.galrirel.accounts.common.SystemInfo;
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
  	ProcessGoodsInward mySession = new ProcessGoodsInward();
  	mySession.setGenerateBarcode(true);
  	mySession.setGoodsInward(new GoodsInward());
  	mySession.setDepot(SystemInfo.getDepot());
  	Loader.load(ifrmGoodsReceived.class,ProcessGoodsInward.class,mySession);
  }
}
