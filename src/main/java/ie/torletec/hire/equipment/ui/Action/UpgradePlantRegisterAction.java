/*
 * Opens a progress dialog and runs the plant register upgrade task in it when the action fires.
 */
package ie.torletec.hire.equipment.ui.Action;

import ie.galrirel.common.task.DlgProgressMonitor;
import ie.torletec.hire.equipment.process.PlantRegisterUpgrade;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class UpgradePlantRegisterAction extends AbstractAction
{

	@Override
	public void actionPerformed(ActionEvent e)
	{
		
		DlgProgressMonitor dlg = new DlgProgressMonitor();
		dlg.run(new PlantRegisterUpgrade());
	}

}
