/*
 * Hands the import plant register frame's class to Loader.load rather than constructing the frame
 * here.
 */
package ie.galrirel.action.equipment.procedures;

import ie.galrirel.accounts.commonUI.importer.ImportPlantRegisterIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class ImportPlantRegisterAction extends BaseAction
{	
	@Override	
	public void doAction( ActionEvent evt )
	{
		Loader.load( ImportPlantRegisterIFrame.class );
	}
}
