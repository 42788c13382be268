/*
 * Holds one purchase invoice or credit note and its detail lines while they are edited, then posts
 * the result to the database. The constructors load the lines; for a stored transaction they also
 * take a fresh snapshot of the stored lines and load its nominal batch. addDetail, removeDetail
 * and touchDetail keep the details table model in step and call calculateVat, which rebuilds the
 * per-VAT-code analysis, the VAT table model and the running total. process() picks the new,
 * modified or deleted path from persistence and the deleted flag. Each path updates supplier
 * balances, the VAT summary, the nominal batch and the rows inside one database transaction, and
 * on any exception it rolls back and rethrows as a JDataRuntimeException.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Implements Notable by passing note text to and from the ledger's extension record.
 */
public class ProcessPLedger implements Notable
{
    /**
     * Keys under which the two reference-check queries are registered with MappedStatement on
     * first use and reused after that.
     */
    private static final String MS_CHECK_SUPPLIER_REF = "processPledger.MS_CHECK_SUPPLIER_REF";
    private static final String MS_CHECK_OUR_REF = "processPledger.MS_CHECK_OUR_REF";
    
	/**
	 * Mode 2 makes the process paths negate amounts and add to or subtract from the supplier's
	 * unallocated figure.
	 */
	public static final int MODE_INVOICE = 1;
	public static final int MODE_CREDITNOTE = 2;
	
	private static final BigDecimal ZERO = BigDecimal.valueOf(0L);
	private static final BigDecimal MINUS1 = BigDecimal.valueOf(-1L);
	private static final Pparams pparams = Pparams.findbyPK(null);
	
	protected PurchaseLedger ledger = null;
	/**
	 * Batch handed out by getBatch. It is cached separately from nbatch, the working batch that
	 * loadBatch replaces on each call.
	 */
	private NominalBatch nBatch = null;
	/**
	 * Current lines. prevDetails holds copies reloaded from the database by saveDetails, and the
	 * reversal steps use those copies.
	 */
	protected List details = null;
	private List prevDetails = null;
	private List prevCCDetails = null;
	
	/**
	 * Lines removed since the last successful process. Persistent ones are marked deleted on save,
	 * and the list is emptied after commit.
	 */
	protected List deleteddetails = new Vector();

	private List matchProcesses = null;
	private List plantDetails = new Vector();
	private DCSTableModel model = null;
	private DCSTableModel modelVat = null;
	/**
	 * Maps a Short VAT code to its VatAnalysis totals.
	 */
	private HashMap vatanalysis = new HashMap();
	/**
	 * Sum of goods plus override over every VAT code. The new and modified paths require it to
	 * equal the ledger amount.
	 */
	protected BigDecimal runningtotal = ZERO;
	private BigDecimal testGoods = BigDecimal.valueOf(0);
	private BigDecimal testVat = BigDecimal.valueOf(0);
	private PurchaseTxDetail testobj = new PurchaseTxDetail();
	private NominalBatch nbatch = null;
	
	private Supplier originalSupplier = null;
	private Supplier newSupplier = null;

	private int mode = -1;
	
	
	private boolean deleted = false;
	
	/**
	 * Sets up a new transaction dated on the operating date. prevDetails starts empty, so no
	 * reversal has anything to undo.
	 */
	public ProcessPLedger(int mode)
	{
		
		ledger = new PurchaseLedger();
		ledger.setDat(SystemInfo.getOperatingDate());
		this.mode = mode;
		details = new Vector();
		prevDetails = new Vector();
		createVatModel();
	}
	
	/**
	 * Wraps a stored transaction. saveDetails runs before any edit so that prevDetails reflects
	 * the stored lines. The nominal batch is loaded only when the ledger has a non-zero batch
	 * number.
	 */
	public ProcessPLedger(PurchaseLedger led, int mode)
	{
		ledger = led;
		this.mode = mode;
		details = new Vector(ledger.childPurchaseTxDetails());
		saveDetails();
		createVatModel();
		calculateVat();
		if(ledger.getBatch() != 0)
			loadBatch(ledger.getSource(), ledger.getBatch());		
	}

	public void setBatch(NominalBatch aBatch)
	{
		this.nBatch = aBatch;
	}
	
	/**
	 * Loads the batch on first call. If loadBatch fails silently, nBatch stays null and the next
	 * call tries again.
	 */
	public NominalBatch getBatch()
	{
		if(nBatch == null)
		{
			loadBatch(ledger.getSource(), ledger.getBatch());
			nBatch = nbatch;
		}
			
		return nBatch;
	}
	
