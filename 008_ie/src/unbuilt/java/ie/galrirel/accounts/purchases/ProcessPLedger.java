/*
 * Builds, edits and deletes one purchase invoice or credit note, keeping its header, detail lines,
 * a per-VAT-code analysis and two table models in step. Adding, removing or touching a detail
 * reruns calculateVat, which rebuilds the analysis, the VAT table and the running total. process()
 * chooses the new, modified or deleted path from the ledger's persistence and the deleted flag.
 * Each path updates supplier balances, VAT summaries, nominal postings and the stored rows inside
 * one database transaction. prevDetails is a fresh database copy of the lines, taken at
 * construction, and is used to reverse what was posted before.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.common.Vatsum;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.beans.Notable;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.torletec.hire.AssetRegister;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Note text for the Notable interface is read from and written to the ledger's extension record.
 */
public class ProcessPLedger implements Notable {
    /**
     * Keys under which the duplicate-reference queries are registered; each query is registered
     * the first time it is needed and reused after that.
     */
    private static final String MS_CHECK_SUPPLIER_REF = "processPledger.MS_CHECK_SUPPLIER_REF";
    private static final String MS_CHECK_OUR_REF = "processPledger.MS_CHECK_OUR_REF";
    /**
     * The mode is fixed at construction; MODE_CREDITNOTE makes every processing path negate
     * amounts, outstanding values and VAT.
     */
    public static final int MODE_INVOICE = 1;
    public static final int MODE_CREDITNOTE = 2;
    private static final BigDecimal ZERO = BigDecimal.valueOf(0);
    private static final BigDecimal MINUS1 = BigDecimal.valueOf(-1);
    private static final Pparams pparams = Pparams.findbyPK( null );
    
    /**
     * Header row being processed; the constructors either create it or receive it.
     */
    protected PurchaseLedger ledger = null;
    private NominalBatch nBatch = null;
    /**
     * Current detail lines; the details table model is built over this same list.
     */
    protected List details = null;
    /**
     * Copies of the detail lines reloaded from the database by saveDetails, so reversals use the
     * stored amounts rather than edited ones.
     */
    private List prevDetails = null;
    private List prevCCDetails = null;
    /**
     * Lines taken out through removeDetail; on save only the persistent ones are marked deleted,
     * and the list is reset after a successful save.
     */
    protected List<PurchaseTxDetail> deleteddetails = new Vector<PurchaseTxDetail>();
    
    /**
     * Built once, on the first call to getMatchProcesses; later changes to the details do not
     * rebuild it.
     */
    private List matchProcesses = null;
    private List plantDetails = new Vector();
    
    /**
     * Details table, built lazily by modelDetails; column 0 carries each PurchaseTxDetail as its
     * shadow value.
     */
    private DCSTableModel	model = null;
    /**
     * VAT table with one row per VAT code whose goods total is non-zero; only the Override column
     * can be edited.
     */
    private DCSTableModel	modelVat = null;
    /**
     * Keyed by the VAT code as a Short; entries are zeroed between recalculations and removed only
     * when their goods total is zero.
     */
    private HashMap vatanalysis = new HashMap();
    /**
     * Sum of goods plus override over all VAT codes; processing refuses to continue unless it
     * equals the ledger amount.
     */
    protected BigDecimal	runningtotal = ZERO;

    private BigDecimal testGoods = BigDecimal.valueOf(0);
    private BigDecimal testVat = BigDecimal.valueOf(0);
    
    private PurchaseTxDetail testobj = new PurchaseTxDetail();
    
    /**
     * Nominal batch loaded by loadBatch; reverseNominal and editNominal add their transactions to
     * this batch.
     */
    private NominalBatch nbatch = null;
    
    /**
     * Supplier read from the ledger row's original supplier column, so its balance is reversed
     * even when the supplier was changed.
     */
    private Supplier originalSupplier = null;
    private Supplier newSupplier = null;
    
    private int mode = -1;
    /**
     * Set through setDeleted and read by process to choose the delete path.
     */
    private boolean deleted = false;
    
    /**
     * A new ledger starts on the operating date with no lines, so there is nothing in prevDetails
     * to reverse.
     */
    public ProcessPLedger( int mode ){
        ledger = new PurchaseLedger();
        ledger.setDat( SystemInfo.getOperatingDate() );
        this.mode = mode;
        
        this.details = new Vector();
        this.prevDetails = new Vector();
        
        createVatModel();
    }
    
    /**
     * The details are snapshotted with saveDetails before any edit, and the VAT analysis is built
     * at once. The nominal batch is loaded only when a batch number is set, because zero means the
     * ledger was never posted.
     */
    public ProcessPLedger( PurchaseLedger led, int mode ){
        this.ledger = led;
        this.mode = mode;
        this.details = new Vector( ledger.childPurchaseTxDetails() );
        saveDetails();
        createVatModel();
        calculateVat();
        
        if ( ledger.getBatch() != 0 )
            loadBatch( ledger.getSource(), ledger.getBatch() );       
    }
    
    /**
     * Stores the batch that getBatch returns.
     */
    public void setBatch( NominalBatch aBatch ){
    	nBatch = aBatch;
    }

    
    /**
     * When no batch has been set, calls loadBatch with the ledger's source and batch number before
     * returning nBatch.
     */
    public NominalBatch getBatch(){
        if ( nBatch == null )
            loadBatch( ledger.getSource(), ledger.getBatch() );
        
    	return nBatch;
    }
    
