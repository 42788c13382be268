/*
 * Drives a three-step wizard that prints cheques for purchase ledgers. It reads the next cheque
 * number from the stored print control and keeps the cheque run's starting number in step with any
 * change. On finish it prints the run's cheques through a background worker. Listeners learn the
 * outcome through "cancel" and "finish" property changes fired on the wizard.
 */
package ie.torletec.cheque.wizard;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.wizard.AbstractWizard;
import ie.galrirel.wizard.Step;
import ie.torletec.cheque.PrintCheques;
import ie.torletec.cheque.PurchaseLedgerChequeRun;
import ie.torletec.cheque.data.ChequePrintControl;

import java.beans.PropertyChangeEvent;
import java.util.Collection;

public class ChequeWizard extends AbstractWizard
{
	
	private int originalNextCheque = 0, nextCheque = 0;
	private PurchaseLedgerChequeRun chequeRun = new PurchaseLedgerChequeRun();
	private ChequeWizardStep1 step1 = new ChequeWizardStep1();	

	
	public ChequeWizard()
	{
		super("Cheque Printing Wizard");
		try
		{
			// Control record 1 holds the stored next number, and numbering starts at 1 when that
			// record is absent. This read value stays unchanged in originalNextCheque, while
			// nextCheque may later be edited.
			originalNextCheque = ChequePrintControl.findbyPK(1).getNextChequeNumber();
		}
		catch(JDataNotFoundException nf)
		{
			originalNextCheque = 1;
		}
		nextCheque = originalNextCheque;
		chequeRun.setStarting(nextCheque);
		
		Step [] steps = new Step[3];
		// Each step gets a back reference to this wizard before the steps are installed.
		step1.setWizard(this);		
		ChequeWizardStep2 step2 = new ChequeWizardStep2();
		step2.setWizard(this);
		ChequeWizardStep3 step3 = new ChequeWizardStep3();
		step3.setWizard(this);
		steps[0] = step1;
		steps[1] = step2;
		steps[2] = step3;
		setSteps(steps);
	}
	
	/**
	 * Shortcut to create from a selection of purchase ledgers.
	 * @param data
	 */
	public ChequeWizard(Collection<PurchaseLedger> data)
	{		
		this();
		// This relies on this() having already created step1, whose ledger list receives the
		// selection.
		step1.getPurchaseLedgers().addAll(data);
	}
	
	public void cancel()
	{
		firePropertyChange(new PropertyChangeEvent(this, "cancel", false, true));
	}
	
	public void finish()
	{
		PrintCheques print = new PrintCheques(chequeRun.getCheques());
		Finish finish = new Finish(print);
		print.addProgressListener(finish);
		finish.go();
	}
	
	/**
 * Prints the cheques in the background and signals "finish" when done.
 */
public class Finish extends DCSSwingWorker
{
	private PrintCheques print;

public Finish(PrintCheques print)
{
	this.print = print;
	this.print.addProgressListener(this);
}

@Override
public Void nonGui()
{
	print.print();
	return null;
}

public void postGui()
{
	// Fired on the outer wizard, so listeners registered on the wizard, not on the worker, learn
	// that printing ended.
	ChequeWizard.this.firePropertyChange(new PropertyChangeEvent(
			ChequeWizard.this, "finish", false,	true));
}
}
	
	
	public Collection<PurchaseLedger> getPurchaseLedgers()
	{
		return step1.getPurchaseLedgers();
	}

	public int getNextCheque()
	{
		return nextCheque;
	}

	public void setNextCheque(int nextCheque)
	{
		this.nextCheque = nextCheque;
		chequeRun.setStarting(nextCheque);
	}

	public int getNumberOfCheques()
	{
		// Counts the ledgers held by the first step, read back from the installed steps.
		return ((ChequeWizardStep1)getSteps()[0]).getPurchaseLedgers().size();
	}
	
	public int getOriginalNextCheque()
	{
		return originalNextCheque;
	}

	public PurchaseLedgerChequeRun getChequeRun()
	{
		return chequeRun;
	}
}
