package ie.galrirel.accounts.nominal.bankrec;

import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.JournalDetailEntry;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.ProgressableI;
import ie.galrirel.common.list.WrappedList;

import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.JTable;

/**
 * Contract for a bank reconciliation: balances, statement date, cleared and remaining totals, and
 * the transaction list. It extends ProgressableI so long-running work can report progress.
 */
public interface BankReconciliationInterface extends ProgressableI 
{

	/**
	 * 
	 * @param pcl
	 *            The PropertyChangeListener to be registered
	 */
	void addPropertyChangeListener(PropertyChangeListener pcl);

	/**
	 * @return The bank account
	 */
	BankAccounts getBankAccount();

	/**
	 * @return The OpeningBalance value
	 */
	BigDecimal getOpeningBalance();

	/**
	 * @param openingBalance
	 *            The OpeningBalance value to set
	 */
	void setOpeningBalance(BigDecimal openingBalance);

	/**
	 * @return The StatementDate value
	 */
	Date getStatementDate();

	/**
	 * @param date
	 *            The StatementDate value to set
	 */
	void setStatementDate(Date date);

	/**
	 * @return The ClosingBalance value
	 */
	BigDecimal getClosingBalance();

	/**
	 * @param closingBalance
	 *            The ClosingBalance value to set
	 */
	void setClosingBalance(BigDecimal closingBalance);

	/**
	 * @return The Cleared value
	 */
	BigDecimal getCleared();

	/**
	 * @param cleared
	 *            The Cleared value to set
	 */
	void setCleared(BigDecimal cleared);

	/**
	 * @return The Remaining value
	 */
	BigDecimal getRemaining();

	/**
	 * @param remaining
	 *            The Remaining value to set
	 */
	void setRemaining(BigDecimal remaining);

	/**
	 * @param acc
	 *            The bank account to set
	 */
	void setBankAccount(BankAccounts acc);

	/**
	 * 
	 * @return bank statement date validation result
	 */
	boolean isValidStatementDate(Date statementDt);

	/**
	 * Mark off selected transactions as cleared, calculate and save value and
	 * delete selected transactions from the list
	 */
	void process();

	/**
	 * Create a WrappedList from bankTransactions If the bank statement date has
	 * been entered then load only those up to this date, else load those relate
	 * to the credit control date
	 */
	void initialiseTransactions();

	/**
	 * Call other initialisation methods
	 */
	void initialise();

	/**
	 * Add a new transaction for the given journal detail entry
	 */
	void newTransaction(JournalDetailEntry detailEntry);

	/**
	 * @return The Transactions value
	 */
	WrappedList getTransactions();

	void updateTransaction(NominalTransaction updatedDetailEntry);
	
	/* Check if the bank statement date entered has changed, and if so
	 * change all the transaction dates to the new bank statement date
	 */
	void handleReconcilationChange(BankRec bankRec);
	
	/* Generate report of transactions of bank rec */
	void previewBankRec(BankRec bankrec, JTable table);
	
	/* Save all the transactions that were loaded in the JTable */
	void saveTransactions(BankRec bankrec);
	
	
}
