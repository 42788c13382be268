/*
 * Opens stock count import: doAction builds a new StockTakeImportIFrame and calls showMe(false),
 * ignoring the event argument.
 */
package ie.galrirel.action.stock.procedures;

import ie.galrirel.accounts.stocktake.StockTakeImportIFrame;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class ImportStockCountAction extends BaseAction {

    @Override
    public void doAction(ActionEvent event) {
        new StockTakeImportIFrame().showMe(false);
    }

}