    public PurchaseLedger getPurchaseLedger() {
        return ledger;
    }

    /**
     * The detail goes into both the list and the table model as a shadow row, and the VAT analysis
     * and running total are rebuilt.
     */
    public void addDetail(PurchaseTxDetail tx) {
        details.add( tx );
        Helper.addShadowObject2TM(model, tx);
        
        calculateVat();
    }
    
    /**
     * Each line is fetched again by its ser rather than copied, so prevDetails keeps the stored
     * values while the in-memory lines are edited.
     */
    public void saveDetails(){
    	this.prevDetails = new Vector();
    	
    	for (Iterator it = details.iterator(); it.hasNext();)
    	{
    		PurchaseTxDetail store = (PurchaseTxDetail) it.next();
    		PurchaseTxDetail detail = new PurchaseTxDetail();
    		detail = PurchaseTxDetail.findbyPK( new Integer( store.getSer() ) );
    		this.prevDetails.add( detail );
    	}
    }

    /**
     * The detail is queued for deletion and its table row is found by identity, not by equals. The
     * VAT totals are recomputed afterwards.
     */
    public void removeDetail(PurchaseTxDetail tx)
    {
    	details.remove(tx);
    	deleteddetails.add( tx );
    	
        for ( int row=0 ; row < modelDetails().getShadowTable().getRowCount() ; row++ )
        {
            Object obj = modelDetails().getShadowValueAt( row, 0 );
            if ( obj == tx )
                modelDetails().removeDataRow( row );
        }    	
        
        calculateVat();
    }
    
    /**
     * findShadowRow returns -1 when the detail is not in the table; in that case only the VAT
     * totals are recomputed.
     */
    public final void touchDetail(PurchaseTxDetail tx){
        int row = this.modelDetails().findShadowRow(0, tx);
        if (row != -1)
            Helper.refreshDCSTableModelRow(this.modelDetails(), row);

        calculateVat();
    }

    /**
     * Any VAT overrides are pushed into the detail lines first, then each code's analysed goods
     * and VAT are added to the VAT summary for the ledger's period, type and purchase side "P".
     */
    protected void createVatSummary() {
    	distributeVatOverrides();
    	
    	Iterator it = vatanalysis.values().iterator()	;
    	while (it.hasNext())
    	{
    		VatAnalysis va = (VatAnalysis) it.next();
    		
    		Period period = new Period( ledger.getPeriod() );
    		Vatsum.addVatSummary( va.code.getCod(), period, ledger.getTyp() , "P", va.goods, va.vat );    		
    	}
    }
    
    /**
     * Posts the negated goods and VAT of each stored line, using the ledger period as it stands
     * when called. On the modify path that is the period already recalculated from the date.
     */
    private void reverseVatSummary() {
    	
    	for (Iterator it = prevDetails.iterator(); it.hasNext();)
    	{
    		PurchaseTxDetail tx = (PurchaseTxDetail) it.next();
    		
    		Period period = new Period( ledger.getPeriod() );
    		Vatsum.addVatSummary( tx.getVcode(), period, ledger.getTyp() , "P", tx.getGoods().negate(), tx.getVat().negate() );
    	}    		
    }
	
	
    
    /**
     * Persistent and deleted leads to delete; persistent and not deleted leads to modify; new and
     * not deleted leads to create. A new ledger that is flagged deleted is never stored.
     */
    public void process() {
    	
        if ( ledger.isPersistent() )
        {
        	if ( deleted )
        		processDeletedPLedger();
        	else 
        		processModifiedPLedger();
        }
        else if ( !deleted )
        	processNewPLedger();
    }
    
    public Supplier getOriginalSupplier()
    { return originalSupplier; }
    public Supplier getNewSupplier()
    { return newSupplier; }    
    
