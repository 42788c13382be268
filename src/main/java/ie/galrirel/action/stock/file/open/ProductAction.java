/*
 * Opens product editing: doAction constructs a ProductEditor with false and calls showMe, ignoring
 * the event.
 */
package ie.galrirel.action.stock.file.open;

import ie.galrirel.accounts.stock.ProductEditor;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class ProductAction extends BaseAction {

    @Override
    public void doAction(ActionEvent e) {
        new ProductEditor(false).showMe();
    }


}
