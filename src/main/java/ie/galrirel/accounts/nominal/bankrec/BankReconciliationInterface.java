/*
 * Declares what a bank reconciliation model offers its screens. It covers the bank account, the
 * statement date and its validity checks, and the opening, closing, cleared and remaining
 * balances. It also covers the wrapped list of nominal transactions, with add, update and remove,
 * and the steps to initialise, process, preview, save and load uncleared transactions against a
 * BankRec. It extends ProgressableI and accepts property change listeners.
 */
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

public interface BankReconciliationInterface extends ProgressableI {

	public abstract void addPropertyChangeListener(PropertyChangeListener listener);

	public abstract BankAccounts getBankAccount();

	public abstract BigDecimal getCleared();

	public abstract BigDecimal getClosingBalance();

	public abstract BigDecimal getOpeningBalance();

	public abstract BigDecimal getRemaining();

	public abstract Date getStatementDate();

	public abstract WrappedList getTransactions();

	public abstract void initialise();

	public abstract void initialiseTransactions();

	public abstract boolean isValidStatementDate(Date stateDate);

	public abstract boolean isStatementDateAlreadyUsed(Date stateDate);

	public abstract void newTransaction( JournalDetailEntry entry );

	public abstract void removeTransaction( NominalTransaction tran );

    public abstract void process();

	public abstract void setBankAccount(BankAccounts bankAccount);

	public abstract void setCleared(BigDecimal cleared);

	public abstract void setClosingBalance(BigDecimal closingBalance);

	public abstract void setOpeningBalance(BigDecimal openingBalance);

	public abstract void setRemaining(BigDecimal remaining);

	public abstract void setStatementDate(Date statementDate);

	public abstract void updateTransaction( NominalTransaction tran );
	

	public abstract void handleReconcilationChange(BankRec brec);
	

	public abstract void previewBankRec(BankRec report, JTable table);


	void saveTransactions(BankRec record);


	void setFireEvents(boolean b);

	void handleLoadNewUnClearedTransactions(BankRec nextRec);


	/**
	 * Return the actual BankRec
	 * @return the current BankRec
	 */
	public BankRec getBankRec();
	
}
