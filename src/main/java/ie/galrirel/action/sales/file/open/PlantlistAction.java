/*
 * Creates the plant list email details frame through newIFrame and shows it using the no-argument
 * showMe.
 */
package ie.galrirel.action.sales.file.open;

import ie.galrirel.accounts.Plantlist.ifrmPlantlistEmailDetails;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class PlantlistAction extends BaseAction
{
	@Override
	public void doAction(ActionEvent e)
	{
        ifrmPlantlistEmailDetails.newIFrame().showMe();
	}

}
