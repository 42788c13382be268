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
 * Posts purchase credit notes to the ledgers as a nominal batch.
 */
public class ProcessCNBatch
{

	/**
	 * Get a zero
	 */
	private static final BigDecimal ZERO = BigDecimal.valueOf(0);

	/**
	 * Get a minus one
	 */
	private static final BigDecimal MINUS1 = BigDecimal.valueOf(-1);

	/**
	 * Get the purchase parameters
	 */
	private static final Pparams pparams = Pparams.findbyPK(null);

	/**
	 * Set the vat account on the nominal lines
	 */
	private static final String NOM_VAT_COD = NominalControl.VatReservedAccount();

	/**
	 * list of invoices in batch
	 */
	private List invoices = new Vector();

	/**
	 * nominal batch - null until the first credit note is added
	 */
	private NominalBatch nbatch = null;

	/**
	 * Table model listing the credit notes in the batch
	 */
	private DCSTableModel model = null;

	/**
	 * The batch total
	 */
	private BigDecimal total = ZERO;

	/**
	 * Construct a credit note batch
	 */
	public ProcessCNBatch()
	{
		// The model exists from construction, so modelBatch never returns null even though nothing
		// is written to the database yet.
		createModel();
		// NON PERSISTENT UNTIL AN INVOICE IS ADDED
	}

	/**
	 * Create a new batch
	 */
	private void startBatch()
	{
		nbatch = new NominalBatch("PC", "P", SystemInfo.getDepot().getCod());
		nbatch.setPeriod(pparams.getPeriod());
		nbatch.setDat(SystemInfo.getOperatingDate());
		nbatch.setLocation(SystemInfo.getDepot().getCod());
		nbatch.setStat("I");

		DBConnection.startTransaction();
		try
		{
			nbatch.save();
		}
		catch(JDataUserException e)
		{
			DBConnection.rollback();
			throw new JDataRuntimeException("Error initialising the Batch",e);
		}
		DBConnection.commit();

	}

	/**
	 * Add invoice to batch
	 * 
	 * @param cnote
	 *            ProcessCreditNote
	 */
	public void addInvoice(ProcessCreditNote cnote)
	{


		// The batch is created lazily and saved in its own committed transaction, so it stays
		// saved with status "I" even if this first credit note later rolls back.
		if(nbatch == null)
		{
			startBatch();
		}

		invoices.add(cnote.getCnHead());
		DBConnection.startTransaction();

		try
		{
			// 1. Posts PLedger
			PurchaseLedger pl = posttoPLedger(cnote.getCnHead());
			// This is set before cnote.process() runs, so the head already carries the ledger
			// serial when it is processed.
			cnote.getCnHead().setPledgerSer(pl.getSer());

			// 2. Process
			cnote.process();

			// 3. Posts PDetails
			posttoPDetails(cnote.getCnHead(), pl.getSer(), pl);

			// 4. Post to Nominal
			posttoNominal(cnote);

			// 5. Add details to model
			addtoModel(cnote);
		}
		catch(Throwable e)
		{
			// Catching Throwable means any failure, including the runtime exceptions the helpers
			// throw, undoes every posting for this credit note. The batch row itself stays
			// committed.
			DBConnection.rollback();
			throw new JDataRuntimeException("Error Adding this Invoice to Batch",e);
		}

		DBConnection.commit();
	}

	/**
	 * Update the batch etc. - through the persistance layer
	 */
	public final void process()
	{
		// Calling this before any credit note is added does nothing, and no batch is written.
		if(nbatch == null)
		{
			return;
		}

		nbatch.setStat("C");

		DBConnection.startTransaction();

		try
		{
			nbatch.save();
		}
		catch(JDataUserException e)
		{
			DBConnection.rollback();
			throw new JDataRuntimeException("Error finalising the Batch",e);
		}

		DBConnection.commit();
	}

