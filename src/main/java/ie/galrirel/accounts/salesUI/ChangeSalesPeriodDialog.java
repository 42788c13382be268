/*
 * Reuses the period-change dialog for the sales ledger. It offers the distinct periods of the
 * "sledger" data and preselects the current sales period. getValue shows it modally over the
 * master frame and returns the chosen period.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominalUI.ChangePeriodDialog;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.common.Period;

import java.awt.Frame;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class ChangeSalesPeriodDialog extends ChangePeriodDialog {

	public ChangeSalesPeriodDialog(Frame parent, boolean modal) {
		super(parent, modal);
	}
	
	public static Period getValue() {
		ChangeSalesPeriodDialog dlg = new ChangeSalesPeriodDialog(Helper.getMasterFrame(), true);
		// The dialog is modal, so setVisible blocks until it closes, and getReturnValue then reads
		// the user's choice.
		dlg.setVisible(true);
		return dlg.getReturnValue();
	}	

	protected ComboBoxModel buildCombos() {		
		Period currentPeriod = Dparams.getCurrentPeriod();
		thisPeriodCBM = new DefaultComboBoxModel(Period.getUniquePeriodsP("sledger").toArray());
		thisPeriodCBM.setSelectedItem(currentPeriod);
		return thisPeriodCBM;
	}

}
