package ie.galrirel.action.equipment.tables;

import ie.galrirel.PointOfHireUI.IfrmAssetRegisters;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

/**
 * Menu action that opens the asset register frame through its newIFrame factory.
 */
public class AssetRegisterAction extends BaseAction
{

	@Override
	public void doAction(ActionEvent e) 
	{
		IfrmAssetRegisters frm = IfrmAssetRegisters.newIFrame();
		frm.showMe(false);
	}

}
