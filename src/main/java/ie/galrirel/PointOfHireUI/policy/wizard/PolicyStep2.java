/*
 * Wizard step for charging on the return day and the flexi-time allowance. Property changes from
 * its panel set the shared HirePolicy's return-day flag ("Y"/"N") and its flexi time, which
 * arrives as a Date from the panel's time picker. The step itself never rejects input.
 */
package ie.galrirel.PointOfHireUI.policy.wizard;

import ie.galrirel.PointOfHireUI.policy.wizard.ui.PolicyStep2Panel;
import ie.galrirel.wizard.Step;

import java.beans.PropertyChangeEvent;
import java.util.Date;

/**
 * Charged on return day ?
 * Flexi hours value
 */
public class PolicyStep2 extends Step
{

	public PolicyStep2()
	{
		super(
				"Return day",
				"<html>Do you want this policy to charge on the Return day." +
				"<br/>" +
				"Should the policy use 'flexi-time' and if so, how much is allowed?" +
				"</html>",
				new PolicyStep2Panel()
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
		if (event.getPropertyName() == "charge_return")
		{
			((PolicyWizard)getWizard()).getPolicy().setReturnDay(
					((Boolean)event.getNewValue()).booleanValue() == true ? "Y" : "N"
					);
		}
		else if (event.getPropertyName() == "flexi_time")
		{
			((PolicyWizard)getWizard()).getPolicy().setFlexiTime((Date)event.getNewValue());
		}
	}

}
