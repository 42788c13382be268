/*
 * Handles the second wizard step, where transactions are cleared against the statement and panel
 * events are routed to the wizard's shared process. The constructor renames the step for review
 * modes. For every mode except normal it also swaps the default panel for one built for that mode.
 * getColumns supplies the ordered map from column title to bean property that the wizard builds
 * its table from. Leaving the step depends on isValid's check of the remaining amount.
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

public class BankReconciliationWizardStep2 
	extends Step 
	implements PropertyChangeListener
	
{	
	/**
	 * Overwritten by the constructor; the initialiser only matters before that assignment.
	 */
	private int mode = BankReconciliationWizard.NORMAL_MODE;
	
	public BankReconciliationWizardStep2()
	{ 
		this(BankReconciliationWizard.NORMAL_MODE);
	}
	
	public BankReconciliationWizardStep2(int mode)
	{
		super("Reconcile transactions","<html>Select the transactions you want to clear and then click " +
														"'Next'...</html>",new BankReconciliationWizardStep2Panel());
		this.mode = mode;
		
	
		switch(mode)
		{
		case BankReconciliationWizard.REVIEW_MODE:
			setName("Review Existing Bank Statement");
			setDescription("<html> Review your existing bank Reconciliation and press Apply to commit changes ...</html>");
			break;
		case BankReconciliationWizard.REVIEW_SIMPLE_MODE:
				setName("Review Existing Bank Statement");
				setDescription("<html> Review your existing bank Reconciliation and press Apply to commit changes ...</html>");
				break;	
		case BankReconciliationWizard.NORMAL_MODE:
			break;
		}
		// Called after the mode is stored, because it reads the mode; the wizard later takes this
		// panel through getPanel, so it gets the replacement.
		initialise();
	}
	
	
	
	public static LinkedMap getColumns()
	{
		return getColumns(BankReconciliationWizard.NORMAL_MODE);
	}
	
	/**
	 * The switch unboxes the argument, so a null mode throws. Only the Cleared property varies:
	 * both simple modes map it to transactionClearedSimple and the rest to transactionCleared. The
	 * wizard's editor relies on Cleared being at index 5.
	 */
	public static LinkedMap getColumns(Integer mode)
	{
		LinkedMap map = new LinkedMap();

		map.put("Date","dat");
		map.put("Reference",		"ref");
		map.put("Description",		"description");
		map.put("Debit",			"debit");
		map.put("Credit",			"credit");
		switch(mode)
		{
		default:
			map.put("Cleared",			"transactionCleared");
			break;
		case 	BankReconciliationWizard.REVIEW_MODE:
			map.put("Cleared",			"transactionCleared");
			break;	
		case 	BankReconciliationWizard.NORMAL_SIMPLE_MODE:
			map.put("Cleared",			"transactionClearedSimple");
			break;
		case 	BankReconciliationWizard.REVIEW_SIMPLE_MODE:
			map.put("Cleared",			"transactionClearedSimple");
			break;		
		}
		map.put("Source",			"source");
		map.put("Batch",			"batch");
		
		return map;
	}
	
	public void initialise()
	{
		if(
			mode == BankReconciliationWizard.REVIEW_MODE ||
			mode == BankReconciliationWizard.REVIEW_SIMPLE_MODE ||
			mode == BankReconciliationWizard.NORMAL_SIMPLE_MODE)
			setPanel(new BankReconciliationWizardStep2Panel(mode));
	}
	
	public boolean isPreviousable()
	{
		// Once on this step the wizard cannot go back to step 1.
		return false;
	}
	
	public void process()
	{ 
	}
	
	public String isValid()
	{
	    BankReconciliationWizard wizard = (BankReconciliationWizard) getWizard();
	    BankReconciliationInterface process = wizard.getProcess();
		// compareTo ignores scale, so 0.00 counts as zero where equals would not. When the
		// remaining amount is non-zero, OK lets the step complete anyway and Cancel returns the
		// message that blocks it.
		if (process.getRemaining().compareTo(BigDecimal.ZERO) != 0)
		{
			if(!Helper.msgBoxOKCancel(Helper.getMasterFrame(),"Remaining is not zero. Do you wish to save?","Remaining not zero"))
				return "Remaining must be zero to complete the bank reconciliation!";
		}
		return null;
	}
	
	public void propertyChange(PropertyChangeEvent event)
	{
		super.propertyChange(event);
		
		String name = event.getPropertyName();
		Object value = event.getNewValue();
		
		BankReconciliationWizard wizard = (BankReconciliationWizard) getWizard();
	    BankReconciliationInterface process = wizard.getProcess();
	    // Event firing on the process is switched on before any handler runs.
	    process.setFireEvents(true);
		// Unlike step 1, the account arrives as an object and is used as is. The reconciliation
		// events carry a BankRec, while preview and apply carry the panel itself, which supplies
		// the table and the reconciliation.
		if (name.equals("bankAccount"))
			process.setBankAccount((BankAccounts) value);
			else if (name.equals("closingBalance"))
				process.setClosingBalance((BigDecimal) value);
			else if (name.equals("statementDate"))
				process.setStatementDate((Date) value);
                else if (name.equals("openingBalance"))
				process.setOpeningBalance((BigDecimal) value);
			else if (name.equals("transaction"))
				process.updateTransaction((NominalTransaction) value);
			else if (name.equals("newTransaction"))
				process.newTransaction((JournalDetailEntry) value);
			else if (name.equals("removeTransaction"))
				process.removeTransaction((NominalTransaction) value);
			else if (name.equals("update"))
				process.initialiseTransactions();
			else if(name.equals("bankReconciliation"))
			{
				process.handleReconcilationChange((BankRec)value);
			}
			else if (name.equals("loadUnclearedTransactions"))
				process.handleLoadNewUnClearedTransactions((BankRec)value);
			else if (name.equals("previewBankReconciliation"))
			{
				BankReconciliationWizardStep2Panel panel = (BankReconciliationWizardStep2Panel)value;
				process.previewBankRec(panel.getBankRec(),panel.getTable());
			}
				
			else if (name.equals("applyBankReconciliationChanges"))
			{
				BankReconciliationWizardStep2Panel panel = (BankReconciliationWizardStep2Panel)value;
				process.saveTransactions(panel.getBankRec());
			}
	    process.setFireEvents(true);
	}
	
	

}
