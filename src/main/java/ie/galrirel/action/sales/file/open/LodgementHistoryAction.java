/*
 * When the action fires, passes only the lodgement history frame class to Loader, with no process
 * class or instance.
 */
package ie.galrirel.action.sales.file.open;

import ie.galrirel.accounts.salesUI.ifrmLodgementHistory;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class LodgementHistoryAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
    Loader.load(ifrmLodgementHistory.class);
    }
}
