/*
 * Asks the user to pick an asset register, then runs a depreciation catch-up process for that
 * register under a progress monitor dialog.
 */
package ie.galrirel.action.equipment.procedures;

import ie.galrirel.PointOfHireUI.DlgChooseAssetRegister;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.task.DlgProgressMonitor;
import ie.torletec.hire.ProcessDepreciteCatchUp;

import java.awt.event.ActionEvent;

public class RunWhatIfDepreciationAction extends BaseAction {
	@Override
	public void doAction(ActionEvent e) {
		DlgChooseAssetRegister dlg = new DlgChooseAssetRegister();
		dlg.showMe(false);
		// Any result other than RET_OK stops here, so no process is built without a chosen
		// register.
		if( dlg.getReturnStatus() != DlgChooseAssetRegister.RET_OK ) {
			return;
		}
		
		ProcessDepreciteCatchUp processDepreciateCatchUp = new ProcessDepreciteCatchUp();
		processDepreciateCatchUp.setAssetRegister( dlg.getSelectedAssetRegister() );
		DlgProgressMonitor progressMonitor = new DlgProgressMonitor();
		progressMonitor.run( processDepreciateCatchUp );
	}
}