    /**
     * newSupplier is set here because reverseNominal reads the creditor control account from it.
     */
    protected void processDeletedPLedger(){
    	
    	Supplier supplier = Supplier.findbyPK( ledger.getSupplier() );
    	this.newSupplier = supplier;
    	BigDecimal rate = null;
        
        // The supplier's agreed rate wins. With no agreed rate and no currency the rate is 1.
        // Otherwise the exchange rate from the home currency on the ledger date is used.
        if (supplier.isnullAgreed())
            if (supplier.isnullCurrency() == true ||
                    supplier.getCurrency().length() == 0)
                rate = BigDecimal.valueOf(1);
            else
                rate = ForeignExchange.getRateFromHomeCurrency( supplier.getCurrency(), ledger.getDat());
        else
            rate = supplier.getAgreed();        
        
        ledger.setConversionRate( rate );
        
        ledger.getAmount().subtract( ledger.getVat() );

      	DBConnection.startTransaction( "PLEDGER_SAVE" );
      	
      	try
      	{
    	  	//	FIND NOMINAL BATCH
    		if ( ledger.getBatch() != 0 )
    			reverseNominal();

        	//	RETRIEVE PREV DETAILS RECORD - REVERSE VAT POSTINGS FROM VATSUM
        	this.reverseVatSummary();
        	
        	// Explicit sum of vat from details rather than purchase ledger..
        	BigDecimal poststorage = sumVatFromDetails();
        	// VAT is summed from the lines; for a credit note it is stored negative, so a line VAT
        	// of 23 becomes -23.
        	ledger.setVat( poststorage );
        	if ( this.mode == MODE_CREDITNOTE )
        		ledger.setVat( poststorage.multiply( MINUS1 ));
        	
            // These are the values the row held when it was loaded, before any edits, so the
            // reversal undoes exactly what was stored.
            BigDecimal ledOS = ledger.getRow().getOrigBigDecimal( "os" );
            BigDecimal originalAmount = ledger.getRow().getOrigBigDecimal( "amount" ); 
            BigDecimal originalVAT = ledger.getRow().getOrigBigDecimal( "vat" );
            originalAmount.subtract( originalVAT );
            
        	this.originalSupplier = Supplier.findbyPK( (String) ledger.getRow().getColumnOriginalValue("supplier") );
        	
        	// Takes the stored amount off the original supplier's balance.
        	originalSupplier.setBalance( originalSupplier.getBalance().subtract( originalAmount )  );
            if (mode == MODE_CREDITNOTE)
            {
                // For a credit note the stored outstanding value goes back into unallocated.
                originalSupplier.setUnallocated( originalSupplier.getUnallocated().add( ledOS )  );                
            }
            originalSupplier.save();
            
      		// Save details
    		Iterator it = details.iterator();
    		// Every current line is marked deleted; lines already queued in deleteddetails are not
    		// revisited here.
    		while ( it.hasNext() ){
    			PurchaseTxDetail detail = (PurchaseTxDetail) it.next();    		
    			detail.setDeleted();
    			detail.save();
    		}	  		        	
    		
    		// Update DB
    		ledger.setDeleted();
    		ledger.save();
            
            //	COMMIT
            DBConnection.commit( "PLEDGER_DELETE" );
            
        	// Cleared only after commit, so a failed attempt keeps the queue for a retry.
        	this.deleteddetails = new Vector<PurchaseTxDetail>();
      	}
      	catch (Exception e )
      	{
    		// Any exception undoes all changes made in the transaction and is rethrown wrapped, so
    		// the caller sees the failure.
    		DBConnection.rollback( "PLEDGER_DELETE" );
    		throw new JDataRuntimeException( "Error processing Pledger", e );        		
      	}    	
    }
    
    protected void processModifiedPLedger(){
        // The entered amount must equal goods plus override VAT; for example, goods of 100.00 and
        // an override of 23.00 pass only with an amount of 123.00.
        calcRunningTotal();
        if( runningtotal.compareTo( ledger.getAmount() ) != 0 )
            throw new JDataRuntimeException( "\nInvoice Amount : " + ledger.getAmount() + "\nInvoice Total  : " + runningtotal + "\nCannot Process" );
    	
    	Supplier supplier = Supplier.findbyPK( ledger.getSupplier() );
    	
        // Original Invoice Total...
        BigDecimal originalOS = ledger.getRow().getOrigBigDecimal( "os" );
        BigDecimal originalAmount = ledger.getRow().getOrigBigDecimal( "amount" ); 
        BigDecimal originalVAT = ledger.getRow().getOrigBigDecimal( "vat" );
        
        originalAmount.subtract( originalVAT );
        
        //  RECALCULATE PERIOD INFO.
        ledger.setPeriod( PurchaseLedger.getPeriodForDate( ledger.getDat() ) );
        
        ledger.getAmount().subtract( ledger.getOs() );
        
        // Outstanding is reset to the full amount, and the currency outstanding to the
        // foreign-currency original.
        ledger.setOs( ledger.getAmount() );		
        
        ledger.setOriginal( ledger.getOriginal() );
        ledger.setCurrencyOs( ledger.getOriginal() );
        ledger.setCurrency( supplier.getCurrency() );
        
        // The user enters positive figures; a credit note is stored negated, so an amount of 50.00
        // becomes -50.00.
        if ( this.mode == MODE_CREDITNOTE )
        {
        	ledger.setAmount( ledger.getAmount().multiply(MINUS1) );
        	ledger.setOs( ledger.getOs().multiply(MINUS1) ); 
        	ledger.setOriginal( ledger.getOriginal().multiply( MINUS1 ) );
        	ledger.setCurrencyOs( ledger.getCurrencyOs().negate() );
        }        
        ledger.getConversionRate();
        // Set again after any negation so it follows the signed original.
        ledger.setCurrencyOs( ledger.getOriginal() );
        
        ledger.getAmount().subtract( ledger.getVat() );
        
        DBConnection.startTransaction( "PLEDGER_SAVE" );
        
        try
        	{
        	// The original supplier's balance is reversed and saved before the new supplier is
        	// fetched, so the reversal is stored before the new amount is added.
        	this.originalSupplier = Supplier.findbyPK( (String) ledger.getRow().getColumnOriginalValue("supplier") );
        	
        	originalSupplier.setBalance( originalSupplier.getBalance().subtract( originalAmount )  );
            if (mode == MODE_CREDITNOTE)
            {
                originalSupplier.setUnallocated( originalSupplier.getUnallocated().add( originalOS ) );
            }
            originalSupplier.save();
        	
        	this.newSupplier = Supplier.findbyPK( supplier.getCod());
            
            //      REVERSE AND REPOST NOMINAL
            if ( ledger.getBatch() != 0 ){
            	// The old postings are reversed from prevDetails and the current lines are then
            	// posted, both into the same loaded batch.
            	reverseNominal();
            	editNominal();
            }
            
            //	RETRIEVE PREV DETAILS RECORD - REVERSE VAT POSTINGS FROM VATSUM
            
            reverseVatSummary();
            createVatSummary();
            
            // Explicit sum of vat from details rather than purchase ledger..
        	BigDecimal poststorage = sumVatFromDetails();
        	ledger.setVat( poststorage );
            
            // Correct for any credits
            if ( this.mode == MODE_CREDITNOTE )
            {
            	ledger.setVat( poststorage.multiply( MINUS1 ));            	
            }            	        
            
            // A credit note's amount is already negative here, so the balance goes down.
            newSupplier.setBalance( newSupplier.getBalance().add( ledger.getAmount()) );
            if (mode == MODE_CREDITNOTE)
            {
                // Subtracting the negative outstanding raises unallocated; an outstanding of
                // -50.00 on an unallocated of 0 gives 50.00.
                newSupplier.setUnallocated( newSupplier.getUnallocated().subtract( ledger.getOs() ));
            }
            newSupplier.save();
            
            // Lines are linked to the ledger through its ser after the ledger is saved.
            ledger.save();
            
            // now store the details..
    		Iterator it = details.iterator();
    		while ( it.hasNext() )
    		{
    			PurchaseTxDetail detail = (PurchaseTxDetail) it.next();    		
    			detail.setTransSer( ledger.getSer() );
    			detail.save();    			
    		}	
    		
    		// Removed lines that were never stored need no delete; only persistent ones are marked
    		// deleted and saved.
    		it = deleteddetails.iterator();
    		while ( it.hasNext() )
    		{
    			PurchaseTxDetail detail = (PurchaseTxDetail) it.next();
    			if ( detail.isPersistent() )
    			{
    				detail.setDeleted();
    				detail.save();
    			}
    		}
    		
    		
            //      COMMIT
            DBConnection.commit( "PLEDGER_SAVE" );            
            
            this.deleteddetails = new Vector();
        	}
        	catch (Exception e )
        	{
        		DBConnection.rollback( "PLEDGER_SAVE" );
        		throw new JDataRuntimeException( "Error processing Pledger", e );        		
        	}        	
    	}
    

