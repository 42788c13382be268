/*
 * Opens web product maintenance through Loader.load, but only when the system configuration
 * enables web product upload.
 */
package ie.galrirel.action.stock.procedures;

import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;
import ie.torletec.webproduct.mvc.webproduct.WebProductIFrame;

import java.awt.event.ActionEvent;

public class WebProductsAction extends BaseAction {

    @Override
    public void doAction(final ActionEvent e) {
        // With upload disabled the action silently does nothing.
        if (SystemConfiguration.isWebProductUploadEnable()) {
            Loader.load(WebProductIFrame.class);
        }
    }

}
