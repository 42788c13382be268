/*
 * Builds a period-choice dialog whose list runs from the start of the year holding Pparams'
 * current period to 15 months later, with the current period preselected.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.PeriodMap;
import ie.galrirel.accounts.nominalUI.ChangePeriodDialog;
import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.common.Period;

import java.awt.Frame;

import javax.swing.ComboBoxModel;

public class ChangePledgerPeriodDialog extends ChangePeriodDialog {

	public ChangePledgerPeriodDialog(Frame parent, boolean modal) {
		super(parent, modal);
	}
	
	public static Period getValue() {
		ChangePledgerPeriodDialog dlg = new ChangePledgerPeriodDialog(Helper.getMasterFrame(), true);
		dlg.setVisible(true);
		return dlg.getReturnValue();		
	}
	
	protected ComboBoxModel buildCombos()
	{
		Period currentPeriod = Pparams.getCurrentPeriod();
		Period beginPeriod = PeriodMap.getBOY(currentPeriod);
		// With the year start as the base, the list always extends 15 months past it, so it runs
		// beyond a single year.
		Period endPeriod = beginPeriod.addMonths(15);
		
		thisPeriodCBM = Period.modelGetReverseCBM(beginPeriod, endPeriod);
		
		thisPeriodCBM.setSelectedItem(currentPeriod);
		
		return thisPeriodCBM;
	}
}
