/*
 * Holds the state of one bank reconciliation as it is edited: bank account, statement date,
 * opening and closing balances, cleared, uncleared and remaining totals, and the transaction list.
 * Each setter fires a PropertyChangeEvent, so a form can bind to these values. Once both bank
 * account and statement date are set, the opening balance is taken from the latest saved BankRec.
 * initialiseTransactions loads transactions through BankReconciliation and gives each a new
 * BankRecNominalXRef. process saves a BankRec header, then marks cleared transactions and saves an
 * xref linking each to that header, all in one database transaction. getBR, getLatestBankRec, the
 * totals and process are overridden by the simple variant.
 */
package ie.galrirel.accounts.nominal.bankrec;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.BankReconciliation;
import ie.galrirel.accounts.nominal.JournalDetailEntry;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.Period;
import ie.galrirel.common.Progressable;
import ie.galrirel.common.list.WrappedList;
import ie.torletec.hire.calc.Day;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;

/**
 * Does the actual bank rec processing for a form, so that the implementation can be re used
 * ( as is the case in the Simple Bank Reconciliation version ).
 */

public class ProcessBankReconciliationImpl extends Progressable implements BankReconciliationInterface{
	
    /**
     * Property names used in the change events fired by the setters.
     */
    public static final String _NOMINAL_BALANCE = "nominalBalance";
    public static final String _OPENING_BALANCE = "openingBalance";
    public static final String _CLOSING_BALANCE = "closingBalance";
    public static final String _BANK_ACCOUNT = "bankAccount";
    public static final String _STATEMENT_DATE = "statementDate";
    public static final String _CLEARED = "cleared";
    public static final String _REMAINING = "remaining";
    public static final String _TRANSACTION = "transaction";
    public static final String _REMOVE_TRANSACTION = "removeTransaction";
    public static final String _BANK_RECONCILIATION = "bankReconciliation";
    public static final String _PREVIEW_BANK_REC = "previewBankReconciliation";
    public static final String _APPLY_BANK_REC_CHANGES = "applyBankReconciliationChanges";
    public static final String _UNCLEARED = "uncleared";
    public static final String _LOAD_NEW_UNCLEARED_TRANSACTIONS = "loadUnclearedTransactions";

	  /**
	   * Column index constants for the reconciliation grid.
	   */
	  public final static int COL_DATE  		= 0;
	  public final static int COL_REF  			= 1;
	  public final static int COL_DESCRIPTION	= 2;
	  public final static int COL_DEBIT  		= 3;
	  public final static int COL_CREDIT  		= 4;
	  public final static int COL_CLEARED   	= 5;
	  public final static int COL_SOURCE   		= 6;
	  public final static int COL_BATCH  		= 7;

    protected PropertyChangeSupport support;
    protected BigDecimal openingBalance;
    protected BigDecimal closingBalance;
    protected BankAccounts bankAccount;
    protected Nominal bankNominal; // not the same as a bank account.
    protected Date statementDate;
    /**
     * Totals start at zero, so the null checks in the balance setters pass for cleared before any
     * transactions load.
     */
    protected BigDecimal cleared = BigDecimal.ZERO;
    protected BigDecimal remaining = BigDecimal.ZERO;
    protected BigDecimal uncleared = BigDecimal.ZERO;
    protected BigDecimal nomBalance = BigDecimal.ZERO;
    /**
     * Transaction list for this reconciliation; contains and remove rely on each transaction's
     * equals method, set to compare by trans no when loaded.
     */
    protected WrappedList transactions = new WrappedList(new ArrayList());
    /**
     * Replaced on every getBR call.
     */
    protected BankReconciliation br;
    /**
     * When false, setters still update fields but fire no events.
     */
    private boolean fireEvents = true;
    /**
     * Header record written by process; the same object is filled and saved on each process call.
     */
    protected BankRec bankRec = new BankRec();


    public ProcessBankReconciliationImpl(){
    	support = new PropertyChangeSupport(this);
        setFireEvents( true );
    }

    public void addPropertyChangeListener( PropertyChangeListener listener ){
    	support.addPropertyChangeListener( listener );
    }