    protected void processNewPLedger() {
        // Same total check as the modify path, with a shorter message.
        calcRunningTotal();
        
        if( runningtotal.compareTo( ledger.getAmount() ) != 0 )
            throw new JDataRuntimeException( "Totals do notmatch - cannot process" );
        
        Supplier supplier = Supplier.findbyPK( ledger.getSupplier() );
        
        //  RECALCULATE PERIOD INFO.
        ledger.setPeriod( PurchaseLedger.getPeriodForDate( ledger.getDat() ) );
        
        // On a new ledger, outstanding starts at the full amount and the currency outstanding at
        // the original.
        ledger.setOs( ledger.getAmount() );
        ledger.setCurrencyOs( ledger.getOriginal() );
        ledger.setCurrency( supplier.getCurrency() );
        
        if ( this.mode == MODE_CREDITNOTE )
        {
        	ledger.setAmount( ledger.getAmount().negate() );
        	ledger.setOs( ledger.getOs().negate() ); 
        	ledger.setCurrencyOs( ledger.getCurrencyOs().negate() );
        	ledger.setOriginal( ledger.getOriginal().negate() );
        }
        
        BigDecimal rate = null;
        
        if (supplier.isnullAgreed())
            if (supplier.isnullCurrency() == true ||
                    supplier.getCurrency().length() == 0)
                rate = BigDecimal.valueOf(1);
            else
                rate = ForeignExchange.getRateFromHomeCurrency( supplier.getCurrency(), ledger.getDat());
        else
            rate = supplier.getAgreed();
        
        ledger.setConversionRate( rate );
        
        ledger.setLocked( "N" );
        
        // Invoices are stored with source PI and type 2, credit notes with source PC and type 11;
        // reverseNominal and editNominal choose their signs from this source.
        if ( mode == MODE_INVOICE )
        {
        	ledger.setSource("PI");
        	ledger.setTyp((short) 2);        	
        }
        else
        {
        	ledger.setSource("PC");
        	ledger.setTyp((short) 11);        	
        }
        
        // Batch 0 marks the ledger as not yet posted to the nominal ledger, so no nominal postings
        // are made on this path.
        ledger.setBatch( 0 );
        ledger.setPaymentMethod( null );
        ledger.setPaymentProcessed( null );
        ledger.setPassed( false );
        
        ledger.getAmount().subtract( ledger.getVat() );
        
        String tran = "PLEDGER_SAVE_NEW";
        // success turns true only after every save; the finally block then commits, and otherwise
        // it rolls back for any exception, including those not caught here.
        DBConnection.startTransaction( tran );
        boolean success = false;        
        
        try
    	{        	
            // Update VAT Postings
            createVatSummary();
            // Runs after createVatSummary, so the VAT includes any overrides distributed into the
            // lines.
            BigDecimal poststorage = sumVatFromDetails();
            ledger.setVat( poststorage );
            if ( this.mode == MODE_CREDITNOTE )
            	ledger.setVat( poststorage.multiply( MINUS1 ));
            
            // The supplier is fetched again inside the transaction before its balance is changed.
            supplier = Supplier.findbyPK( supplier.getCod() );
            supplier.setBalance( supplier.getBalance().add( ledger.getAmount())  );
            if (mode == MODE_CREDITNOTE)
            {
                supplier.setUnallocated( supplier.getUnallocated().subtract( ledger.getOs() ));
            }
            supplier.save();
            ledger.save();            
            
            // now store the details..
    		Iterator it = details.iterator();
    		while ( it.hasNext() )
    		{
    			PurchaseTxDetail detail = (PurchaseTxDetail) it.next();    		
    			detail.setTransSer( ledger.getSer() );
    			detail.save();
    		}
    		
    		it = deleteddetails.iterator();
    		while ( it.hasNext() )
    		{
    			PurchaseTxDetail detail = (PurchaseTxDetail) it.next();
    			if ( detail.isPersistent() )
    			{
    				detail.setDeleted();
    				detail.save();
    			}
    		}
    		
    		deleteddetails = new Vector();
    		
    		success = true;
    	}
    	catch ( JDataUserException j )
    	{
    		 // Only user-level data errors are wrapped here; other exceptions pass through
    		 // unchanged after the rollback in finally.
    		 throw new JDataRuntimeException( "Error processing Pledger", j );                 
    	}
        finally
        {
            DBConnection.commitOrRollback(tran, success);
        }
    	
    }
    
