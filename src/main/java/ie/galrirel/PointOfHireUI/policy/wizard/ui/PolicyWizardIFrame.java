/*
 * Wizard frame hosting a newly built PolicyWizard at 550 by 450 pixels; each frame gets its own
 * wizard and policy.
 */
package ie.galrirel.PointOfHireUI.policy.wizard.ui;

import ie.galrirel.PointOfHireUI.policy.wizard.PolicyWizard;
import ie.galrirel.wizard.ui.WizardIFrame;

public class PolicyWizardIFrame extends WizardIFrame
{
	
	public PolicyWizardIFrame()
	{
		super(new PolicyWizard());
		this.setSize(550, 450);
	}

}
