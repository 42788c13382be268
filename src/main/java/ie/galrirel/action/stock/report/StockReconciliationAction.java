/*
 * Opens the stock reconciliation report through StockAsatDateEnquiry.newIFrame, then calls
 * showMe(false) on the returned frame.
 */
package ie.galrirel.action.stock.report;

import ie.galrirel.accounts.stock.report.StockReconciliation.UI.StockAsatDateEnquiry;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class StockReconciliationAction extends BaseAction {

    @Override
    public void doAction(ActionEvent e) {
        StockAsatDateEnquiry.newIFrame().showMe(false);
    }

}