    public List getPrevDetails(){
    	return prevDetails;
    }    
    
    /**
     * For each line and each asset register whose nominal cost code equals the line's nominal,
     * records the supplier, the line goods as "total" and the register. The line also goes into
     * plantDetails, once per match, so a line matching two registers appears twice.
     */
    public List getMatchProcesses(){
    	if ( matchProcesses == null )
    	{
    		matchProcesses = new Vector();
    		
    		List listAssetRegisters = AssetRegister.getList();
    		for ( Iterator it = details.iterator(); it.hasNext(); )
    		{
    			PurchaseTxDetail detail = (PurchaseTxDetail) it.next();
    			
    			for ( Iterator it1 = listAssetRegisters.iterator(); it1.hasNext(); )
    			{
    				AssetRegister assetReg = (AssetRegister) it1.next();
    				
    				if ( detail.getNominal().equals( assetReg.getNominalCost() ) ){
    					HashMap matchBatch = new HashMap();
    					
    					matchBatch.put( "supplier", getPurchaseLedger().getSupplier() );
    					matchBatch.put( "total", detail.getGoods() );
    					matchBatch.put( "register", assetReg );
    					
    					matchProcesses.add( matchBatch );
    					
    					plantDetails.add( detail );
    				}
    			}
    		}    		
    	}
    	
    	return matchProcesses;
    }
    protected void calcRunningTotal(){
    	// Uses the override rather than the summed VAT, so an edited VAT amount changes the total;
    	// with no override set, override equals the summed VAT.
    	runningtotal = ZERO;
    	
    	// Calculate goods and vat
    	Iterator it = vatanalysis.values().iterator();
    	while (it.hasNext()){
    		VatAnalysis va = (VatAnalysis) it.next();
    		runningtotal = runningtotal.add( va.override );
    		runningtotal = runningtotal.add( va.goods );
    	}
    }    
    /**
     * Sums the lines directly, so the result includes any override already distributed into them.
     */
    protected BigDecimal sumVatFromDetails(){
    	BigDecimal vattotal = ZERO;
    	
    	// Sum the vat of all details
    	Iterator it = details.iterator();
    	while (it.hasNext()){
    		PurchaseTxDetail tx = (PurchaseTxDetail) it.next();
    		
    		vattotal = vattotal.add(tx.getVat());
    	}
    	
    	return vattotal;
    }
    
	/**
	 * The gap between override and VAT goes onto the first line with that code: its VAT grows by
	 * the gap and its goods shrink by it. With an override of 23.10 against 23.00, a line of
	 * 100.00 + 23.00 becomes 99.90 + 23.10, so its total is unchanged.
	 */
	private void distributeVatOverride( VatAnalysis va ){
		BigDecimal diff = va.override.subtract( va.vat);
		
    	Iterator it = details.iterator();
    	while (it.hasNext()){
    		PurchaseTxDetail tx = (PurchaseTxDetail) it.next();
    		if ( tx.getVcode() == va.code.getCod() )
    		{
    			tx.setVat( tx.getVat().add( diff ) );
    			tx.setGoods( tx.getGoods().subtract(diff) );
    			// Done now
    			return;
    		}
    	}    	
    	
    	// Reached only when no line carries the code, which means the analysis and the lines have
    	// diverged.
    	throw new JDataRuntimeException("System Error - Unable to find Vatcode to distribute " + va.code.getCod() );
	}
    
    /**
     * Only codes whose override differs from the summed VAT are distributed; equal codes leave the
     * lines untouched.
     */
    private void distributeVatOverrides() {
    	
    	Iterator it = vatanalysis.values().iterator();
    	while (it.hasNext())
    	{
    		VatAnalysis va = (VatAnalysis) it.next();
    		if ( va.override.compareTo( va.vat ) != 0  )
    		{
    			distributeVatOverride( va );
    		}
    	}
	}
    
    // NOTABLE
    public String getNoteText() {
        // With no ledger this returns an empty string, and setNoteText ignores the text.
        if( ledger == null )
            return "";
        return ledger.getExt().getNoteText();
    }



    public void setNoteText( String text ) {
        if( ledger != null )
            ledger.getExt().setNoteText( text );
    }
    
