/*
 * Opens the equipment type editor frame, handing it a newly constructed PlantDesc to edit, and
 * shows it.
 */
package ie.galrirel.action.equipment.file.filenew;

import ie.galrirel.PointOfHireUI.ifrmEquipmentTypeEditor;
import ie.galrirel.action.BaseAction;
import ie.torletec.hire.PlantDesc;

import java.awt.event.ActionEvent;

public class EquipmentTypeAction extends BaseAction
{
	@Override	
	public void doAction( ActionEvent e )
	{
		ifrmEquipmentTypeEditor.newIFrame( new PlantDesc() ).showMe( false );
	}
}
