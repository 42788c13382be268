/*
 * Posts purchase invoices into one nominal batch and records each posted invoice for display. The
 * first addInvoice saves a new batch with status "I" in a transaction of its own. Each invoice
 * then gets one transaction that writes a purchase ledger row, updates the supplier, runs the
 * invoice's own process step, writes line details with VAT summaries and nominal lines, adds
 * creditors control and VAT lines, and appends a model row. process() then saves the batch with
 * status "C".
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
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

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Creates a nominal Batch which can be used to update the nominal, then contains info on what was posted
 * to the nominal so it can be accounted for
 */
public class ProcessPIBatch
{
	private static final BigDecimal ZERO = BigDecimal.valueOf(0);
	/**
	 * Fetched once when the class is initialised and shared by every instance; the batch period
	 * and the ledger period are both read from it.
	 */
	private static final Pparams pparams = Pparams.findbyPK(null);
	private static final String NOM_VAT_COD = NominalControl.VatReservedAccount();
	
	private List invoices = new Vector();
	private NominalBatch	nbatch = null;
	private DCSTableModel	model = null;
	private BigDecimal		total = ZERO;
	
	public ProcessPIBatch()
	{
		createModel();
	}
	
	/**
	 * Commits separately from any invoice, so the batch row stays saved even when the first
	 * invoice's transaction is rolled back.
	 */
	private void startBatch()
	{
		nbatch = new NominalBatch("PI","P",SystemInfo.getDepot().getCod());
		nbatch.setPeriod(pparams.getPeriod());
		nbatch.setDat(SystemInfo.getOperatingDate());
		nbatch.setLocation(SystemInfo.getDepot().getCod());
		nbatch.setStat("I");
		
		// save it
		DBConnection.startTransaction("ProcessPIBatch-startBatch");
		
		try
		{
			nbatch.save();
		}
		catch(JDataUserException e)
		{
			DBConnection.rollback("ProcessPIBatch-startBatch");
			throw new JDataRuntimeException("Error initialising the Batch", e);   
		}

		DBConnection.commit("ProcessPIBatch-startBatch");
	}
	
	/**
	 * Post the invoice to Pledger, Pdetails and Nominal then add to the model
	 * @param invoice ProcessPurchaseInvoice
	 */
	public void addInvoice(ProcessPurchaseInvoice invoice)
	{	
		/** if this is the first invoice get them to start a new batch **/
		if ( nbatch == null )
			startBatch();
		
		/** add to invoices list **/
		invoices.add(invoice.getPiHead());
		
		
		/** Start a database Transaction **/
		DBConnection.startTransaction("ProcessPIBatch-addInvoice");
		
		/** catch errors & rollback if necessary **/
		try
		{
			// The ledger row is saved first because its serial is stored on the head before
			// invoice.process() runs and is the transaction serial for every detail row.
			PurchaseLedger pl = posttoPLedger(invoice.getPiHead());
			invoice.getPiHead().setPledgerSer(pl.getSer() );

			invoice.process();
			posttoPDetails(invoice.getPiHead(), pl.getSer(),pl);
					
			posttoNominal(invoice);
			
			// Runs last inside the transaction, so the model and running total only include
			// invoices whose posting steps did not throw.
			addtoModel(invoice);			
		}
		catch(Throwable e)
		{
			/** rollback **/
			DBConnection.rollback("ProcessPIBatch-addInvoice");
			
			/** custom exception **/
			throw new JDataRuntimeException("Error Adding this Invoice to Batch", e);
		}

		/** Commit dat **/
		DBConnection.commit("ProcessPIBatch-addInvoice");
	}
	
	/**
	 * Process the batch, by marking it as complete
	 */
	public final void process()
	{		
		// Does nothing when no invoice was ever added, because no batch exists yet.
		if ( nbatch == null )
			return;

		// mark it as complete
		nbatch.setStat("C");

		// save it
		DBConnection.startTransaction("ProcessPIBatch-process");
		
		try
		{
			nbatch.save();
		}
		catch(JDataUserException e)
		{
			DBConnection.rollback("ProcessPIBatch-process");
			throw new JDataRuntimeException("Error finalising the Batch", e);   
		}

		DBConnection.commit("ProcessPIBatch-process");
	}