    /**
     * Loads lazily: an empty list for an unsaved ledger, otherwise the stored lines for its ser.
     * Both constructors already set details.
     */
    public List details(){
        if ( details == null )
        {
            if ( !ledger.isPersistent() )
                details = new Vector();
            else
                details = PurchaseTxDetail.listDetails( ledger.getSer() );
        }
        
        return details;        
    }
    
    public List getPlantDetails(){
    	return plantDetails;
    }
    
    /**
     * Built once over the same list that details() returns; after that, rows are kept in step by
     * addDetail, removeDetail and touchDetail.
     */
    public DCSTableModel modelDetails(){        
        if ( model == null )
        {
            String[] cols = new String[]{ "nominal", "<M>getNominalDesc", "goods", "<M>getVatDesc", "vat" };
            String[] heads = new String[]{ "Nominal", "Description", "Goods", "VAT Rate", "VAT Amt" };
            model = Helper.buildTM(details(), cols, heads, PurchaseTxDetail.getET());            
        }
        
        return model;
    }
    
    
    public DCSTableModel modelVat(){        
        return modelVat;
    }    
    
    //TableModel 
        private void createVatModel(){
            // Only column 4, Override, accepts edits; setVatOverride carries such an edit into the
            // analysis.
            String[] headers = new String[]{ "Code", "Rate", "Goods", "Vat", "Override" };
            Class[] datatypes = new Class[]{ Short.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class };
            modelVat = new DCSTableModel(headers, datatypes);
            modelVat.setColumnEditable(4);
        }

        
        private void calculateVat(){
            // Entries are zeroed rather than removed, so their Vat records are reused. Any
            // override set earlier is discarded and replaced by the summed VAT below.
            resetVatAnalysis();

            for ( Iterator it = details().iterator(); it.hasNext(); )
            {
                PurchaseTxDetail detail = (PurchaseTxDetail) it.next();
                
                VatAnalysis v = getVA(detail.getVcode());
                v.goods = v.goods.add(detail.getGoods());
                v.vat = v.vat.add(detail.getVat());
                // Reassigned on every line, so after the loop each override equals that code's
                // total VAT.
                v.override = v.vat;
            }
            
            modelVat.setRowCount(0);
            
            List removes = new ArrayList();
            for ( Iterator it = vatanalysis.keySet().iterator(); it.hasNext(); )
            {
                Short S = (Short) it.next();
                VatAnalysis V = (VatAnalysis) vatanalysis.get(S);
                
                // A code whose lines sum to zero goods is dropped. The removal is collected and
                // done after the loop, so the key set is not changed while it is being iterated.
                if ( V.goods.compareTo(ZERO) == 0 )
                {
                    removes.add(S);
                }
                else
                {                
                    // The Vat column shows VAT computed from goods and the code's rate through
                    // Money; the Override column starts with the VAT summed from the lines.
                    Object[] rowData = new Object[] {S, V.code.getRate(),V.goods,V.getValue().getBaseVatValue2(),V.vat };
                    Object[] shadowRowData = new Object[] {S};
                    modelVat.addDataRow(rowData, shadowRowData);
                }
            }

            for ( Iterator iter = removes.iterator(); iter.hasNext(); )
            {
                vatanalysis.remove(iter.next());
            }


            
            
            // Runs after the zero-goods codes are removed, so those codes add nothing to the
            // total.
            calcRunningTotal();             
        }
        
        public BigDecimal getRunningTotal(){
        	return runningtotal;
        }
        
        public int getMode(){
        	return this.mode;
        }
        
    
    /**
     * Zeroes every entry in place; the keys and their looked-up Vat records stay in the map.
     */
    private void resetVatAnalysis()
    {
        Iterator it = vatanalysis.values().iterator();
        while (it.hasNext())
        {
            VatAnalysis v = (VatAnalysis) it.next();
            v.goods = ZERO;
            v.vat = ZERO;
            v.override = ZERO;
        }
    }
    
    /**
     * Looks up the VAT code the first time it is seen, then caches the analysis under its boxed
     * code.
     */
    private VatAnalysis getVA(short vat)
    {
        Short S = new Short(vat);
        VatAnalysis V = (VatAnalysis) vatanalysis.get(S);
        if (V == null)
        {
            V = new VatAnalysis(Vat.findbyPK(vat));
            vatanalysis.put(S, V);
        }
        return V;
    }
        
    /**
     * The override is used only for the running total until createVatSummary distributes it into
     * the lines. The next calculateVat replaces it with the summed VAT.
     */
    public void setVatOverride(short vat, BigDecimal amt)
    {
        VatAnalysis v = getVA(vat);
        v.override = amt;
        calcRunningTotal();
    }    

    /**
     * Totals for one VAT code: goods and VAT are summed from the lines, and override is the VAT
     * the user accepts.
     */
    private class VatAnalysis{
        Vat code = null;
        BigDecimal goods = ZERO;
        BigDecimal vat = ZERO; // summed from the details
        BigDecimal override = ZERO; // editable in the vat table
        private VatAnalysis(Vat vat){
            this.code = vat;
        }
        /**
         * Wraps the goods with this code so the rate-based VAT can be computed for display.
         */
        private Money getValue(){
            Money M = new Money(goods);
            M.setVat(code);
            return M;
        }
        
    }
    
