/*
 * Wizard step that records whether the policy charges for Saturdays and Sundays. It only listens:
 * property changes from its panel are written straight into the wizard's shared HirePolicy as "Y"
 * or "N", while validation and processing do nothing.
 */
package ie.galrirel.PointOfHireUI.policy.wizard;

import ie.galrirel.PointOfHireUI.policy.wizard.ui.PolicyStep1Panel;
import ie.galrirel.wizard.Step;

import java.beans.PropertyChangeEvent;

/**
 * Charge on weekends ?
 */
public class PolicyStep1 extends Step
{

	public PolicyStep1()
	{
		super(
				"Charging weekends",
				"Do you want this policy to charge for Saturdays and Sundays?",
				new PolicyStep1Panel()
			);
		super.setProgressDialogVisible(false);
	}

	public String isValid()
	{
		// Null means no error, so this step never blocks the wizard.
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
		// A true new value stores "Y" and false stores "N"; property names other than the two
		// checkbox ones are ignored.
		if (event.getPropertyName() == "charge_saturday")
		{
			((PolicyWizard)getWizard()).getPolicy().setSat(
					((Boolean)event.getNewValue()).booleanValue() == true ? "Y" : "N"
					);
		}
		else if (event.getPropertyName() == "charge_sunday")
		{
			((PolicyWizard)getWizard()).getPolicy().setSun(
					((Boolean)event.getNewValue()).booleanValue() == true ? "Y" : "N"
					);
		}
	}

}
