/*
 * Handles the first wizard step, which gathers the bank account, statement date and balances and
 * copies them into the wizard's shared process. The panel's property changes are matched by name
 * onto the process's setters. Changes to the statement date pass through vetoableChange first.
 * Every method reads the process through getWizard, so the step must be attached to a wizard
 * before use.
 */
package ie.galrirel.accounts.nominalUI.bankrec.wizard;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.JournalDetailEntry;
import ie.galrirel.accounts.nominal.bankrec.BankReconciliationInterface;
import ie.galrirel.accounts.nominalUI.bankrec.wizard.ui.BankReconciliationWizardStep1Panel;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.wizard.Step;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.util.Date;

/**
 * The first step in the bank rec wizard where we specify the parameters of the reconciliation
 * such as bank account to reconcile.
 */
public class BankReconciliationWizardStep1
    extends Step implements PropertyChangeListener
{
    public BankReconciliationWizardStep1()
    {
     	super("Select parameters","<html>Enter the bank account you want to reconcile, the statement date and the" +
     												"<br>opening and closing balances for that date.</html>", 
     												new BankReconciliationWizardStep1Panel());
    }

	public void initialise()
	{
	    BankReconciliationWizard wizard = (BankReconciliationWizard) getWizard();
	    BankReconciliationInterface process = wizard.getProcess();
	    
		// Seeds the process with whatever account the panel currently has selected.
		process.setBankAccount(((BankReconciliationWizardStep1Panel)getPanel()).getSelectedBankAccount());
	}
	
	public void process()
	{ 
		getWorker().setIndeterminate(true);
		getWorker().setNote("Loading transactions...");
		BankReconciliationWizard wizard = (BankReconciliationWizard) getWizard();
	    BankReconciliationInterface process = wizard.getProcess();
		// Transactions load only when the list is empty, so running this step again keeps the list
		// already loaded.
		if (process.getTransactions().size()==0)
		    process.initialiseTransactions();
	}
	
	public String isValid()
	{
		// No checks are made here; date problems are caught by vetoableChange instead.
		return null;
	}
	
	public void propertyChange(PropertyChangeEvent event)
	{
		super.propertyChange(event);
		
		String name = event.getPropertyName();
		Object value = event.getNewValue();
		
		BankReconciliationWizard wizard = (BankReconciliationWizard) getWizard();
	    BankReconciliationInterface process = wizard.getProcess();
		// The account arrives as a key and is looked up from its string form; names not listed are
		// ignored.
		if (name.equals("bankAccount"))
			process.setBankAccount(BankAccounts.findbyPK(value.toString()));
		else if (name.equals("closingBalance"))
			process.setClosingBalance((BigDecimal) value);
		else if (name.equals("openingBalance"))
			process.setOpeningBalance((BigDecimal) value);
		else if (name.equals("statementDate"))
			process.setStatementDate((Date) value);
		else if (name.equals("newTransaction"))
			process.newTransaction((JournalDetailEntry) value);
	}
	
	public void vetoableChange(PropertyChangeEvent event)
		throws PropertyVetoException
	{
		String name = event.getPropertyName();
		Object value = event.getNewValue();
		BankReconciliationWizard wizard = (BankReconciliationWizard) getWizard();
		BankReconciliationInterface process = wizard.getProcess();
		// A date already used by a statement is always refused. A date before the last statement
		// is refused only if the user cancels the prompt. Failures raised by either check become a
		// veto with their message, so only accepted dates reach setStatementDate.
		if (name.equals("statementDate"))
		{
			try
			{
				if (process.isStatementDateAlreadyUsed((Date)value))
				{
					throw new PropertyVetoException("A statement exists for this date already you must choose another date!",event); 
				}
				else if (!process.isValidStatementDate((Date)value)) 
				{
					if(!Helper.msgBoxOKCancel(Helper.getMasterFrame(),"Do you wish to continue?","Statement Date is before last statement"))
					{
						throw new PropertyVetoException("Date selected must be after the last statement date!",event); 
					}
				}
				process.setStatementDate((Date)value);
			}
			catch (ApplicationException ex)
			{
				throw new PropertyVetoException(ex.getLocalizedMessage(),event);
			}	
		}

	}
}
