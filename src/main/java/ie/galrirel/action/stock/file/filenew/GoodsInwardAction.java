/*
 * Starts a new goods-inward entry. It builds a ProcessGoodsInward session with an empty
 * GoodsInward record and the current depot, then has Loader open the goods received frame on it.
 */
package ie.galrirel.action.stock.file.filenew;

import ie.galrirel.PurchaseOrder.GoodsInward;
import ie.galrirel.PurchaseOrder.ProcessGoodsInward;
import ie.galrirel.PurchaseOrderUI.ifrmGoodsReceived;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class GoodsInwardAction extends BaseAction
{
	public void doAction( ActionEvent e )
	{
		final ProcessGoodsInward    mySession = new ProcessGoodsInward();
		mySession.setGoodsInward( new GoodsInward() );
		mySession.setDepot( SystemInfo.getDepot() );

		// Loader gets both the frame class and the session type along with the session.
		Loader.load( ifrmGoodsReceived.class, ProcessGoodsInward.class, mySession );
	}
}
