/*
 * Opens product export by passing the ProductExportIFrame class to Loader.load, so no frame is
 * constructed here directly.
 */
package ie.galrirel.action.stock.procedures;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;
import ie.torletec.editor.ui.ProductExportIFrame;

import java.awt.event.ActionEvent;

public class ExportProductsAction extends BaseAction {

    @Override
    public void doAction(ActionEvent event) {
        Loader.load(ProductExportIFrame.class);
    }

}