	public PurchaseLedger getPurchaseLedger()
	{
		return this.ledger;
	}
	
	/**
	 * Adds the line to the list and to the details model, then recalculates VAT, which also resets
	 * any manual overrides.
	 */
	public void addDetail(PurchaseTxDetail tx)
	{
		details.add(tx);
		Helper.addShadowObject2TM(model, tx);
		calculateVat();
	}
	
	/**
	 * Reloads each current line by its ser so that prevDetails holds the stored values and not the
	 * edited in-memory objects.
	 */
	public void saveDetails()
	{
		prevDetails = new Vector();
		for(Iterator it=details.iterator(); it.hasNext();)
		{
			PurchaseTxDetail store = (PurchaseTxDetail)it.next();
			PurchaseTxDetail detail = new PurchaseTxDetail();
			detail = PurchaseTxDetail.findbyPK(new Integer(store.getSer()));
			prevDetails.add(detail);
		}
		
	}
	
	/**
	 * Matches model rows by object identity against the detail held in shadow column 0.
	 */
	public void removeDetail(PurchaseTxDetail tx)
	{
		details.remove(tx);
		deleteddetails.add(tx);
		for(int row=0;row<modelDetails().getShadowTable().getRowCount();row++)
		{
			Object obj = modelDetails().getShadowValueAt(row,0);
			if(obj == tx)
			{
				modelDetails().removeDataRow(row);
			}
		}		
		calculateVat();
	}
	
	public final void touchDetail(PurchaseTxDetail tx)
	{
		// findShadowRow returns -1 when the detail is not shown. In that case only the VAT is
		// recalculated.
		int row = modelDetails().findShadowRow(0, tx);
		if(row != -1)
		{
			Helper.refreshDCSTableModelRow(modelDetails(), row);			
		}
		calculateVat();
	}
	
	/**
	 * Pushes override differences into the lines first, then adds one summary per code. Example:
	 * goods 100, vat 23, override 24 posts goods 100 - (24 - 23) = 99 and VAT 24.
	 */
	protected void createVatSummary()
	{
		distributeVatOverrides();

		for (Iterator it = vatanalysis.values().iterator(); it.hasNext(); )
		{
			VatAnalysis va = (VatAnalysis)it.next();
			Period period = new Period(ledger.getPeriod());
			Vatsum.addVatSummary(va.code.getCod(), period, ledger.getTyp(), "P", va.goods.subtract(va.override.subtract(va.vat)), va.override);
		}

	}
	
	/**
	 * Subtracts each previous line's goods and VAT. It uses the ledger's period and type as they
	 * are at the time of the call.
	 */
	private void reverseVatSummary()
	{
		for (Iterator it = prevDetails.iterator(); it.hasNext(); )
		{
			PurchaseTxDetail tx = (PurchaseTxDetail)it.next();
			Period period = new Period(ledger.getPeriod());
			Vatsum.addVatSummary(tx.getVcode(), period, ledger.getTyp(), "P", tx.getGoods().negate(), tx.getVat().negate());
		}
	}
	
