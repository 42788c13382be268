/*
 * Lets a user reconcile one bank account against a statement. It loads the account's transactions
 * that were still open at the statement date and keeps running cleared, uncleared and remaining
 * totals as single transactions are ticked or unticked. It then saves the reconciliation header
 * and each transaction's clearing date inside one database transaction. initialiseTransactions
 * fills the inherited transactions list and then calls setClearedUnClearedAndRemaining, and
 * updateTransaction adjusts those totals one amount at a time. newTransaction posts a balancing
 * journal and adds its bank-side line to the list as already cleared.
 */
package ie.galrirel.accounts.nominal.bankrec;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.BankReconciliation;
import ie.galrirel.accounts.nominal.JournalDetailEntry;
import ie.galrirel.accounts.nominal.NltransExt;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.nominal.ProcessJournal;
import ie.galrirel.common.SimplePreparedStatement;
import ie.torletec.hire.calc.Day;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;

public class ProcessBankReconciliationSimple extends ProcessBankReconciliationImpl implements BankReconciliationInterface {

    /** Creates a new instance of ProcessBankReconciliationSimple */
    public ProcessBankReconciliationSimple() {
    }
    
    public void getBR(){
    	
    	 // Needs bankAccount and statementDate to be set first, because the account code is read
    	 // from bankAccount here.
    	 br = new BankReconciliation ( bankAccount.getCod(), 4, statementDate );                    	
    }
    
    /**
     * Selects all transactions recorded, uncleared for this bank account, and any transactions
     * between the bank rec date and the statement date.
     */
    public void initialiseTransactions() {
        
        List ntransList = new ArrayList();
        String sqlString = null;
        SimplePreparedStatement simple = new SimplePreparedStatement();
        
        // Left-joins each nltrans row to its optional nltrans_ext row and gives the ext columns an
        // "ext" alias, so both beans can be read from the same result set.
        String    lineNulltrans        = "select nlt.*, " + NltransExt.getET().getColumnListWithAlias("ext") 
									   + " from            nltrans     as nlt "
									   + " left outer join nltrans_ext as ext on (nlt.trans_no = ext.nltrans_no)"
									   ;
		// Keeps rows on this account that are not of source 'CP', are dated on or before the
		// statement date, and are either never cleared or cleared on or after that date. With a
		// statement date of 31 Mar, a row cleared 15 Mar is left out, while rows cleared 31 Mar or
		// 2 Apr are loaded.
		String lineNsquiig = " where nlt.source <> 'CP' and nlt.cod = '" + bankAccount.getCod() + "' "
						   + "   and nlt.dat <= '" + Helper.DB_FORMAT.format(statementDate) + "'"
						   + "    and ((ext.date_cleared is null ) or (ext.date_cleared is not null and ext.date_cleared >= '" + Helper.DB_FORMAT.format(statementDate) + "' ))"
		                   ;
		               
        
        sqlString =  lineNulltrans + lineNsquiig;
        			  
   		simple.addSql(sqlString);
    	System.out.println(simple.getSql());
    	
        ResultSet rs =  Helper.executeQuery( simple.getPs() );
         
        try
        {
            while( rs.next() ){
                NominalTransaction transactionBean  = new NominalTransaction();
                transactionBean.setRow ( transactionBean.getRow().getEntityTable().generateJDataRowfromRS(rs) );
                
                NltransExt anExt = new NltransExt();
                // Reads only the columns carrying the "ext" alias into the extension bean.
                anExt.setRow ( anExt.getRow().getEntityTable().generateJDataRowfromRS(rs, "ext") );
                // When the join found no nltrans_ext row, the key comes back null, so a fresh
                // extension keyed by this transaction number is attached instead, giving process a
                // row to save.
                if ( anExt.isnullNltransNo() ){
                    anExt = new NltransExt();
                    anExt.setNltransNo ( transactionBean.getTransNo() );
                }
                                               
                transactionBean.setNltransExt(anExt);          
 	            // Equality by transaction number makes contains skip rows already in transactions,
 	            // so calling this again does not duplicate entries; new rows are collected apart
 	            // and appended after the loop.
 	            transactionBean.setEqualsMethod(NominalTransaction.EQUALS_BY_TRANS_NO);
 	            if ( transactions.contains(transactionBean) == false ) {
 	                 ntransList.add(transactionBean);
 	            }

            }
        }
        catch (SQLException ex) {
            throw new RuntimeException( "SQL Error: " + ex.getErrorCode(), ex );
        }      
        finally {
            // Runs whether or not reading failed, so the result set and its statement are always
            // released.
            Helper.killResultSetandStatement(rs);
        }
        
		transactions.addAll(ntransList);
		// Totals are recomputed from the whole list because new rows may have been appended.
		setClearedUnClearedAndRemaining ( );
    }
    
	
	/**
	 * A transaction counts as cleared only when it has a clearing date that is not after the
	 * statement date. With statement date 31 Mar, a clearing date of 31 Mar gives true, 1 Apr
	 * gives false, and null gives false.
	 */
	protected void handleSettingClearedFlag ( NominalTransaction transaction, Date dateCleared, Date bankStatementDate ) { 
	    boolean cleared = false;
	    if ( dateCleared != null ) {
	        if ( new Day(dateCleared).isAfter( new Day(bankStatementDate) ) ){
	            cleared = false;
	        }
	        else{ 
	            cleared = true;
	        }
	    }
	    transaction.setTransactionClearedSimple(cleared);
	}
	
