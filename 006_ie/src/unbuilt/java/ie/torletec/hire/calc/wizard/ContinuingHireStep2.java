package ie.torletec.hire.calc.wizard;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.sales.ProcessCreateInvoices;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.wizard.Step;
import ie.torletec.hire.Chdetail;
import ie.torletec.hire.Chead;
import ie.torletec.hire.calc.wizard.ui.ContinuingHireStep2Panel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Review suspended cheads and 'unsuspend' them 
 * if necessary.
 */
public class ContinuingHireStep2 extends Step 
{
	WrappedList suspended = new WrappedList(new ArrayList());
	
	public ContinuingHireStep2()
	{
		super("Review Suspended", 
				"<html>Make sure the currently suspended contracts are ok. Resume them if required...<br/><h4>Note: Proceeding with this step will permanently release any contracts you select!</h4></html>",
				new ContinuingHireStep2Panel(
						new WrappedList(new ArrayList()))
				);
	}
	
	/**
	 * The wizard's list is read when the runnable runs on the event thread, after step 1's
	 * process() has stored it.
	 */
	public void initialise()
	{
		/*
		 * Update the panel on the event dispatch thread...
		 */
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				List suspended = ((ContinuingHireWizard)getWizard()).getSuspended();
				((ContinuingHireStep2Panel)getPanel()).setSuspended(
															new WrappedList(suspended));				
			}
		});
	}
	
	public void process() 
	{
    	ProcessCreateInvoices process = ((ContinuingHireWizard)getWizard()).getProcess();
    	ContinuingHireWizard wizard = ((ContinuingHireWizard)getWizard());
		
		List suspended = wizard.getSuspended();
		
		/*
		 * Make changes permanent...
		 */
		for (Iterator iter = suspended.iterator(); iter.hasNext(); )
		{
			// The list holds step 1's ReviewObject wrappers; only the contracts ticked for
			// release are resumed.
			ReviewObject review = (ReviewObject)iter.next();
			if (!review.isRelease())
				continue;
			Chead head = review.getHead();
			// isSuspended loads the stored suspension, which saveAllDetails then deletes.
			head.isSuspended();
			head.setSuspended(false);

			/*
			 * Save this fella...
			 */
			DBConnection.startTransaction("Save_Cheads");
			boolean success = false;
			
			try 
			{
				head.saveAllDetails();
				success = true;
			}
			finally 
			{
				// complete...
				DBConnection.commitOrRollback("Save_Cheads", success);
			}				
		}
		
		// Step 1 set at most one of customer or depot on the process and left the other null. Both
		// are null when the whole scope was chosen.
		List<Chdetail> offhire = Chdetail.getOffHire(process.getCustomer(), process.getDepot());
		
		wizard.setOffHire(offhire);
		process.setOffhireLines(offhire);
	}

	public String isValid()
	{
	   	return null;
	}
}
