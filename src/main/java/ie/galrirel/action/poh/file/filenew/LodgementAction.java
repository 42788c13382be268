/*
 * Opens a lodgement screen. A new ProcessLodgement is marked with setPohPath(true), then handed to
 * Loader.load together with the ifrmLodgement and ProcessLodgement classes.
 */
package ie.galrirel.action.poh.file.filenew;

import ie.galrirel.accounts.sales.ProcessLodgement;
import ie.galrirel.accounts.salesUI.ifrmLodgement;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class LodgementAction extends BaseAction{
    
    public void doAction(ActionEvent e) {
        ProcessLodgement myLodgement = new ProcessLodgement();
        myLodgement.setPohPath(true);
        Loader.load(ifrmLodgement.class, ProcessLodgement.class, myLodgement);
    }

}
