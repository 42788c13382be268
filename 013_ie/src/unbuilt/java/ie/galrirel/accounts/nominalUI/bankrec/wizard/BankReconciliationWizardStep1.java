/*
 * Holds the first wizard step, where the bank account, statement date and balances are entered,
 * and passes each change from its panel into the wizard's shared reconciliation process.
 * initialise copies the panel's current account into the process. process loads transactions only
 * when the process has none, so a second pass keeps the existing list. Statement date changes are
 * checked in vetoableChange, which can reject a date earlier than the last statement unless the
 * user accepts it.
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

public class BankReconciliationWizardStep1 extends Step implements PropertyChangeListener
{
	public BankReconciliationWizardStep1()
	{
		super(
			"Select parameters",
			"<html>" +
			"Enter the bank account you want to reconcile, the statement date and the" +
			"<br>opening and closing balances for that date.</html>",
			new BankReconciliationWizardStep1Panel());
	}
	

	/* (non-Javadoc)
	 * @see ie.galrirel.wizard.Step#initialise()
	 */
	public void initialise()
	{
		BankReconciliationWizard wizard = (BankReconciliationWizard)getWizard();
		BankReconciliationInterface process = wizard.getProcess();

		//Store the currently selected account in the process so it can be
		//used when loading the transactions, even if the selection never changes.
		BankReconciliationWizardStep1Panel panel = (BankReconciliationWizardStep1Panel) getPanel();
		process.setBankAccount(panel.getSelectedBankAccount());
	}

	
	/* (non-Javadoc)
	 * @see ie.galrirel.wizard.Step#process()
	 */
	public void process()
	{
		// An indeterminate bar and a note are shown while the transactions load.
		getWorker().setIndeterminate(true);
		getWorker().setNote("Loading transactions...");
			
		BankReconciliationWizard wizard = (BankReconciliationWizard)getWizard();		
		BankReconciliationInterface process = wizard.getProcess();

		// An empty list triggers the load, and a list that is already filled is left as it is.
		if (process.getTransactions().size() == 0)
			process.initialiseTransactions();
	}


	/**
	 * Returning null always lets the wizard move on, because the date rules are enforced in
	 * vetoableChange instead.
	 */
	public String isValid() 
	{
		//Validation is taken care of in the vetoable change
		return null;
	}
	
	
	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		// The base Step handling runs first, and then the event is routed to the process.
		super.propertyChange(event);
		String eventName = event.getPropertyName();
		Object o = event.getNewValue();
		
		BankReconciliationWizard wizard = (BankReconciliationWizard)getWizard();
		BankReconciliationInterface process = wizard.getProcess();
		
		if (eventName.equals("bankAccount")) 
		{
			// The panel sends the account as a key, so its string form is looked up with findbyPK.
			// Step 2 instead receives a BankAccounts object directly.
			process.setBankAccount(BankAccounts.findbyPK(o.toString()));
		}
		
		else if (eventName.equals("closingBalance")) 
		{
			process.setClosingBalance((BigDecimal) o) ;
		}

		else if (eventName.equals("openingBalance")) 
		{
			process.setOpeningBalance((BigDecimal) o);
		}

		else if (eventName.equals("statementDate")) 
		{
			process.setStatementDate((Date) o);
		}

		else if (eventName.equals("newTransaction")) 
		{
			process.newTransaction((JournalDetailEntry) o);
		}
	}
	
	
	
	/* (non-Javadoc)
	 * @see java.beans.VetoableChangeListener#vetoableChange(java.beans.PropertyChangeEvent)
	 */
	public void vetoableChange(PropertyChangeEvent event) throws PropertyVetoException 
	{
		String eventName = event.getPropertyName();
		Object oNew = event.getNewValue();
		
		BankReconciliationWizard wizard = (BankReconciliationWizard)getWizard();
		BankReconciliationInterface process = wizard.getProcess();
		
		if (eventName.equals("statementDate"))
		{
			// The first setting, which has no old value, is accepted without checks, so the
			// initial date can load.
			if (event.getOldValue() != null)
			{
				try
				{
					Date newDate = (Date)oNew;
					// A date the process rejects is only vetoed if the user presses Cancel.
					// Pressing OK keeps the earlier date as the statement date.
					if (!process.isValidStatementDate(newDate))
					{
						if (!Helper.msgBoxOKCancel(Helper.getMasterFrame(), "Do you wish to continue?", "Statement Date is before last statement"))
							throw new PropertyVetoException("Date selected must be after the last statement date!", event);
					}
					// The process is updated here, while the change is still vetoable, so it holds
					// the new date before any later statementDate property change arrives.
					process.setStatementDate(newDate);
				}
				catch (ApplicationException ae)
				{
					// A failure in the date check becomes a veto that carries the exception's
					// message, so the change is rejected.
					throw new PropertyVetoException(ae.getLocalizedMessage(), event);
				}
			}			
		}			
	}
}
