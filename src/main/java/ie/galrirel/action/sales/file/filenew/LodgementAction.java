/*
 * Creates a lodgement process and applies setPohPath(false) before handing it to Loader, together
 * with the lodgement frame and process class.
 */
package ie.galrirel.action.sales.file.filenew;

import ie.galrirel.accounts.sales.ProcessLodgement;
import ie.galrirel.accounts.salesUI.ifrmLodgement;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class LodgementAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		ProcessLodgement myLodgement = new ProcessLodgement();
		myLodgement.setPohPath(false);
	    Loader.load(ifrmLodgement.class, ProcessLodgement.class, myLodgement);
    }
}
