/*
 * Opens product import by handing the ImportProductSSFrame class to Loader.load instead of
 * constructing the frame here; the event is unused.
 */
package ie.galrirel.action.stock.procedures;

import ie.galrirel.accounts.stock.productimport.ImportProductSSFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class ImportProductsAction extends BaseAction {

    @Override
    public void doAction(ActionEvent e) {
        Loader.load(ImportProductSSFrame.class);
    }


}