	/**
	 * Persistent and deleted means delete. Persistent and not deleted means modify. Not persistent
	 * and not deleted means insert. Not persistent and deleted does nothing.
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
			if(!deleted)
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
	 * The rate is the supplier's agreed rate if set. Otherwise it is the home-currency rate on the
	 * ledger date when a currency code is present, else 1. No totals check is made before
	 * deleting.
	 */
	protected void processDeletedPLedger()
	{
		Supplier supplier = Supplier.findbyPK(ledger.getSupplier());
		newSupplier = supplier;
		BigDecimal rate = null;
		if (supplier.isnullAgreed())
			if (!supplier.isnullCurrency() && supplier.getCurrency().length() != 0)
				rate = ForeignExchange.getRateFromHomeCurrency(supplier.getCurrency(), ledger.getDat());
			else
				rate = BigDecimal.valueOf(1);
		else
			rate = supplier.getAgreed();
		
		ledger.setConversionRate(rate);

		BigDecimal goods = ledger.getAmount().subtract(ledger.getVat());

		// Everything from the reversals to the row deletes commits or rolls back together.
		DBConnection.startTransaction("PLEDGER_SAVE");
		try
		{
			// Nominal reversal runs only when a batch was assigned. newSupplier is set above
			// because reverseNominal reads its credit control account.
			if(ledger.getBatch() != 0)
				reverseNominal();
			reverseVatSummary();
			ledger.setVat(sumVatFromDetails());

			if(mode == MODE_CREDITNOTE)
				ledger.setVat(ledger.getVat().multiply(MINUS1));
			// These are the column values as first loaded, before any edit, so the original
			// supplier loses exactly what was once posted to it.
			BigDecimal originalOS = ledger.getRow().getOrigBigDecimal("os");
			BigDecimal originalAmount = ledger.getRow().getOrigBigDecimal("amount");
			BigDecimal originalVAT = ledger.getRow().getOrigBigDecimal("vat");
			BigDecimal originalGoods = originalAmount.subtract(originalVAT);
			originalSupplier = Supplier.findbyPK((String) ledger.getRow().getColumnOriginalValue("supplier"));
			originalSupplier.setBalance(originalSupplier.getBalance().subtract(originalAmount));
			// A credit note's original outstanding amount goes back to the supplier's unallocated
			// figure.
			if(mode == MODE_CREDITNOTE) originalSupplier.setUnallocated(originalSupplier.getUnallocated().add(originalOS));
			originalSupplier.save();

			for (Iterator it = details.iterator(); it.hasNext(); )
			{
				PurchaseTxDetail detail = (PurchaseTxDetail)it.next();
				detail.setDeleted(); 
				detail.save(); 
			}
			ledger.setDeleted();
			ledger.save();

			DBConnection.commit("PLEDGER_DELETE");
			deleteddetails = new Vector();
		}
		catch (Exception e)
		{
			DBConnection.rollback("PLEDGER_DELETE");
			throw new JDataRuntimeException("Error processing Pledger", e);
		}
	}
			
	/**
	 * Saves an edited transaction. The amounts are re-derived: period from the date, outstanding
	 * from the amount, currency from the supplier. A credit note then has its amount, outstanding,
	 * original and currency outstanding negated. Here the rate is taken straight from
	 * supplier.getRate().
	 */
	protected void processModifiedPLedger()
	{

		calcRunningTotal();
		// Example: lines totalling 123.00 against a ledger amount of 120.00 stop processing before
		// anything is written.
		if (runningtotal.compareTo(ledger.getAmount()) != 0) {
			throw new JDataRuntimeException("\nInvoice Amount : " + ledger.getAmount() + "\nInvoice Total  : " + 
											runningtotal + "\nCannot Process");
		}

		Supplier supplier = Supplier.findbyPK(ledger.getSupplier());
		ledger.setPeriod(PurchaseLedger.getPeriodForDate(ledger.getDat()));
		ledger.setOs(ledger.getAmount());
		ledger.setOriginal(ledger.getOriginal());
		ledger.setCurrencyOs(ledger.getOriginal());
		ledger.setCurrency(supplier.getCurrency());

		if(mode == MODE_CREDITNOTE)
		{
			ledger.setAmount(ledger.getAmount().multiply(MINUS1));
			ledger.setOs(ledger.getOs().multiply(MINUS1));
			ledger.setOriginal(ledger.getOriginal().multiply(MINUS1));
			ledger.setCurrencyOs(ledger.getCurrencyOs().negate());

		}
		BigDecimal rate = supplier.getRate();
		ledger.setConversionRate(rate);

		BigDecimal goods = ledger.getAmount().subtract(ledger.getVat());

		DBConnection.startTransaction("PLEDGER_SAVE");
		try
		{
			Supplier sup = Supplier.findbyPK(supplier.getCod());
			newSupplier = sup;
			// Reversal uses prevDetails and editNominal uses the current details, so the batch
			// nets out the old lines and posts the new ones.
			if(ledger.getBatch() != 0)
			{
				reverseNominal();
				editNominal();
			}
			// The old VAT summary is removed before the new one is added. createVatSummary also
			// changes line VAT, so sumVatFromDetails must come after it.
			reverseVatSummary();
			createVatSummary();
			ledger.setVat(sumVatFromDetails());

			if(mode == MODE_CREDITNOTE)
				ledger.setVat(ledger.getVat().multiply(MINUS1));
			BigDecimal originalOS = ledger.getRow().getOrigBigDecimal("os");
			BigDecimal originalAmount = ledger.getRow().getOrigBigDecimal("amount");
			BigDecimal originalVAT = ledger.getRow().getOrigBigDecimal("vat");
			BigDecimal originalGoods = originalAmount.subtract(originalVAT);
			// The original supplier is looked up from the column's first-loaded value, so a change
			// of supplier takes the old amount off the old account. The new amount is then added
			// to sup.
			originalSupplier = Supplier.findbyPK((String) ledger.getRow().getColumnOriginalValue("supplier"));
			originalSupplier.setBalance(originalSupplier.getBalance().subtract(originalAmount));
			if(mode == MODE_CREDITNOTE) originalSupplier.setUnallocated(originalSupplier.getUnallocated().add(originalOS));
			originalSupplier.save();
			sup.setBalance(sup.getBalance().add(ledger.getAmount()));
			if(mode == MODE_CREDITNOTE) sup.setUnallocated(sup.getUnallocated().subtract(ledger.getOs()));
			sup.save();
			// The ledger is saved before its lines, and each line is then tagged with the ledger's
			// ser.
			ledger.save();

			for (Iterator it = details.iterator(); it.hasNext(); )
			{
				PurchaseTxDetail detail = (PurchaseTxDetail)it.next();
				detail.setTransSer(ledger.getSer());
				detail.save();
			}

			for (Iterator it = deleteddetails.iterator(); it.hasNext(); )
			{
				PurchaseTxDetail detail = (PurchaseTxDetail)it.next();
				if (detail.isPersistent())
				{
					detail.setDeleted();
					detail.save();
				}
			}

			DBConnection.commit("PLEDGER_SAVE");
			deleteddetails = new Vector();
		}
		catch (Exception e)
		{
			DBConnection.rollback("PLEDGER_SAVE");
			throw new JDataRuntimeException("Error processing Pledger", e);
		}
	}

