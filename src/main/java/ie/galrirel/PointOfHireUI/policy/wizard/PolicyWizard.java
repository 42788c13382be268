/*
 * Six-step wizard that builds one HirePolicy and saves it. Every step is given this wizard through
 * setWizard and writes into the shared policy returned by getPolicy. finish saves that policy and
 * then fires a "finish" property change, while cancel fires "cancel" without saving.
 */
package ie.galrirel.PointOfHireUI.policy.wizard;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.hire.HirePolicy;
import ie.galrirel.wizard.AbstractWizard;
import ie.galrirel.wizard.Step;

import java.beans.PropertyChangeEvent;

public class PolicyWizard extends AbstractWizard
{
	/**
	 * One policy per wizard instance; all six steps write into this same object.
	 */
	private HirePolicy policy = new HirePolicy();
	
	
	public PolicyWizard()
	{
		super("Policy Wizard");
		
		// Array order is the step order: the name step first, then steps 1 to 5.
		Step steps[] = new Step[6];
		
		PolicyStepName stepName = new PolicyStepName();
		// Every step must be bound with setWizard, because its property handlers cast getWizard()
		// to PolicyWizard to reach the policy.
		stepName.setWizard(this);
		
		PolicyStep1 step1 = new PolicyStep1();
		step1.setWizard(this);
		
		PolicyStep2 step2 = new PolicyStep2();
		step2.setWizard(this);
		
		PolicyStep3 step3 = new PolicyStep3();
		step3.setWizard(this);
		
		PolicyStep4 step4 = new PolicyStep4();
		step4.setWizard(this);
		
		PolicyStep5 step5 = new PolicyStep5();
		step5.setWizard(this);
		
		steps[0] = stepName;
		steps[1] = step1;
		steps[2] = step2;
		steps[3] = step3;
		steps[4] = step4;
		steps[5] = step5;
		
		this.setSteps(steps);
	}
	
	/**
	 * @return the PolicyWizard's HirePolicy
	 */
	public HirePolicy getPolicy()
	{
		return this.policy;
	}

	/**
	 * Once all the values are added to the Policy
	 * save it and notify listeners
	 */
	public void finish()
	{
		try
		{
			this.policy.save();
		}
		catch (JDataUserException ex)
		{
			// finish declares no checked exceptions, so a save error is rethrown wrapped, and the
			// "finish" event below is then never fired.
			throw new WrappedException(ex);
		}

		// Listeners learn of completion only here, after the save has returned normally.
		this.firePropertyChange(
				new PropertyChangeEvent(this, "finish", false, true)
			);
	}
	
	/**
	 * Cancel the wizard.
	 *
	 */
	public void cancel()
	{
		this.firePropertyChange(
				new PropertyChangeEvent(this, "cancel", false, true)
			);
	}

}
