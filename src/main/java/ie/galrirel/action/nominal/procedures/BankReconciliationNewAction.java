/*
 * Hands the BankReconciliationWizardIFrame class to Loader.load, so no wizard mode is passed here,
 * unlike the sibling actions that construct the frame with an explicit mode.
 */
package ie.galrirel.action.nominal.procedures;

import ie.galrirel.accounts.nominalUI.bankrec.wizard.ui.BankReconciliationWizardIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class BankReconciliationNewAction extends BaseAction 
{
	@Override
	public void doAction(ActionEvent e) 
	{
		Loader.load(BankReconciliationWizardIFrame.class);
	}
}
