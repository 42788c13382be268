package ie.galrirel.action.sales.file.filenew;

import ie.galrirel.accounts.sales.ProcessLodgement;
import ie.galrirel.accounts.salesUI.ifrmLodgement;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

/**
 *
 * LodgementAction. 
 * 
 *
 */
public class LodgementAction extends BaseAction {
	/**
	 * Action.
	 */
	public void doAction(ActionEvent e) {
        // XX - does this show in screen center?
		Loader.load(ifrmLodgement.class, ProcessLodgement.class);
	}
}
