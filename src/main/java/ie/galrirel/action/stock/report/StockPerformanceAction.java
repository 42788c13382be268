/*
 * Opens the stock performance view: doAction gets a frame from IfrmStockPerformance.newIFrame and
 * calls showMe(false) on it.
 */
package ie.galrirel.action.stock.report;

import ie.galrirel.accounts.stock.stockperformance.IfrmStockPerformance;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class StockPerformanceAction extends BaseAction {

    @Override
    public void doAction(ActionEvent e) {
        IfrmStockPerformance.newIFrame().showMe(false);
    }

}
