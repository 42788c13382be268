/*
 * Opens the minimum stock report: doAction builds a new DlgRPTMinimumStock and calls showMe on it.
 */
package ie.galrirel.action.stock.report;

import ie.galrirel.accounts.stock.DlgRPTMinimumStock;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class MinimumStockAction extends BaseAction {

	@Override
	public void doAction(ActionEvent e) {
		new DlgRPTMinimumStock().showMe();
	}

}
