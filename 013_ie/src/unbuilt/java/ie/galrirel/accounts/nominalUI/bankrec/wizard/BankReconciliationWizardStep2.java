/*
 * Holds the reconciliation step, where transactions are cleared against the statement, and is the
 * step shown in review mode. The mode picks the panel: review mode swaps in a review panel and
 * renames the step. propertyChange routes each panel event to the matching call on the wizard's
 * shared process, including the preview and apply events used in review. isValid checks the
 * remaining amount before the step can complete and lets the user override the check.
 */
package ie.galrirel.accounts.nominalUI.bankrec.wizard;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.JournalDetailEntry;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.nominal.bankrec.BankRec;
import ie.galrirel.accounts.nominal.bankrec.BankReconciliationInterface;
import ie.galrirel.accounts.nominalUI.bankrec.wizard.ui.BankReconciliationWizardStep2Panel;
import ie.galrirel.common.map.LinkedMap;
import ie.galrirel.wizard.Step;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Date;

public class BankReconciliationWizardStep2 extends Step implements PropertyChangeListener
{
	/**
	 * This is set by the constructor before initialise runs, so initialise sees the requested
	 * mode.
	 */
	private int mode = BankReconciliationWizard.NORMAL_MODE;
	
	public BankReconciliationWizardStep2()
	{
		this(BankReconciliationWizard.NORMAL_MODE);
	}
	
	public BankReconciliationWizardStep2(int mode)
	{
		super(
			"Reconcile transactions",
			"<html>Select the transactions you want to clear and then click 'Next'...</html>",
			new BankReconciliationWizardStep2Panel());
		this.mode = mode;
		
		switch(mode)
		{
		case BankReconciliationWizard.REVIEW_MODE:
			this.setName("Review Existing Bank Statement");
			this.setDescription("<html> " +
										"Review your existing bank Reconciliation and press Apply to commit changes ..." +
									"</html>");							
			break;

		default:
				break;
		}
		// initialise runs after mode is set, so in review mode the review panel replaces the
		// default one before the wizard first calls getPanel.
		this.initialise();
	}

	
	
	/**
	 * Maps each column heading to the bean property it shows. The wizard's editor manager treats
	 * index 4, the "Cleared" entry, as the only editable column, so changing the order here
	 * changes which column can be edited.
	 */
	public static LinkedMap getColumns()
	{
		LinkedMap columns = new LinkedMap();

		columns.put("Date", "dat");
		columns.put("Account", "cod");
		columns.put("Reference", "ref");
		columns.put("Description", "description");
		columns.put("Cleared", "transactionCleared");
		columns.put("Amount", "amount");
		columns.put("Source", "source");
		columns.put("Batch", "batch");

		return columns;
	}
	
	
	/**
	 		Initialise the Wizard panel	
	 */
	public void initialise()
	{
		//We need to determine the panel based on the mode in which it
		//resides.
		
		//If this is in REVIEW mode, then we need a different panel
		//thus we are forced to create this new object here and re
		//assign it to the parent stepclass.
		
		switch(mode)
		{
		case BankReconciliationWizard.REVIEW_MODE:
			// The panel built by the super call is discarded and replaced by one created with the
			// mode.
			this.setPanel(new BankReconciliationWizardStep2Panel(mode));
			
			break;

		default:
			//Leave this panel as it was			
		}
	}
	
	/**
	 		Going back from this step is not allowed
	 */
	public boolean isPreviousable()
	{
		// This returns false in every mode, so once the user reaches reconciliation they cannot go
		// back to step 1.
		return false;
	}
	
	/* (non-Javadoc)
	 * @see ie.galrirel.wizard.Step#process()
	 */
	public void process()
	{
	}



	public String isValid()
	{
		BankReconciliationWizard wizard = (BankReconciliationWizard)getWizard();
		BankReconciliationInterface process = wizard.getProcess();
		// compareTo is used rather than equals, so 0.00 counts as zero. For example, a remaining
		// amount of -12.50 shows the dialog: OK returns null and lets the step pass, while Cancel
		// returns the message that blocks it.
		if (process.getRemaining().compareTo(BigDecimal.ZERO) != 0)
		{
			if (Helper.msgBoxOKCancel(Helper.getMasterFrame(), "Remaining is not zero. Do you wish to save?", "Remaining not zero"))
				return null;
			else
				return "Remaining must be zero to complete the bank reconciliation!";			
		}
		else
		{
			return null;
		}
	}
	
	
	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		super.propertyChange(event);
		String eventName = event.getPropertyName();
		Object o = event.getNewValue();
		
		BankReconciliationWizard wizard = (BankReconciliationWizard)getWizard();
		BankReconciliationInterface process = wizard.getProcess();

		if (eventName.equals("bankAccount")) 
		{
			// Here the account arrives as a BankAccounts object, not as a key as in step 1.
			process.setBankAccount((BankAccounts) o);
		}

		else if (eventName.equals("closingBalance")) 
		{
			process.setClosingBalance((BigDecimal) o) ;
		}

		else if (eventName.equals("statementDate")) 
		{
			process.setStatementDate((Date) o);
		}

		else if (eventName.equals("openingBalance")) 
		{
			process.setOpeningBalance((BigDecimal) o);
		}

		else if (eventName.equals("transaction")) 
		{
			process.updateTransaction((NominalTransaction) o);
		}

		else if (eventName.equals("newTransaction")) 
		{
			process.newTransaction((JournalDetailEntry) o);
		}

		else if (eventName.equals("update")) 
		{
			// "update" reloads the whole transaction list through the process.
			process.initialiseTransactions();
		}
		
		else if (eventName.equals("bankReconciliation"))
		{
			process.handleReconcilationChange( (BankRec)o );
		}
		
		
		//Custom handlers for Reviewing a bank reconciliation

		else if (eventName.equals("previewBankReconciliation"))
		{
			// For the review events the new value is the panel itself. Preview passes both its
			// bank rec and its table to the process, while apply passes only the bank rec to
			// saveTransactions.
			BankReconciliationWizardStep2Panel panel = (BankReconciliationWizardStep2Panel)o;
			process.previewBankRec(panel.getBankRec(), panel.getTable());
		}
		else if (eventName.equals("applyBankReconciliationChanges"))
		{
			BankReconciliationWizardStep2Panel panel = (BankReconciliationWizardStep2Panel)o;
			process.saveTransactions( panel.getBankRec() );
		}
		
		
	}

}
