/*
 * Opens the policy wizard: each action event builds a new wizard frame, so every run starts with a
 * fresh policy.
 */
package ie.galrirel.PointOfHireUI.policy.action;

import ie.galrirel.PointOfHireUI.policy.wizard.ui.PolicyWizardIFrame;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;

public class PolicyWizardAction extends BaseAction
{

	public void doAction(ActionEvent e)
	{
		new PolicyWizardIFrame().showMe(false);
	}

}
