/*
 * Reviews a reconciliation already saved as a BankRec record. Selecting a record replaces the
 * transaction list with rows open at that record's statement date, sets each cleared flag from the
 * stored clearing date, and takes the opening and closing balances from the record before totals
 * are recomputed. Further open transactions can be merged into the list, saving goes through the
 * inherited process after the bank nominal is looked up, and preview passes the header figures to
 * a PDF report. Changing the bank account fires a property change and empties the list and
 * balances.
 */
package ie.galrirel.accounts.nominal.bankrec;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.BankReconciliation;
import ie.galrirel.accounts.nominal.NltransExt;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.SimplePreparedStatement;
import ie.galrirel.common.map.LinkedMap;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;

public class ProcessReviewBankReconciliationSimple extends ProcessBankReconciliationSimple implements BankReconciliationInterface {
    
    List transList = new ArrayList();
    
    /** Creates a new instance of ProcessReviewBankReconciliationSimple
     */
    public ProcessReviewBankReconciliationSimple() {
    }
    
    /**
     * Clears the list and zeroes the cleared, opening and closing figures, so totals left from the
     * previous account are not shown against the new one.
     */
    public void setBankAccount ( BankAccounts bankAccount ) { 

	    BankAccounts old = this.bankAccount;
	    this.bankAccount = bankAccount;
	    
	    firePropertyChangeEvent("bankAccount", old, this.bankAccount);
	    
	    transactions.clear();
	    setCleared(BigDecimal.ZERO);
	    setOpeningBalance(BigDecimal.ZERO);
	    setClosingBalance(BigDecimal.ZERO);	       
    }
    
    /**
     * Keeps the chosen record as bankRec, which process later updates when saving.
     */
    public void handleReconcilationChange ( BankRec bankRec) {
        this.bankRec = bankRec;
        loadTransactions ( bankRec );
    }
	
/******************** bankRecHandler ****************************************/	
	public void initialise() {
	    // Shows a progress note with an indeterminate bar; nothing is loaded here.
	    fireNoteChange( "Initialising..." );
	    fireIndeterminate ( true );
	}
	
	public void setStatementDate  ( Date statementDate ) {
	    Date old = this.statementDate;
	    this.statementDate = statementDate;
	    firePropertyChangeEvent("statementDate", old, this.statementDate);
	}
	
	private void loadTransactions(BankRec bankReconciliation){
	    loadTransactions(bankReconciliation, 2);
	}
	
	private void loadTransactions(BankRec bankReconciliation, int mode){
	    
	    List ntransList = new ArrayList();	 
	    // The list is emptied first, so the duplicate check in getNtransList compares against
	    // nothing and every row from the query is kept.
	    transactions.clear();
	    transList.clear();
	  
	    ntransList.addAll(  getNtransList(br, bankReconciliation)  );

		transactions.addAll(ntransList);
		
		// Balances and date are copied from the record before totals are recomputed, because
		// setClearedUnClearedAndRemaining reads the opening and closing balances.
		setOpeningBalance(bankReconciliation.getOpeningBalance());
		setClosingBalance(bankReconciliation.getClosingBalance());
		setStatementDate(bankReconciliation.getStatementDate());
		setClearedUnClearedAndRemaining();
	}
	
