/*
 * Period picker for the purchase ledger: it reuses the nominal ChangePeriodDialog and supplies
 * only the combo model, which lists the unique "pledger" periods with the ledger's current period
 * preselected.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominalUI.ChangePeriodDialog;
import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.common.Period;

import java.awt.Frame;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class ChangePledgerPeriodDialog extends ChangePeriodDialog
{

	public ChangePledgerPeriodDialog(Frame parent, boolean modal) 
	{
		super(parent, modal);
	
	}
	
	public static Period getValue()
	{
		// Shows a modal instance over the master frame and reads its return value once setVisible
		// returns.
		ChangePledgerPeriodDialog dlg = new ChangePledgerPeriodDialog(Helper.getMasterFrame(), true);
		
		dlg.setVisible(true);
		
		return dlg.getReturnValue();
	}
	
	@SuppressWarnings("unchecked")
	protected ComboBoxModel buildCombos()
	{
		Period currentPeriod = Pparams.getCurrentPeriod();		
		thisPeriodCBM = new DefaultComboBoxModel(Period.getUniquePeriods("pledger").toArray());
		
		// set current period as the default 
		thisPeriodCBM.setSelectedItem(currentPeriod);
		
		return thisPeriodCBM;
	}

}
