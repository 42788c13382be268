/*
 * Creates a new plant utilisation frame and shows it by calling showMe with 640 and 560.
 */
package ie.galrirel.action.equipment.reports;

import ie.galrirel.action.BaseAction;
import ie.torletec.hire.equipment.ui.PlantUtilisationIFrame;

import java.awt.event.ActionEvent;

public class PlantUtilisationAction extends BaseAction
{	
	@Override
	public void doAction(ActionEvent e)
	{
		new PlantUtilisationIFrame().showMe(640, 560);
	}
}
