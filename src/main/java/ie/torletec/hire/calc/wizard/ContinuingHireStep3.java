package ie.torletec.hire.calc.wizard;

import ie.galrirel.accounts.sales.ProcessCreateInvoices;
import ie.galrirel.wizard.Step;
import ie.torletec.hire.calc.wizard.ui.ContinuingHireStep3Panel;

import javax.swing.SwingUtilities;

/**
 * Continuing Hire Calc, step 3.
 * Displays all contracts marked with off-hire. We ask the user to note that these 
 * contracts will not be calculated during this run.
 */

public class ContinuingHireStep3 extends Step
{
	ProcessCreateInvoices process = null;
	
	
	
	public ContinuingHireStep3()
	{
		super("Review 'Off-hire'", 
				"<html>Please note that the following contracts are marked as 'Off-hire' and<br/>" +
				"won't be included in the calculation...</html>",
			new ContinuingHireStep3Panel());
	}

	public void initialise()
	{
		// Shows the off-hire table model produced by step 1's enquiry. Nothing is recalculated
		// here.
		process = ((ContinuingHireWizard) getWizard()).getProcess();
		
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				((ContinuingHireStep3Panel) getPanel()).setOffHireTableModel(process.getOffHireContractsTM());
			}
		});
	}

	/**
	 * This step stores nothing, because it only asks the user to acknowledge the off-hire list.
	 */
	public void process()
	{

	}

	public String isValid()
	{
		return null;
	}

}
