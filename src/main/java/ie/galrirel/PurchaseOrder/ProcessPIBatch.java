/*
 * Posts purchase invoices into one nominal batch, committing each invoice in its own database
 * transaction. The batch header is created lazily by the first addInvoice call, which also fixes
 * the batch period. Each invoice then gets a purchase ledger entry with supplier balance and
 * turnover updates. It also gets one detail, VAT summary and nominal posting per line, plus
 * creditors-control and VAT-control postings and a summary row in a table model that feeds the
 * batch total. process() is called last to mark the saved batch complete.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vatsum;
import ie.galrirel.accounts.nominal.CreditControlAccount;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.accounts.purchases.PurchaseCCDetail;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.PurchaseTxDetail;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This class encapsulates the PI Batch .
 * Creates a NB and entries for each PiHead entry
 * adds a pledger entry for the supplier
 * adds two nominal transactions for the invoice total,vat
 * 
 * For using this class the flow is:
 * 1.- Instance this class
 * 2.- loop through list adding invoices (the batch is started on the first one)
 * 3.- Process batch
 */
public class ProcessPIBatch
{
	private static final BigDecimal ZERO  = BigDecimal.valueOf(0);

	
	private static final Pparams pparams = Pparams.findbyPK(null);
	
	// Nominal VAT control code
	private static final String NOM_VAT_COD	= NominalControl.VatReservedAccount();
	
	/**
	 * Gets each invoice head passed to addInvoice, added before the posting transaction starts.
	 */
	private List invoices = new Vector<>();

	// Batch header
	private NominalBatch	nbatch = null;
	private DCSTableModel	model = null;
	/**
	 * Running sum of unrounded invoice amounts; rounding happens only in getBatchTotal.
	 */
	private BigDecimal		total = ZERO;
	

	
	/**
	 * Only the display model is built here; nbatch stays null until the first invoice arrives, so
	 * getBatch returns null before then.
	 */
	public ProcessPIBatch()
	{
		createModel();
	}
	
	// --------------------------------------------------------------------
	// Public Methods
	// --------------------------------------------------------------------
	public NominalBatch getBatch()
	{
		return nbatch;
	}
	
	/**
	 * Start the Batch
	 */
	private void startBatch()
	{
		// Status "I" marks the batch as in progress until process() sets "C". The header is
		// committed in its own transaction so its sequence exists before ledger entries reference
		// it through setBatch.
		nbatch = new NominalBatch("PI","P",SystemInfo.getDepot().getCod());
		nbatch.setConsolidationPrecision(4);
		nbatch.setDat(SystemInfo.getOperatingDate() );
		nbatch.setLocation( SystemInfo.getDepot().getCod());
		nbatch.setStat("I");
		
	    DBConnection.startTransaction("ProcessPIBatch-startBatch");
		try
		{
			nbatch.save();
		}
		catch (JDataUserException e1)
		{
			DBConnection.rollback("ProcessPIBatch-startBatch");
			throw new JDataRuntimeException("Error initialising the Batch",e1);
		}
	    DBConnection.commit("ProcessPIBatch-startBatch");

	}

	
	/**
	 * Adds an Purchase Invoice to the NominalBatch
	 * 
	 * @param invoice
	 */
	public void addInvoice(ProcessPurchaseInvoice invoice)
	{
		if ( nbatch == null) 
			startBatch();
	
		// Runs only while the batch holds no nominal transactions, so the first invoice added
		// decides the period for the whole batch.
		if ( nbatch.NTransCount() == 0)
		{
			if(SystemConfiguration.usingMultiplePeriods())
			{
				Date piDate = invoice.getPiHead().getDateEntered();
				nbatch.setPeriod(PurchaseLedger.getPeriodForDate(piDate));				
			}
			else
			{
				nbatch.setPeriod(Pparams.getCurrentPeriod());
			}
		}
		
		invoices.add(invoice.getPiHead());

		// Ledger, supplier, detail and nominal writes for this invoice share one transaction. Any
		// Throwable rolls all of them back and reaches the caller as a JDataRuntimeException,
		// while earlier invoices stay committed.
		DBConnection.startTransaction("ProcessPIBatch-addInvoice");
		try
		{		
			// Purchase Ledger entry
			PurchaseLedger pl	= posttoPLedger(invoice.getPiHead());
			// A query raised when the invoice was entered goes on its ledger entry.
			if (invoice.getQueryNoteGroup() != null)
			{
				pl.setQueryNoteGroup(invoice.getQueryNoteGroup());
				pl.setQueryActive(invoice.getQueryActive());
				pl.save();
			}
			// The new ledger serial is stored on the head before process() runs, and the same
			// serial is used as the transaction number of every detail line.
			invoice.getPiHead().setPledgerSer(pl.getSer());
			invoice.process();
	
			// Nominal entry 
			posttoPDetails(invoice.getPiHead(), pl.getSer(), pl);
			// The line postings add goods and this adds VAT and the negated gross, so the batch
			// balances. For example, goods 100.00 and VAT 23.00 post +100.00 and +23.00 against
			// -123.00 on creditors control.
			posttoNominal(invoice);

			// The display row and running total are updated only after every posting for the
			// invoice has succeeded.
			addtoModel(invoice);
		}
		catch (Throwable e)
		{
			DBConnection.rollback("ProcessPIBatch-addInvoice");
			throw new JDataRuntimeException("Error Adding this Invoice to Batch", e);
		}	

	    DBConnection.commit("ProcessPIBatch-addInvoice");
	}
	

