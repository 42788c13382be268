/*
 * Holds the state of a new reconciliation for one bank account and statement date: the opening and
 * closing balances, the running cleared total, the amount still to clear, and the list of
 * candidate nominal transactions. Each setter fires a property change to registered listeners. The
 * two balance setters also recompute remaining as closing minus opening minus cleared. Setting
 * both an account and a date seeds the opening balance from the latest saved reconciliation.
 * initialiseTransactions then loads the transactions and rebuilds the totals, and process writes
 * the reconciliation record plus cross-references inside one database transaction.
 */
package ie.galrirel.accounts.nominal.bankrec;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.BankReconciliation;
import ie.galrirel.accounts.nominal.JournalDetailEntry;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.Progressable;
import ie.galrirel.common.list.WrappedList;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

public class ProcessBankReconciliationImpl extends Progressable implements BankReconciliationInterface {
   
   /**
    * Property names used as event names in firePropertyChange, so listeners added through
    * addPropertyChangeListener can tell which value changed.
    */
   public static final String _OPENING_BALANCE = "openingBalance";
   public static final String _CLOSING_BALANCE = "closingBalance";
   public static final String _BANK_ACCOUNT = "bankAccount";
   public static final String _STATEMENT_DATE = "statementDate";
   public static final String _CLEARED = "cleared";
   public static final String _REMAINING = "remaining";
   public static final String _TRANSACTION = "transaction";
   public static final String _BANK_RECONCILIATION = "bankReconciliation";
   public static final String _PREVIEW_BANK_REC = "previewBankReconciliation";
   public static final String _APPLY_BANK_REC_CHANGES = "applyBankReconciliationChanges";

   /**
    * Created in the constructor; every setter fires its change event through it.
    */
   protected PropertyChangeSupport support;
  
   protected BigDecimal openingBalance;
   protected BigDecimal closingBalance;
   protected BankAccounts bankAccount;
   protected Date statementDate;
   // reconciled amounts
   protected BigDecimal cleared = BigDecimal.ZERO;
   /**
    * Kept equal to closing minus opening minus cleared; for example, opening 100, closing 250 and
    * cleared 120 give remaining 30.
    */
   protected BigDecimal remaining = BigDecimal.ZERO;

   /**
    * Survives repeated calls to initialiseTransactions, which only append transactions not already
    * contained.
    */
   protected WrappedList transactions = new WrappedList(new ArrayList());

   /**
    * Assigned in initialiseTransactions; newTransaction calls it, so initialiseTransactions must
    * have run first.
    */
   protected BankReconciliation br;

   public ProcessBankReconciliationImpl() {
      support = new PropertyChangeSupport(this);
   }
   
