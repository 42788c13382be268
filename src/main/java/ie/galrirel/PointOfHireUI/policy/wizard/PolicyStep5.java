/*
 * Wizard step for the reset time and whether the last day counts in a calculation. Panel property
 * changes store a Date as the policy's reset time and turn the last-chargeable checkbox into a
 * "Y"/"N" up-to-last flag. Nothing is validated.
 */
package ie.galrirel.PointOfHireUI.policy.wizard;

import ie.galrirel.PointOfHireUI.policy.wizard.ui.PolicyStep5Panel;
import ie.galrirel.wizard.Step;

import java.beans.PropertyChangeEvent;
import java.util.Date;

/**
 * Reset time
 * up to last chargable
 */
public class PolicyStep5 extends Step
{

	public PolicyStep5()
	{
		super(
				"Other details",
				"<html>Should this policy include the last day when performing a calculation" +
				"<br/>" +
				"What time should the detail line be set to when finished the calculation. (Blank to keep the time unchanged)</html>",
				new PolicyStep5Panel()
			);
		super.setProgressDialogVisible(false);
	}

	public String isValid()
	{
		return null;
	}

	public void process()
	{
	}

	/**
	 * Property change event listener
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		PolicyWizard wizard = ((PolicyWizard)getWizard());
		
		String name = event.getPropertyName();
		
		if (name == "reset_time")
			wizard.getPolicy().setResetTime((Date)event.getNewValue());
		else if (name == "last_chargable")
			wizard.getPolicy().setUpToLast(((Boolean)event.getNewValue()).booleanValue() == true ? "Y" : "N");
	}

}
