package ie.galrirel.action.nominal.file.filenew;

import ie.galrirel.accounts.nominal.ProcessPriorYearAdjustment;
import ie.galrirel.accounts.nominalUI.ifrmJournal;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class PriorYearAdjustmentAction extends BaseAction {

	@Override
	public void doAction(ActionEvent e) {
		// Builds the frame with newIFrame and shows it directly, not through Loader like the other
		// journal actions.
		ProcessPriorYearAdjustment thisJournal = new ProcessPriorYearAdjustment(
				1, 
				"N");
		
		// Create and show the IFrame
		ifrmJournal.newIFrame(thisJournal).showMe();
	}

}
