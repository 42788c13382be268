/*
 * Runs the invoice calculation for the scope the earlier steps placed on the shared
 * ProcessCreateInvoices. initialise() defaults the invoice and end dates to the operating date and
 * turns consumable-only on. propertyChange() relays the panel's date and flag edits to the
 * process. process() runs under the progress dialog: it corrects contract detail discounts, then
 * runs the calculation with an Updater and two global flags switched on around it, and appends the
 * resulting invoices to the wizard before recomputing its totals. addListeners() ties the worker
 * to the process's progress, and process() unties it afterwards.
 */
package ie.torletec.hire.calc.wizard;

import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.ProcessCreateInvoices;
import ie.galrirel.wizard.Step;
import ie.torletec.hire.calc.DiscountFixer;
import ie.torletec.hire.calc.HireCalendarCalculation;
import ie.torletec.hire.calc.Updater;
import ie.torletec.hire.calc.wizard.ui.ContinuingHireStep4Panel;
import ie.torletec.util.performancecachemanager.PerformanceCacheManager;

import java.beans.PropertyChangeEvent;
import java.util.Date;
import java.util.List;

/**
 * Wizard step 4.
 * Runs the invoice calculation process.
 */

public class ContinuingHireStep4 extends Step
{
	private ProcessCreateInvoices process = null;

	public ContinuingHireStep4()
	{
		super("Select Contracts", 
				"Select the contracts you wish to run the invoice calculation for...",
				new ContinuingHireStep4Panel());
		
		// The progress dialog gives process() a worker, which it uses for notes and progress.
		setProgressDialogVisible(true);
	}

	public void initialise()
	{
		ContinuingHireStep4Panel panel = ((ContinuingHireStep4Panel) getPanel());
		panel.setInvoiceDate(SystemInfo.getOperatingDate());
		panel.setEndDate(SystemInfo.getOperatingDate());
		
		ContinuingHireWizard chWizard = (ContinuingHireWizard) getWizard();
		// Resets consumable-only to true each time the step is entered, overriding any earlier
		// panel choice until the user changes it again.
		chWizard.getProcess().setConsumableOnly(true);
		
	}
	
	public void process()
	{
		// check the contdetail records and fix any with discounts not matching the contable.
		getWorker().setIndeterminate(true);
		getWorker().setNote("Checking contract detail discounts...");
		DiscountFixer.fix();
		
		getWorker().setNote("Processing contracts...");
		
		process = ((ContinuingHireWizard) getWizard()).getProcess();

		// start the updater...
		Updater updater = new Updater();
		updater.start();
		
		// on...
		PerformanceCacheManager.setIsCacheEnabled(true);
		// The already-charged update and the cache are switched on only for the duration of the
		// calculation and are switched back off afterwards.
		HireCalendarCalculation.setUpdateAlreadyCharged(true);
		process.process();
		HireCalendarCalculation.setUpdateAlreadyCharged(false);
		updater.stopRunning();
		
		List<Ihead> invoices = process.getAllInvoices();
		ContinuingHireWizard wizard = (ContinuingHireWizard) getWizard();
		// Invoices are appended to the wizard's list, and calcTotal() then fires the total change
		// events the wizard's listeners receive.
		wizard.getInvoices().addAll(invoices);
		wizard.calcTotal();
		
		// detach the worker from the process...
		((ContinuingHireWizard) getWizard()).getProcess().removeProgressListener(getWorker());

		// off...
		PerformanceCacheManager.setIsCacheEnabled(false);
	}

	public void cancel()
	{
		// Only raises the cancelled flag on the process that process() is running.
		process.setCancelled(true);
	}

	public void addListeners()
	{
		((ContinuingHireWizard) getWizard()).getProcess().addProgressListener(getWorker());
	}

	public String isValid()
	{

		return null;
	}

	/*
	 * Overriden to catch the property changes.
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		super.propertyChange(event);

		String name = event.getPropertyName();
		Object value = event.getNewValue();

		ProcessCreateInvoices process = ((ContinuingHireWizard) getWizard()).getProcess();

		// Each panel property maps to one setter on the shared process; any other property name is
		// ignored.
		if (name == "consumable_only")
		{
			process.setConsumableOnly((Boolean) value);
		}
		else if (name == "end_date")
		{
			process.setCalcUpToDate((Date) value);
		}
		else if (name == "cutoff_date")
		{
			process.setCutoffDate((Date) value);
		}
		else if (name == "invoice_date")
		{
			process.setInvoiceDate((Date) value);
		}
	}

}