	/**
	 * Finalises the batch once all invoices have been added.
	 */
	public final void process()
	{
		// Just in case no invoices were created return
		if (nbatch == null)
			return;

		// Finalise the batch
		nbatch.setStat("C");
		
	    DBConnection.startTransaction("ProcessPIBatch-process");
		try
		{		
			nbatch.save();
		}
		catch (JDataUserException e1)
		{
			DBConnection.rollback("ProcessPIBatch-process");
			throw new JDataRuntimeException("Error finalising the Batch",e1);
		}
		
	    DBConnection.commit("ProcessPIBatch-process");
	}
	

	/**
	 * The ledger period always comes from the entry date, even when the batch uses the current
	 * period. Amount and outstanding both start at the gross amount, and the currency fields both
	 * start at the currency amount. The passed flag is true only when the head status equals the
	 * PASSED code.
	 */
	private final PurchaseLedger posttoPLedger(PiHead head)
	{
		Supplier supplier = Supplier.findbyPK(head.getSupplier());
		
		PurchaseLedger pled = new PurchaseLedger();
		pled.setSupplier(head.getSupplier());
		pled.setDat(head.getDateEntered());
		pled.setPeriod(PurchaseLedger.getPeriodForDate(head.getDateEntered()));
		pled.setTyp(PurchaseLedger.INVOICE);
		pled.setAmount(head.getAmount());
		pled.setOs(head.getAmount());
		pled.setVat(head.getVat());
		pled.setRef(head.getOurRef());
		pled.setYourRef(head.getSupplierRef());
		pled.setCurrency(supplier.getCurrency());
		pled.setOriginal(head.getCurrencyAmount());
		pled.setCurrencyOs(head.getCurrencyAmount());
		pled.setConversionRate(head.getCurrencyRate());
		pled.setLocked("N");
		pled.setSource("PI");
		pled.setBatch(nbatch.getSeq());
		pled.setPaymentMethod(null);
		pled.setPaymentProcessed(null);
		pled.setPoInvoice(true);
		pled.setPassed(head.getStatus() == PiStatus.PASSED.getNsuk());
		
		try
		{
			pled.save();
		}
		catch (JDataUserException e)
		{
			throw new JDataRuntimeException("Error Creading pledger",e);
		}
		
		// Add the value to the supplier
		supplier.setBalance(supplier.getBalance().add(head.getAmount()));
		// Add the turnover
		supplier.setTurnoverYtd(supplier.getTurnoverYtd().add(head.getGoods()));
		// The balance grows by the gross amount, but both turnover figures grow by goods only.
		supplier.setTurnoverCm(supplier.getTurnoverCm().add(head.getGoods()));
		try
		{
			supplier.save();
		}
		catch (JDataUserException e)
		{
			throw new JDataRuntimeException("Error Updating Supplier",e);
		}
		
		return pled;
	}