	/**
	 * The outstanding amounts start equal to the gross and currency amounts, so the invoice is
	 * fully unpaid. The supplier balance grows by the gross amount and the turnovers by goods
	 * only; for example, amount 123 and goods 100 give balance +123 and turnover +100.
	 */
	private final PurchaseLedger posttoPLedger(PiHead head)
	{
		Supplier s = Supplier.findbyPK(head.getSupplier());

		PurchaseLedger pled = new PurchaseLedger();
		pled.setSupplier(head.getSupplier());		
		pled.setDat(head.getDateEntered());
		pled.setPeriod(pparams.getPeriod_());		
		pled.setTyp((short)2); // invoice
		pled.setAmount(head.getAmount());
		pled.setOs(head.getAmount());
		pled.setVat(head.getVat());
		pled.setRef(head.getOurRef());
		pled.setYourRef(head.getSupplierRef());
		pled.setCurrency(s.getCurrency());
		pled.setOriginal(head.getCurrencyAmount());
		pled.setCurrencyOs(head.getCurrencyAmount());
		pled.setConversionRate(head.getCurrencyRate());
		pled.setLocked("N");
		pled.setSource("PI");
		pled.setBatch(nbatch.getSeq());
		pled.setPaymentMethod(null);
		pled.setPaymentProcessed(null);
		pled.setPoInvoice(true);
		// True only when the head status equals the PASSED code.
		pled.setPassed(head.getStatus() == PiStatus.PASSED.getNsuk()); //	reflects PI approval status

		// save it
		try
		{
			pled.save();
		}
		catch(JDataUserException e)
		{
			throw new JDataRuntimeException("Error Creading pledger", e);   
		}
		
		// adjust the supplier
		s.setBalance(	s.getBalance().add(head.getAmount()));
		s.setTurnoverYtd(s.getTurnoverYtd().add(head.getGoods()));
		s.setTurnoverCm(s.getTurnoverCm().add(head.getGoods()));			
		try
		{
			s.save();
		}
		catch(JDataUserException e)
		{
			throw new JDataRuntimeException("Error Updating Supplier", e);   
		}

		return pled;
	}