	/**
	 * Returns the stored extension for the transaction, or, if none exists, a new unsaved one
	 * already keyed by its transaction number.
	 */
	protected NltransExt getNltransExt(NominalTransaction transaction) {
	    NltransExt nltransExt = null;
	    try{
	        nltransExt = NltransExt.findbyPK( transaction.getTransNo() );
	    }
	    catch ( JDataNotFoundException ex ){
	        nltransExt = new NltransExt();
	        nltransExt.setNltransNo( transaction.getTransNo() );
	    }
	    return nltransExt;
	}
	
	/**
     * Sets the cleared, uncleared and remaining amounts. 
     * Cleared = openingBalance
     */
    protected void setClearedUnClearedAndRemaining() {	    
	    // Cleared starts from the opening balance, each cleared amount is added to it, and every
	    // other amount goes to uncleared; remaining is closing minus cleared. Example: opening
	    // 1000, a cleared 200 and an uncleared -50 with closing 1150 give cleared 1200, uncleared
	    // -50 and remaining -50.
	    setCleared(getOpeningBalance());
	    setUnCleared(BigDecimal.ZERO);
	    
	    Iterator i = transactions.iterator();
	    while (i.hasNext()) {
		    NominalTransaction transaction = (NominalTransaction) i.next();
		    
		    if ( transaction.getTransactionClearedSimple() ) {
		        setCleared(getCleared().add(transaction.getCurrencyAmount()));
		    }
		    else { 
			    setUnCleared(getUnCleared().add(transaction.getCurrencyAmount()));
		    }
	    }
	    setRemaining(getClosingBalance().subtract(getCleared()));
	}
    
    /**
     * Expects the cleared flag to already hold its new value and to be called once per flip,
     * moving the amount from one total to the other. Example: a 50 item newly cleared raises
     * cleared by 50, lowers uncleared by 50 and lowers remaining by 50.
     */
    public void updateTransaction(NominalTransaction transaction) {
        
		if ( transaction.getTransactionClearedSimple() ) { 
			setCleared ( getCleared().add(transaction.getCurrencyAmount()) );
			setUnCleared ( getUnCleared().subtract(transaction.getCurrencyAmount()) );
		    setRemaining ( getClosingBalance().subtract ( getCleared() ) );
		}
		else{
		    
			setCleared( getCleared().subtract(transaction.getCurrencyAmount()) );
			setUnCleared( getUnCleared().add(transaction.getCurrencyAmount()) );
			setRemaining ( getClosingBalance().subtract ( getCleared() ) );
		}

    }
	
	
	
