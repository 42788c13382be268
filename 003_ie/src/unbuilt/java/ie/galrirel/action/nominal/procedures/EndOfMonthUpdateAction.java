package ie.galrirel.action.nominal.procedures;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominalUI.dlgNominalEndOfPeriod;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class EndOfMonthUpdateAction extends BaseAction {

	public EndOfMonthUpdateAction() {
	    super();
	}
    
	public void doAction(ActionEvent e) {
		
		// Don't go any further if there are outstanding batches!!!
		if ( Nominal.outstandingBatches() ) { 
			// Show message to dialog
			Helper.msgBoxI(HelperSwing.getDesktop(), "There are outstanding batches for this period", "Nominal End of Period");
			// Returning here means the end-of-period dialog never opens while the current period
			// has outstanding batches.
			return;
		}

		// Display the dialog
		new dlgNominalEndOfPeriod().showMe();    
    }
}