	private List<NominalTransaction> getNtransList(BankReconciliation br, BankRec bankRec){
	     
		 List ntransList = new ArrayList();
	        String sqlString = null;
	        SimplePreparedStatement simple = new SimplePreparedStatement();
	        
	        String    lineNulltrans        = "select nlt.*, " + NltransExt.getET().getColumnListWithAlias("ext") 
										   + " from            nltrans     as nlt "
										   + " left outer join nltrans_ext as ext on (nlt.trans_no = ext.nltrans_no)"
										   ;
			// Same filter as initialiseTransactions, but the account and statement date come from
			// the saved record rather than from the current selection.
			String lineNsquiig = " where nlt.source <> 'CP' and nlt.cod = '" + bankRec.getBankAccount() + "' "
							   + "   and nlt.dat <= '" + Helper.DB_FORMAT.format(bankRec.getStatementDate()) + "'"
							   + "    and ((ext.date_cleared is null ) or (ext.date_cleared is not null and ext.date_cleared >= '" + Helper.DB_FORMAT.format(bankRec.getStatementDate()) + "' ))"
			                   ;
			               
	        
	        sqlString =  lineNulltrans + lineNsquiig;
	        			  
	   		simple.addSql(sqlString);
	    	System.out.println(simple.getSql());
	    	
	        ResultSet rs =  Helper.executeQuery( simple.getPs() );
	         
	        try{
	    
	            while( rs.next() ){
	                NominalTransaction transactionBean  = new NominalTransaction();
	                transactionBean.setRow ( transactionBean.getRow().getEntityTable().generateJDataRowfromRS(rs) );
	                
	                NltransExt anExt = new NltransExt();
	                anExt.setRow ( anExt.getRow().getEntityTable().generateJDataRowfromRS(rs, "ext") );
	                if ( anExt.isnullNltransNo() ){
	                    anExt = new NltransExt();
	                    anExt.setNltransNo ( transactionBean.getTransNo() );
	                }
	                                           
	                transactionBean.setNltransExt(anExt);        
	                
	                // Unlike initialiseTransactions, each row's cleared flag is set here from its
	                // stored clearing date against the record's statement date.
	                handleSettingClearedFlag ( transactionBean, anExt.getDateCleared(), bankRec.getStatementDate() );
	                
	    	        transactionBean.setEqualsMethod(NominalTransaction.EQUALS_BY_TRANS_NO);
	    	        // Compares by transaction number against the current list, so rows already
	    	        // listed are skipped.
	    	        if ( transactions.contains(transactionBean) == false ) {
	    	             ntransList.add(transactionBean);
	    	               
	    	        }

	            }
        
   
	        }
	        catch (SQLException ex) {
	            throw new RuntimeException( "SQL Error: " + ex.getErrorCode(), ex );
	        }      
	        finally {
	            Helper.killResultSetandStatement(rs);
	        }
	        
		
		return ntransList;
	}
	
	public void handleLoadNewUnClearedTransactions(BankRec bankReconciliation){

	    // Rebuilds br for the selected account and the record's statement date.
	    br = new BankReconciliation ( bankAccount.getCod(), 4, bankReconciliation.getStatementDate() );                    	
	   
	    // Appends to the current list instead of replacing it; because of the duplicate check in
	    // getNtransList, only transactions not yet listed are added.
	    transactions.addAll( getNtransList(br, bankReconciliation) );
	    setOpeningBalance(bankReconciliation.getOpeningBalance());
	    setClosingBalance(bankReconciliation.getClosingBalance());
	    setStatementDate(bankReconciliation.getStatementDate());
	    setClearedUnClearedAndRemaining();
	}
/******************** bankRecHandler ****************************************/	


	public void saveTransactions(BankRec bankRec){
	    // process writes the bank nominal code onto the header, so it is looked up from the record
	    // before saving.
	    bankNominal = Nominal.findbyPK( bankRec.getBankAccount() );
	    process();
	}
	
	public void previewBankRec(BankRec bankRec, javax.swing.JTable table){
	    // The report gets the currently shown account, date and balances, not values read again
	    // from bankRec.
	    Map parameters = new LinkedMap();
	    parameters.put("Account", getBankAccount().getCod()+" - "+getBankAccount().getDescription());
	    parameters.put("Statement date", getStatementDate());
	    parameters.put("Opening balance", getOpeningBalance());
	    parameters.put("Closing balance", getClosingBalance());
	    parameters.put("CompanyName", Company.loadCompany().getNam());
	    
	    new BankReconciliationReport(table, parameters).previewPDF();
    }	
  
}