    public void initialise(){
      // Progress notes go through Progressable; resetting the opening balance while closing is
      // still null skips the remaining update in setOpeningBalance.
      fireNoteChange("Initialising...");
      fireIndeterminate(true);
      setOpeningBalance(BigDecimal.ZERO);
      setClosingBalance(BigDecimal.ZERO);
    }

    public BankRec getBankRec(){
    	return bankRec;
    }

    public WrappedList getTransactions(){
    	return transactions;
    }

    public void getBR(){
      br = new BankReconciliation( bankAccount.getCod(), 1, statementDate );
    }

    public void initialiseTransactions(){
      List ntransList = new ArrayList();
      getBR();
      Vector trans = br.getTableModel().getDataVector();
      for( int i = 0; i < trans.size(); i++ ){
        int serial = (Integer)((Vector)trans.get(i)).get(0);
        NominalTransaction transaction = NominalTransaction.findbyPK(serial);
        // Each loaded transaction gets a new, empty xref; process later reads its cleared value
        // and saves it against the header.
        BankRecNominalXRef xref = new BankRecNominalXRef();
        transaction.setMyBankXRef(xref);
        // Matching by trans no stops a reload from duplicating transactions already listed.
        transaction.setEqualsMethod(NominalTransaction.EQUALS_BY_TRANS_NO);
        if ( !transactions.contains(transaction) ){
        	ntransList.add(transaction);
        }	
      }	
      transactions.addAll(ntransList);
      setClearedUnClearedAndRemaining();
    }

    protected void setClearedUnClearedAndRemaining(){
        setCleared( getOpeningBalance() );
        setUnCleared( BigDecimal.ZERO );
        Iterator i = transactions.iterator();
        while( i.hasNext() ){
        	 NominalTransaction transaction = (NominalTransaction)i.next();
           // Uses the xref-based cleared flag, while the simple variant uses
           // getTransactionClearedSimple.
           if (  transaction.getTransactionCleared() == true ){
             setCleared(getCleared().add(transaction.getCurrencyAmount()));
           }else{
             setUnCleared(getUnCleared().add(transaction.getCurrencyAmount()));
           }
        }
        setRemaining(getClosingBalance().subtract(getCleared()));
    }


    /**
     * Throws ApplicationException when the account or date is missing, otherwise returns the
     * latest BankRec's closing balance, or zero when there is none. Example: the last
     * reconciliation closed at 5000, so the new opening balance is 5000.
     */
    private BigDecimal initialiseOpeningBalance(){
          if ( bankAccount == null ){
            throw new ApplicationException("Please specify a bank account!");
          }
          if ( statementDate == null ){
            throw new ApplicationException("Please specify a date!");
          }
          BigDecimal balance = BigDecimal.ZERO;
          BankRec last = getLatestBankRec( bankAccount.getCod());
          if ( last != null ){
            balance = last.getClosingBalance();
          }
          return balance;
     }
	

     public void newTransaction( JournalDetailEntry entry ){
    	 // Rebuilds br so the entry is added against the current account and date, then reloads;
    	 // only the new transaction is appended.
    	 getBR();
       br.newTransactionFromJournalDetailEntry( entry );
       initialiseTransactions();
     }

     public void removeTransaction( NominalTransaction trans ){
    	 // Removal matches by equals, which is by trans no for transactions loaded by
    	 // initialiseTransactions.
    	 transactions.remove(trans);
     }

     public void updateTransaction( NominalTransaction transaction ){
         // Call once per toggle, after the flag has changed; the amount moves between cleared and
         // uncleared, and remaining is closing minus the new cleared total.
         if ( transaction.getTransactionCleared() == true ){
           setCleared(getCleared().add(transaction.getCurrencyAmount()));
           setUnCleared(getUnCleared().subtract(transaction.getCurrencyAmount()));
           setRemaining(getClosingBalance().subtract(getCleared()));
         }else{
           setCleared(getCleared().subtract(transaction.getCurrencyAmount()));
           setUnCleared(getUnCleared().add(transaction.getCurrencyAmount()));
           setRemaining(getClosingBalance().subtract(getCleared()));
         }
     }