    /**
     * True if the given supplier ref is already used for pledgers of
     * the given type for the given supplier, NOT counting the current
     * instance.
     *  
     * @param supplier Supplier to check for.
     * @param supplierRef Supplier Ref to check for.
     * @param type Type of document to check for.
     */
    public boolean supplierRefAlreadyInUse(String supplier, String supplierRef, int type)
    {
        // Only the first matching row is examined; when its ser equals the current ledger's, the
        // reference counts as free. A query failure is reported as in use.
        if ( !MappedStatement.isRegisteredMS(MS_CHECK_SUPPLIER_REF))
        {
            String sql = "select * from pledger pl where pl.typ = :type and pl.supplier = :supplier and pl.your_ref = :your_ref";
            MappedStatement.registerMS(MS_CHECK_SUPPLIER_REF, sql);
        }
        MappedStatement ms = MappedStatement.getRegisteredMS(MS_CHECK_SUPPLIER_REF);
        ms.setString("supplier", supplier);
        ms.setString("your_ref", supplierRef);
        ms.setInt("type", type);
        
        ResultSet rs = null;
        try
        {
            rs = Helper.executeQuery(ms);
            if (rs.next())
            {
                if (rs.getInt("ser") == this.getPurchaseLedger().getSer())
                    return false;
                return true;
            }
            return false;
        }
        catch (SQLException sqle)
        {
            return true;
        }
        finally
        {
            if (rs != null)
                Helper.killResultSet(rs);
        }
    }
    
    
    /**
     * True if the given our ref is already used by another invoice.
     * 
     * @param ourRef Our Ref to check for.
     */
    public boolean ourRefAlreadyInUse(String ourRef)
    {
        // The type is fixed at 2, the invoice type, so only invoices are checked. As with the
        // supplier check, the first row's ser decides the answer and a query failure counts as in
        // use.
        if ( !MappedStatement.isRegisteredMS(MS_CHECK_OUR_REF))
        {
            String sql = "select * from pledger pl where pl.typ = 2 and pl.ref = :our_ref";
            MappedStatement.registerMS(MS_CHECK_OUR_REF, sql);
        }
        MappedStatement ms = MappedStatement.getRegisteredMS(MS_CHECK_OUR_REF);
        ms.setString("our_ref", ourRef);
        
        ResultSet rs = null;
        try
        {
            rs = Helper.executeQuery(ms);
            if (rs.next())
            {
                if (rs.getInt("ser") == this.getPurchaseLedger().getSer())
                    return false;
                return true;
            }
            return false;
        }
        catch (SQLException sqle)
        {
            return true;
        }
        finally
        {
            if (rs != null)
                Helper.killResultSet(rs);
        }
    }
        
    
    //  =========================================================== 
    //  NOMINAL UPDATES
    //  =========================================================== 
    private final void reverseNominal() {
    	// Reverses the stored lines with signs opposite to editNominal. For an invoice line of 100
    	// goods and 23 VAT it posts -100 to the line nominal, +123 to the creditor control and -23
    	// to VAT reserved, which nets to zero. Both callers set newSupplier before calling this.
    	loadBatch( ledger.getSource(), ledger.getBatch() );
        String desc = "" ;
        
        if ( ledger.getSource().equals("PI") )
            desc = "Invoice " + ledger.getSupplier() + "/" + ledger.getRef();
        else
        	desc = "Credit " + ledger.getSupplier() + "/" + ledger.getRef();

        for (Iterator it = prevDetails.iterator() ; it.hasNext(); )
        {
        	PurchaseTxDetail detail = (PurchaseTxDetail) it.next();
        	
        	BigDecimal goods = detail.getGoods();
        	BigDecimal vat = detail.getVat();
        	BigDecimal total = goods.add( vat );
        	
            NominalTransaction tx;
            detail.childPurchaseCCDetails();	
            List cs = detail.getPrevCCs();
            
            // A line split across cost centres is reversed per cost centre; otherwise one
            // transaction reverses the whole goods amount.
            if ( cs.size() > 0 )
            {
            	this.reverseCCstoNominal( cs, detail.getNominal(), ledger.getSource(), desc, ledger.getRef() );
            }
            else
            {
                tx = this.blankNominalTx( detail.getNominal(), ledger.getSource(), desc );
                if ( ledger.getSource().equals("PI") )
                	tx.setAmount( detail.getGoods().negate() );
                else
                	tx.setAmount( detail.getGoods() );
                
                tx.setRef(ledger.getRef()); 
                nbatch.addTxs( tx, NominalConsolidationType.ACCOUNT_CONSOLIDATION );
            }           
        	
            // The creditor control account is taken from newSupplier, so callers must set it
            // first.
            String creditor = this.getNewSupplier().getCreditControl();
            tx = this.blankNominalTx( creditor, ledger.getSource(), "Batch Total" );
            if ( ledger.getSource().equals("PI") )
            	tx.setAmount( total );
            else 
            	tx.setAmount( total.negate() );             	

            nbatch.addTxs( tx, NominalConsolidationType.ACCOUNT_CONSOLIDATION );            

            tx = this.blankNominalTx( NominalControl.VatReservedAccount(), ledger.getSource(), "Batch Total" );
            if ( ledger.getSource().equals("PI") )
            	tx.setAmount( vat.negate() );
            else
            	tx.setAmount( vat );
            
            nbatch.addTxs( tx, NominalConsolidationType.ACCOUNT_CONSOLIDATION );
        }    	
    }

