/*
 * Opens the aged stock enquiry: doAction gets a frame from IfrmStockAgedEnquiry.newIFrame and
 * calls showMe(false) on it.
 */
package ie.galrirel.action.stock.report;

import ie.galrirel.accounts.stock.report.stockaged.ui.IfrmStockAgedEnquiry;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class StockAgedAction extends BaseAction {

    @Override
    public void doAction(ActionEvent e) {
        IfrmStockAgedEnquiry.newIFrame().showMe(false);
    }

}