     public void process(){
         String trans = "bank_reconciliation_new";
         DBConnection.startTransaction( trans );
         boolean success = false;
         try{
           try{
    	        bankRec.setClosingBalance( getClosingBalance() );
    	        bankRec.setDateProcessed( getStatementDate() );
    	        bankRec.setOpeningBalance( getOpeningBalance() );
    	        bankRec.setOperatorId( SystemInfo.getOperator().getCod() );
    	        bankRec.setStatementDate( getStatementDate() );
    	        bankRec.setBankAccount( bankNominal.getCod() );
    	        // The header is saved before the loop so its key can be written into each xref.
    	        bankRec.save();
    	       
    	        Iterator i = transactions.iterator();
               while( i.hasNext() ){
                NominalTransaction transaction = (NominalTransaction)i.next();
                BankRecNominalXRef xref = transaction.getMyBankXRef();
                // Only a cleared value of 1 sets the flag to "Y"; other transactions keep their
                // existing flag.
                if ( xref.getCleared() == 1){
                	transaction.setCleared("Y");
                }
               try{
            	   transaction.save();
               }catch( JDataUserException jerr ){
            	   throw new RuntimeException( jerr );
               }   
                // Links the xref to this reconciliation's header and to the transaction.
                xref.setBankRecId( bankRec.getNsuk() );
                xref.setNltransId( transaction.getTransNo() );
               try{ 
            	    xref.save();
               }catch( JDataUserException jerr ){
            	   throw new RuntimeException( jerr );
               }   
               }
           }catch( JDataUserException user ){
               throw new RuntimeException( user );
            }
           success = true;
         }finally{
           // Commits only if the whole loop finished; any wrapped exception leaves success false
           // and rolls back.
           DBConnection.commitOrRollback( trans, success );
         }
     }

    public BigDecimal getOpeningBalance(){
        return openingBalance;
    }

    public void setOpeningBalance(BigDecimal openingBalance){
      BigDecimal old = this.openingBalance;
      this.openingBalance = openingBalance;
      firePropertyChangeEvent(_OPENING_BALANCE, old, this.openingBalance);
      // Remaining is closing minus cleared as cleared stands now; cleared is only rebased on the
      // opening balance by setClearedUnClearedAndRemaining.
      if ( getOpeningBalance() != null && getClosingBalance() != null && getCleared() != null ){
        setRemaining(getClosingBalance().subtract(getCleared()));
      }
    }

    public BigDecimal getNominalBalance(){
        return nomBalance;
    }

  
    public void setNominaBalance(){
       BigDecimal old = nomBalance;
       // Balance of the bank nominal for the period containing the statement date; needs both
       // bankNominal and statementDate set.
       nomBalance = bankNominal.curBalance(new Period(statementDate));
       firePropertyChangeEvent(_NOMINAL_BALANCE, old, nomBalance);
    }

    public BigDecimal getClosingBalance(){
        return closingBalance;
    }

    public void setClosingBalance(BigDecimal closingBalance){
      BigDecimal old = this.closingBalance;
      this.closingBalance = closingBalance;
      firePropertyChangeEvent(_CLOSING_BALANCE, old, this.closingBalance);
      if ( getOpeningBalance() != null && getClosingBalance() != null && getCleared() != null ){
        setRemaining(getClosingBalance().subtract(getCleared()));
      }
    }

    public BankAccounts getBankAccount(){
        return bankAccount;
    }


    public void setBankAccount( BankAccounts bankAccount ){
      BankAccounts old = this.bankAccount;
      this.bankAccount = bankAccount;
      // The nominal comes from the chosen bank account; a null account would fail here.
      bankNominal = this.bankAccount.getNominal();
      firePropertyChangeEvent(_BANK_ACCOUNT, old, this.bankAccount);
      // Setting account and date in either order reaches initialiseOpeningBalance once both are
      // present.
      if ( statementDate != null ){
        setOpeningBalance(initialiseOpeningBalance());
        if ( bankNominal != null ){
        }
      }
    }

    public Date getStatementDate(){
        return statementDate;
    }



    public void setStatementDate(Date statementDate){
      Date old = this.statementDate;
      this.statementDate = statementDate;
      firePropertyChangeEvent(_STATEMENT_DATE, old, this.statementDate);
      if ( bankAccount != null && statementDate != null ){
        setOpeningBalance(initialiseOpeningBalance());
      }
    }