	/**
	 * Writes one transaction detail per invoice line, taking the nominal code from the linked
	 * order line and the goods and VAT from the invoiced line values. It sums these values for the
	 * closing check.
	 */
	private final void posttoPDetails(PiHead head, int tran, PurchaseLedger ledger)
	{

		BigDecimal tot_goods = ZERO;
		BigDecimal tot_vat = ZERO;

		// Foreach line
		Iterator it = head.listDetails().iterator();
		while (it.hasNext())
		{
			PiDetail pid = (PiDetail) it.next();
			PoDetail pod = pid.returnPoDetail();
			
			String nominal = pod.getNominal();
			
			BigDecimal goods = pid.getLineInvoicedValueBD(); 
			BigDecimal vatamt = pid.getLineInvoicedVatValueBD();
			tot_goods = tot_goods.add(goods);
			tot_vat = tot_vat.add(vatamt);
			short vatcode = pid.getVatCode();
			
			// insert a PurchaseTxDetail item.
			PurchaseTxDetail tx = new PurchaseTxDetail();
			tx.setTransSer(tran);
			tx.setNominal(nominal);
			tx.setGoods(goods);
			tx.setVcode(vatcode);
			tx.setVat(vatamt);
			
			try
			{
				tx.save();
			
				// Optionally add a PurchaseCCDetail.
				Nominal N = Nominal.findbyPK(pod.getNominal());
				String cc = null;
				// A cost-centre detail is written only for trading nominals. For other nominals cc
				// stays null, so the line posts with account-only consolidation.
				if ( N.isTrading())
				{
					cc = pid.getCC();
					PurchaseCCDetail ccd = new PurchaseCCDetail();
					ccd.setDetailsSer(tx.getSer());	      
					ccd.setGoods(tx.getGoods());
					ccd.setCc(cc);
					ccd.save();				
				}

				
				// Update the VAT summary.
				Period piPeriod;
				// Follows the same period rule as the batch, but dates from the ledger entry.
				if(SystemConfiguration.usingMultiplePeriods())
				{
					piPeriod = PurchaseLedger.getPeriodForDate(ledger.getDat());
				}
				else
				{
					piPeriod = Pparams.getCurrentPeriod();
				}
				Vatsum.addVatSummary(vatcode, piPeriod, ledger.getTyp(), "P", tx.getGoods(), tx.getVat());
				
				// Nominal tx
				posttoPLedgerNominal(tx, cc, ledger.getSupplier(), ledger.getRef());
			}
			catch (JDataUserException e)
			{
				throw new JDataRuntimeException("Error creating pdetails", e);
			}
		}

		// Make sure Total is ok
		BigDecimal aTotal = tot_goods.add(tot_vat);
		if (aTotal.setScale(2, BigDecimal.ROUND_HALF_UP).compareTo(head.getAmount().setScale(2, BigDecimal.ROUND_HALF_UP)) != 0)
		{
			throw new JDataRuntimeException("Total Missmatch error invoice :" + head.getAmount() +" details ="+aTotal);
		}

	}
	

