/*
 * Opens the stock audit enquiry: doAction gets a frame from StockAuditEnquiry.newIFrame and calls
 * showMe(false) on it.
 */
package ie.galrirel.action.stock.report;

import ie.galrirel.accounts.stock.report.StockAudit.UI.StockAuditEnquiry;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class StockAuditAction extends BaseAction {

    @Override
    public void doAction(ActionEvent e) {
        StockAuditEnquiry.newIFrame().showMe(false);
    }

}
