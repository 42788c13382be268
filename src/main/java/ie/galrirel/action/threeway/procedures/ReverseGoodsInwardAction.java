/*
 * Opens the reverse goods inwards frame directly from the action handler, creating a new frame on
 * each call.
 */
package ie.galrirel.action.threeway.procedures;

import ie.galrirel.PurchaseOrderUI.IfrmReverseGoodsInwards;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class ReverseGoodsInwardAction extends BaseAction {

	public void doAction(ActionEvent e) {
		IfrmReverseGoodsInwards.newIFrame().showMe();
	}

}