	/**
	 * Posts the line goods as a positive temporary amount to the line nominal, dated with the
	 * operating date rather than the invoice date. A non-null cc consolidates by account and cost
	 * centre, otherwise by account alone.
	 */
	private final void posttoPLedgerNominal(PurchaseTxDetail pledger, String cc, String supplierCode, String docRef)
	{
		System.out.println("POST ["+cc+"]");
		// Nominal Trans / Batch posting 
		NominalTransaction tx = new NominalTransaction();
		tx.setCod(pledger.getNominal());
		tx.setCc(cc);
		tx.setPeriod((Date)null);
		tx.setDat(SystemInfo.getOperatingDate());
		tx.setSource("PI");	
		tx.setRef(docRef);
		tx.setAmount(pledger.getGoods());
		tx.setDescription("Invoice " + supplierCode + "/" + docRef);
		tx.setNotes(null);
		tx.setAccrual("N");
		tx.setTmp("Y");
		tx.setLocation(SystemInfo.getDepot().getCod());
		tx.setCleared(null);
		
		if ( cc != null)
			nbatch.addTxs(tx,NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION);
		else
			nbatch.addTxs(tx,NominalConsolidationType.ACCOUNT_CONSOLIDATION);


	}

	
	/**
	 * Adds the two invoice-level postings. Both use an empty ref, the "Batch Total" description
	 * and account consolidation, so they can merge with other invoices' postings to the same
	 * account.
	 */
	private final void posttoNominal(ProcessPurchaseInvoice invoice)
	{
		NominalTransaction tx;
		// Nominal batch.		
		tx = new NominalTransaction();	    
		// The creditors control account is chosen per supplier.
		tx.setCod(CreditControlAccount.getCreditorsControlForSupplier(invoice.getPiHead().getSupplier()));
		tx.setCc(null);
		tx.setPeriod((Date)null);
		tx.setDat(SystemInfo.getOperatingDate());
		tx.setSource("PI");			
		tx.setRef("");

		// The Supplier amount is posted reversed to the creditors control.
		BigDecimal amt= invoice.getPiHead().getAmount().negate();
		
		tx.setAmount(amt);
		tx.setDescription("Batch Total");
		tx.setNotes(null);
		tx.setAccrual("N");
		tx.setTmp("Y");
		tx.setLocation(SystemInfo.getDepot().getCod());
		tx.setCleared(null);
		try
		{
			nbatch.addTransactions(tx,NominalConsolidationType.ACCOUNT_CONSOLIDATION);
		}
		catch (DCException e)
		{
			throw new JDataRuntimeException("Error adding Transaction Batch:"+nbatch.getSeq()+" : "+tx.getCod());
		}
		
		// Nominal vat control 
		tx = new NominalTransaction();	    
		tx.setCod(NOM_VAT_COD);
		tx.setCc(null);
		tx.setPeriod((Date)null);
		tx.setDat(SystemInfo.getOperatingDate());
		tx.setSource("PI");		
		tx.setRef("");
		// The VAT posting uses the head's VAT figure rather than the sum of the line VAT values.
		BigDecimal totvat = invoice.getPiHead().getVat();
		
		tx.setAmount(totvat);
		tx.setDescription("Batch Total");
		tx.setNotes(null);
		tx.setAccrual("N");
		tx.setTmp("Y");
		tx.setLocation(SystemInfo.getDepot().getCod());
		tx.setCleared(null);
		try
		{
			nbatch.addTransactions(tx,NominalConsolidationType.ACCOUNT_CONSOLIDATION);
		}
		catch (DCException e)
		{
			throw new JDataRuntimeException("Error adding Transaction Batch:"+nbatch.getSeq()+" : "+tx.getCod());
		}


	}

	
	public BigDecimal getBatchTotal()
	{
		// Rounding the sum can differ from the sum of the rounded rows. For example, two amounts
		// of 10.005 show as 10.01 each, but the total 20.010 returns 20.01.
		return total.setScale(2,BigDecimal.ROUND_HALF_UP);
	}

	public int getBatchNumber()
	{
		// Before any invoice is added there is no batch, so 0 and "PI" are returned as defaults.
		if (nbatch == null)
			return 0;
		
		return nbatch.getBatchNumber();
	}
	
	public String getBatchSource()
	{
		if (nbatch == null)
			return "PI";
		
		return nbatch.getSource();
	}
	
	private void createModel()
	{		
		String[] cols = { "Supplier","Supplier Name","Supplier Ref","Our Ref","Amount"};
		Class[] classes = { String.class, String.class, String.class, String.class, BigDecimal.class };
				
		model = new DCSTableModel(cols, classes);
	}
	
	private void addtoModel(ProcessPurchaseInvoice invoice)
	{
		BigDecimal amt = invoice.getPiHead().getAmount();
		
		String suppName = "N/A";
		// If the supplier lookup fails, the name stays "N/A" and the row is still added.
		try
		{
			suppName = Supplier.findbyPK(invoice.getPiHead().getSupplier()).getNam();
		}
		catch (Throwable t){}
		
		Object[] data = {
				invoice.getPiHead().getSupplier()
				,suppName
				,invoice.getPiHead().getSupplierRef()
				,invoice.getPiHead().getOurRef()
				,amt.setScale(2,BigDecimal.ROUND_HALF_UP)
				};
		
		model.addDataRow(data);
		
		total = total.add(amt);		
	}
	

    public final boolean isPersistent()
	{
		// Delegates to nbatch, so it needs at least one addInvoice call first.
		return nbatch.isPersistent();
	}

    public DCSTableModel modelBatch()
	{
		return model;
	}

}
