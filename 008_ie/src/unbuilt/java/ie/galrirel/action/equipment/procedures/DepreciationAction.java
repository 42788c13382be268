/*
 * Runs depreciation for an asset register chosen by the user, through a DCSSwingWorker. preGui
 * shows the register chooser and records in a flag whether to go on. nonGui reads that flag and
 * the chooser's selection to run ProcessDepreciate. postGui then shows a message box.
 */
package ie.galrirel.action.equipment.procedures;

import ie.galrirel.JData.Helper;
import ie.galrirel.PointOfHireUI.DlgChooseAssetRegister;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.DCSSwingWorker;
import ie.torletec.hire.ProcessDepreciate;

import java.awt.event.ActionEvent;

public class DepreciationAction extends BaseAction {

	public void doAction(ActionEvent e)
	{
		DepreciateWorker runDepreciate = new DepreciateWorker();
		runDepreciate.go();
	}

	private class DepreciateWorker extends DCSSwingWorker
	{
		boolean processDepreciate = false;
		/**
		 * Held as a field so nonGui can read the register that was selected while preGui showed
		 * this dialog.
		 */
		DlgChooseAssetRegister dlg = new DlgChooseAssetRegister();

		public void preGui()
		{
			dlg.showMe(false);
			// Any status other than 1 leaves the flag false, so nonGui skips the depreciation run.
			if (dlg.getReturnStatus() != 1) // Cancelled
			{
				processDepreciate = false;
				return;
			}
			else
				processDepreciate = true;
		}

		public Object nonGui()
		{
			if (processDepreciate)
			{
				ProcessDepreciate process = new ProcessDepreciate(dlg.getSelectedAssetRegister());
				process.completeProcess();
			}
			return null;
		}

		public void postGui()
		{
			Helper.msgBoxI(Helper.getMasterFrame(), "Depreciation Complete",
				"Finished");
		}
	}
}
