/*
 * Groups purchase invoices (mode 1, source "PI") or credit notes (any other mode, source "PC")
 * into one nominal batch and posts each one to the nominal ledger. The batch header is saved on
 * first use by startBatch. Each addInvoice then links the ledger entry to it and posts goods,
 * creditors and VAT lines through posttoNominal. It also appends a display row and adds to the
 * running total. complete finalises the batch once every entry has been added.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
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

public class ProcessInvoiceBatch {
	private static final BigDecimal ZERO = BigDecimal.valueOf(0);
	private static final Pparams PPARAMS = Pparams.findbyPK(null);
	/**
	 * VAT reserved account code, read once when the class loads and used for every VAT line.
	 */
	private static final String NOM_VAT_COD = NominalControl.VatReservedAccount();

	/**
	 * Holds the ProcessPLedger wrappers in the order added, while invoices holds their
	 * PurchaseLedger rows, which back the invoice table models.
	 */
	private List invoiceProcesses = new Vector();
	private List invoices = new Vector();
	private NominalBatch nbatch = null;
	private String source = "";
	private DCSTableModel model = null;
	private DCSTableModel invoiceModel = null;
	private BigDecimal batchtotal = new BigDecimal("0");
	private int mode = -1;
	
	public ProcessInvoiceBatch(int mode)
	{
		this.mode = mode;
		// set the source prefix
		if (mode == 1)
			source = "PI";
		else
			source = "PC";
		
		// Field initialisers have already run, so invoices exists here and invoiceModel is built
		// over it while it is still empty.
		createModel();
	}
	
	/**
	 * @return Returns the batch.
	 */
	public NominalBatch getBatch() 
	{
		return nbatch;
	}
	
	/**
	 * Start a Nominal Batch
	 */
	public void startBatch() 
	{
		// Initialise nominal batch header
		if (mode == 1)
			nbatch = new NominalBatch("PI","P", SystemInfo.getDepot().getCod());
		else // for credit notes
			nbatch = new NominalBatch("PC", "P", SystemInfo.getDepot().getCod());
			
		// The header takes the operating date and stays marked incomplete ("I") until
		// CompleteBatch runs.
		nbatch.setDat(SystemInfo.getOperatingDate());
		// location
		nbatch.setLocation(SystemInfo.getDepot().getCod());
		// status = incomplete
		nbatch.setStat("I");
		// The header is saved and committed in its own transaction, so its sequence exists before
		// any invoice refers to it; a save failure rolls back and surfaces as a runtime exception.
		DBConnection.startTransaction();
		try
		{
			nbatch.save();	
		}
		catch(JDataUserException e)
		{
			DBConnection.rollback();
			throw new JDataRuntimeException("Error initialising the Batch", e);
		}
		DBConnection.commit();
		System.out.println("New invoice batch : " + nbatch.getBatchNumber());
	}

	
	/**
	 * Add the given Invoice to the Nominal Batch
	 * @param invoice
	 */
	public void addInvoice(ProcessPLedger invoice)
	{
		// Create a New Nominal Batch if one hasn't been started.
		if (nbatch == null)
			startBatch();

		// add period if 1st record
		if (nbatch.NTransCount() == 0)
			nbatch.setPeriod(invoice.getPurchaseLedger().getPeriod());
		
		invoiceProcesses.add(invoice);
		invoices.add(invoice.getPurchaseLedger());
		// add invoice to the nominal batch
		// set the source & batch
		DBConnection.startTransaction("ADD_INVOICE");
		// Linking the ledger row to the batch, saving it and posting its nominal lines share the
		// ADD_INVOICE transaction, so any failure rolls them back together and is rethrown
		// wrapped.
		try 
		{
			// Source and sequence come from the batch, which is how ledger rows are later listed
			// by source and batch.
			invoice.getPurchaseLedger().setSource(nbatch.getSource());
			invoice.getPurchaseLedger().setBatch(nbatch.getSeq());			
			invoice.getPurchaseLedger().save();
			posttoNominal(invoice);
		} 
		catch (Throwable e) 
		{
			DBConnection.rollback("ADD_INVOICE");			
			throw new JDataRuntimeException("Error Adding this Invoice to Batch", e);
		}	
		DBConnection.commit("ADD_INVOICE");
		// update display TM
		PurchaseLedger ledger = invoice.getPurchaseLedger();
		// Any lookup failure leaves "N/A" and does not stop the row being added.
		String suppName = "N/A";
		try
		{
			suppName = Supplier.findbyPK(ledger.getSupplier()).getNam();
		}
		catch(Throwable t)
		{
			// the supplier name is only for display
		}
		Object[] data = { ledger.getSupplier(), suppName, ledger.getYourRef(), ledger.getRef(), ledger.getAmount() };
		
		// Reached only after the commit, so the total and both models reflect posted invoices
		// only.
		batchtotal = batchtotal.add(ledger.getAmount());
		model.addDataRow(data);
		Helper.addShadowObject2TM(invoiceModel, invoice.getPurchaseLedger());
	}
	/**
	 * Create a model of invoices
	 */
	public DCSTableModel tableInvoices()
	{
		// Builds a fresh model over the current invoices list on each call, separate from
		// invoiceModel.
		String[] heads = { "Supplier", "Supplier Ref", "Our Ref", "Amount"};
		String[] cols = { "supplier", "your_ref", "ref", "amount"};
		DCSTableModel tm = Helper.buildTM(invoices, cols, heads, PurchaseLedger.getET());
		return tm;
	}
	
	/**
	 * Complete the Batch
	 */
	public final void complete()
	{
		// Needs nbatch to be set by startBatch or addInvoice; a batch that is not persistent is
		// left uncompleted.
		if (nbatch.isPersistent() )
		{
			nbatch.CompleteBatch();
		}
	}
	public final boolean isPersistent()
	{
		return nbatch.isPersistent();
	}

	/**
	 * Posts the cc details to the nominal batch.
	 */
	private final void postCCstoNominal(List ccs, String ncode, String source, String desc, String ref, Date invDate)
	{
		// The source parameter here is the ledger's source, not the field, and it decides the
		// sign: "PI" posts goods as they are and anything else negates them. Each cost-centre line
		// keeps its own cc and uses cc consolidation.
		for (Iterator iter = ccs.iterator(); iter.hasNext();) {
			PurchaseCCDetail cc = (PurchaseCCDetail) iter.next();
			NominalTransaction tx = blankNominalTx(ncode, source, desc);
			if (source.equals("PI"))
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
	 * Defaults shared by every posted line: operating date, depot location, zero amounts, no cost
	 * centre, accrual "N" and tmp "Y". Callers then overwrite the amount, ref, date and sometimes
	 * the cc.
	 */
	private final NominalTransaction blankNominalTx(String cod, String source, String desc)
	{
		NominalTransaction tx = new NominalTransaction();
		tx.setCod(cod);
		tx.setCc(null); // blank
		tx.setDat(SystemInfo.getOperatingDate());
		tx.setSource(source); // default
		tx.setRef(""); // blank
		tx.setAmount(ZERO); // default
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
	 * Process the invoice - posting to ledgers and nominal ledger.
	 */
	private final void posttoNominal(ProcessPLedger processledger)
	{
		PurchaseLedger pledger = processledger.getPurchaseLedger();
		
		// Purchase Tx Detail objects
		List details = processledger.details();
		List plantDetails = processledger.getPlantDetails();
		List matches = processledger.getMatchProcesses();
		NominalTransaction tx = null;
		// Run through the list of matches to this purchase ledger
		// and complete each one
		for (Iterator iter = matches.iterator(); iter.hasNext();)
		{
			// Each match entry is a map holding its process under "process". Each process is dated
			// with the invoice date and completed before any nominal line is added.
			HashMap matchBatch = (HashMap)iter.next();
			ProcessMatchPlantItemBatch matchProcess = (ProcessMatchPlantItemBatch)matchBatch.get("process");
			matchProcess.setMatchDate(pledger.getDat());
			matchProcess.completeProcess();
		}
		
		for (Iterator iter = details.iterator(); iter.hasNext();)
		{
			PurchaseTxDetail detail = (PurchaseTxDetail)iter.next();

			BigDecimal goods = detail.getGoods();
			BigDecimal vat = detail.getVat();
			// For an invoice detail that is not a plant detail and has no cost centres, goods 100
			// and VAT 23 post +100 to the detail nominal, -123 to creditors and +23 to VAT; credit
			// notes flip every sign.
			BigDecimal total = goods.add(vat);
			String desc = "";			
			if (source.equals("PI"))
				desc = "Invoice " + pledger.getSupplier() +"/" + pledger.getRef();
			else
				desc = "Credit " + pledger.getSupplier() + "/" + pledger.getRef();
			// create NominalTransasction object for P&L
			if (plantDetails.contains(detail) == false)
			{
				
				// Goods are split per cost-centre child when any exist, otherwise posted as one
				// line to the detail nominal. Plant details skip this block but still get the
				// creditors and VAT lines.
				List ccs = detail.childPurchaseCCDetails();
				if (ccs.size() > 0)
					postCCstoNominal(ccs, detail.getNominal(), pledger.getSource(), desc, pledger.getRef(), pledger.getDat());
				else
				{
					tx = blankNominalTx(detail.getNominal(), pledger.getSource(), desc);
					if (source.equals("PI"))
						tx.setAmount(detail.getGoods());
					else
						tx.setAmount(detail.getGoods().negate());
						
					tx.setRef(pledger.getRef());
					tx.setDat(pledger.getDat());
					nbatch.addTxs(tx, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
				}
			}

			// Creditors Tx
			tx = blankNominalTx(CreditControlAccount.getCreditorsControlForSupplier(pledger.getSupplier()),
								pledger.getSource(), "Batch Total");
			// Creditors takes goods plus VAT against the supplier's control account: negative for
			// invoices, positive for credit notes.
			if (source.equals("PI"))
				tx.setAmount(total.negate());
			else
				tx.setAmount(total);
				
			tx.setDat(pledger.getDat());
			nbatch.addTxs(tx, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
			
			// Vat
			tx = blankNominalTx(NOM_VAT_COD, pledger.getSource(), "Batch Total");
			if (source.equals("PI"))
				tx.setAmount(vat);
			else
				tx.setAmount(vat.negate());
				
			tx.setDat(pledger.getDat());
			nbatch.addTxs(tx, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
		}
	}
	
	private void createModel()
	{
		// These columns match the row arrays built in addInvoice: supplier code, name, both refs
		// and amount.
		String[] cols = { "Supplier","Supplier Name","Supplier Ref","Our Ref", "Amount"};
		Class[] classes = { String.class, String.class, String.class, String.class, BigDecimal.class };
		model = new ie.galrirel.common.DCSTableModel(cols,classes);
	
		String[] invoiceHeads = new String[] {"Supplier", "Supplier Ref", "Our Ref", "Amount"};
		String[] invoiceCols = new String[] { "supplier", "your_ref", "ref", "amount"};
		invoiceModel = Helper.buildTM(invoices, invoiceCols, invoiceHeads, PurchaseLedger.getET());

	}
	public DCSTableModel modelBatch() 
	{
		return model;
	}

	public DCSTableModel modelInvoices() {
		return invoiceModel;
	}

	public final BigDecimal getBatchTotal() 
	{
		return batchtotal;
	}
	public int getBatchNumber()
	{
		if (nbatch == null)
			return 0;
		else
			return nbatch.getBatchNumber();
	}
	public String getBatchSource()
	{
		// Before a batch exists this falls back to the mode prefix.
		if (nbatch == null)
			return source;
		else
			return nbatch.getSource();
	}
	public final int getBatchNo()
	{
		return getBatchNumber();
	}
	public final String getSource()
	{
		return getBatchSource();
	}
}
