/*
 * Opens the turnover report by passing the TurnoverIFrame class to Loader, without constructing
 * any frame in this action.
 */
package ie.galrirel.action.purchases.reports;

import ie.galrirel.accounts.purchasesUI.TurnoverIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class TurnoverReportAction extends BaseAction {
	public void doAction(ActionEvent e) {
		Loader.load(TurnoverIFrame.class);
	}
}