   @Override
   public void addPropertyChangeListener(PropertyChangeListener listener) {
      support.addPropertyChangeListener(listener);
   }

   
   @Override
   public void initialise() {
      fireNoteChange("Initialising...");
      fireIndeterminate(true);
      // Resets the date to the system operating date and both balances to zero, each setter firing
      // its own change event.
      setStatementDate(SystemInfo.getOperatingDate());
      setOpeningBalance(BigDecimal.ZERO);
      setClosingBalance(BigDecimal.ZERO);
   }
   
   
   @Override
   public WrappedList getTransactions() {
      return transactions;
   }
   
   
   @Override
   public void initialiseTransactions() {
      List ntransList = new ArrayList();
      
      // Needs bankAccount to be set, since its code is read here.
      br = new BankReconciliation(bankAccount.getCod(), 1, statementDate);
      Vector trans = br.getTableModel().getDataVector();
      for (int i = 0; i < trans.size(); i++) {
         // The first column of each table row holds the transaction serial as an Integer, which is
         // used to load the transaction by primary key.
         int serial = ((Integer) ((Vector) trans.get(i)).get(0)).intValue();
         NominalTransaction transaction = NominalTransaction.findbyPK(serial);
         // Equality by transaction number lets contains match a transaction that was loaded again
         // as a new object, so repeated calls add no duplicates.
         transaction.setEqualsMethod(NominalTransaction.EQUALS_BY_TRANS_NO);
         if (!transactions.contains(transaction)) {
            ntransList.add(transaction);
         }
      }
      transactions.addAll(ntransList);
      
      // The first pass only collects the transactions already marked cleared. Its effect on the
      // totals is discarded when they are reset below, so the final totals come from the second
      // pass alone.
      ArrayList<NominalTransaction> updates = new ArrayList<NominalTransaction>();
      for (Iterator i = transactions.iterator(); i.hasNext();) {
         NominalTransaction transaction = (NominalTransaction) i.next();
         if (transaction.getTransactionCleared()) {
            updateTransaction(transaction);
            updates.add(transaction);
         }
      }
      // make sure no others cleared
      setCleared(BigDecimal.ZERO);
      // Recomputed from zero cleared before the cleared transactions are reapplied. For example,
      // opening 0, closing 500 and cleared amounts of 100 and 150 end with cleared 250 and
      // remaining 250.
      setRemaining(getClosingBalance().subtract(getOpeningBalance()).subtract(getCleared()));
      // recalculate with previous
      for (NominalTransaction transaction: updates) {
         updateTransaction(transaction);
      }
   }
   
   /**
    * Throws ApplicationException when the account or date is missing. Otherwise returns the
    * closing balance of the latest saved reconciliation for the account, or zero when there is
    * none.
    */
   private BigDecimal initialiseOpeningBalance() {
      if (bankAccount == null) {
         throw new ApplicationException("Please specify a bank account!");
      }
      if (statementDate == null) {
         throw new ApplicationException("Please specify a date!");
      }
      BigDecimal balance = BigDecimal.ZERO;
      BankRec last = BankRec.findLatest(bankAccount.getCod());
      if (last != null) {
         balance = last.getClosingBalance();
      }
      return balance;      
   }
   
   
   @Override
   public void newTransaction(JournalDetailEntry entry) {
      // Creates the transaction through br, then reloads the list so the new transaction is picked
      // up.
      br.newTransactionFromJournalDetailEntry(entry);
      initialiseTransactions();
   }
   
   @Override
   public void updateTransaction(NominalTransaction transaction) {
      // Expects the cleared flag to already hold its new state. Ticking moves the amount from
      // remaining into cleared, and unticking reverses it; for example, remaining 300 and clearing
      // 120 give remaining 180.
      if (transaction.getTransactionCleared()) {
         setCleared(getCleared().add(transaction.getAmount()));
         setRemaining(getRemaining().subtract(transaction.getAmount()));
      }
      else {
         setCleared(getCleared().subtract(transaction.getAmount()));
         setRemaining(getRemaining().add(transaction.getAmount()));
      }
   }
   
   
   @Override
   public void process() {
      // The same name must be passed to both startTransaction and commitOrRollback.
      final String trans = "bank_reconciliation_new";

      DBConnection.startTransaction(trans);

      // Becomes true only after every save succeeds, so any exception makes the finally block roll
      // back.
      boolean success = false;
      try {
         try {
            BankRec bankRec = new BankRec();
            bankRec.setClosingBalance(getClosingBalance());
            bankRec.setDateProcessed(getStatementDate());
            bankRec.setOpeningBalance(getOpeningBalance());
            bankRec.setOperatorId(SystemInfo.getOperator().getCod());
            bankRec.setStatementDate(getStatementDate());
            bankRec.save();

            // Every transaction is saved so its cleared flag is persisted, but a cross-reference
            // row is written only for those flagged "Y".
            for (Iterator i = transactions.iterator(); i.hasNext();) {
               NominalTransaction transaction = (NominalTransaction) i.next();
               transaction.save();
               if (transaction.getCleared().equals("Y")) {
                  BankRecNominalXRef xref = new BankRecNominalXRef();
                  xref.setBankRecId(bankRec.getNsuk());
                  xref.setCleared(1);
                  xref.setNltransId(transaction.getTransNo());
                  xref.save();
               }
            }

         } catch (JDataUserException user) {
            // Wrapped as unchecked; the finally block still rolls back because success is false.
            throw new RuntimeException(user);
         }
         success = true;
      } finally {
         DBConnection.commitOrRollback(trans, success);
      }

   }
   
   
   @Override
   public BigDecimal getOpeningBalance() {
      return openingBalance;
   }

