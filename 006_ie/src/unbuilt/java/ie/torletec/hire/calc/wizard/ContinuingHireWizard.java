package ie.torletec.hire.calc.wizard;

import ie.galrirel.JData.Helper;
import ie.galrirel.Messages;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.ProcessCreateInvoices;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.Loader;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.wizard.AbstractWizard;
import ie.galrirel.wizard.Step;
import ie.torletec.hire.calc.Updater;
import ie.torletec.hire.consolidate.process.InvoiceConsolidationProcess;
import ie.torletec.hire.consolidate.wizard.ui.InvoiceConsolidationWizardIFrame;

import java.beans.PropertyChangeEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * The ContinuingHireWizard runs through these steps...
 * 
 * Step1 : Select customer or all...
 * Step2 : Check and unsuspend cheads...
 * Step3 : 'Off-Hire' contracts...
 * Step4 : Run calculation...
 * Step5 : Review invoices...
 */
public class ContinuingHireWizard extends AbstractWizard
{
    /*
     * The process that will run the calculation
     */
	private ProcessCreateInvoices process = new ProcessCreateInvoices();

	/*
	 * The suspended contracts for review...
	 */
	private List suspended = new ArrayList();
	
	/*
	 * The contracts marked as 'Off-hire'...
	 */
	private List offhire = new ArrayList();
	
	/*
	 * The invoices under review...
	 */
	private WrappedList invoices = new WrappedList(new ArrayList());

	/*
	 * The total amount of all invoices...
	 */
	private BigDecimal invoiceTotal = BigDecimal.valueOf(0);
	
	public ContinuingHireWizard()
	{
		/*
		 * Create a wizard with the appropriate title...
		 */
		super("Continuing Hire Calculation");

		/*
		 * Now add the steps to the wizard...
		 */
		Step[] steps = {
						new ContinuingHireStep1(),
						new ContinuingHireStep2(),
						new ContinuingHireStep3(),
						new ContinuingHireStep4(),
						new ContinuingHireStep5()
						};

		/*
		 * Connect the wizard to each step...
		 */
		for (int i = 0; i < steps.length; i++)
		{
			// Steps reach the shared process through getWizard(), so each is linked before the
			// steps are handed over.
			steps[i].setWizard(this);
		}
		setSteps(steps);
		
		/*
		 * Create a progress object in the
		 * wizard that the steps can update/kick
		 * off when necessary...
		 */
		process.setConsumableOnly(true);		
		setProgressable(process);
	}
	
	/*
	 * Let the steps access the process property...
	 */
	ProcessCreateInvoices getProcess()
	{
		return this.process;
	}
	
	/**
	 * Holds the ReviewObject wrappers built by step 1, not Chead records.
	 */
	void setSuspended(List<ReviewObject> suspended)
	{
		this.suspended = suspended;
	}
	
	List getSuspended()
	{
		return suspended;
	}
	
	void setOffHire(List offhire)
	{
		this.offhire = offhire;
	}
	
	List getOffHire()
	{
		return offhire;
	}
	
	/**
	 * Recomputes the total from scratch: invoices of 100.00 and 25.50 give 125.50, and an empty
	 * list gives 0. Fires the old and new totals so listeners such as step 5 refresh.
	 */
	public void calcTotal()
	{
		BigDecimal old = getInvoiceTotal();
		BigDecimal total = BigDecimal.valueOf(0);
		
		for (Iterator iter = invoices.iterator(); iter.hasNext(); )
		{
			Ihead invoice = (Ihead)iter.next();
			total = total.add(invoice.getTot());
		}
		setInvoiceTotal(total);
		firePropertyChange(new PropertyChangeEvent(this,"invoice_total",old,getInvoiceTotal()));
	}
	
	/*
	 * Call the finish routine on the process
	 */
	public void finish()
	{
		// Only a yes starts saving; any other answer leaves the invoices under review.
		int yes = Helper.msgBoxYesNo(
				Helper.getMasterFrame(), 
						"Are you absolutely sure you want to process these invoices?",
						"Confirm...");
		if (yes == JOptionPane.YES_OPTION)
		{
			Finish finish = new Finish();
		    // The listener is attached before go() so the worker sees progress from the start.
		    process.addProgressListener(finish);
		    finish.go();	
		}
	}
	
	public class Finish extends DCSSwingWorker
	{
		public Finish()
		{
			super(process);
		}
		
		/**
		 * Runs off the event thread. The Updater runs only for the length of the invoice
		 * processing.
		 */
		public Void nonGui()
		{
			Updater updater = new Updater();
			updater.start();
			process.completeInvoiceProcessing(true);
			updater.stopRunning();
			
			return null;
		}
		
		public void postGui()
		{
	    	// Completion is announced before the consolidation prompt, which appears only when
	    	// consolidation is required and the user agrees.
	    	ContinuingHireWizard.this.firePropertyChange(new PropertyChangeEvent(ContinuingHireWizard.this,"finish",false,true));

    		if
    		(
    				(InvoiceConsolidationProcess.isRequired() == true) &&
    				(Messages.question("There are invoices awaiting consolidation...\n" +
    						"Do you want to consolidate them now?") == JOptionPane.YES_OPTION)
    		)
    		{
    			Loader.load(InvoiceConsolidationWizardIFrame.class);
    		}			
		}
	}
	
	/*
	 * Support a cancel...
	 */
	public void cancel()
	{
		// Cancel only notifies listeners; no process state is undone here.
		firePropertyChange(new PropertyChangeEvent(this,"cancel",false,true));
	}
	
	WrappedList getInvoices()
	{
		return invoices;
	}
	
	public BigDecimal getInvoiceTotal()
	{
		return invoiceTotal;
	}
	
	public void setInvoiceTotal(BigDecimal total)
	{
		this.invoiceTotal = total;
	}
}