	/**
	 * Each invoice line becomes a detail row and a nominal goods line. Goods and VAT are summed
	 * across lines and compared to the head amount at two decimals, HALF_UP. For example, lines
	 * totalling 100.004 goods and 23.001 VAT give 123.005, which rounds to 123.01; against a head
	 * of 123.00 that throws. Rows are saved before the check, so the caller's rollback must undo
	 * them.
	 */
	private final void posttoPDetails(PiHead head, int tran, PurchaseLedger ledger)
	{
		BigDecimal tot_goods = ZERO;
		BigDecimal tot_vat = ZERO;

		Iterator it  = head.listDetails().iterator();
		while(it.hasNext())
		{
			PiDetail pid = (PiDetail)it.next();
			PoDetail pod = pid.returnPoDetail();
			String nominal = pod.getNominal();
			BigDecimal goods = pid.getLineInvoicedValueBD();
			BigDecimal vatamt =	pid.getLineInvoicedVatValueBD();
							  
			tot_goods = tot_goods.add(goods);
			tot_vat = tot_vat.add(vatamt);
			
			short vatcode = pid.getVatCode();
			
			PurchaseTxDetail tx = new PurchaseTxDetail();
			tx.setTransSer(tran);
			tx.setNominal(nominal);
			tx.setGoods(goods);
			tx.setVcode(vatcode);
			tx.setVat(vatamt);

			// save it
			try
			{
				tx.save();

				// purchase CC detail
				Nominal N = Nominal.findbyPK(pod.getNominal());
				String cc = null;
				// Only trading nominals get a cost-centre detail row. Only for them is a cost
				// centre passed on to the nominal posting; otherwise cc stays null.
				if ( N.isTrading() )
				{
					cc = pid.getCC();
					PurchaseCCDetail ccd = new PurchaseCCDetail();
					ccd.setDetailsSer(tx.getSer());
					ccd.setGoods(tx.getGoods());
					ccd.setCc(cc);
					ccd.save();
				}

				// Accumulates this line's goods and VAT under its VAT code and the ledger period,
				// using the ledger's type 2 and "P".
				Vatsum.addVatSummary(vatcode, pparams.getPeriod_(), ledger.getTyp(), "P", tx.getGoods(), tx.getVat());
				
				posttoPLedgerNominal(tx,cc, ledger.getSupplier(), ledger.getRef());
				
			}
			catch(JDataUserException e)
			{
				throw new JDataRuntimeException("Error creating pdetails", e);   
			}				
		} 
		
		// validate
		BigDecimal aTotal = (tot_goods.add(tot_vat));
		if ( aTotal.setScale(2,BigDecimal.ROUND_HALF_UP).compareTo(head.getAmount().setScale(2,BigDecimal.ROUND_HALF_UP)) != 0 )
		{
			throw new JDataRuntimeException("Total Missmatch error invoice :"+head.getAmount()+" details ="+aTotal);
		}

	}
	
	
	/**
	 * Adds the line's goods amount to the batch as a temporary line with no period. A line with a
	 * cost centre is consolidated by account and cost centre; a line without one is consolidated
	 * by account only.
	 */
	private final void posttoPLedgerNominal(PurchaseTxDetail pledger, String cc, String supplierCode, String docRef)
	{		
		System.out.println("POST ["+cc+"]");
		NominalTransaction tx = new NominalTransaction();
		tx.setCod(pledger.getNominal());
		tx.setCc(cc);

		tx.setPeriod((Date) null);
		tx.setDat(SystemInfo.getOperatingDate());
		tx.setSource("PI");
		tx.setRef(docRef);
		tx.setAmount(pledger.getGoods()); 
		tx.setDescription("Invoice "+supplierCode+"/"+docRef);
		tx.setNotes(null);
		tx.setAccrual("N");
		tx.setTmp("Y");
		tx.setLocation(SystemInfo.getDepot().getCod());
		tx.setCleared(null);
		
		if ( cc != null )
			nbatch.addTxs(tx, NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION);
		else
			nbatch.addTxs(tx, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
	}

	/**
	 * Posts the negated gross to the supplier's creditors control account and the head VAT to the
	 * VAT reserved account. With the goods lines this nets to zero when summed line goods equal
	 * amount minus head VAT; for example, 100 + 23 − 123 = 0.
	 */
	private final void posttoNominal(ProcessPurchaseInvoice invoice)
	{
		/** do the creditors control account **/
		NominalTransaction tx = new NominalTransaction();
		tx.setCod(CreditControlAccount.getCreditorsControlForSupplier(invoice.getPiHead().getSupplier()));
		tx.setCc(null);

		tx.setPeriod((Date) null);
		tx.setDat(SystemInfo.getOperatingDate());
		tx.setSource("PI");
		tx.setRef("");
		BigDecimal amt = (invoice.getPiHead().getAmount().negate());
		tx.setAmount(amt); 
		tx.setDescription("Batch Total");
		tx.setNotes(null);
		tx.setAccrual("N");
		tx.setTmp("Y");
		tx.setLocation(SystemInfo.getDepot().getCod());
		tx.setCleared(null);
		
		try
		{
			nbatch.addTransactions(tx, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
		}
		catch(DCException de)
		{
			throw new JDataRuntimeException("Error adding Transaction Batch:"+nbatch.getSeq()+" : "+tx.getCod());
		}


		/** do the VAT reserved account **/
		tx = new NominalTransaction();
		tx.setCod(NOM_VAT_COD);
		tx.setCc(null);

		tx.setPeriod((Date) null);
		tx.setDat(SystemInfo.getOperatingDate());
		tx.setSource("PI");
		tx.setRef("");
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
			nbatch.addTransactions(tx, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
		}
		catch(DCException de)
		{
			throw new JDataRuntimeException("Error adding Transaction Batch:"+nbatch.getSeq()+" : "+tx.getCod());
		}
	}
	
	/**
	 * The total holds the unrounded sum and is rounded to two places only when read.
	 */
	public BigDecimal getBatchTotal()
	{
		return total.setScale(2,BigDecimal.ROUND_HALF_UP);
	}
	/**
	 * Returns 0 until the first invoice creates the batch.
	 */
	public int getBatchNumber()
	{
		if ( nbatch == null)
			return 0;
		else
			return nbatch.getBatchNumber();
	}
	
	/**
	 * Before a batch exists, falls back to "PI", the same source passed when the batch is
	 * constructed.
	 */
	public String getBatchSource()
	{
		if ( nbatch == null)
			return "PI";
		else
			return nbatch.getSource();		
	}
	
	private void createModel()
	{
		// Column order must match the data array built in addtoModel.
		String[] cols = {"Supplier", "Supplier Name", "Supplier Ref", "Our Ref", "Amount"};
		Class[] classes = {String.class, String.class, String.class, String.class, BigDecimal.class};
		model = new DCSTableModel( cols, classes);
	}
	
	/**
	 * If the supplier lookup fails for any reason, "N/A" is shown instead. The row shows the
	 * amount rounded to two places, while the running total adds the unrounded amount.
	 */
	private void addtoModel(ProcessPurchaseInvoice invoice)
	{		
		BigDecimal amt = invoice.getPiHead().getAmount();

		String suppName = "N/A";
		try
		{
			suppName = Supplier.findbyPK(invoice.getPiHead().getSupplier()).getNam();
		}
		catch(Throwable t)
		{}

		Object[] data = {invoice.getPiHead().getSupplier(),
						suppName,
						invoice.getPiHead().getSupplierRef(),
						invoice.getPiHead().getOurRef(),						
						amt.setScale(2,BigDecimal.ROUND_HALF_UP)};
		
		model.addDataRow(data);	
		total = total.add(amt);		
	}
	
	/**
	 * Needs at least one addInvoice call first, since nbatch is null until then.
	 */
	public final boolean isPersistent()
	{
		return nbatch.isPersistent();
	}
	
	public DCSTableModel modelBatch()
	{
		return model;
	}
}