   @Override
   public void setOpeningBalance(BigDecimal openingBalance) {
      BigDecimal old = this.openingBalance;
      this.openingBalance = openingBalance;
      support.firePropertyChange(_OPENING_BALANCE, old, this.openingBalance);
      // The guard skips the recompute until all three values are set; the balances start as null.
      if (getOpeningBalance() != null && getClosingBalance() != null && getCleared() != null) {
         setRemaining(getClosingBalance().subtract(getOpeningBalance()).subtract(getCleared()));
      }
   }

   @Override
   public BigDecimal getClosingBalance() {
      return closingBalance;
   }

   @Override
   public void setClosingBalance(BigDecimal closingBalance) {
      BigDecimal old = this.closingBalance;
      this.closingBalance = closingBalance;
      support.firePropertyChange(_CLOSING_BALANCE, old, this.closingBalance);
      if (getOpeningBalance() != null && getClosingBalance() != null && getCleared() != null) {
         setRemaining(getClosingBalance().subtract(getOpeningBalance()).subtract(getCleared()));
      }
   }

   @Override
   public BankAccounts getBankAccount() {
      return bankAccount;
   }

   @Override
   public void setBankAccount(BankAccounts bankAccount) {
      BankAccounts old = this.bankAccount;
      this.bankAccount = bankAccount;
      support.firePropertyChange(_BANK_ACCOUNT, old, this.bankAccount);
      // The lookup runs only when a date is also set, because initialiseOpeningBalance throws
      // without one.
      if (statementDate != null) {
         setOpeningBalance(initialiseOpeningBalance());
      }
   }

   @Override
   public Date getStatementDate() {
      return statementDate;
   }
   
   @Override
   public void setStatementDate(Date statementDate) {
      Date old = this.statementDate;
      this.statementDate = statementDate;
      support.firePropertyChange(_STATEMENT_DATE, old, this.statementDate);
      if (bankAccount != null && statementDate != null) {
         setOpeningBalance(initialiseOpeningBalance());
      }
   }
   
   @Override
   public boolean isValidStatementDate(Date statementDate) {
      boolean dateOk = true;
      BankRec last = null;
      last = BankRec.findLatest(bankAccount.getCod());
      if (last != null) {
         Date lastDate = last.getStatementDate();
         if (statementDate.compareTo(lastDate) <= 0) {
            // outside range
            dateOk = false;
         }
      }
      return dateOk;
   }

   @Override
   public BigDecimal getCleared() {
      return cleared;
   }

   @Override
   public void setCleared(BigDecimal cleared) {
      BigDecimal old = this.cleared;
      this.cleared = cleared;
      support.firePropertyChange(_CLEARED, old, this.cleared);
   }

   @Override
   public BigDecimal getRemaining() {
      return remaining;
   }

   @Override
   public void setRemaining(BigDecimal remaining) {
      BigDecimal old = this.remaining;
      this.remaining = remaining;
      support.firePropertyChange(_REMAINING, old, this.remaining);
   }

   @Override
   public void handleReconcilationChange(BankRec bankRec) {
      // These three operations throw here; ProcessReviewBankReconciliation overrides them.
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public void previewBankRec(BankRec bankRec, JTable table) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public void saveTransactions(BankRec bankRec) {
      throw new UnsupportedOperationException("Not supported yet.");
   }
}