	/**
	 * Posts the invoice to the PLedger
	 * 
	 * @param head
	 *            CNHead
	 * @return the saved PurchaseLedger
	 */
	private final PurchaseLedger posttoPLedger(CnHead head)
	{
		// 1.Get the Supplier
		Supplier supplier = Supplier.findbyPK(head.getSupplier());

		// 2.Create a Pledger
		PurchaseLedger pled = new PurchaseLedger();
		pled.setSupplier(head.getSupplier());
		pled.setDat(head.getDateEntered());
		pled.setPeriod(pparams.getPeriod_());
		pled.setTyp((short) 11); // CREDIT NOTE
		pled.setAmount(head.getAmount());
		pled.setOs(head.getAmount());
		pled.setVat(head.getVat());
		// Amounts are stored negated, but VAT is stored as given. For example, a head amount of
		// 120.00 becomes an amount and outstanding of -120.00, while VAT of 20.00 stays 20.00.
		pled.setAmount(pled.getAmount().multiply(MINUS1)); // set minus
		pled.setOs(pled.getOs().multiply(MINUS1));
		pled.setRef(head.getSupplierRef());
		pled.setYourRef(head.getOurRef());
		pled.setCurrency(supplier.getCurrency());
		pled.setOriginal(head.getCurrencyAmount().negate()); // set minus
		pled.setCurrencyOs(head.getCurrencyAmount().negate()); // set minus
		pled.setConversionRate(head.getCurrencyRate());
		pled.setLocked("N");
		pled.setSource("PC");
		pled.setBatch(nbatch.getSeq());
		pled.setPaymentMethod(null);
		pled.setPaymentProcessed(null);
		pled.setPoInvoice(true);
		// This is true only when the head status equals the PASSED code.
		pled.setPassed(head.getStatus() == PiStatus.PASSED.getNsuk());

		// 3.Save the pledger
		try
		{
			pled.save();
		}
		catch(JDataUserException e)
		{
			// There is no rollback here; the caller's transaction in addInvoice undoes the work.
			throw new JDataRuntimeException("Error Creading pledger",e);
		}

		// 4.Update the supplier etc.
		supplier.setBalance(supplier.getBalance().subtract(head.getAmount()));
		// Turnover drops by goods, but balance and unallocated move by the full amount. With goods
		// 100, VAT 20 and amount 120, balance goes down 120, turnover goes down 100 and
		// unallocated goes up 120.
		supplier.setTurnoverYtd(supplier.getTurnoverYtd().subtract(head.getGoods()));
		supplier.setTurnoverCm(supplier.getTurnoverCm().subtract(head.getGoods()));
		supplier.setUnallocated(supplier.getUnallocated().add(head.getAmount()));

		// 5.Save the updated supplier
		try
		{
			supplier.save();
		}
		catch(JDataUserException e)
		{
			throw new JDataRuntimeException("Error Updating Supplier",e);
		}

		return pled;
	}

	/**
	 * Writes to the p_details and updates summary tables
	 * 
	 * @param head
	 *            CNHead
	 * @param tran
	 *            int
	 */
	private final void posttoPDetails(CnHead head, int tran, PurchaseLedger ledger)
	{
		// 1.Iterate through the details
		BigDecimal tot_goods = ZERO;
		BigDecimal tot_vat = ZERO;

		// Any invalid line throws, and addInvoice then rolls back the ledger row and supplier
		// update already saved for this credit note.
		for(Iterator it = head.listDetails().iterator(); it.hasNext();)
		{
			CnDetail cnd = (CnDetail) it.next();
			String nominal = cnd.getNominal();

			// VALIDATE THE NOMINAL CODE
			if(nominal == null)
			{
				throw new JDataRuntimeException("nominal code is null");
			}
			if(nominal.equals(""))
			{
				throw new JDataRuntimeException("nominal code is blank");
			}

			BigDecimal goods = cnd.getLineInvoicedValueBD();

			BigDecimal vatamt = cnd.getLineInvoicedVatValueBD();

			tot_goods = tot_goods.add(goods);

			tot_vat = tot_vat.add(vatamt);

			short vatcode = cnd.getVatCode();

			// 2. Write PLDetail
			PurchaseTxDetail tx = new PurchaseTxDetail();

			tx.setTransSer(tran);

			tx.setNominal(nominal);
			tx.setGoods(goods);
			tx.setVcode(vatcode);
			tx.setVat(vatamt);

			try
			{
				tx.save();
				String cc = null;

				// 3. if Nominal is Trading write CC detail
				Nominal N = Nominal.findbyPK(nominal);
				// A cost centre detail is written only for trading nominals. Otherwise cc stays
				// null, which selects plain account consolidation below.
				if(N.isTrading())
				{
					cc = cnd.getCC();
					PurchaseCCDetail ccd = new PurchaseCCDetail();
					ccd.setDetailsSer(tx.getSer()); // transaction detal
					ccd.setGoods(tx.getGoods());
					// The cost centre is required only for trading nominals. Here it is checked
					// after the detail row is saved but before the cost centre row is saved.
					if(cc == null)
					{
						throw new JDataRuntimeException("null cost centre");
					}

					ccd.setCc(cc);
					ccd.save();
				}

				// 4. Update Vatsum
				Vatsum.addVatSummary(vatcode, pparams.getPeriod_(), ledger.getTyp(), "P", tx.getGoods(), tx.getVat());

				// 5 Post to Nominal
				posttoPLedgerNominal(tx, cc, ledger.getSupplier(), ledger.getRef());
			}
			catch(JDataUserException e)
			{
				throw new JDataRuntimeException("Error creating pdetails",e);
			}
		}
	}

