/*
 * Opens the purchase order analysis window by creating a new IfrmPurchaseOrderAnalysis frame and
 * showing it.
 */
package ie.galrirel.action.threeway.view;

import ie.galrirel.PurchaseOrderUI.IfrmPurchaseOrderAnalysis;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class PurchaseOrdersAnalysisAction extends BaseAction {

	public void doAction(ActionEvent e) {

		IfrmPurchaseOrderAnalysis w = IfrmPurchaseOrderAnalysis.newIFrame();
		w.showMe();
	}

}
