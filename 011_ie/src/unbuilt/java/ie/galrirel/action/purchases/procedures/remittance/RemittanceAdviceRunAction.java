/*
 * Starts the regular remittance advice run: it warns the user not to process payments meanwhile,
 * then opens a new remittance frame.
 */
package ie.galrirel.action.purchases.procedures.remittance;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.purchasesUI.ifrmRemittance;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

/**
 * The <b>RemittanceAdviceRunAction</b> class is responsible for the remittance advice run
 * 
 *
 */
public class RemittanceAdviceRunAction extends BaseAction
{
	public void doAction(ActionEvent e)
	{
		// The warning is raised before the frame is created, so the user sees it before the run
		// starts.
		Helper.msgBoxI(Helper.getMasterFrame(), "Please ensure payments are not being processed during the remittance run", "Warning");
		ifrmRemittance.newIFrame().showMe();
	}
}