    /**
     * True when the date is null, when no earlier reconciliation exists, or when the date is not
     * before the last one's statement date; the same date counts as valid. Example: last 31 Mar,
     * user 15 Mar gives false. Without a chosen account it checks the system default bank account.
     */
    public boolean isValidStatementDate( Date statementDate ){
      boolean dateOk = true;
      if ( statementDate == null ){
        return dateOk;
      }
      String bankCod = "";
      if ( bankAccount != null ){
        bankCod = bankAccount.getCod();
      }else{
        bankCod = SystemInfo.getBankAccount();
      }
      BankRec lastRecon = getLatestBankRec(bankCod);
      if( lastRecon != null)
      {
       Date last = lastRecon.getStatementDate();
       Day lastStatementDate = new Day( last );
       Day userStatementDate = new Day( statementDate );
       if (  lastStatementDate.isAfter( userStatementDate )){
         dateOk = false;
       }
      }
      return dateOk;
    }

    /**
     * Overridable so a subclass can look up its previous reconciliation another way.
     */
    protected BankRec getLatestBankRec(String bankAccount){
        return BankRec.findLatest(bankAccount);
    }





    public BigDecimal getCleared(){
        return cleared;
    }

    public void setCleared(BigDecimal cleared){
      BigDecimal old = this.cleared;
      this.cleared = cleared;
      firePropertyChangeEvent(_CLEARED, old, this.cleared);
    }

    public BigDecimal getUnCleared(){
      return uncleared;
    }

    public void setUnCleared( BigDecimal uncleared ){
      BigDecimal old = this.uncleared;
      this.uncleared = uncleared;
      this.firePropertyChangeEvent(_UNCLEARED, old, this.uncleared );
    }

   public BigDecimal getRemaining(){
        return remaining;
    }


    public void setRemaining(BigDecimal remaining){
      BigDecimal old = this.remaining;
      this.remaining = remaining;
      firePropertyChangeEvent(_REMAINING, old, this.remaining);
    }

    public void handleReconcilationChange(BankRec bankRec) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void handleLoadNewUnClearedTransactions( BankRec bankReconciliation){
        // nothing to do in this implementation.
    }



    public void previewBankRec(BankRec bankRec, JTable table) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void saveTransactions(BankRec bankRec) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    public boolean isFireEvents(){
        return fireEvents;
    }

    public void setFireEvents(boolean fireEvents){
        this.fireEvents = fireEvents;
    }

    /**
     * PropertyChangeSupport fires nothing when the old and new values are equal and non-null.
     */
    protected void firePropertyChangeEvent( String name, Object oldObj, Object newObj ){
        if ( isFireEvents() ){
          support.firePropertyChange(name, oldObj, newObj);
        }
    }  

    /**
     * Wraps the SQLException in a RuntimeException so callers need not handle it.
     */
    public boolean isStatementDateAlreadyUsed(Date statementDate) {
       try{
          return checkDate( statementDate );
       }catch(SQLException ex ){
          throw new RuntimeException("Failed to check bank rec for existing statement date", ex);
       }
    } 

    /**
     * Returns false for a null date, otherwise true when any bank_rec row has this statement date
     * and bank account; the account comes from bankNominal, or the system default when no nominal
     * is set.
     */
    private boolean checkDate( Date statementDate ) throws SQLException{
       if ( statementDate == null ){
         return false;
       }
       PreparedStatement stat = DBConnection.getConnection().prepareCall("select * from bank_rec where statement_date = ? and bank_account = ? ");
       try{
         // Only the date part is bound, through java.sql.Date.
         stat.setDate(1, new java.sql.Date(statementDate.getTime()));
         if ( bankNominal != null ){
           stat.setString(2, bankNominal.getCod());
         }else{
           stat.setString(2, SystemInfo.getBankAccount());
         }
         ResultSet rs = stat.executeQuery();
         try{
           // The presence of a first row is enough; its columns are not read.
           return rs.next();
         }finally{
           rs.close();
         }
       }finally{
         stat.close();
       }
    }
	
}
