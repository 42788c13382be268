/*
 * Builds and posts a purchase invoice or credit note. It keeps a ledger header, a list of detail
 * lines and a per-VAT-code analysis, then writes the header, details, supplier balances, VAT
 * summaries and nominal batch entries inside one named database transaction. Callers add, remove
 * or touch details, and each change rebuilds the VAT analysis and the VAT table model through
 * calculateVat; overrides from the VAT table arrive through setVatOverride. process then chooses
 * the create, modify or delete path from whether the ledger row is persistent and from the deleted
 * flag. On edits and deletes, the snapshot taken by saveDetails is used to undo the earlier VAT
 * summary and nominal entries before anything new is written.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.common.Vatsum;
import ie.galrirel.accounts.nominal.CostCentre;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.transaction.TransactionEnquiry.TransactionManager;
import ie.galrirel.beans.Notable;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.imaging.ImagingBarcode;
import ie.torletec.hire.imaging.ImagingException;
import ie.torletec.hire.imaging.PurchaseLedgerBarcodeProcess;
import ie.torletec.util.multicurrency.TransactionRowManager;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ProcessPLedger implements Notable
{
	private final static Logger log = Logger.getLogger(ProcessPLedger.class);
	/**
	 * Keys under which the lookup SQL is registered once with MappedStatement and then reused by
	 * every later call.
	 */
	private final static String MS_CHECK_SUPPLIER_REF = "processPledger.MS_CHECK_SUPPLIER_REF";
	private final static String MS_CHECK_OUR_REF = "processPledger.MS_CHECK_OUR_REF";
	/**
	 * Mode values; with MODE_CREDITNOTE the amount, original, outstanding and VAT are negated
	 * before saving, and source "PC" is used instead of "PI".
	 */
	public final static int MODE_INVOICE = 1;
	public final static int MODE_CREDITNOTE = 2;
	private final static BigDecimal ZERO = BigDecimal.valueOf(0);
	private final static BigDecimal MINUS1 = BigDecimal.valueOf(-1);
    private final static Pparams pparams = Pparams.findbyPK(null);
    

	/**
	 * The header being entered; on edit and delete, its row's original column values (supplier,
	 * amount, vat, os, period) are read to undo what was stored.
	 */
	protected PurchaseLedger ledger = null;
	/**
	 * Nominal batch holding this ledger's postings; getBatch loads it lazily, and it stays null
	 * when loadBatch fails.
	 */
	private NominalBatch nBatch = null;
	/**
	 * Working detail lines, shared as the row source of modelDetails and the input of calculateVat
	 * and editNominal.
	 */
	protected List details = null;
	/**
	 * Stored copy of the details taken by saveDetails; reverseVatSummary and reverseNominal undo
	 * the earlier posting from it rather than from the edited lines.
	 */
	private List prevDetails = null;
	private List prevCCDetails = null;
	/**
	 * Details removed while editing; on save, only those already persistent are marked deleted,
	 * and the others are dropped.
	 */
	protected List deleteddetails = new Vector();	
    private List matchProcesses = null;
    /**
     * Details whose nominal matched a capitalised asset register in getMatchProcesses, one entry
     * per match.
     */
    private List plantDetails = new Vector();
	private DCSTableModel model = null;
	private DCSTableModel modelVat = null;
	/**
	 * Maps a Short VAT code to its VatAnalysis; calculateVat resets entries to zero instead of
	 * removing them, so a code once used keeps a row.
	 */
	private HashMap vatanalysis = new HashMap();
	private HashMap vatanalysiskey = new HashMap();
	/**
	 * Goods plus VAT overrides, or goods only when isGoodsValueDefaultOnPurchaseInv is set;
	 * processModifiedPLedger compares it with the ledger's original amount.
	 */
	protected BigDecimal runningtotal = ZERO;
	/**
	 * Goods plus VAT overrides across all codes; processNewPLedger compares it with the ledger's
	 * original amount, and getRunningTotal returns it.
	 */
	protected BigDecimal runningtotalincVAT = ZERO;
	/**
	 * Base and foreign totals including VAT, summed from each detail's Money object in
	 * calculateVat.
	 */
	protected BigDecimal localAmountIncVAT = ZERO;
	protected BigDecimal foreignAmountIncVAT = ZERO;
	private BigDecimal testGoods = BigDecimal.valueOf(0);
	private BigDecimal testVat = BigDecimal.valueOf(0);
	private PurchaseTxDetail testobj = new PurchaseTxDetail();
	/**
	 * Suppliers whose balances the last process call changed, kept for callers; the original one
	 * comes from the row's stored supplier column.
	 */
	private Supplier originalSupplier = null;
	private Supplier newSupplier = null;
    /**
     * Stays -1 with the single-argument constructor, in which case tests for MODE_INVOICE and
     * tests for MODE_CREDITNOTE are both false.
     */
    private int mode = -1;
    private boolean deleted = false;
    /**
     * When set, addDetail skips the table model and VAT recalculation, and the new-ledger path
     * skips the totals check, VAT summary and barcode step; getMatchProcesses builds no matches.
     */
    private boolean autoLoading = false;

	/**
	 * Starts a blank ledger dated on the operating date. The VAT model must exist before
	 * calculateVat, which fills it; with no details, calculateVat falls back to a single VAT code
	 * 1 row.
	 */
	public ProcessPLedger(int mode)
	{
		this.ledger = new PurchaseLedger();
		this.ledger.setDat(SystemInfo.getOperatingDate());
        this.mode = mode;
		this.details = new Vector();
		this.prevDetails = new Vector();
		createVatModel();
		calculateVat();
	}

	/**
	 * Opens an existing ledger for editing. details() loads the stored lines, and saveDetails must
	 * run before any edit so the snapshot holds the stored values that the reversal steps need.
	 */
	public ProcessPLedger(PurchaseLedger led, int mode)
	{
		this.ledger = led;
        this.mode = mode;
        this.details = details();

		if(led.getDat() == null)
		{
			this.ledger.setDat(SystemInfo.getOperatingDate());
		}
		saveDetails();
		createVatModel();
		calculateVat();

		// A batch number of 0 means the ledger has not been posted to the nominal, so there is
		// nothing to load.
		if (led.getBatch() != 0)
			loadBatch(led.getSource(), led.getBatch());
	}

	/**
	 * Sets only the ledger and, when posted, its batch; details, the VAT table model, the snapshot
	 * and mode keep their field defaults.
	 */
	public ProcessPLedger(PurchaseLedger led)
	{
		this.ledger = led;

		if(led.getBatch() != 0)
			loadBatch(led.getSource(), led.getBatch());
	}

    public void setAutoLoading(boolean aFlag)
    {
        this.autoLoading = aFlag;
    }
    
	/**
	 * Removes the ledger's batch rows in its own transaction. commitOrRollback commits only when
	 * success was reached, so a JDataUserException rolls back and is rethrown unchecked;
	 * deleteddetails is cleared only on success.
	 */
	public void deleteTx()
	{
	   	String transaction = "PLEDGER_DELETE";
    	boolean success = false;
       	DBConnection.startTransaction(transaction);
		try
		{
            TransactionRowManager.deleteBatch(ledger);
            success = true;
            deleteddetails = new Vector();
		}
		catch (JDataUserException e)
		{
		    throw new RuntimeException(e);
		}
		finally
		{
		   	DBConnection.commitOrRollback(transaction, success);
		}

	}

	public void setBatch(NominalBatch aBatch)
	{
		nBatch = aBatch;
	}

	/**
	 * Lazily loads the batch; when loadBatch fails, nBatch stays null and the next call tries
	 * again.
	 */
	public NominalBatch getBatch()
	{
		if(nBatch == null) 
			loadBatch(ledger.getSource(), ledger.getBatch());

		return nBatch;
	}

	public PurchaseLedger getPurchaseLedger()
	{
		return ledger;
	}

	/**
	 * Under autoLoading the detail is only appended, so the table model and VAT analysis stay as
	 * they were until calculateVat is run.
	 */
	public void addDetail(PurchaseTxDetail tx)
	{
		details.add(tx);
        
        if (autoLoading)
            return;
        
		// The detail is stored as the row's shadow object, so removeDetail and touchDetail can
		// find the row again by identity.
		Helper.addShadowObject2TM(model, tx);
		calculateVat();
	}
	
	/**
	 * Rebuilds the snapshot by re-reading each detail by its ser, so the snapshot holds stored
	 * values, not changes made in memory.
	 */
	public void saveDetails()
	{
		// A new list replaces the old one, so a list already returned by getPrevDetails is left as
		// it was.
		prevDetails = new Vector();
		Iterator i = details.iterator();
		while(i.hasNext())
		{
			PurchaseTxDetail store = (PurchaseTxDetail)i.next();
			PurchaseTxDetail detail = new PurchaseTxDetail();
			detail = PurchaseTxDetail.findbyPK(new Integer(store.getSer()));
			prevDetails.add(detail);
		}
	}

	/**
	 * The detail is removed from the working list, queued for deletion on save, and its table row
	 * is found by comparing shadow objects with == before the VAT totals are recomputed.
	 */
	public void removeDetail(PurchaseTxDetail tx)
	{
		details.remove(tx);
		deleteddetails.add(tx);
		for(int z=0;z<modelDetails().getShadowTable().getRowCount();z++)
		{
			Object obj = modelDetails().getShadowValueAt(z, 0);
			if(obj == tx)
			{
				modelDetails().removeDataRow(z);
			}
		}
		calculateVat();
	}
	
	/**
	 * Used after a caller has changed a detail in place: refreshes its table row, if there is one
	 * (findShadowRow gives -1 otherwise), then rebuilds the VAT analysis.
	 */
	public final void touchDetail(PurchaseTxDetail tx)
	{
		int row = modelDetails().findShadowRow(0, tx);
		if (row != -1)
			Helper.refreshDCSTableModelRow(modelDetails(), row);
		calculateVat();
	}
	
	/**
	 * Overrides are first pushed into the detail VAT so the details agree with what is posted;
	 * then one summary per VAT code is added, holding goods and override VAT for the ledger's
	 * current period.
	 */
	protected void createVatSummary()
	{
		distributeVatOverrides();
		Iterator vatiterator = vatanalysis.values().iterator();
		while (vatiterator.hasNext())
		{
			VatAnalysis va = (VatAnalysis)vatiterator.next();
			Period p = new Period(ledger.getPeriod());
			Vatsum.addVatSummary(va.code.getCod(), p, ledger.getTyp(), "P", va.goods, va.override);
		}
	}

	/**
	 * Undoes the summary from the stored snapshot, with goods and VAT negated, not from the edited
	 * details, in the period the ledger row was stored in.
	 */
	private void reverseVatSummary()
	{
		Iterator i = prevDetails.iterator();
		while (i.hasNext())
		{
			PurchaseTxDetail tx = (PurchaseTxDetail)i.next();
			Period p = new Period((java.util.Date)ledger.getRow().getColumnOriginalValue("period"));
			Vatsum.addVatSummary(tx.getVcode(), p, ledger.getTyp(), "P", tx.getGoods().negate(), tx.getVat().negate());
		}
	}

	/**
	 * Persistent and deleted goes to delete, persistent goes to modify, new goes to create, and a
	 * new ledger flagged deleted is left alone, so nothing is written.
	 */
	public void process()
	{
		if(ledger.isPersistent())
		{
			if(deleted)
				processDeletedPLedger();
			else
				processModifiedPLedger();
		}
		else
		{
			if (!deleted)
				processNewPLedger();
		}
	}

	public Supplier getOriginalSupplier()
	{
		return originalSupplier;
	}

	public Supplier getNewSupplier()
	{
		return newSupplier;
	}

	/**
	 * Reverses a stored ledger. The rate is the supplier's agreed rate when set, otherwise 1 for a
	 * supplier with no currency or an empty one, otherwise the exchange rate from home currency on
	 * the ledger date. newSupplier is set here because reverseNominal reads its creditors control
	 * account.
	 */
	protected void processDeletedPLedger()
	{
        Supplier supplier = Supplier.findbyPK(ledger.getSupplier());
        newSupplier = supplier;
        BigDecimal rate = null;
        if(supplier.isnullAgreed())
        {
            if(supplier.isnullCurrency() || supplier.getCurrency().length() == 0)
                rate = BigDecimal.valueOf(1);
            else
                rate = ForeignExchange.getRateFromHomeCurrency(supplier.getCurrency(), ledger.getDat());
        }
        else
            rate = supplier.getAgreed();

		ledger.setConversionRate(rate);

		// Update tables

		ledger.getAmount().subtract(ledger.getVat());
		   
        // Inside one transaction, in order: reverse the nominal (only when posted), reverse the
        // VAT summary, take the balance off the stored supplier, mark details and ledger deleted,
        // unlink history, drop cross-references and save; any JDataUserException or SQLException
        // rolls all of it back.
        DBConnection.startTransaction("PLEDGER_DELETE");
        boolean success = false;
        try
        {
			if (ledger.getBatch() != 0)
				reverseNominal();

			reverseVatSummary();

			// VAT is taken from the override column of the current analysis and negated for credit
			// notes, matching how it was stored.
			ledger.setVat(sumVatFromDetails());
            if (mode == MODE_CREDITNOTE)
                ledger.setVat(ledger.getVat().multiply(MINUS1));

            BigDecimal originalOS = ledger.getRow().getOrigBigDecimal("os");
            BigDecimal originalAmount = ledger.getRow().getOrigBigDecimal("amount");
			BigDecimal originalVAT = ledger.getRow().getOrigBigDecimal("vat");
			originalAmount.subtract(originalVAT);
			// The supplier comes from the row's stored value, so the balance is taken off the
			// account that was originally charged even if the supplier field was edited.
			originalSupplier = Supplier.findbyPK((String)ledger.getRow().getColumnOriginalValue("supplier"));
			originalSupplier.setBalance(originalSupplier.getBalance().subtract(originalAmount));
			// A credit note was stored with a negative os and subtracted from unallocated on
			// creation, so adding it back here undoes that. For example, a credit of 100 stores os
			// -100 and raises unallocated by 100; this step lowers it by 100.
			if (mode == MODE_CREDITNOTE)
	            originalSupplier.setUnallocated(originalSupplier.getUnallocated().add(originalOS));
			originalSupplier.save();
			
            Iterator itr = details.iterator();                     
			while (itr.hasNext())
			{
				PurchaseTxDetail detail = (PurchaseTxDetail)itr.next();
				detail.setDeleted();
				detail.save();
			}
			ledger.setDeleted();
			log.debug("updating nltrans_hist");

			// Nominal history rows stay, but their link to this ledger's ser is cleared.
			PreparedStatement stat = DBConnection.getConnection().prepareStatement("update nltrans_hist set trans_no=null where trans_no=?");
			stat.setInt(1,ledger.getSer());
			Helper.executeUpdate(stat);
			log.debug("updating nltrans_hist finished ok.");

			PreparedStatement stat2 = DBConnection.getConnection().prepareStatement("delete from plnlxref where pledger=?");
			stat2.setInt(1,ledger.getSer());
			Helper.executeUpdate(stat2);
			log.debug("deleting plnlxref finished ok.");
			ledger.save();
			success = true;
        }
        catch (JDataUserException e)
        {
            throw new RuntimeException(e);
        }
        catch (SQLException sql)
        {
			throw new RuntimeException(sql);
		}
        finally
        {
            DBConnection.commitOrRollback("PLEDGER_DELETE", success);
        }
	}

	/**
	 * Re-posts an edited ledger: it checks the totals, normalises signs and outstanding, then
	 * inside one transaction undoes the old supplier balance and VAT summary, writes the new ones,
	 * rebuilds the nominal entries when posted, and saves the details.
	 */
	protected void processModifiedPLedger()
	{
        boolean isAllocated = ledger.isAllocated();
        
        calcRunningTotal();
        // For example, goods 100 with override 23 gives 123, which must equal the original of 123;
        // when goods-only totals are configured, the running total is 100 and the original must be
        // 100.
        if(runningtotal.compareTo(ledger.getOriginal()) != 0)
            throw new JDataRuntimeException("\nInvoice Amount : "+ledger.getOriginal()+"\nInvoice Total  : "+runningtotal+"\nCannot Process");

        Supplier supplier = Supplier.findbyPK(ledger.getSupplier());

        BigDecimal originalOS = ledger.getRow().getOrigBigDecimal("os");
        BigDecimal originalAmount = ledger.getRow().getOrigBigDecimal("amount");
        BigDecimal originalVAT = ledger.getRow().getOrigBigDecimal("vat");
        originalAmount.subtract(originalVAT);

        // The period is recalculated from the date only when allocated transactions may not be
        // edited; otherwise the stored period is kept.
        if (!SystemConfiguration.allowEditOnAllocatedTx())
        {
            ledger.setPeriod(PurchaseLedger.getPeriodForDate(ledger.getDat()));        
        }
        
        ledger.getAmount().subtract(ledger.getOs());
        ledger.setOriginal(ledger.getOriginal());
        
        // Outstanding is reset to the full amount only when nothing was allocated, so existing
        // allocations keep their reduced outstanding.
        if (!isAllocated)
        {
            ledger.setOs(ledger.getAmount());
            ledger.setCurrencyOs(ledger.getOriginal());
        }

        ledger.setCurrency(supplier.getCurrency());
        // As on creation, credit-note values are negated before saving; the outstanding values are
        // negated only when they were reset above.
        if (mode == MODE_CREDITNOTE)
        {
            ledger.setAmount(ledger.getAmount().multiply(MINUS1));
            ledger.setOriginal(ledger.getOriginal().multiply(MINUS1));
            if (!isAllocated)
            {
                ledger.setOs(ledger.getOs().multiply(MINUS1));
                ledger.setCurrencyOs(ledger.getCurrencyOs().negate());
            }
        }
        
        ledger.getConversionRate();

        ledger.getAmount().subtract(ledger.getVat());

        DBConnection.startTransaction("PLEDGER_SAVE");
        boolean success = false;
        try
        {

            // Update supplier outstanding
			originalSupplier = Supplier.findbyPK((String)ledger.getRow().getColumnOriginalValue("supplier"));
			originalSupplier.setBalance(originalSupplier.getBalance().subtract(originalAmount));
			if (mode == MODE_CREDITNOTE)
	            originalSupplier.setUnallocated(originalSupplier.getUnallocated().add(originalOS));
	        originalSupplier.save();
	        
			newSupplier = Supplier.findbyPK(supplier.getCod());
			
            // The old summary is reversed from the snapshot before createVatSummary pushes any
            // overrides into the current details.
            reverseVatSummary();
            createVatSummary();
            ledger.setVat(sumVatFromDetails());
            if (mode == MODE_CREDITNOTE)
                ledger.setVat(ledger.getVat().multiply(MINUS1));
            ledger.save();

            // Only a ledger already posted to a batch gets its nominal entries rebuilt;
            // editNominal adds the new entries and completes the batch.
            if (ledger.getBatch() != 0)
            {                        
            	TransactionRowManager.deleteTransactionsExcept(ledger);
                editNominal();
            }

            // The saved amount is negative for a credit note, so the balance falls, and
            // subtracting its negative os raises unallocated.
            newSupplier.setBalance(newSupplier.getBalance().add(ledger.getAmount()));
            if (mode == MODE_CREDITNOTE)
                newSupplier.setUnallocated(newSupplier.getUnallocated().subtract(ledger.getOs()));
            newSupplier.save();
            
            Iterator itr = details.iterator();
            while (itr.hasNext())
            {
            	PurchaseTxDetail detail = (PurchaseTxDetail)itr.next();
                detail.setTransSer(ledger.getSer());
                detail.save();
            }
            
			// Removed details that were never saved have no row, so only persistent ones are
			// marked deleted.
			itr = deleteddetails.iterator();
            while (itr.hasNext())
            {
            	PurchaseTxDetail detail = (PurchaseTxDetail)itr.next();
            	if (detail.isPersistent())
            	{
	                detail.setDeleted();
	                detail.save();
            	}
            }
            success = true;
        }
        catch (JDataUserException e)
        {
            throw new JDataRuntimeException("Error processing Pledger",e);
        }
        finally
        {
            DBConnection.commitOrRollback("PLEDGER_SAVE", success);
        }
	}
	
	/**
	 * Creates a new ledger. The totals check runs unless autoLoading is set: for example, details
	 * with goods 100 and a VAT override of 23 give 123, which must equal an original of 123.
	 */
	protected void processNewPLedger()
	{             
        if (!autoLoading)
        {   
	        calcRunningTotal();
	        if(runningtotalincVAT.compareTo(ledger.getOriginal()) != 0)
	            throw new JDataRuntimeException("Totals do notmatch - cannot process");
        }
        Supplier supplier = Supplier.findbyPK(ledger.getSupplier());

		// Period comes from the date; os and currency os start at the full amounts because nothing
		// is allocated yet.
		ledger.setPeriod(PurchaseLedger.getPeriodForDate(ledger.getDat()));
		ledger.setOs(ledger.getAmount());
        ledger.setCurrencyOs(ledger.getOriginal());
        ledger.setCurrency(supplier.getCurrency());
        if (mode == MODE_CREDITNOTE)
		{
            ledger.setAmount(ledger.getAmount().negate());
            ledger.setOs(ledger.getOs().negate());
            ledger.setCurrencyOs(ledger.getCurrencyOs().negate());
            ledger.setOriginal(ledger.getOriginal().negate());
		}
        // Header defaults: unlocked, with source and type chosen by mode. Batch 0 marks the ledger
        // as not yet posted, so this path writes no nominal entries, and payment fields are
        // cleared.
        ledger.setLocked("N");
		if (mode == MODE_INVOICE)
		{
            ledger.setSource("PI");
            ledger.setTyp(PurchaseLedger.INVOICE);
		}		
		else
		{
            ledger.setSource("PC");
            ledger.setTyp(PurchaseLedger.CREDIT_NOTE);		    
		}		

        ledger.setBatch(0);
        ledger.setPaymentMethod(null);
        ledger.setPaymentProcessed(null);
        ledger.setPassed(false);
        ledger.getAmount().subtract(ledger.getVat());

        String tran = "PLEDGER_SAVE_NEW";
        DBConnection.startTransaction(tran);
		boolean success = false;
        try
        {   	    
		    // Under autoLoading no VAT summary is written and no overrides are distributed into
		    // the details.
		    if (!autoLoading)
				createVatSummary();
			
			ledger.setVat(sumVatFromDetails());
            if (mode == MODE_CREDITNOTE)
                ledger.setVat(ledger.getVat().multiply(MINUS1));

			// The supplier is re-read inside the transaction so the balance update starts from its
			// stored values.
			supplier = Supplier.findbyPK(supplier.getCod());

			// Update supplier outstanding
			supplier.setBalance(supplier.getBalance().add(ledger.getAmount()));
			if (mode == MODE_CREDITNOTE)
			    supplier.setUnallocated(supplier.getUnallocated().subtract(ledger.getOs()));

			// The ledger is saved before its details, because each detail copies ledger.getSer()
			// through setTransSer.
			ledger.save();

			Iterator itr = details.iterator();
			while (itr.hasNext())
			{
				PurchaseTxDetail detail = (PurchaseTxDetail)itr.next();
				// The supplier's empty default nominal and zero VAT code are filled from the first
				// detail that supplies them; once a value is set, the check fails and later
				// details leave it alone.
				if (supplier.getDefaultNominal().isEmpty())
				    supplier.setDefaultNominal(detail.getNominal());
				if (supplier.getVatcode() == 0)
				    supplier.setVatcode(detail.getVcode());
				detail.setTransSer(ledger.getSer());
				detail.save();
			}
			itr = deleteddetails.iterator();
			while (itr.hasNext())
            {
            	PurchaseTxDetail detail = (PurchaseTxDetail)itr.next();
            	if (detail.isPersistent())
            	{
	                detail.setDeleted();
	                detail.save();
            	}
            }	
			
			// Saved after the loop so the balance, unallocated and any new defaults are written
			// together.
			supplier.save();
			deleteddetails = new Vector();
			success = true;
        }
        catch (JDataUserException e)
        {
            throw new JDataRuntimeException("Error processing Pledger", e);
        }
        finally
        {
		    DBConnection.commitOrRollback(tran, success);
        }
        // The barcode is requested only after a successful commit; an ImagingException is logged
        // and rethrown as ApplicationException, and the committed ledger stays in place.
        if(!autoLoading && SystemConfiguration.isPLedgerImagingActive() && success)
        {
            PurchaseLedgerBarcodeProcess barcodeProcess = new PurchaseLedgerBarcodeProcess(ledger);
            ImagingBarcode barcode;
            try 
            {
                barcode = barcodeProcess.getBarcode();
                ledger.setBarcode(barcode);
            } 
            catch (ImagingException e)
            {
                log.error(e.getLocalizedMessage(), e);
                throw new ApplicationException(e.getLocalizedMessage());
            }
        }
	}
	
	public List getPrevDetails()
	{
		return prevDetails;
	}

    /**
     * Returns a fresh empty list on every call when strict plant matching is off. Otherwise the
     * list is built once and cached: for each detail and each capitalised register whose suspense
     * nominal equals the detail's nominal, a map of supplier, goods and register is added, and the
     * detail goes into plantDetails, once per matching register.
     */
    public List getMatchProcesses()
    {
        if(SystemConfiguration.isNoStrictPlantMatching())
            return new Vector();
        
        if (matchProcesses == null)
        {
            matchProcesses = new Vector();
            if (!autoLoading)
            {
                List listAssetRegisters = AssetRegister.getList();               
                Iterator it = details.iterator();

                while (it.hasNext())
                {
                    PurchaseTxDetail detail = (PurchaseTxDetail)it.next();

                    Iterator iter = listAssetRegisters.iterator();
                    while (iter.hasNext())
                    {
                        AssetRegister assetReg = (AssetRegister)iter.next();
                        if (assetReg.isCapitalised())
                        {                        
                            if(detail.getNominal().equals(assetReg.getNominalSuspense()))
                            {
                                HashMap matchBatch = new HashMap();
                                matchBatch.put("supplier", getPurchaseLedger().getSupplier());
                                matchBatch.put("total", detail.getGoods());
                                matchBatch.put("register", assetReg);
                                matchProcesses.add(matchBatch);
                                plantDetails.add(detail);
                            }
                        }
                    }
                }
            }
        }
        return matchProcesses;
    }

	/**
	 * Example with two codes: goods 100 with override 23, and goods 50 with override 0.
	 * runningtotalincVAT is 173; runningtotal is also 173, or 150 when goods-only totals are
	 * configured.
	 */
	protected void calcRunningTotal()
	{
		runningtotal = ZERO;
		runningtotalincVAT = ZERO;

		Iterator vatiterator = vatanalysis.values().iterator();
		while(vatiterator.hasNext())
		{
			VatAnalysis va = (VatAnalysis)vatiterator.next();
			runningtotalincVAT = runningtotalincVAT.add(va.override);
			
			if (!SystemConfiguration.isGoodsValueDefaultOnPurchaseInv())
				runningtotal = runningtotal.add(va.override);

			runningtotalincVAT = runningtotalincVAT.add(va.goods);
			runningtotal = runningtotal.add(va.goods);
		}
	}

	/**
	 * Adds up the override column, which equals the summed detail VAT for each code unless
	 * setVatOverride changed it.
	 */
	protected BigDecimal sumVatFromDetails()
	{
		BigDecimal vattotal = ZERO;
		Iterator vatiterator = vatanalysis.values().iterator();
		while(vatiterator.hasNext())
		{
			VatAnalysis va = (VatAnalysis)vatiterator.next();
			vattotal = vattotal.add(va.override); //this accounts for overrides
		}
		return vattotal;
	}

	/**
	 * Puts the whole difference onto the first detail with that code. For example, vat 22.99 with
	 * override 23.00 adds 0.01 to that detail. The next calculateVat rebuilds va.vat from the
	 * adjusted details, so it then equals the override. It throws when no detail carries the code.
	 */
	private void distributeVatOverride(VatAnalysis va)
	{
        BigDecimal diff = va.override.subtract(va.vat);
		Iterator itr = details.iterator();
		while(itr.hasNext())
		{
			PurchaseTxDetail tx = (PurchaseTxDetail)itr.next();
			if(tx.getVcode() == va.code.getCod())
			{
			    tx.setVat(tx.getVat().add(diff));
			    return;
			}
		}
		throw new JDataRuntimeException("System Error - Unable to find Vatcode to distribute " + va.code.getCod());
	}

	private void distributeVatOverrides()
	{
		Iterator vatiterator = vatanalysis.values().iterator();
		while(vatiterator.hasNext())
		{
			VatAnalysis va = (VatAnalysis)vatiterator.next();
			// Skipped when there are no details, because the fallback code 1 row from calculateVat
			// has no detail to take the difference.
			if(va.override.compareTo(va.vat) != 0 && !(details().size() <= 0))
				distributeVatOverride(va);
		}
	}

	@Override
	public String getNoteText()
	{
		if(ledger == null)
			return "";
		else
			return ledger.getExt().getNoteText();
	}

	@Override
	public void setNoteText(String text)
	{
		if(ledger != null)
			ledger.getExt().setNoteText(text);
	}

	/**
	 * Loads lazily: empty for a new ledger, the stored lines by ser for a persistent one. Every
	 * call links each detail back to this ledger again.
	 */
	public List details()
	{
		if( details == null )
		{
            if (!ledger.isPersistent())
                details = new Vector();
            else
                details = PurchaseTxDetail.listDetails(ledger.getSer());
        }
        Iterator it = details.iterator();
        while (it.hasNext())
        {
            PurchaseTxDetail detail = (PurchaseTxDetail)it.next();
            detail.setMyPurchaseLedger(ledger);
        }
		return details;
	}

    public List getPlantDetails()
    {
        return plantDetails;
    }
	
	/**
	 * Built once from the details list; later changes reach it only through addDetail,
	 * removeDetail and touchDetail, and column 0's shadow object is the detail itself.
	 */
	public DCSTableModel modelDetails()
	{
		if( model == null )
		{
			String[] cols = {"nominal","<M>getNominalDesc","<M>getForeignGoods","<M>getVatDesc","vat"};
			String[] heads = {"Nominal","Description","Goods","VAT Rate","VAT Amt"};
			model =	Helper.buildTM(details(), cols, heads, PurchaseTxDetail.getET());
		}
		return model;
	}
	
	public DCSTableModel modelVat()
	{
		return modelVat;
	}

	/**
	 * Only the Override column (index 4) can be edited; the other columns are recomputed by
	 * calculateVat.
	 */
	private void createVatModel()
	{
		String[] headers = {"Code","Rate","Goods","Vat","Override"};
		Class[] datatypes = {Short.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class};
		modelVat = new DCSTableModel(headers, datatypes);
		modelVat.setColumnEditable(4);
	}

	/**
	 * Rebuilds the VAT analysis from the details. For example, two code 1 details with goods 100
	 * and VAT 23, and goods 50 and VAT 11.50, give one row with goods 150 and VAT 34.50. Each
	 * code's override is reset to its computed VAT, so an earlier setVatOverride is replaced.
	 */
	public void calculateVat()
	{
		localAmountIncVAT = ZERO;
		foreignAmountIncVAT = ZERO;
		// First get the info attached to the details.
		resetVatAnalysis();
		boolean hasVAT = false;

		Iterator it = details().iterator();
		while (it.hasNext())
		{
			PurchaseTxDetail detail = (PurchaseTxDetail)it.next();
			VatAnalysis v = getVA(detail.getVcode());
			Money M = detail.getPDetailMoneyObject();
			localAmountIncVAT = localAmountIncVAT.add(M.getBaseValueIncVat());
			foreignAmountIncVAT = foreignAmountIncVAT.add(M.getForeignValueIncVat());
			// Goods are accumulated as the foreign value from the detail's Money object, while VAT
			// comes straight from the detail.
			v.goods = v.goods.add(M.getForeignValue2());
			v.vat = v.vat.add(detail.getVat());
			v.override = v.vat;
			hasVAT = true;
		}

		// If no Vat Totals, default to a breakdown on VAT code 1.
		if(!hasVAT)
		{
			try
			{
				Short defaultVat = new Short((short)1);
				VatAnalysis V = new VatAnalysis(Vat.findbyPK(defaultVat));

				V.vat = ledger.getVat();
				V.override = V.vat;
				vatanalysis.put(defaultVat, V);
			}
			catch(JDataNotFoundException e)
			{
				throw new RuntimeException(e);
			}
		}

		// Fill the table
		modelVat.setRowCount(0);
		List removes = new ArrayList();
		Iterator iter = vatanalysis.keySet().iterator();
		while(iter.hasNext())
		{
			Short S = (Short)iter.next();
			VatAnalysis V = (VatAnalysis)vatanalysis.get(S);
			// The shadow row holds the VAT code key, so an edited row can be mapped back to its
			// code; the Vat and Override columns both start from the computed VAT.
			Object[] rowData =	{S, V.code.getRate(), V.goods, V.vat, V.vat};
			Object[] shadowRowData = {S};
			modelVat.addDataRow(rowData, shadowRowData);
		}
		Iterator iter2 = removes.iterator();
		while(iter2.hasNext())
			vatanalysis.remove(iter2.next());

		// Calculate the running total.
		calcRunningTotal();
	}

	public BigDecimal getLocalTotalIncVAT()
	{
		return localAmountIncVAT;
	}

	public BigDecimal getForeignTotalIncVAT()
	{
		return foreignAmountIncVAT;
	}

	public BigDecimal getRunningTotal()
	{
		return runningtotalincVAT;
	}

	public int getMode()
	{
		return mode;
	}

	/**
	 * Accumulators for one VAT code: foreign goods, summed detail VAT, and the override that is
	 * posted and summed.
	 */
	private class VatAnalysis
	{
		Vat code = null;
		BigDecimal goods = ZERO;
		BigDecimal vat = ZERO;
		BigDecimal override = ZERO;
		private VatAnalysis(Vat vat)
		{
			code = vat;
		}
		private Money getValue()
		{
			Money M = new Money(goods);
			M.setVat(code);
			return M;
		}
	}

	/**
	 * Entries are zeroed rather than removed, so a code whose details were all removed stays as a
	 * zero row in the table and in createVatSummary.
	 */
	private void resetVatAnalysis()
	{
		Iterator it = vatanalysis.values().iterator();
		while (it.hasNext())
		{
			VatAnalysis v = (VatAnalysis)it.next();
			v.goods = ZERO;
			v.vat = ZERO;
			v.override = ZERO;
		}
	}

	/**
	 * Creates and caches the analysis entry on first use of a code, looking up its Vat once.
	 */
	private VatAnalysis getVA(short vat)
	{
		Short S = new Short(vat);
		VatAnalysis V = (VatAnalysis)vatanalysis.get(S);
		if(V == null)
		{
			V = new VatAnalysis(Vat.findbyPK(vat));
			vatanalysis.put(S, V);
		}
		return V;
	}

	/**
	 * Changes only the analysis and the totals; detail VAT is adjusted later, when
	 * createVatSummary distributes the override.
	 */
	public void setVatOverride(short vat, BigDecimal amt)
	{
		getVA(vat).override = amt;
		calcRunningTotal();
	}

    public boolean isDeleted(){
        return deleted;
    }

    public void setDeleted(boolean deleted){
        this.deleted = deleted;
    }
    
	/**
	 * Compares references without regard to case by upper-casing both the parameter and the
	 * column. Only the first returned row is examined; a row whose ser is this ledger's counts as
	 * not in use, and a SQLException answers true.
	 */
	public boolean supplierRefAlreadyInUse(String supplier, String supplierRef, int type)
	{
		if(!MappedStatement.isRegisteredMS(MS_CHECK_SUPPLIER_REF))
		{
			String sql = "select * from pledger pl where pl.typ = :type and pl.supplier = :supplier and upper(pl.your_ref) = :your_ref";
			MappedStatement.registerMS(MS_CHECK_SUPPLIER_REF, sql);
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_CHECK_SUPPLIER_REF);
		ms.setString("supplier",supplier);
		ms.setString("your_ref",supplierRef.toUpperCase());
		ms.setInt("type", type);
		ResultSet rs = null;
		try
		{
		    rs = Helper.executeQuery(ms);
			if(rs.next())
			{
				if (rs.getInt("ser") == getPurchaseLedger().getSer()) //this transaction
					//in this case we are not creating a new tx, we are updating
					return false;
				else
	                return true;
			}
			else
	            return false;
		}
		catch (SQLException e)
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
	 * Looks for the reference only among rows with typ 2, across all suppliers, with the same
	 * first-row, own-ser and SQLException rules as supplierRefAlreadyInUse.
	 */
	public boolean ourRefAlreadyInUse(String ourRef)
	{
  		if(!MappedStatement.isRegisteredMS(MS_CHECK_OUR_REF))
		{
			String sql = "select * from pledger pl where pl.typ = 2 and upper(pl.ref) = :our_ref";
			MappedStatement.registerMS(MS_CHECK_OUR_REF, sql);
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_CHECK_OUR_REF);
		ms.setString("our_ref",ourRef.toUpperCase());
		ResultSet rs = null;
		try
		{
		    rs = Helper.executeQuery(ms);
			if(rs.next())
			{
				if (rs.getInt("ser") == getPurchaseLedger().getSer()) //this transaction
					//in this case we are not creating a new tx, we are updating
					return false;
				else
	                return true;
			}
			else
	            return false;
		}
		catch (SQLException e)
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
	 * Posts reversing entries built from the snapshot. For an invoice detail with goods 100 and
	 * VAT 23, the goods nominal gets -100, creditors control +123 and the VAT reserved account
	 * -23, netting to zero; a credit note has every sign flipped. Lines on the VAT reserved
	 * account get no goods entry, but their amounts still count in the totals.
	 */
	private final void reverseNominal()
	{
		// First load the appropriate Nominal Batch.
		loadBatch(ledger.getSource(), ledger.getBatch());
		String desc = "";
		if(mode == MODE_INVOICE)
			desc = "In : "+ledger.getSupplierName()+"/"+ledger.getYourRef();
		else
			desc = "Cr : "+ledger.getSupplierName()+"/"+ledger.getYourRef();
			
		NominalTransaction tx;
		
		// Build the Transactions from the Details.
		BigDecimal goods = BigDecimal.ZERO;
		BigDecimal vat = BigDecimal.ZERO;
		BigDecimal total = BigDecimal.ZERO;
		Iterator it = prevDetails.iterator();
		while(it.hasNext())
		{
			PurchaseTxDetail detail = (PurchaseTxDetail)it.next();
			goods = goods.add(detail.getGoods());
			vat = vat.add(detail.getVat());
			total = goods.add(vat);
			
			if(!detail.getNominal().equals(NominalControl.VatReservedAccount()))
			{				
				// First check for CC's.
				detail.childPurchaseCCDetails();
				// When the stored detail had cost-centre splits, one reversing entry per cost
				// centre replaces the single goods entry.
				List ccs = detail.getPrevCCs();
				if(ccs.size() > 0)
				{
					reverseCCstoNominal(ccs, detail.getNominal(), ledger, desc);
				}
				else
				{
					// Otherwise - Build a Nominal Transaction.
					tx = blankNominalTx(detail.getNominal(), ledger, desc);
					if (mode == MODE_INVOICE)
						tx.setAmount(detail.getGoods().negate()); 
					else
						tx.setAmount(detail.getGoods());
					tx.setRef(ledger.getRef());
					tx.setPeriod(nBatch.getNominalPeriod());
					tx.setTmp("N");
					nBatch.addTxs(tx, NominalConsolidationType.NO_CONSOLIDATION);
				}
			}
		}
		
		// Create the Creditors Control account tx
		String creditor = getNewSupplier().getCreditControl();
		tx = blankNominalTx(creditor, ledger, desc);
		if (mode == MODE_INVOICE)
		    tx.setAmount(total); 
		else
		    tx.setAmount(total.negate());
		tx.setPeriod(nBatch.getNominalPeriod());
		tx.setTmp("N");
		nBatch.addTxs(tx, NominalConsolidationType.NO_CONSOLIDATION);

		// Create the Vat Reserved Account Tx
		tx = blankNominalTx(NominalControl.VatReservedAccount(), ledger, desc);
		if (mode == MODE_INVOICE)
		    tx.setAmount(vat.negate()); 
		else
		    tx.setAmount(vat);
		tx.setPeriod(nBatch.getNominalPeriod());
		tx.setTmp("N");
		nBatch.addTxs(tx, NominalConsolidationType.NO_CONSOLIDATION);
	}

	/**
	 * Rebuilds the nominal entries from the current details. The ledger's own entry from
	 * getNominalTransaction is added first; goods and VAT entries then use the opposite signs of
	 * reverseNominal, and the batch is completed at the end.
	 */
	private final void editNominal()
	{
		// Handling Nominal Ref
		NominalTransaction tx;
		tx = ledger.getNominalTransaction(getBatch());
		getBatch().addTxs(tx, NominalConsolidationType.NO_CONSOLIDATION);
		
	    String desc = "";
		if (mode == MODE_INVOICE)
			desc = "Invoice " + ledger.getSupplierName() + "/" + ledger.getYourRef();
		else
			desc = "Credit " + ledger.getSupplierName() + "/" + ledger.getYourRef();

		// Build the Nominal Transactions from the Details.
		BigDecimal goods = BigDecimal.ZERO;
		BigDecimal vat = BigDecimal.ZERO;
		BigDecimal total = BigDecimal.ZERO;
		Iterator it = details.iterator();
		while(it.hasNext())
        {
			PurchaseTxDetail detail = (PurchaseTxDetail)it.next();
			goods = goods.add(detail.getGoods());
			vat = vat.add(detail.getVat());
			total = goods.add(vat);
			
			if(!detail.getNominal().equals(NominalControl.VatReservedAccount()))
			{
				// First check for CC's.
				List ccs = detail.childPurchaseCCDetails();
				if(ccs.size() > 0)
				{
					editCCstoNominal(ccs, detail.getNominal(), ledger, desc, ledger.getRef());
				}
				else
				{
					// Otherwise - Build a Nominal Transaction.
					tx = blankNominalTx(detail.getNominal(), ledger, desc);
					if (mode == MODE_INVOICE)
						tx.setAmount(detail.getGoods());
					else
						tx.setAmount(detail.getGoods().negate());
					tx.setRef(ledger.getRef());
					// nBatch can be used directly here because getBatch() ran at the start of this
					// method.
					tx.setPeriod(nBatch.getNominalPeriod());
					tx.setTmp("N");
					getBatch().addTxs(tx, NominalConsolidationType.NO_CONSOLIDATION);
				}
			}
		}

		// Create the Vat Reserved Account Tx
		tx = blankNominalTx(NominalControl.VatReservedAccount(), ledger, desc);
		tx.setRef(ledger.getRef());
		if(mode == MODE_INVOICE)
			tx.setAmount(vat);
		else
			tx.setAmount(vat.negate());
		tx.setPeriod(nBatch.getNominalPeriod());
		tx.setTmp("N");
		getBatch().addTxs(tx, NominalConsolidationType.NO_CONSOLIDATION);

		// Finished edit so complete the batch for processing.
		getBatch().CompleteBatch();
	}


	/**
	 * Any failure is swallowed, and nBatch keeps its previous value, which may be null.
	 */
	public void loadBatch(String source, int batch)
	{
		try
		{
			nBatch = NominalBatch.findbyBatch(source, batch);
		}
		catch( Throwable e )  {}
	}

	/**
	 * One entry per cost centre for its goods, negated for invoices: the reverse of
	 * editCCstoNominal.
	 */
	private final void reverseCCstoNominal(List ccs, String ncode, PurchaseLedger pledger, String desc)
	{
		Iterator ccit = ccs.iterator();
		while(ccit.hasNext())
		{
			PurchaseCCDetail cc = (PurchaseCCDetail)ccit.next();
			NominalTransaction tx = blankNominalTx(ncode, pledger, desc);
			if (mode == MODE_INVOICE)
				tx.setAmount(cc.getGoods().negate());
			else
			    tx.setAmount(cc.getGoods());
			tx.setDescription(desc);
			tx.setRef(pledger.getRef());
			tx.setCc(cc.getCc());
			tx.setPeriod(nBatch.getNominalPeriod());
			tx.setTmp("N");
			nBatch.addTxs(tx, NominalConsolidationType.NO_CONSOLIDATION);
		}
	}

	private final void editCCstoNominal(List ccs, String ncode, PurchaseLedger ledger, String desc, String ref)
	{
		Iterator ccit = ccs.iterator();
		while(ccit.hasNext())
		{
			PurchaseCCDetail cc = (PurchaseCCDetail)ccit.next();
			NominalTransaction tx = blankNominalTx(ncode, ledger, desc);
			if(mode == MODE_INVOICE)
				tx.setAmount(cc.getGoods());
			else
				tx.setAmount(cc.getGoods().negate());
			tx.setDescription(desc);
			tx.setRef(ref);
			tx.setCc(cc.getCc());
			tx.setPeriod(nBatch.getNominalPeriod());
			tx.setTmp("N");
			getBatch().addTxs(tx, NominalConsolidationType.NO_CONSOLIDATION);
		}
	}

	/**
	 * Defaults every field: temporary "Y", or "N" when the batch status is "U"; the period comes
	 * from the batch when one loads, and the location is the current depot. Callers override the
	 * amount, and usually the reference and temporary flag.
	 */
	private final NominalTransaction blankNominalTx(String cod, PurchaseLedger ledger, String desc)
	{
		NominalTransaction tx = new NominalTransaction();
		tx.setCod(cod);
		tx.setCc(null);
		tx.setDat(ledger.getDat());
		tx.setSource(ledger.getSource());
		tx.setRef("");
		tx.setAmount(ZERO);
		tx.setDescription(desc);
		tx.setNotes(null);
		tx.setAccrual("N");
		tx.setTmp("Y");
		tx.setLocation(SystemInfo.getDepot().getCod());
		tx.setCleared(null);
		if(getBatch() != null)
		{
			tx.setPeriod(nBatch.getNominalPeriod());
			if(nBatch.getStat().equals("U"))
				tx.setTmp("N");
		}
		return tx;
	}

	/**
	 * Prefills a detail for the remaining amount: the supplier's currency, this ledger's
	 * conversion rate and, unless defaulting is switched off, the supplier's VAT code and default
	 * nominal. A trading nominal also gets a cost-centre line for the depot, holding the ex-VAT
	 * base value.
	 */
	public PurchaseTxDetail newDetail(TransactionManager bean, BigDecimal remaining)
	{
		PurchaseTxDetail newdetail = new PurchaseTxDetail();
		newdetail.setMyPurchaseLedger(bean.getPurchaseLedger());
		Supplier supplier = bean.getSupplier();
        Vat vat = null;
		Money M = newdetail.getPDetailMoneyObject();
		if (supplier != null)
			M.setForeignCurrency(supplier.getCurrency());
		M.setAgreedRate(ledger.getConversionRate());
		M.setForeignValueIncVat(remaining);
        if(!SystemConfiguration.doNotDefaultPurchaseInvoiceDetails() && supplier != null)
        {
        	// if the supplier has a vat code... associate it with the money object
        	if(!supplier.isnullVatcode() && supplier.getVatcode() != 0)
	        {    
        		try
	            {
	                vat = Vat.findbyPK(supplier.getVatcode());
	     			M.setVat(vat);
	            }
	            catch(JDataNotFoundException notFound)
	            {
	            	// An unknown VAT code shows an error and returns the detail at once, before
	            	// the default nominal step.
	            	Helper.msgBoxE(Helper.getMasterFrame(),"There is an invalid VAT code associated with this supplier.\nPlease fix this before creating the invoice!", "Error!");
	            	return newdetail;
	            }
	        }
			M.setForeignValueIncVat(remaining);
			
			if (!supplier.isnullDefaultNominal())
			{
			    log.info("Searching for default nominal for supplier " + supplier.getCod());
			    Nominal defaultNominal = null;
                try
                {
                    defaultNominal = Nominal.findbyPK(supplier.getDefaultNominal());
                }
                catch (JDataNotFoundException e){}
                if (defaultNominal != null)
                    log.info("Default nominal: " + defaultNominal.getCod()); 
                else
                    log.info("no default nominal found for supplier " + supplier.getCod());
                
                if (defaultNominal != null)
				{
					if (defaultNominal.isTrading())
					{
						CostCentre costCentre = CostCentre.findbyPK(SystemInfo.getDepot().getCostCentre());
						PurchaseCCDetail ccd = new PurchaseCCDetail();
						ccd.setGoods(M.getBaseValue2());
						ccd.setCc(costCentre.getCod());
						ccd.setCCDesc(costCentre.getDescription());
						newdetail.addCC(ccd);				
					}
                }
				
			    if (defaultNominal != null)
			        newdetail.setNominal(defaultNominal.getCod());
			}
		}
		newdetail.setPDetailMoneyObject(M);
		return newdetail;
	}
}
