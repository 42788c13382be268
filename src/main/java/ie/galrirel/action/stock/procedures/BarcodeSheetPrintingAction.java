/*
 * Opens barcode sheet printing: doAction gets a frame from IfrmBarcodeSheet.newIFrame and calls
 * showMe on it.
 */
package ie.galrirel.action.stock.procedures;

import ie.galrirel.action.BaseAction;
import ie.galrirel.barcode.IfrmBarcodeSheet;

import java.awt.event.ActionEvent;

public class BarcodeSheetPrintingAction extends BaseAction {

    @Override
    public void doAction(ActionEvent e) {
        IfrmBarcodeSheet.newIFrame().showMe();
    }


}
