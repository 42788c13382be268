/*
 * Opens the stock movement report: doAction builds a new jifRptStockMovement and calls
 * showMe(false), ignoring the event.
 */
package ie.galrirel.action.stock.report;

import ie.galrirel.accounts.stock.jifRptStockMovement;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class StockMovementsAction extends BaseAction {

    @Override
    public void doAction(ActionEvent e) {
        new jifRptStockMovement().showMe(false);
    }

}
