/*
 * Opens the stock status report: doAction gets a frame from jifRptStockStatus.newIFrame and calls
 * showMe(false).
 */
package ie.galrirel.action.stock.report;

import ie.galrirel.accounts.stock.jifRptStockStatus;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class StockStatusAction extends BaseAction {

    @Override
    public void doAction(ActionEvent e) {
        jifRptStockStatus.newIFrame().showMe(false);
    }

}
