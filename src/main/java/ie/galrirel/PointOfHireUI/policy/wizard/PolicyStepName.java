/*
 * Wizard step that names the policy and refuses names already in use. The panel's policy_name
 * events copy the typed text into the shared HirePolicy. isValid then looks that name up among
 * stored policies and returns an error message when a match is found.
 */
package ie.galrirel.PointOfHireUI.policy.wizard;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.PointOfHireUI.policy.wizard.ui.PolicyStepNamePanel;
import ie.galrirel.hire.HirePolicy;
import ie.galrirel.wizard.Step;

import java.beans.PropertyChangeEvent;

/**
 * Name of the policy
 *
 */
public class PolicyStepName extends Step
{
	
	public PolicyStepName()
	{
		super(
				"Choose a name",
				"Choose a name for the policy (max. 6 characters)",
				new PolicyStepNamePanel()
			);
		super.setProgressDialogVisible(false);
	}

	public String isValid()
	{
		String errorMessage = null;
		
		try
		{
			// The lookup's outcome is carried by exceptions: returning normally means a policy
			// with this name exists, and JDataNotFoundException means it does not.
			HirePolicy.findbyPK(((PolicyWizard)getWizard()).getPolicy().getNam());
			
			errorMessage = "A policy with that name already exists...\nPlease select a different name!";
		}
		catch (JDataNotFoundException jd)
		{
			// no existing policy with this name, so it is valid
		}
		
		return errorMessage;
	}

	public void process()
	{
	}

	/**
	 * Property change event listener
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		// Overwrites the name on every event, so the policy holds the field's latest text.
		if (event.getPropertyName() == "policy_name")
			((PolicyWizard)getWizard()).getPolicy().setNam((String)event.getNewValue());
	}

}