	/**
	 * Post the goods values to the Nominal Ledger
	 * 
	 * @param pledger
	 *            PurchaseTxDetail
	 */
	private final void posttoPLedgerNominal(PurchaseTxDetail pledger, String cc, String supplierCode, String docRef)
	{
		NominalTransaction tx = new NominalTransaction();

		tx.setCod(pledger.getNominal());
		tx.setCc(cc);
		tx.setPeriod((Date) null);
		tx.setDat(SystemInfo.getOperatingDate());
		tx.setSource("PC");
		tx.setRef(docRef); // HEAD.REF
		// Goods are credited to the line nominal, e.g. -100. With the creditors control at +120
		// and VAT at -20, the batch balances only when the head amount equals the line goods plus
		// the head VAT.
		tx.setAmount(pledger.getGoods().negate()); // set minus
		tx.setDescription("Credit " + supplierCode + "/" + docRef);
		tx.setNotes(null);
		tx.setAccrual("N");
		tx.setTmp("Y");
		tx.setLocation(SystemInfo.getDepot().getCod());
		tx.setCleared(null);

		// A cost centre on the line keeps transactions separate per cost centre when they are
		// consolidated.
		if(cc != null)
		{
			nbatch.addTxs(tx, NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION);
		}
		else
		{
			nbatch.addTxs(tx, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
		}
	}

	/**
	 * Post the control and vat values to the Nominal Ledger
	 * 
	 * @param cnote
	 *            ProcessCreditNote
	 */
	private final void posttoNominal(ProcessCreditNote cnote)
	{

		// nominal : creditors
		NominalTransaction tx = new NominalTransaction();

		tx.setCod(CreditControlAccount.getCreditorsControlForSupplier(cnote.getCnHead().getSupplier()));
		tx.setCc(null);
		tx.setPeriod((Date) null);
		tx.setDat(SystemInfo.getOperatingDate());
		tx.setSource("PC");
		tx.setRef(""); // HEAD.REF
		BigDecimal amt = cnote.getCnHead().getAmount();
		// The creditors control takes the positive head amount, the opposite sign of the ledger
		// row.
		tx.setAmount(amt);
		tx.setDescription("Purchase Credit");
		tx.setNotes(null);
		tx.setAccrual("N");
		tx.setTmp("Y");
		tx.setLocation(SystemInfo.getDepot().getCod());
		tx.setCleared(null);

		try
		{
			nbatch.addTransactions(tx, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
		}
		catch(DCException e)
		{
			throw new JDataRuntimeException("Error adding Transaction Batch:" + nbatch.getSeq() + " : " + tx.getCod());
		}

		// nominal : vat reserved
		tx = new NominalTransaction();

		tx.setCod(NOM_VAT_COD); // vat reserved account
		tx.setCc(null);
		tx.setPeriod((Date) null);
		tx.setDat(SystemInfo.getOperatingDate());
		tx.setSource("PC");
		tx.setRef(""); // HEAD.REF
		BigDecimal totvat = cnote.getCnHead().getVat().negate(); // reverse vat (set minus)
		tx.setAmount(totvat);
		tx.setDescription("Purchase Credit");
		tx.setNotes(null);
		tx.setAccrual("N");
		tx.setTmp("Y");
		tx.setLocation(SystemInfo.getDepot().getCod());
		tx.setCleared(null);

		try
		{
			nbatch.addTransactions(tx, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
		}
		catch(DCException e)
		{
			throw new JDataRuntimeException("Error adding Transaction Batch:" + nbatch.getSeq() + " : " + tx.getCod());
		}
	}

	/**
	 * getBatchTotal
	 * 
	 * @return BigDecimal
	 */
	public BigDecimal getBatchTotal()
	{
		// FORMAT
		return total.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * getBatchNumber
	 * 
	 * @return int
	 */
	public int getBatchNumber()
	{
		// This returns 0 until the first credit note creates the batch.
		if(nbatch == null)
		{
			return 0;
		}
		else
		{
			return nbatch.getBatchNumber();
		}
	}

	/**
	 * getBatchSource
	 * 
	 * @return String
	 */
	public String getBatchSource()
	{
		if(nbatch == null)
		{
			// This matches the source the batch is created with, so callers see the same value
			// before and after the batch exists.
			return "PC";
		}
		else
		{
			return nbatch.getSource();
		}
	}

	/**
	 * Creates the list model for the output table
	 */
	private void createModel()
	{
		String[] cols =
		{ "Supplier", "Supplier Name", "Supplier Ref", "Our Ref", "Amount" };

		Class[] classes =
		{ String.class, String.class, String.class, String.class, BigDecimal.class };

		model = new DCSTableModel(cols, classes);
	}

	/**
	 * Adds a row for the credit note to the model and updates the batch total
	 */
	private void addtoModel(ProcessCreditNote cnote)
	{
		// add details to members
		BigDecimal amt = cnote.getCnHead().getAmount();

		String suppName = "N/A";
		// If the supplier lookup fails, the row shows "N/A" instead of aborting the posting.
		try
		{
			suppName = Supplier.findbyPK(cnote.getCnHead().getSupplier()).getNam();
		}
		catch(Throwable t)
		{}

		Object[] data =
		{ cnote.getCnHead().getSupplier(), suppName, cnote.getCnHead().getSupplierRef(),
				cnote.getCnHead().getOurRef(), amt.setScale(2, BigDecimal.ROUND_HALF_UP) };
		model.addDataRow(data);

		// The unrounded amount is added, so the total can differ from the sum of the rounded rows
		// shown in the table.
		total = total.add(amt);
	}

	/**
	 * isPersistent
	 * 
	 * @return boolean
	 */
	public final boolean isPersistent()
	{
		// This is valid only after the first credit note has been added, because nbatch is null
		// until then.
		return nbatch.isPersistent();
	}

	public DCSTableModel modelBatch()

	{
		return model;
	}
}
