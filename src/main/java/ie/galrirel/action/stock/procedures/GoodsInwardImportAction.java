/*
 * Opens goods inward import: doAction builds a new GoodsInwardImportIFrame and calls showMe,
 * ignoring the event argument.
 */
package ie.galrirel.action.stock.procedures;

import ie.galrirel.accounts.goodsin.GoodsInwardImportIFrame;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class GoodsInwardImportAction extends BaseAction {

    @Override
    public void doAction(ActionEvent event) {
        new GoodsInwardImportIFrame().showMe();
    }

}
