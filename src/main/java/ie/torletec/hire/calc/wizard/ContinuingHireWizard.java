/*
 * Drives a five-step continuing hire run in which every step shares one ProcessCreateInvoices held
 * here. That process is the shared state: step 1 sets the scope, step 2 sets the off-hire lines,
 * step 4 runs the calculation and appends invoices to this wizard's list, and finish() completes
 * invoice processing. Test mode can be chosen once, in the constructor, when the configuration
 * asks for the prompt. It renames the wizard, disallows finishing, passes the flag to step 2 and
 * rewords step 3. calcTotal() sums the invoices into the invoice and goods totals and fires change
 * events. finish() asks for confirmation and then runs the Finish worker, which completes the
 * processing and offers invoice consolidation.
 */
package ie.torletec.hire.calc.wizard;

import ie.galrirel.JData.Helper;
import ie.galrirel.Messages;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.ProcessCreateInvoices;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.Loader;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.wizard.AbstractWizard;
import ie.galrirel.wizard.Step;
import ie.torletec.hire.Chead;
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
 * Wizard to manage the process of running Continuing Hire calculations on
 * suspended contracts.
 * 
 * STEP 1: Select a customer or depot. 
 * STEP 2: Review suspended contracts for this selection. 
 * 			If required, a contract can be 'resumed'...
 * STEP 3: Review contracts marked for off-hire to display warning.
 * STEP 4: Now run the invoice calculation...
 * STEP 5: Finally process the invoices...
 * 
 */

public class ContinuingHireWizard extends AbstractWizard
{

	private ProcessCreateInvoices process = new ProcessCreateInvoices();
	private List suspended = new ArrayList();
	private List offhire = new ArrayList();
	private WrappedList invoices = new WrappedList(new ArrayList());

	/**
	 * Both totals are rebuilt from scratch by calcTotal() rather than adjusted incrementally.
	 */
	private BigDecimal invoiceTotal = BigDecimal.valueOf(0);

	private BigDecimal goodsTotal = BigDecimal.valueOf(0);

	private boolean isTestOffhireCalculation = false;

	public ContinuingHireWizard()
	{
		super("Continuing Hire Calculation");

		// Without this configuration setting there is no prompt, and the run is never a test run.
		if(SystemConfiguration.isPromptForTestOffhireCalculation())
		{
			int result = Helper.msgBoxYesNo(
					Helper.getMasterFrame(), 
					"Is this a 'test' calculation which will include off-hires?", 
					"Test Offhire Calculation ?");
		
			if(result == JOptionPane.YES_OPTION)
			{
				isTestOffhireCalculation = true;
				name = "Continuing Hire Calculation ( TEST )";
			}
		}

		// A test run cannot reach finish(), so its invoices are never completed through this
		// wizard.
		setFinishAllowed(!isTestOffhireCalculation);
		
		// The array order is the step order; each step is given this wizard first because each
		// fetches the shared process through it.
		Step[] steps = new Step[5];

		ContinuingHireStep1 step1 = new ContinuingHireStep1();
		step1.setWizard(this);

		ContinuingHireStep2 step2 = new ContinuingHireStep2(isTestOffhireCalculation);
		step2.setWizard(this);

		ContinuingHireStep3 step3 = new ContinuingHireStep3();
		step3.setWizard(this);
		if(isTestOffhireCalculation)
		{
			step3.setDescription(
					"<html>Please note that the following contracts are marked as 'Off-hire' and<br/>" +
					" will be included in the <b>TEST</b> calculation...</html>");
		}

		ContinuingHireStep4 step4 = new ContinuingHireStep4();
		step4.setWizard(this);

		ContinuingHireStep5 step5 = new ContinuingHireStep5();
		step5.setWizard(this);

		steps[0] = step1;
		steps[1] = step2;
		steps[2] = step3;
		steps[3] = step4;
		steps[4] = step5;

		setSteps(steps);

		// Consumable-only starts on, matching the default that step 4 sets again in initialise().
		process.setConsumableOnly(true);

		// Registers the shared process as the wizard's progress source.
		setProgressable(process);
	}

	/*
	 * Getters...
	 */
	ProcessCreateInvoices getProcess()
	{
		return process;
	}

	/**
	 * Replaces the stored list wholesale each time step 1 runs.
	 */
	void setSuspended(List<Chead> suspended)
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
	 * Calculate the total value for the toatl invoices processed.
	 * 
	 */
	public void calcTotal()
	{
		// The previous invoice total is captured before recomputing and is used as the old value
		// of both change events.
		BigDecimal old = getInvoiceTotal();
		BigDecimal total = BigDecimal.valueOf(0);
		BigDecimal goods = BigDecimal.valueOf(0);

		// for each invoice, calc total.
		for (Iterator iter = invoices.iterator(); iter.hasNext();)
		{
			Ihead invoice = (Ihead) iter.next();
			// For example, invoices with totals 100 and 50 and goods values 80 and 40 give an
			// invoice total of 150 and a goods total of 120.
			total = total.add(invoice.getTot());
			goods = goods.add(invoice.getGoods());
		}

		// and update...
		setInvoiceTotal(total);
		setGoodsTotal(goods);

		firePropertyChange(new PropertyChangeEvent(this, "invoice_total", old, getInvoiceTotal()));
		firePropertyChange(new PropertyChangeEvent(this, "goods_total", old, getGoodsTotal()));
	}

	public void finish()
	{
		// Processing starts only on an explicit Yes; any other answer leaves the wizard as it is.
		if (Helper.msgBoxYesNo(Helper.getMasterFrame(),
				"Are you absolutely sure you want to process these invoices?", "Confirm...") == JOptionPane.YES_OPTION)
		{
			Finish finish = new Finish();
			// The worker is registered as a progress listener before go() so that it receives the
			// process's progress.
			process.addProgressListener(finish);
			finish.go();
		}
	}

	public class Finish extends DCSSwingWorker
	{

		public Finish()
		{
			super(ContinuingHireWizard.this.process);
		}

		public Void nonGui()
		{
			// An Updater runs around completeInvoiceProcessing in the same way that step 4 runs
			// one around the calculation.
			Updater updater = new Updater();
			updater.start();
			ContinuingHireWizard.this.process.completeInvoiceProcessing(true);
			updater.stopRunning();
			return null;
		}

		public void postGui()
		{
			// Listeners are told the run finished before the consolidation question is asked.
			ContinuingHireWizard.this.firePropertyChange(new PropertyChangeEvent(ContinuingHireWizard.this, "finish", false, true));

			// Consolidation is offered only when the consolidation process reports it is required,
			// and its wizard opens only on Yes.
			if (InvoiceConsolidationProcess.isRequired())
			{
				if (
						Messages.question("There are invoices awaiting consolidation...\n" + "Do you want to consolidate them now?") == JOptionPane.YES_OPTION
				)
				{
					Loader.load(InvoiceConsolidationWizardIFrame.class);
				}
			}
		}
	}

	public void cancel()
	{
		// Only fires a "cancel" event; the shared process is not touched here.
		firePropertyChange(new PropertyChangeEvent(this, "cancel", false, true));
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

	public BigDecimal getGoodsTotal()
	{
		return goodsTotal;
	}

	public void setGoodsTotal(BigDecimal total)
	{
		this.goodsTotal = total;
	}

}
