package ie.torletec.hire.calc.wizard;

import ie.galrirel.accounts.sales.ProcessCreateInvoices;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.wizard.Step;
import ie.torletec.hire.Chdetail;
import ie.torletec.hire.calc.wizard.ui.ContinuingHireStep2Panel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Continuing Hire Calc, step 2.
 * Displays all suspended contracts so that the user has the chance to review 
 * these and resume a contract if necessary.
 */

public class ContinuingHireStep2 extends Step
{
	WrappedList suspended = new WrappedList(new ArrayList());
	
	/**
	 * This is true only for a test calculation, and it is set only through the second constructor.
	 */
	boolean isTestOffhireCalculation = false;

	private List suspendedList = new ArrayList();
	
	ProcessCreateInvoices process = null;
	
	ContinuingHireWizard wizard = null;
	

	public ContinuingHireStep2()
	{
		super("Review Suspended", 
				"<html>Make sure the currently suspended contracts are ok. Resume them if required...<br/></html>",
				new ContinuingHireStep2Panel(new WrappedList(new ArrayList())));
	}
	
	public ContinuingHireStep2(boolean isTestOffhireCalculation)
	{
		super("Review Suspended", 
				"<html>Make sure the currently suspended contracts are ok. Resume them if required...<br/></html>",
				new ContinuingHireStep2Panel(new WrappedList(new ArrayList())));
		this.isTestOffhireCalculation = isTestOffhireCalculation;
	}

	public void initialise()
	{
		// The table model is read when the step is shown, after step 1's process() has filled it.
		// The panel is updated later on the event thread via invokeLater.
		process = ((ContinuingHireWizard) getWizard()).getProcess();
		wizard = ((ContinuingHireWizard) getWizard());
		
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				((ContinuingHireStep2Panel) getPanel()).setSuspendedTableModel(process.getSuspendedContractsTM());	
			}			
		});
	}

	public void process()
	{
		// Off-hire lines are fetched fresh on every pass, using the same customer or depot the
		// process was given in step 1.
		process = ((ContinuingHireWizard) getWizard()).getProcess();
		wizard = ((ContinuingHireWizard) getWizard());
		
		// get any off-hire contracts in this list - may have changed in the last iteration...
		List<Chdetail> offhire = Chdetail.getOffHire(process.getCustomer(), process.getDepot());

		// add these to the wizard
		wizard.setOffHire(offhire);
		
		// add to the process if not a test run...
		if(isTestOffhireCalculation == false)
		{
			process.setOffhireLines(offhire);
		}
		// otherwise just make a note that NO off-hire lines will be included...
		else
		{
			process.setOffhireLines(new ArrayList<Chdetail>());
		}
		
		// The flag is recorded on the process in both branches, so the process can tell a test run
		// from a real one.
		process.setTestCalculation(isTestOffhireCalculation);
	}

	public String isValid()
	{
		return null;
	}


}
