/*
 * Opens freeze generation: doAction builds a new GenerateFreezeIFrame and calls showMe(false),
 * ignoring the event argument.
 */
package ie.galrirel.action.stock.procedures;

import ie.galrirel.accounts.stocktake.GenerateFreezeIFrame;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class GenerateFreezeAction extends BaseAction {

    @Override
    public void doAction(ActionEvent event) {
        new GenerateFreezeIFrame().showMe(false);
    }

}
