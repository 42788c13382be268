/*
 * Collects purchase invoices or credits into one nominal batch, posting each to the nominal ledger
 * as it is added and keeping two display models and a running total. The batch is created on the
 * first addInvoice, or by startBatch, and saved at once in its own transaction. Each invoice is
 * then saved with that batch's source and sequence and posted in a second transaction. complete()
 * closes the batch and does nothing if no batch was ever saved. The constructor's mode fixes the
 * source "PI" or "PC", which also sets the sign of every posted amount.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.CreditControlAccount;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.ProcessMatchPlantItemBatch;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ProcessInvoiceBatch
{
	private static final BigDecimal	ZERO = BigDecimal.valueOf(0);
	private static final Pparams	pparams	= Pparams.findbyPK(null);
	/**
	 * Resolved once when the class loads, so every batch posts VAT to the same account code.
	 */
	private static final String		NOM_VAT_COD = NominalControl.VatReservedAccount();
	
	/**
	 * Both lists grow in step, one entry per addInvoice; invoices holds the ledger rows that
	 * tableInvoices renders.
	 */
	private List	invoiceProcesses = new Vector();
	private List	invoices = new Vector();
	/**
	 * Stays null until startBatch runs; getBatchNumber and getBatchSource fall back on defaults
	 * while it is null.
	 */
	private NominalBatch	nbatch = null;
	/**
	 * Set once by the constructor; posttoNominal compares it to "PI" to choose signs, and
	 * getBatchSource returns it while no batch exists.
	 */
	private String			source = "";
	private DCSTableModel 	model = null;
	private DCSTableModel	invoiceModel = null;
	/**
	 * Running sum of each added ledger's amount, matching the Amount column of the batch model.
	 */
	private BigDecimal		batchtotal = new BigDecimal("0");
	private int mode = -1; // 1 -> invoice, anything else -> credit
	
		
	public ProcessInvoiceBatch(int mode)
	{
		super();
		this.mode = mode;		
		if ( mode == 1 )
			source = "PI";
		else
			source = "PC";

		createModel();
	}
	public NominalBatch getBatch()
	{
		return nbatch;
	}
	/**
	 * Creates the batch header with status "I", the depot code and the operating date, and saves
	 * it in a transaction of its own that commits before any invoice is posted; a save failure is
	 * rolled back and rethrown unchecked.
	 */
	public void startBatch()
	{
		if ( mode == 1 )
			nbatch = new NominalBatch("PI", "P", SystemInfo.getDepot().getCod());
		else
			nbatch = new NominalBatch("PC", "P", SystemInfo.getDepot().getCod());
		nbatch.setDat(SystemInfo.getOperatingDate());
		nbatch.setLocation(SystemInfo.getDepot().getCod());
		nbatch.setStat("I");
		
		final String tran = "START_PI_BATCH";
		DBConnection.startTransaction(tran);
		try
		{
			nbatch.save();
		}
		catch(JDataUserException e)
		{
			DBConnection.rollback(tran);
			throw new JDataRuntimeException("Error initialising the Batch", e);
		}
		DBConnection.commit(tran);
	}
	/**
	 * Saves one invoice into the batch and posts its nominal lines; the ledger save and the
	 * postings share one transaction, so a failure in either rolls back both and is rethrown.
	 */
	public void addInvoice(ProcessPLedger invoice)
	{		
		if ( nbatch == null )
			startBatch();
				
		/* Set the period when the first invoice goes into the batch */
		if ( nbatch.NTransCount() == 0 )
		{
			// With multiple periods, the first invoice's own period fixes the period of the whole
			// batch; later invoices do not change it.
			if(SystemConfiguration.usingMultiplePeriods())
			{
				nbatch.setPeriod(invoice.getPurchaseLedger().getPeriod());
			}
			else
			{
				nbatch.setPeriod(Pparams.getCurrentPeriod());
			}
		}		
		
		// add invoice to internal lists
		invoiceProcesses.add(invoice);
		invoices.add(invoice.getPurchaseLedger());
		
		final String tran = "ADD_INVOICE";
		DBConnection.startTransaction(tran);
		boolean success = false;
		try
		{
			// Source and sequence are stamped before the save so that the ledger row is linked to
			// this batch.
			invoice.getPurchaseLedger().setSource(nbatch.getSource());
			invoice.getPurchaseLedger().setBatch(nbatch.getSeq());
			invoice.getPurchaseLedger().save();
			posttoNominal(invoice);
			success = true;
		}
		catch(JDataUserException e)
		{
			throw new WrappedException(e);
		}
		finally
		{
			DBConnection.commitOrRollback(tran, success);
		}
		
		//add to model
		PurchaseLedger ledger = invoice.getPurchaseLedger();
		// A failed supplier lookup is swallowed so the display row still appears, with "N/A" as
		// the name.
		String suppName = "N/A";
		try
		{
			suppName = Supplier.findbyPK(ledger.getSupplier()).getNam();
		}
		catch (Throwable t)
		{		
		}
		Object[] data = {ledger.getSupplier(), suppName, ledger.getYourRef(), ledger.getRef(), ledger.getAmount()};
		batchtotal = batchtotal.add(ledger.getAmount());
		model.addDataRow(data);
		
		// add invoice
		Helper.addShadowObject2TM(invoiceModel, invoice.getPurchaseLedger());
	}
	/**
	 * Builds a fresh model from the current invoices list on each call, unlike modelInvoices,
	 * which returns the single model that addInvoice keeps appending to.
	 */
	public DCSTableModel tableInvoices()
	{
		String[] heads = { "Supplier", "Supplier Ref", "Our Ref", "Amount" };
		String[] cols  = { "supplier", "your_ref"	 , "ref"	, "amount" };
		return Helper.buildTM(invoices, cols, heads, PurchaseLedger.getET());
	}
	/**
	 * Skips silently when no batch was started or the batch was never saved.
	 */
	public final void complete()
	{
		if ( nbatch != null && nbatch.isPersistent() )
		{
			final String tran = "END_PI_BATCH";
			DBConnection.startTransaction(tran);
			try
			{
				nbatch.CompleteBatch();
			}
			catch(JDataRuntimeException e)
			{
				DBConnection.rollback(tran);
				throw new JDataRuntimeException("Error completing the Batch", e);
			}
			DBConnection.commit(tran);
		}
	}
	/**
	 * Reads nbatch directly, so a batch must first be created by startBatch or addInvoice.
	 */
	public final boolean isPersistent()
	{
		return nbatch.isPersistent();
	}
	/**
	 * Posts one goods line per cost-centre split of a detail, each carrying that split's cost
	 * centre; here source is the parameter holding the ledger's source, not the field, and only
	 * "PI" keeps goods positive.
	 */
	private final void postCCstoNominal(List ccs, String ncode, String source, String desc, String ref, Date invDate)
	{
		for(Iterator i=ccs.iterator(); i.hasNext();)
		{
			PurchaseCCDetail	cc = (PurchaseCCDetail)i.next();
			NominalTransaction	tx = blankNominalTx(ncode, source, desc);

			if ( source.equals("PI") )
				tx.setAmount(cc.getGoods());
			else
				tx.setAmount(cc.getGoods().negate());
			tx.setDescription(desc);
			tx.setRef(ref);
			tx.setCc(cc.getCc());
			tx.setDat(invDate);
			nbatch.addTxs(tx, NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION);
		}
	}
	/**
	 * Returns a transaction with defaults: the operating date, zero amounts, an empty ref, no cost
	 * centre, accrual "N" and tmp "Y"; callers then set the amount and usually the date and ref.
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
		tx.setCurrencyAmount(Helper.ZERO);
		tx.setDescription(desc);
		tx.setNotes(null);
		tx.setAccrual("N");
		tx.setTmp("Y");
		tx.setLocation(SystemInfo.getDepot().getCod());
		tx.setCleared(null);
		return tx;
	}
	/**
	 * Completes the invoice's plant matches against this batch first, then posts a goods line, a
	 * creditors line and a VAT line for each detail.
	 */
	private final void posttoNominal(ProcessPLedger processledger)
	{
		final PurchaseLedger pledger = processledger.getPurchaseLedger();		
		final List details = processledger.details();
		final List plantDetails = processledger.getPlantDetails();
		final List matches = processledger.getMatchProcesses();
		
		// Each match entry is a map whose "process" value is run against this batch and dated with
		// the invoice date.
		for (Iterator mps = matches.iterator(); mps.hasNext();)
		{			 			
			final HashMap matchBatch = (HashMap)mps.next();
			final ProcessMatchPlantItemBatch matchProcess = (ProcessMatchPlantItemBatch)matchBatch.get("process");
			matchProcess.setBatch(this.nbatch);
			matchProcess.setMatchDate(pledger.getDat());
			matchProcess.completeProcess();			
		}
		
		for (Iterator i = details.iterator(); i.hasNext(); )
		{
			PurchaseTxDetail detail = (PurchaseTxDetail)i.next();
			BigDecimal goods = detail.getGoods();
			BigDecimal vat = detail.getVat();
			// For an invoice detail with goods 100 and VAT 23 the lines are +100 to the detail's
			// nominal, -123 to creditors and +23 to VAT, which net to zero; a credit reverses
			// every sign.
			BigDecimal total = goods.add(vat);
			String desc = "";
			
			if ( source.equals("PI") )
				desc = "Invoice " + pledger.getSupplier() +"/" + pledger.getRef();
			else
				desc = "Credit " + pledger.getSupplier() +"/" + pledger.getRef();
			
			// Details listed in plantDetails skip the goods line here, but their creditors and VAT
			// lines are still posted below.
			if (!plantDetails.contains(detail))
			{
				// Go and get children PURCHASE CC DETAILS
				List ccs = detail.childPurchaseCCDetails();
				// A detail split across cost centres posts one goods line per split; otherwise a
				// single line goes to the detail's nominal with no cost centre.
				if ( ccs.size() > 0 )
					postCCstoNominal(ccs, detail.getNominal(), pledger.getSource(), desc, pledger.getRef(), pledger.getDat());
	
				else
				{
					NominalTransaction tx = blankNominalTx(detail.getNominal(), pledger.getSource(), desc);
					if ( source.equals("PI") )
						tx.setAmount(detail.getGoods());
					else
						tx.setAmount(detail.getGoods().negate());
					tx.setRef(pledger.getRef());
					tx.setDat(pledger.getDat());
					nbatch.addTxs(tx, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
				}
			}

			// The creditors account is looked up per supplier, and this line carries goods plus
			// VAT.
			NominalTransaction tx = blankNominalTx(CreditControlAccount.getCreditorsControlForSupplier(pledger.getSupplier()), pledger.getSource(), "Batch Total");
			if ( source.equals("PI") )
				tx.setAmount(total.negate());
			else
				tx.setAmount(total);
			tx.setDat(pledger.getDat());
			nbatch.addTxs(tx, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
			
			tx = blankNominalTx(NOM_VAT_COD, pledger.getSource(), "Batch Total");
			if ( source.equals("PI") )
				tx.setAmount(vat);
			else
				tx.setAmount(vat.negate());
			tx.setDat(pledger.getDat());
			nbatch.addTxs(tx, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
		}
	}
	/**
	 * The invoice model is built from the invoices list while that list is still empty; addInvoice
	 * appends a row to it for each invoice afterwards.
	 */
	private void createModel()
	{
		String[] cols = {"Supplier", "Supplier Name", "Supplier Ref", "Our Ref", "Amount"};
		Class[] classes = {String.class, String.class, String.class, String.class, BigDecimal.class};
		model = new DCSTableModel(cols, classes);		
		
		String[] invoiceHeads = { "Supplier", "Supplier Ref", "Our Ref", "Amount" };
		String[] invoiceCols  = { "supplier", "your_ref"	 , "ref"	, "amount" };
		invoiceModel = Helper.buildTM(invoices, invoiceCols, invoiceHeads, PurchaseLedger.getET());		

	}
	public DCSTableModel modelBatch()
	{
		return model;
	}
	public DCSTableModel modelInvoices()
	{
		return invoiceModel;
	}
	public final BigDecimal getBatchTotal()
	{
		return batchtotal;
	}
	/**
	 * If the batch has not been created, return 0
	 **/
	public int getBatchNumber()
	{
		if ( nbatch == null )
			return 0;
		else
			return nbatch.getBatchNumber();
	}
	/**
	 * If the batch has not been created, return the default source
	 **/
	public String getBatchSource()
	{
		if ( nbatch == null )
			return source;
		else
			return nbatch.getSource();

	}
	/**
	 * Alias of getBatchNumber.
	 */
	public final int getBatchNo()
	{
		return this.getBatchNumber();
	}
	public final String getSource()
	{
		return this.getBatchSource();
	}
}
