/*
 * Builds a goods inward session holding a new GoodsInward and the current system depot, then hands
 * it to Loader to open the goods received frame.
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
	public void doAction(ActionEvent e)
	{
		ProcessGoodsInward mySession = new ProcessGoodsInward();
		// The document and depot are set before Loader receives the session.
		mySession.setGoodsInward(new GoodsInward());
		mySession.setDepot(SystemInfo.getDepot());
		Loader.load(ifrmGoodsReceived.class, ProcessGoodsInward.class, mySession);
	}
}
