/*
 * Opens the non-moving stock report: doAction builds a new DlgRPTNonMovingStock and calls showMe
 * on it.
 */
package ie.galrirel.action.stock.report;

import ie.galrirel.accounts.stock.DlgRPTNonMovingStock;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class NonMovingStockAction extends BaseAction {

    @Override
    public void doAction(ActionEvent e) {
        new DlgRPTNonMovingStock().showMe();
    }

}
