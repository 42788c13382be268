/*
 * Shows the off-hire contract lines that step 2 stored on the wizard, so the user can see which
 * contracts the calculation leaves out. Its process and isValid do nothing, so the step never
 * blocks moving on.
 */
package ie.torletec.hire.calc.wizard;

import ie.galrirel.common.list.WrappedList;
import ie.galrirel.wizard.Step;
import ie.torletec.hire.calc.wizard.ui.ContinuingHireStep3Panel;

import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Review off-hired contracts.
 */
public class ContinuingHireStep3 extends Step 
{
	public ContinuingHireStep3()
	{
		super("Review 'Off-hire'", 
				"<html>Please note that the following contracts are marked as 'Off-hire' and<br/>" +
				"and won't be included in the calculation...</html>",
				new ContinuingHireStep3Panel()
				);
	}
	
	public void initialise()
	{
		/*
		 * Update the panel on the event dispatch thread...
		 */
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				// Step 2's process fills this list; until then it is the wizard's starting empty
				// list.
				List offhire = ((ContinuingHireWizard)getWizard()).getOffHire();
				((ContinuingHireStep3Panel)getPanel()).setOffHire(
															new WrappedList(offhire));
			}
		});
	}
	
	public void process() 
	{
	}
	
	public String isValid()
	{
	   	return null;
	}
}