    /**
     * Posts the current lines with invoice signs: goods positive on the line nominal, the total
     * negative on the creditor control and VAT positive on VAT reserved. A credit note flips all
     * three.
     */
    private final void editNominal() {
		loadBatch( ledger.getSource(), ledger.getBatch() );
		String desc = ""; 
		if ( ledger.getSource().equals("PI") )
			desc = "Invoice " + ledger.getSupplier() + "/" + ledger.getRef();
		else
			desc = "Credit " + ledger.getSupplier() + "/" + ledger.getRef();
        

        for (Iterator it = details.iterator() ; it.hasNext(); )
        {
        	PurchaseTxDetail detail = (PurchaseTxDetail) it.next();
        	
        	BigDecimal goods = detail.getGoods();
        	BigDecimal vat = detail.getVat();
        	BigDecimal total = goods.add( vat );
        	
            NominalTransaction tx;
            
            // On this path the cost-centre splits come from the current line, whereas
            // reverseNominal uses the stored splits.
            List cs = detail.childPurchaseCCDetails();
            if ( cs.size() > 0 )
            {
            	this.editCCstoNominal( cs, detail.getNominal(), ledger.getSource(), desc, ledger.getRef() );
            }
            else
            {
                tx = this.blankNominalTx( detail.getNominal(), ledger.getSource(), desc );
                if ( ledger.getSource().equals("PI") )
                	tx.setAmount( detail.getGoods() );
                else
                	tx.setAmount( detail.getGoods().negate() );
                
                tx.setRef(ledger.getRef()); 
                nbatch.addTxs( tx, NominalConsolidationType.ACCOUNT_CONSOLIDATION );
            }
            
        	
            String creditor = this.getNewSupplier().getCreditControl();
            tx = this.blankNominalTx( creditor, ledger.getSource(), "Batch Total" );
            if ( ledger.getSource().equals("PI") )
            	tx.setAmount( total.negate() );
            else 
            	tx.setAmount( total );             	

            nbatch.addTxs( tx, NominalConsolidationType.ACCOUNT_CONSOLIDATION );            

            tx = this.blankNominalTx( NominalControl.VatReservedAccount(), ledger.getSource(), "Batch Total" );
            if ( ledger.getSource().equals("PI") )
            	tx.setAmount( vat );
            else
            	tx.setAmount( vat.negate() );
            
            nbatch.addTxs( tx, NominalConsolidationType.ACCOUNT_CONSOLIDATION );            
        }        
	}
	
    /**
     * Any Throwable from the lookup is swallowed, and nbatch keeps whatever value it held before.
     */
    public void loadBatch( String source, int batch )
    {
    	try {
			this.nbatch = NominalBatch.findbyBatch( source, batch );		
    	}
    	catch ( Throwable t)
    	{}
    }

    
    /**
     * Adds one reversing transaction per cost-centre split, tagged with its cost centre and
     * consolidated per account and cost centre.
     */
    private final void reverseCCstoNominal (List ccs, String ncode, String source, String desc, String ref)
    {
		
		for ( Iterator it= ccs.iterator(); it.hasNext(); )
		{
			PurchaseCCDetail cc = (PurchaseCCDetail) it.next();
			
	         NominalTransaction tx = this.blankNominalTx( ncode, source, desc );
	         if ( source.equals("PI") )
	         	tx.setAmount( cc.getGoods().negate() );
	         else			
	         	tx.setAmount( cc.getGoods() );
	         	
	         tx.setDescription( desc );
	         tx.setRef(ref); 
	         tx.setCc( cc.getCc() );
	         
	         nbatch.addTxs(tx, NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION);
		}
    }
    
    /**
     * Posts each cost-centre split with the same signs as editNominal's single-line case.
     */
    private final void editCCstoNominal (List ccs, String ncode, String source, String desc, String ref)
    {
		for ( Iterator it= ccs.iterator(); it.hasNext(); )
		{
			PurchaseCCDetail cc = (PurchaseCCDetail) it.next();
			
			NominalTransaction tx = this.blankNominalTx( ncode, source, desc );
	         if ( source.equals("PI") )			
	        	 tx.setAmount( cc.getGoods() );
	         else
	        	 tx.setAmount( cc.getGoods().negate() );
			 
	         tx.setDescription( desc );
	         tx.setRef( ref ); 
	         tx.setCc( cc.getCc() );
	         
	         nbatch.addTxs(tx, NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION);			
		}
    }
    
	/**
	 * Sets the defaults shared by every posting: operating date, current depot, zero amount, no
	 * cost centre, accrual "N" and tmp "Y". Callers then set the amount and, where needed, the
	 * reference.
	 */
	private final NominalTransaction blankNominalTx( String cod, String source, String desc ){
        NominalTransaction tx = new NominalTransaction();
        
        tx.setCod( cod);
        tx.setCc( null );
        tx.setDat( SystemInfo.getOperatingDate() );
        tx.setSource( source );
        tx.setRef("" );
        tx.setAmount( ZERO );
        tx.setDescription( desc );
        tx.setNotes( null );
        tx.setAccrual( "N" );
        tx.setTmp( "Y" );
        tx.setLocation( SystemInfo.getDepot().getCod() );
        tx.setCleared( null );
        
    	return tx;    	
    }

	public boolean isDeleted() {
		return deleted;
	}

	/**
	 * Only marks the ledger; nothing is written until process runs.
	 */
	public void setDeleted(boolean b) {
		deleted = b;
	}

}
