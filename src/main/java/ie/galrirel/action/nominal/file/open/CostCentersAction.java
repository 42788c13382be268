/*
 * Menu action that, when fired, passes the ifrmCostCentres frame class to Loader.load rather than
 * constructing the frame itself.
 */
package ie.galrirel.action.nominal.file.open;

import ie.galrirel.accounts.nominalUI.ifrmCostCentres;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class CostCentersAction extends BaseAction 
{
	@Override
	public void doAction(ActionEvent e) 
	{
		Loader.load(ifrmCostCentres.class);
	}
}
