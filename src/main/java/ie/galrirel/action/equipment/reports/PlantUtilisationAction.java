/*
 * Opens a new plant utilisation report frame each time the action fires, after BaseAction's
 * checks.
 */
package ie.galrirel.action.equipment.reports;

import ie.galrirel.action.BaseAction;
import ie.torletec.hire.equipment.ui.PlantUtilisationIFrame;

import java.awt.event.ActionEvent;

public class PlantUtilisationAction extends BaseAction
{


	/**
	 * The implicit super() still runs BaseAction's setup; no name, icon or accelerator is set.
	 */
	public PlantUtilisationAction()
	{
	}


	public void doAction(ActionEvent e)
	{
		PlantUtilisationIFrame ifrm = new PlantUtilisationIFrame();
		ifrm.showMe(false);
	}
}