	/**
	 * Inserts a new transaction. Invoices get source PI and typ 2. Any other mode gets PC and typ
	 * 11. The batch is set to 0, so later modify or delete runs skip nominal reversal until a
	 * batch number is set.
	 */
	protected void processNewPLedger()
	{

		calcRunningTotal();
		if (runningtotal.compareTo(ledger.getAmount()) != 0) {
			throw new JDataRuntimeException("Totals do not" + "match - cannot process");
		}

		Supplier supplier = Supplier.findbyPK(ledger.getSupplier());
		ledger.setPeriod(PurchaseLedger.getPeriodForDate(ledger.getDat()));
		ledger.setOs(ledger.getAmount());
		ledger.setCurrencyOs(ledger.getOriginal());
		ledger.setCurrency(supplier.getCurrency());

		if(mode == MODE_CREDITNOTE)
		{
			ledger.setAmount(ledger.getAmount().negate());
			ledger.setOs(ledger.getOs().negate());
			ledger.setCurrencyOs(ledger.getCurrencyOs().negate());
			ledger.setOriginal(ledger.getOriginal().negate());
		}
		BigDecimal rate = null;
		// Example: a supplier with no agreed rate and an empty currency code gets rate 1.
		if (supplier.isnullAgreed())
			if (!supplier.isnullCurrency() && supplier.getCurrency().length() != 0)
				rate = ForeignExchange.getRateFromHomeCurrency(supplier.getCurrency(), ledger.getDat());
			else
				rate = BigDecimal.valueOf(1);
		else
			rate = supplier.getAgreed();

		ledger.setConversionRate(rate);
		ledger.setLocked("N");
		if(mode == MODE_INVOICE)
		{
			ledger.setSource("PI");
			ledger.setTyp((short)2);
		}
		else
		{
			ledger.setSource("PC");
			ledger.setTyp((short)11);
		}
		
		ledger.setBatch(0);
		ledger.setPaymentMethod(null);
		ledger.setPaymentProcessed(null);
		ledger.setPassed(false);
		BigDecimal goods = ledger.getAmount().subtract(ledger.getVat());

		DBConnection.startTransaction("PLEDGER_SAVE");
		try
		{
			// Overrides are distributed into the lines here. The line VAT sum then becomes the
			// ledger VAT, negated for a credit note.
			createVatSummary();
			ledger.setVat(sumVatFromDetails());

			if(mode == MODE_CREDITNOTE)
				ledger.setVat(ledger.getVat().multiply(MINUS1));

			// The supplier is reloaded inside the transaction before its balance is updated.
			supplier =  Supplier.findbyPK(supplier.getCod());
			supplier.setBalance(supplier.getBalance().add(ledger.getAmount()));
			if(mode == MODE_CREDITNOTE)	supplier.setUnallocated(supplier.getUnallocated().subtract(ledger.getOs()));
			supplier.save();
			ledger.save();

			for (Iterator it = details.iterator(); it.hasNext(); )
			{
				PurchaseTxDetail detail = (PurchaseTxDetail)it.next();
				detail.setTransSer(ledger.getSer());
				detail.save();
			}

			for (Iterator it = deleteddetails.iterator(); it.hasNext(); )
			{
				PurchaseTxDetail detail = (PurchaseTxDetail)it.next();
				if (detail.isPersistent())
				{
					detail.setDeleted();
					detail.save();
				}
			}

			DBConnection.commit("PLEDGER_SAVE");
			deleteddetails = new Vector();
		}
		catch (Exception e)
		{
			DBConnection.rollback("PLEDGER_SAVE");
			throw new JDataRuntimeException("Error processing Pledger", e);
		}
	}