    public void process() {
        
		
		 String trans = "bank_reconciliation_new";
	     // The header save and every extension save share this named transaction, so they commit
	     // or roll back together.
	     DBConnection.startTransaction ( trans );
	   
        boolean success = false;
	    try {	    
			try {	        
				bankRec.setClosingBalance ( getClosingBalance() );
				bankRec.setDateProcessed ( getStatementDate() );	
				bankRec.setOpeningBalance( getOpeningBalance() );
				bankRec.setOperatorId( SystemInfo.getOperator().getCod() );
				bankRec.setStatementDate( getStatementDate() );
				bankRec.setBankAccount ( bankNominal.getCod() );
				// The header is saved before the transaction loop; bankNominal must already be set
				// because its code becomes the header's bank account.
				bankRec.save();
			   
			    Iterator i = transactions.iterator();
			    while ( i.hasNext() ) {
				    NominalTransaction transaction = (NominalTransaction)i.next();
				    
				    NltransExt nltransExt = transaction.getNltransExt ( );
					
					if ( transaction.getTransactionClearedSimple() ) {
						// An existing clearing date is kept, and only a transaction cleared with
						// no date gets the statement date.
						if ( nltransExt.isnullDateCleared() ) {
							nltransExt.setDateCleared ( statementDate );
						}
					}
					else{
					    //	uncleared: drop a date_cleared that is not after the statement date
					    if ( nltransExt.isnullDateCleared() == false ) {
					        Day dateClearedDay = new Day(nltransExt.getDateCleared());
					        // An unticked transaction loses a clearing date on or before the
					        // statement date, while a later date is left in place.
					        if ( dateClearedDay.isAfter( new Day(statementDate) ) == false ){
					            nltransExt.setDateCleared ( null );
					       }
					       	
					    }
					}
		
					try {
						nltransExt.save();
					}
					catch ( JDataUserException jerr ) { 
					    // Rethrown unchecked so the loop stops and success stays false, making the
					    // finally block roll back.
					    throw new RuntimeException ( jerr );

					}	
			    }
			   
			}
			catch ( JDataUserException user ) {
		        throw new RuntimeException ( user ); 
			}
			// Reached only when the header and every extension saved without an exception.
			success = true; 
		} 
		finally{
		    DBConnection.commitOrRollback (trans,success);
		}
    }//process
	
	protected BankRec getLatestBankRec ( String bankAccount ) {
	    return BankRec.findLatestSimple ( bankAccount );
	}
	
	public void handleReconcilationChange(BankRec bankRec){ 
	    throw new UnsupportedOperationException("Not supported yet.");
	}

	public void previewBankRec(BankRec bankRec, javax.swing.JTable table){ 
	    throw new UnsupportedOperationException("Not supported yet.");
	}

	public void saveTransactions(BankRec bankRec){ 
	    throw new UnsupportedOperationException("Not supported yet.");
	}
	
	public void handleLoadNewUnClearedTransactions(BankRec bankReconciliation){
	}
	
	public void newTransaction(JournalDetailEntry jde) {
	    // Builds a nominal journal of two lines: the entered line and a copy of it posted to the
	    // bank nominal with debit and credit swapped, so the journal balances.
	    ProcessJournal aJournalProcess = new ProcessJournal(ProcessJournal.JOURNAL,"N");
	    aJournalProcess.setJournalDate(jde.getDate());
	    aJournalProcess.setJournalSource(jde.getSource());
	    aJournalProcess.setJournalLedger("N");

	    // Works on a clone so the entered line keeps its own nominal, code and amounts.
	    JournalDetailEntry bankTransaction = (JournalDetailEntry)jde.clone();
	 
	    bankTransaction.setNominal                ( bankNominal );
		bankTransaction.setCode                   ( bankAccount.getCod() );
		bankTransaction.setCC_                    ( null ); 
	    bankTransaction.setCreditAmount           ( jde.getDebitAmount() );
		bankTransaction.setDebitAmount            ( jde.getCreditAmount() );
		bankTransaction.setHomeCurrencyAmount     ( jde.getHomeCurrencyAmount() );
		bankTransaction.setLedger                 ( "N" );
		bankTransaction.setDate                   ( jde.getDate() );
	    
	    aJournalProcess.addNewLine(bankTransaction);
	    
	    aJournalProcess.addNewLine(jde);
	    
	    NominalTransaction bankNltrans = bankTransaction.getMyNltrans ( );

	    // The bank-side line is marked cleared at the statement date, since it was entered as part
	    // of this reconciliation.
	    NltransExt anExt = new NltransExt();
	    anExt.setNltransNo ( bankNltrans.getTransNo() );
	    anExt.setDateCleared ( statementDate );
	  
	    bankNltrans.setNltransExt(anExt);
	    bankNltrans.setTransactionClearedSimple(Boolean.TRUE);
	    aJournalProcess.completeProcess();
	    
	    // Only the bank-side transaction joins the list, not the contra line.
	    transactions.add(bankNltrans);
	}

    
}
