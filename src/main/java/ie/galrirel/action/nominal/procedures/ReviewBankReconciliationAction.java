/*
 * Opens the bank reconciliation wizard frame in REVIEW_MODE from a DCSSwingWorker. doAction
 * creates a fresh Load worker on each firing and calls go, and Load.nonGui builds the frame and
 * shows it with showMe(false).
 */
package ie.galrirel.action.nominal.procedures;

import ie.galrirel.accounts.nominalUI.bankrec.wizard.BankReconciliationWizard;
import ie.galrirel.accounts.nominalUI.bankrec.wizard.ui.BankReconciliationWizardIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.DCSSwingWorker;

import java.awt.event.ActionEvent;

public class ReviewBankReconciliationAction extends BaseAction 
{

	@Override
	public void doAction(ActionEvent e) 
	{
		Load load = new Load();
		load.go();	
	}
	
	
	public class Load extends DCSSwingWorker
	{
		@Override
		public Object nonGui() 
		{
			// Wizard mode 1: review in the full wizard
			BankReconciliationWizardIFrame frm = new BankReconciliationWizardIFrame(BankReconciliationWizard.REVIEW_MODE);
			frm.showMe(false);
			// The frame is shown inside nonGui itself, so there is no result to return.
			return null;
		}	
	}
}