	public List getPrevDetails()
	{
		return prevDetails;
	}

	/**
	 * Built once and cached. There is one entry per pair of detail and asset register where the
	 * detail's nominal equals the register's nominal cost. A detail that matches several registers
	 * is added to plantDetails once for each match. Lines added after the first call are not
	 * included.
	 */
	public List getMatchProcesses()
	{
		if (matchProcesses == null)
		{
			matchProcesses = new Vector();
			List listAssetRegisters = AssetRegister.getList();
			for (Iterator ite = details.iterator(); ite.hasNext(); )
			{
				PurchaseTxDetail detail = (PurchaseTxDetail) ite.next();
				// Iterate the asset registers
				for (Iterator ita = listAssetRegisters.iterator(); ita.hasNext(); )
				{
					AssetRegister assetReg = (AssetRegister) ita.next();
					if (detail.getNominal().equals(assetReg.getNominalCost()))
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
		return matchProcesses;
	}

	/**
	 * Example: code A has goods 100 and override 23, and code B has goods 50 and override 0,
	 * giving 173.
	 */
	protected void calcRunningTotal()
	{
		runningtotal = ZERO;
		for (Iterator it = vatanalysis.values().iterator(); it.hasNext(); )
		{
			VatAnalysis va = (VatAnalysis)it.next();
			runningtotal = runningtotal.add(va.override);
			runningtotal = runningtotal.add(va.goods);
		}
	}

	/**
	 * Sums the VAT of the lines as they currently stand. In the new and modified paths that
	 * includes any override differences already pushed in.
	 */
	protected BigDecimal sumVatFromDetails()
	{
		BigDecimal vattotal = ZERO;
		for (Iterator it = details.iterator(); it.hasNext(); )
		{
			PurchaseTxDetail tx = (PurchaseTxDetail)it.next();
			vattotal = vattotal.add(tx.getVat());
		}
		return vattotal;
	}

	/**
	 * The whole difference goes to the first line with the code. Its goods drop by the same
	 * amount, so the line total stays the same. Example: override 24 and vat 23 gives that line +1
	 * VAT and -1 goods. va.vat is left unchanged, so the method expects one call per calculateVat.
	 */
	private void distributeVatOverride(VatAnalysis va)
	{
		BigDecimal diff = va.override.subtract(va.vat);
		for (Iterator it = details.iterator(); it.hasNext(); )
		{
			PurchaseTxDetail tx = (PurchaseTxDetail)it.next();
			if (tx.getVcode() == va.code.getCod())
			{
				tx.setVat(tx.getVat().add(diff));
				tx.setGoods(tx.getGoods().subtract(diff));
				return;
			}
		}

		// Reached only when no line carries the code.
		throw new JDataRuntimeException("System Error - Unable to find Vatcode to distribute " + va.code.getCod());
	}
	
	private void distributeVatOverrides()
	{
		// Only codes whose override differs from the summed VAT are redistributed.
		for (Iterator it = vatanalysis.values().iterator(); it.hasNext(); )
		{
			VatAnalysis va = (VatAnalysis)it.next();
			if(va.override.compareTo(va.vat) != 0)
				distributeVatOverride(va);
		}
	}

	/**
	 * With no ledger, the note text is empty, and setNoteText below does nothing.
	 */
	public String getNoteText() {
	  if (ledger == null) {
		return "";
	  } else {
		return ledger.getExt().getNoteText();
	  }
	}

	public void setNoteText(String text)
	{
	  if (ledger != null)
	  {
		ledger.getExt().setNoteText(text);
	  }
	}

	/**
	 * Lazily supplies the lines: an empty list for an unsaved ledger, otherwise the ledger's
	 * stored lines listed by ser.
	 */
	public List details()
	{
		if (details == null)
		{
			if (!ledger.isPersistent())
			{
				details = new Vector();
			}
			else
			{
				details = PurchaseTxDetail.listDetails(ledger.getSer());
			}
		}
		return details;
	}

	public List getPlantDetails() {
	  return plantDetails;
	}

	/**
	 * Built once from details(). The detail object itself is kept as shadow column 0, which
	 * removeDetail and touchDetail use to find rows.
	 */
	public DCSTableModel modelDetails()
	{
		if (model == null)
		{
			String[] cols = {"nominal", "<M>getNominalDesc", "goods", "<M>getVatDesc", "vat" };
			String[] heads = {"Nominal", "Description", "Goods", "VAT Rate", "VAT Amt" };
			model = Helper.buildTM(details(), cols, heads, PurchaseTxDetail.getET());
		}
		return model;
	}

	public DCSTableModel modelVat()
	{
		return modelVat;
	}

	/**
	 * Only column 4, Override, is editable. Each row's shadow holds its Short VAT code.
	 */
	private void createVatModel()
	{
		String[] headers = {
			"Code", "Rate", "Goods", "Vat", "Override"};
		Class[] datatypes = {
			Short.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class};
		modelVat = new DCSTableModel(headers, datatypes);
		modelVat.setColumnEditable(4);
	}

	/**
	 * Rebuilds the analysis from the lines. Each override is reset to the summed VAT, which
	 * discards any manual override. Example: two code-1 lines with goods 60/VAT 13.80 and 40/9.20
	 * give a row with goods 100 and override 23.00.
	 */
	private void calculateVat()
	{
		// Totals are zeroed rather than the map cleared, so each code keeps the Vat record it has
		// already loaded.
		resetVatAnalysis();
		for (Iterator it = details().iterator(); it.hasNext(); )
		{
			PurchaseTxDetail detail = (PurchaseTxDetail)it.next();
			VatAnalysis v = getVA(detail.getVcode());
			v.goods = v.goods.add(detail.getGoods());
			v.vat = v.vat.add(detail.getVat());
			v.override = v.vat;
		}

	  modelVat.setRowCount(0);
		for (Iterator it = vatanalysis.keySet().iterator(); it.hasNext(); )
		{
			Short S = (Short)it.next();
			VatAnalysis V = (VatAnalysis)vatanalysis.get(S);
			// A code whose goods net to zero is dropped, even when its VAT does not.
			if (V.goods.compareTo(ZERO) == 0)
			{
				// Drop VAT codes no longer used by any detail
				it.remove();
			}
			else
			{
				// The Vat column shows VAT computed from the code's rate. The Override column
				// starts at the VAT actually summed from the lines.
				Object[] rowData = new Object[] {
					S,
					V.code.getRate(),
					V.goods,
					V.getValue().getBaseVatValue2(),
					V.vat
					};
				Object[] shadowRowData = new Object[] { S };
				modelVat.addDataRow(rowData, shadowRowData);
			}
		}
		calcRunningTotal();
	}

	public BigDecimal getRunningTotal()
	{
		return runningtotal;
	}

	public int getMode() 
	{
	  return mode;
	}

	private void resetVatAnalysis()
	{
		for (Iterator it = vatanalysis.values().iterator(); it.hasNext(); )
		{
			VatAnalysis v = (VatAnalysis)it.next();
			v.goods = ZERO;
			v.vat = ZERO;
			v.override = ZERO;
		}
	}

	/**
	 * Creates and caches an entry on first use of a code, loading its Vat record by primary key.
	 */
	private VatAnalysis getVA(short vat)
	{
		Short S = new Short(vat);
		VatAnalysis V = (VatAnalysis)vatanalysis.get(S);
		if (V == null)
		{
			V = new VatAnalysis(Vat.findbyPK(vat));
			vatanalysis.put(S, V);
		}
		return V;
	}

	/**
	 * Per-code totals: summed goods and VAT, plus the override, which is the VAT to be posted.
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

		/**
		 * Used for the computed VAT column in the VAT model.
		 */
		private Money getValue()
		{
			Money M = new Money(goods);
			M.setVat(code);
			return M;
		}
	}

	/**
	 * Creates the entry if the code is absent. The VAT model is not refreshed, and the next
	 * calculateVat resets the value.
	 */
	public void setVatOverride(short vat, BigDecimal amt)
	{
		getVA(vat).override = amt;
		calcRunningTotal();
	}
	
	public boolean isDeleted()
	{
		return deleted;
	}
	
	public void setDeleted(boolean deleted)
	{
		this.deleted = deleted;
	}
	
	/**
	 * Only the first matching row is checked. A match on this ledger's own ser counts as free, so
	 * a transaction being edited does not clash with itself. An SQL error reports the reference as
	 * in use.
	 */
	public boolean supplierRefAlreadyInUse(String supplier, String supplierRef, int type)
	{
		if (!MappedStatement.isRegisteredMS(MS_CHECK_SUPPLIER_REF))
		{
			String sql = "select * " +
				"from pledger pl " +
				"where pl.typ = :type and pl.supplier = :supplier and pl.your_ref = :your_ref";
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
			if(rs.next())
			{
				if(rs.getInt("ser") == this.getPurchaseLedger().getSer())
					return false;
				else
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
	 * Only rows with typ 2, the type given to invoices, are searched, so credit note references
	 * are not checked here.
	 */
	public boolean ourRefAlreadyInUse(String ourRef)
	{
		if (!MappedStatement.isRegisteredMS(MS_CHECK_OUR_REF))
		{
			String sql = "select * " +
				"from pledger pl " +
				"where pl.typ = 2 and pl.ref = :our_ref";
			MappedStatement.registerMS(MS_CHECK_OUR_REF, sql);
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_CHECK_OUR_REF);
		ms.setString("our_ref", ourRef);
		ResultSet rs = null;
		try
		{
			rs = Helper.executeQuery(ms);
			if(rs.next())
			{
				if(rs.getInt("ser") == this.getPurchaseLedger().getSer())
					return false;
				else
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
 * Posts the opposite of editNominal for each previous line. For PI with goods 100 and VAT 23, it
 * posts -100 to the line nominal, +123 to the creditor control account and -23 to the VAT reserved
 * account. Each group of three sums to zero. newSupplier must be set before this is called.
 */
private final void reverseNominal()
	{
		loadBatch(ledger.getSource(), ledger.getBatch());
		String desc = "";
		if(ledger.getSource().equals("PI"))			
			desc = "Invoice "+ledger.getSupplier()+"/"+ledger.getRef();
		else
			desc = "Credit "+ledger.getSupplier()+"/"+ledger.getRef();
		
		for(Iterator it = prevDetails.iterator(); it.hasNext();)
		{
			PurchaseTxDetail detail = (PurchaseTxDetail)it.next();
			BigDecimal goods = detail.getGoods();
			BigDecimal vat = detail.getVat();
			BigDecimal total = goods.add(vat);
			detail.childPurchaseCCDetails();
			List ccs = detail.getPrevCCs();
			
			// Lines with cost centres post one transaction per cost centre, consolidated by
			// account and cost centre. Other lines post a single transaction.
			if(ccs.size() > 0)
				reverseCCstoNominal(ccs, detail.getNominal(), ledger.getSource(), desc, ledger.getRef());
			else
			{
				// No Cost Centres Create Single entry on NominalTransaction
				NominalTransaction tx = blankNominalTx(detail.getNominal(), ledger.getSource(), desc);
				if(ledger.getSource().equals("PI"))
					tx.setAmount(detail.getGoods().negate());
				else
					tx.setAmount(detail.getGoods());
				tx.setRef(ledger.getRef());
				nbatch.addTxs(tx, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
			}

			// Update Creditors
			String creditor = this.getNewSupplier().getCreditControl();
			NominalTransaction tx = blankNominalTx(creditor, ledger.getSource(), "Batch Total");
			if(ledger.getSource().equals("PI"))
				tx.setAmount(total);
			else
				tx.setAmount(total.negate());
			
			nbatch.addTxs(tx, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
				
			
			tx = blankNominalTx(NominalControl.VatReservedAccount(), ledger.getSource(), "Batch Total");
			if(ledger.getSource().equals("PI"))
				tx.setAmount(vat.negate());
			else
				tx.setAmount(vat);
			
			nbatch.addTxs(tx, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
		}
	}
	
	/**
	 * Posts the current lines. For PI with goods 100 and VAT 23, it posts +100 to the line
	 * nominal, -123 to the creditor control account and +23 to VAT reserved. A credit note flips
	 * each sign.
	 */
	private final void editNominal()
	{
		loadBatch(ledger.getSource(), ledger.getBatch());
		String desc = "";

		if(ledger.getSource().equals("PI"))			
			desc = "Invoice "+ledger.getSupplier()+"/"+ledger.getRef();
		else
			desc = "Credit "+ledger.getSupplier()+"/"+ledger.getRef();
		for(Iterator it = details.iterator(); it.hasNext();)
		{
			PurchaseTxDetail detail = (PurchaseTxDetail)it.next();
			BigDecimal goods = detail.getGoods();
			BigDecimal vat = detail.getVat();
			BigDecimal total = goods.add(vat);
			List ccs = detail.childPurchaseCCDetails();		

			if(ccs.size() > 0)
				editCCstoNominal(ccs, detail.getNominal(), ledger.getSource(), desc, ledger.getRef());
			else
			{
				// No Cost Centres Create Single entry on NominalTransaction
				NominalTransaction tx = blankNominalTx(detail.getNominal(), ledger.getSource(), desc);
				if(ledger.getSource().equals("PI"))
					tx.setAmount(detail.getGoods());
				else
					tx.setAmount(detail.getGoods().negate());
				tx.setRef(ledger.getRef());
				nbatch.addTxs(tx, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
			}
			
			// Update Creditors		
			String creditor = this.getNewSupplier().getCreditControl();
			NominalTransaction tx = blankNominalTx(creditor, ledger.getSource(), "Batch Total");
			if(ledger.getSource().equals("PI"))
				tx.setAmount(total.negate());
			else
				tx.setAmount(total);			
			nbatch.addTxs(tx, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
		
			tx = blankNominalTx(NominalControl.VatReservedAccount(), ledger.getSource(), "Batch Total");
			if(ledger.getSource().equals("PI"))
				tx.setAmount(vat);
			else
				tx.setAmount(vat.negate());
			
			nbatch.addTxs(tx, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
		}
		
	}


	/**
	 * Any Throwable is swallowed and nbatch keeps its previous value. Inside a process path, a
	 * null batch makes addTxs throw, which rolls the transaction back.
	 */
	public void loadBatch(String source, int batch)
	{
		try
		{
			nbatch = NominalBatch.findbyBatch(source, batch);
		}
		catch (Throwable t)
		{
		}
	}
	
	/**
	 * For PI, each cost-centre share's goods is negated, mirroring editCCstoNominal.
	 */
	private final void reverseCCstoNominal(List ccs, String ncode, String source, String desc, String ref)
	{
		for(Iterator it = ccs.iterator(); it.hasNext();)
		{
			PurchaseCCDetail cc = (PurchaseCCDetail)it.next();
			NominalTransaction tx = blankNominalTx(ncode, source, desc);
			if(source.equals("PI"))
				tx.setAmount(cc.getGoods().negate());
			else
				tx.setAmount(cc.getGoods());
			tx.setDescription(desc);
			tx.setRef(ref);
			tx.setCc(cc.getCc());
			nbatch.addTxs(tx, NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION);
		}
	}
	
	private final void editCCstoNominal(List ccs, String ncode, String source, String desc, String ref)
	{
		for(Iterator it = ccs.iterator(); it.hasNext();)
		{
			PurchaseCCDetail cc = (PurchaseCCDetail)it.next();
			NominalTransaction tx = blankNominalTx(ncode, source, desc);
			if(source.equals("PI"))
				tx.setAmount(cc.getGoods());
			else
				tx.setAmount(cc.getGoods().negate());
			tx.setDescription(desc);
			tx.setRef(ref);
			tx.setCc(cc.getCc());
			nbatch.addTxs(tx, NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION);
		}
	}
	
	/**
	 * Starts a transaction with defaults: no cost centre, the operating date, an empty ref, zero
	 * amount, accrual N, tmp Y and the current depot's code. Callers then set the amount, and
	 * usually the ref.
	 */
	private final NominalTransaction blankNominalTx(String cod, String source, String desc)
	{		
		NominalTransaction tx = new NominalTransaction();
		tx.setCod(cod);
		tx.setCc(null);
		tx.setDat(SystemInfo.getOperatingDate());
		tx.setSource(source);
		tx.setRef("");
		tx.setAmount(ZERO);
		tx.setDescription(desc);
		tx.setNotes(null);
		tx.setAccrual("N");
		tx.setTmp("Y");
		tx.setLocation(SystemInfo.getDepot().getCod());
		tx.setCleared(null);
		return tx;
	}
}
