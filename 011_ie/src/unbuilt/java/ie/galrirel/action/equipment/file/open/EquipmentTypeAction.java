/*
 * Opens the equipment type editor frame, passing null instead of an equipment type object, then
 * shows it with showMe(false).
 */
package ie.galrirel.action.equipment.file.open;

import ie.galrirel.PointOfHireUI.ifrmEquipmentTypeEditor;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class EquipmentTypeAction extends BaseAction
{	
	@Override	
	public void doAction( ActionEvent e )
	{
		ifrmEquipmentTypeEditor.newIFrame( null ).showMe( false );
	}
}
