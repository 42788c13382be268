/*
 * Opens the product type prices report: doAction builds a new DlgRPTPrices and calls showMe on it.
 */
package ie.galrirel.action.stock.report;

import ie.galrirel.accounts.stock.DlgRPTPrices;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class ProductTypePricesAction extends BaseAction {

    @Override
    public void doAction(ActionEvent e) {
        new DlgRPTPrices().showMe();
    }

}
