package ie.galrirel.action.nominal.file.filenew;

import ie.galrirel.accounts.nominalUI.AdjustmentBatchIframe;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class AdjustmentAction extends BaseAction {

	@Override
	public void doAction(ActionEvent e) {
		// Create and load the IFrame
		Loader.load(AdjustmentBatchIframe.class);
	}

}
