/*
 * Wizard step for the numeric charging details: maximum chargeable days, hours per day, hours per
 * week and the ratio. Each panel property is parsed and stored in the shared HirePolicy. Names
 * whose value fails to parse are remembered in invalidFields, and isValid blocks the step while
 * any remain.
 */
package ie.galrirel.PointOfHireUI.policy.wizard;

import ie.galrirel.PointOfHireUI.policy.wizard.ui.PolicyStep3Panel;
import ie.galrirel.wizard.Step;

import java.beans.PropertyChangeEvent;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

/**
 * Maximum chargable dates
 * hrs per day
 * hrs per week
 * ratio
 */
public class PolicyStep3 extends Step
{
	/**
	 * Names of properties whose last value failed to parse; a later good value for the same name
	 * clears it again.
	 */
	private final Set<String> invalidFields = new HashSet<String>();

	public PolicyStep3()
	{
		super(
				"Charging details",
				"<html>Enter the maximum number of chargable days in a week." +
				"<br/>" +
				"Define the number of hours in a day and in a week.</html>",
				new PolicyStep3Panel()
			);
		super.setProgressDialogVisible(false);
	}

	public String isValid()
	{
		// Example: typing "abc" for max_days adds it here and returns this message; entering "5"
		// afterwards removes it and the step passes again.
		if (!invalidFields.isEmpty())
			return "Enter a number for each charging detail.";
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
		
		try
		{
			if (name == "max_days")
				wizard.getPolicy().setMaxCharge(new Short((String)event.getNewValue()));
			else if (name == "hours_per_day")
				wizard.getPolicy().setHrsPerDay(new BigDecimal((String)event.getNewValue()));
			else if (name == "hours_per_week")
				wizard.getPolicy().setHrsPerWeek(BigDecimal.valueOf(((Integer)event.getNewValue()).intValue()));
			else if (name == "ratio")
				wizard.getPolicy().setRatio(new BigDecimal((String)event.getNewValue()));
			// Reached only when no parse failed; a name that was never added is simply not found,
			// so removing it changes nothing.
			invalidFields.remove(name);
		}
		catch (NumberFormatException e)
		{
			invalidFields.add(name);
		}
	}

}
