/*
 * Opens the reverse docket frame by giving only the IfrmReverseDocket class to Loader.load.
 */
package ie.galrirel.action.poh.procedures;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;
import ie.torletec.hire.contract.report.ui.IfrmReverseDocket;

import java.awt.event.ActionEvent;

public class ReverseDocketAction extends BaseAction{

    @Override
    public void doAction(ActionEvent event) {
        Loader.load(IfrmReverseDocket.class);
    }

}
