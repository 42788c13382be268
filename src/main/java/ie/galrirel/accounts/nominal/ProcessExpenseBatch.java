/*
 * Collects several expenses into one "EX" nominal batch and a summary table for display. The first
 * addExpense creates and saves the batch from that expense's date and period. Each expense then
 * gets the batch sequence, runs its own process(nbatch), and has its goods, split by cost centre
 * where present, and its VAT posted as nominal transactions to the batch in a separate
 * transaction. A running total and one table row per expense are kept, and complete() finishes the
 * batch once it is saved. complete and isPersistent need at least one addExpense first, because
 * nbatch starts null.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.PLPaymentType;
import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.accounts.purchases.PurchaseCCDetail;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.PurchaseTxDetail;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ProcessExpenseBatch {

    private static final BigDecimal ZERO = BigDecimal.valueOf(0);
    private static final Pparams pparams = Pparams.findbyPK( null );
    /**
     * The VAT account is read once, when the class is loaded.
     */
    private static final String NOM_VAT_COD = NominalControl.VatReservedAccount();

    /**
     * These two lists grow together: the process objects and their purchase ledgers, one entry per
     * added expense.
     */
    private List expenseProcesses = new Vector();
    private List expenses = new Vector();
    private NominalBatch nbatch = null;
    private DCSTableModel model = null;
    /**
     * Sum of the ledger amounts of every expense added so far.
     */
    private BigDecimal batchtotal = new BigDecimal("0");
    
    
    public ProcessExpenseBatch()
    {
    	createModel();
    }
    
    private void startBatch(ProcessExpense expense)
    {
    	// The batch takes the first expense's date and period; later expenses are added to it
    	// unchanged.
    	nbatch = new NominalBatch( "EX", "N", SystemInfo.getDepot().getCod() );
    	nbatch.setDat( expense.getPurchaseLedger().getDat() );
    	nbatch.setLocation( SystemInfo.getDepot().getCod() );
    	nbatch.setStat("I");
    	nbatch.setLedger("N");
    	nbatch.setPeriod( expense.getPurchaseLedger().getPeriod() );
    	
    	System.out.println("New expense batch : " + nbatch.getBatchNumber());
    	
		String transaction = "ProcessExpenseBatch-startBatch";
		DBConnection.startTransaction(transaction);
		boolean success = false;
		try
		{
	    	nbatch.save();
	    	success = true;
		}
		catch(JDataUserException e)
		{
			throw new RuntimeException( e );
		}
		finally
		{
			// If the save fails, nbatch is cleared, so the next addExpense tries to start a new
			// batch.
			DBConnection.commitOrRollback(transaction, success);
			// An unsaved batch is not kept, so the next expense starts a new one.
			if (!success)
				nbatch = null;
		}
    }
    
    public void addExpense(ProcessExpense expense)
    {
    	if ( nbatch == null )
    		startBatch(expense);
    	
    	// The batch sequence is set before process so the ledger is saved with it.
    	expense.getPurchaseLedger().setBatch( nbatch.getSeq());
    	expense.process( nbatch ); // create ledger and details
    	
    	expenseProcesses.add(expense);
    	expenses.add(expense.getPurchaseLedger());

    	//post to nominal
    	
    	String transaction = "ADD_expense";
		// Posting runs in its own transaction, after process has already committed its own work.
		DBConnection.startTransaction(transaction);
		boolean success = false;
		try
		{
	    	posttoNominal(expense);
	    	success = true;
		}
		finally
		{
			DBConnection.commitOrRollback(transaction, success);
		}
    
    	PurchaseLedger ledger = expense.getPurchaseLedger();
    	// Reached only when posting succeeds; if posting throws, the expense is already in both
    	// lists but is not counted here or shown in the table.
    	batchtotal = batchtotal.add( ledger.getAmount() );
    	
    	PLPaymentType type = PLPaymentType.findByNumber( ledger.getPaymentMethod() );
    	
    	// Values follow the column order set in createModel.
    	Object[] data = { expense.getBankAccount(),
			    	     		type.getDescription(),
			    	     		ledger.getRef(),
			    	     		ledger.getDat(),
			    	     		ledger.getAmount() };
    	model.addDataRow(data);

    }

    public final void complete()
    {
		// Only a saved batch is completed.
		if ( nbatch.isPersistent() )
		{
			nbatch.CompleteBatch();
		}
    }
    
    public final boolean isPersistent()
    {
    	return nbatch.isPersistent();
    }
    
    /*
     * POSTING METHODS
     */


   /**
     * Post CCs to Nominal - This method is used for EXPENSES POSTING. 
     * This is called from posttoNominal.
     */
   
    private final void postCCstoNominal(List ccs, String ncode, ProcessExpense anExpProc)
    {
        // anExpProc - a PROCESS EXPENSE object.
        
        PurchaseCCDetail cc;
        Iterator it = ccs.iterator();
        while(it.hasNext() )
        {
        	cc = (PurchaseCCDetail)it.next();
            // One transaction per cost centre, carrying that centre's goods amount; for example
            // centres of 60 and 40 give two transactions.
            NominalTransaction tx = blankNominalTx(ncode,
                                                    "EX",
                                                    "(Expense) - " + anExpProc.getDescription(),
                                                    anExpProc.getPurchaseLedger().getDat());
            tx.setAmount(cc.getGoods());
            tx.setCc(cc.getCc());
            tx.setRef(anExpProc.getPurchaseLedger().getRef());

            // Currency amount equals the home amount, since expenses are handled at a rate of 1.
            tx.setCurrencyAmount( tx.getAmount() );
            
            tx.setCurrency( anExpProc.getPurchaseLedger().getCurrency() );
            nbatch.addTxs(tx, NominalConsolidationType.NO_CONSOLIDATION);
        }

    }  /* postCCstoNominal */
        
    /**
     * Generate a "blank" Nominal tx pojo with a zero amount.
     * @param cod , String , the nominal code for this tx
     * @param source, String , source of this transaction
     * @param desc, String , description of this transaction
     * @param aDate, Date , date of this transaction
     * @return the new transaction
     */
    private final NominalTransaction blankNominalTx(String cod, String source, String desc, Date aDate)
    {
        // Every posted transaction starts like this, flagged temporary ("Y") and not an accrual,
        // at the current depot.
        NominalTransaction tx = new NominalTransaction();
        tx.setCod(cod);
        tx.setCc(null);
        tx.setDat(aDate);
        tx.setSource(source);
        tx.setRef("");
        tx.setAmount(ZERO);
        tx.setDescription(desc);
        tx.setNotes(null);
        tx.setAccrual("N");
        tx.setTmp("Y");
        tx.setLocation( SystemInfo.getDepot().getCod() );
        tx.setCleared(null);
        return tx;
    }

    private final void posttoNominal(ProcessExpense processexpense)
    {
        List details = processexpense.details();
        
        NominalTransaction tx;
        PurchaseTxDetail detail;

        Iterator it = details.iterator();
        while(it.hasNext() )
        {

            detail = (PurchaseTxDetail)it.next();
            BigDecimal goods = detail.getGoods();
            BigDecimal vat = detail.getVat();
            BigDecimal gross = goods.add(vat);
            
            // new nominal tx for all goods exc vat 
            List ccs = detail.childPurchaseCCDetails();
            // When a detail has cost centre lines, its goods are posted per centre instead of as
            // one transaction.
            if( ccs.size() > 0 ) {
            	postCCstoNominal( ccs, detail.getNominal(), processexpense);
            } else {
            
	            tx = blankNominalTx(detail.getNominal(), // account code of the nominal
	            									"EX",
	                                                "(Expense) - " + processexpense.getDescription(),
	                                                processexpense.getPurchaseLedger().getDat() );
	            
	            tx.setAmount(goods); 
	            tx.setRef(processexpense.getPurchaseLedger().getRef());
	            
	            tx.setCurrencyAmount( tx.getAmount() );
	            tx.setCurrency( processexpense.getPurchaseLedger().getCurrency() );
	            nbatch.addTxs(tx, NominalConsolidationType.NO_CONSOLIDATION);
            }
            
            // and all vat
            tx = blankNominalTx(NOM_VAT_COD, // account code of the nominal
            									"EX",
                                                "(Expense) - " + processexpense.getDescription(),
                                                processexpense.getPurchaseLedger().getDat() );
            tx.setAmount(vat); 
            tx.setRef(processexpense.getPurchaseLedger().getRef());
            
            tx.setCurrencyAmount( tx.getAmount() );
            tx.setCurrency( processexpense.getPurchaseLedger().getCurrency() );
            
            nbatch.addTxs(tx, NominalConsolidationType.NO_CONSOLIDATION);
    

        }
    }

    private void createModel() {
    	
    	String [] cols = { "Bank Account", "Payment Method", "Reference", "Date", "Amount" } ;
        Class[] classes = { String.class, String.class, String.class, Date.class, BigDecimal.class };
        model = new DCSTableModel(cols, classes);
    }
   
    public DCSTableModel modelBatch()
    { return model; }
    
    public final BigDecimal getBatchTotal()
	{ return batchtotal; }

	public int getBatchNo() {
		// Returns 0 until the first expense starts a batch.
		if ( nbatch == null )
			return 0;
		else
			return nbatch.getBatchNumber();
	}

	
	public String getSource()
	{
    	// Before any batch exists, "EX" is returned, the same source new batches are created with.
    	if ( nbatch == null )
    		return "EX";
    	else
    		return nbatch.getSource();
	}

    
}
