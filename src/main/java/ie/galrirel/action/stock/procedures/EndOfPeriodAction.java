/*
 * Starts the end-of-period step: doAction builds a new dlgEndOfStockPeriod and calls showMe,
 * ignoring the event.
 */
package ie.galrirel.action.stock.procedures;

import ie.galrirel.accounts.stock.dlgEndOfStockPeriod;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class EndOfPeriodAction extends BaseAction {

    @Override
    public void doAction(ActionEvent e) {
        new dlgEndOfStockPeriod().showMe();
    }


}
