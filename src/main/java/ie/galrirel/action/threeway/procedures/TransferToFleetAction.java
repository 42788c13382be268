/*
 * Procedure action that opens the transfer-to-fleet wizard frame by passing only its class to
 * Loader.load; the constructor adds nothing beyond BaseAction's.
 */
package ie.galrirel.action.threeway.procedures;

import ie.galrirel.PurchaseOrderUI.transfer.wizard.ui.TransferToFleetWizardIFrame;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;

import java.awt.event.ActionEvent;

public class TransferToFleetAction extends BaseAction
{
	
	public TransferToFleetAction() {
		super();
	}
	
	public void doAction(ActionEvent event) {
	   	Loader.load(TransferToFleetWizardIFrame.class);
	}
}
