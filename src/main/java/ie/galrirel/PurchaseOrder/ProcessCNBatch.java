/*
 * Posts purchase credit notes into a nominal batch and lists them in a table model. Each
 * addInvoice call first saves a new batch header in its own transaction, which replaces nbatch. A
 * second transaction then writes a negative purchase ledger row, adjusts the supplier, processes
 * the credit note, and writes detail, cost centre, VAT summary and nominal rows against that
 * header. It also completes any plant match processes and appends a display row. process() later
 * re-saves the current header with status "C"; the getters fall back to defaults while nbatch is
 * still null.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vatsum;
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
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.torletec.hire.ProcessMatchPlantItemBatch;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ProcessCNBatch
{
	private static final BigDecimal ZERO = BigDecimal.valueOf(0);
	/**
	 * Used to turn the credit note's positive amount and outstanding values into negative ledger
	 * values.
	 */
	private static final BigDecimal MINUS1 = BigDecimal.valueOf(-1);
	private static final Pparams pparams = Pparams.findbyPK(null);
	/**
	 * Read once when the class loads and shared by every instance; the VAT line in posttoNominal
	 * posts to this account.
	 */
	private static final String NOM_VAT_COD = NominalControl.VatReservedAccount();


	/**
	 * Holds the CnHead of each credit note passed to addInvoice, in call order.
	 */
	private List invoices = new Vector();
	private NominalBatch nbatch = null;

	private DCSTableModel model = null;
	/**
	 * Running sum of unrounded gross amounts; rounding happens only in getBatchTotal.
	 */
	private BigDecimal total = ZERO;


	// Constructors -------------
	public ProcessCNBatch()
	{
		// The model must exist before addtoModel runs, while nbatch stays null until the first
		// addInvoice.
		createModel();
	}



	// Interface -----------------
	public NominalBatch getBatch()
	{
		return nbatch;
	}



	private void startBatch()
	{
		nbatch = new NominalBatch("PC",
								"P",
								SystemInfo.getDepot().getCod() );

		nbatch.setDat(SystemInfo.getOperatingDate());
		nbatch.setLocation(SystemInfo.getDepot().getCod());
		// Status "I" marks the header as in progress; process() switches it to "C".
		nbatch.setStat("I");


        // Save hte batch header so we can attach trans to it later
        String transaction = "startbatch";
        boolean success = false;
        // The header is committed on its own so its sequence exists before ledger rows copy
        // nbatch.getSeq().
        DBConnection.startTransaction(transaction);
        try
        {
			nbatch.save();
			success = true;
		}
		catch (JDataUserException e)
		{
			// Leaves success false, so commitOrRollback rolls the header save back before the
			// unchecked exception propagates.
			throw new RuntimeException(e);
		}
        finally
        {
			DBConnection.commitOrRollback(transaction, success);
		}
	}




	public void addInvoice(ProcessCreditNote cnote)
	{
		// Every call builds and saves a fresh header, so nbatch always refers to the batch of the
		// latest credit note.
		startBatch();

		// set the nominal batch period here
		if (nbatch.NTransCount() == 0) // if first time through
		{
			// With multiple periods the batch takes the period of the credit note's entry date;
			// otherwise it takes the current open period.
			if (SystemConfiguration.usingMultiplePeriods())    // decide which period to set the nominal batch period
			{
				Date cnDate = cnote.getCnHead().getDateEntered();
				nbatch.setPeriod(PurchaseLedger.getPeriodForDate(cnDate));
			}
			else
			{
				nbatch.setPeriod(Pparams.getCurrentPeriod()); // get open period
			}
		}

		// The header is listed before the transaction starts, so it stays in the list even if
		// posting below fails.
		invoices.add( cnote.getCnHead() );

        String transaction = "addinvoice";
        boolean success = false;
        DBConnection.startTransaction(transaction);
        try
        {
			// purchaseledger row and nominal txs for processing the credit note
			PurchaseLedger pl = new PurchaseLedger();
			// posttoPLedger saves pl, so pl.getSer() is valid for the link and detail rows that
			// follow.
			posttoPLedger(pl, cnote.getCnHead());

            // link the cnhead record to the new pledger record
			cnote.getCnHead().setPledgerSer(pl.getSer());

	        cnote.process();

			posttoPDetails(cnote.getCnHead(), pl.getSer(), pl);

			posttoNominal(cnote, pl);

			updatePlantMatchProcess(cnote, pl);

			addtoModel(cnote);

			// Completing the batch inside this transaction means its nominal rows commit or roll
			// back together with the ledger and supplier changes.
			nbatch.CompleteBatch();

			success = true;
		}
        finally
        {
			// There is no catch here, so any exception leaves success false, rolls everything back
			// and reaches the caller.
			DBConnection.commitOrRollback(transaction, success);
		}
	}



	public final void process()
	{
		// Nothing to close if addInvoice was never called.
		if( nbatch == null )
		{
			return;
		}

		nbatch.setStat("C");

        String transaction = "processcnbatch";
        boolean success = false;
        DBConnection.startTransaction(transaction);
        try
        {
			nbatch.save();

			nbatch.CompleteBatch();

			success = true;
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


	/**
	 * Creates a pledger for this credit note
	 */
	private void posttoPLedger(PurchaseLedger pled, CnHead head)
	{
		Supplier supplier = Supplier.findbyPK(head.getSupplier());

		pled.setSupplier(head.getSupplier());
		pled.setDat(head.getDateEntered());
		// The ledger period always comes from the entry date, whatever the multiple-periods
		// setting.
		pled.setPeriod(PurchaseLedger.getPeriodForDate(head.getDateEntered()));
		pled.setTyp(PurchaseLedger.CREDIT_NOTE);
		pled.setAmount(head.getAmount());
		pled.setOs(head.getAmount());
		pled.setVat(head.getVat());

		//-----------------------------------------------------
		//	Make the values negative here

		pled.setAmount( pled.getAmount().multiply(MINUS1) );
		pled.setOs( pled.getOs().multiply(MINUS1) );
		//------------------------------------------------------

		pled.setYourRef(head.getSupplierRef());
		pled.setRef(head.getOurRef());
		pled.setCurrency(supplier.getCurrency());
		pled.setOriginal(head.getCurrencyAmount().negate());
		pled.setCurrencyOs(head.getCurrencyAmount().negate());
		pled.setConversionRate(head.getCurrencyRate());
		pled.setLocked("N");
		pled.setSource("PC");
		pled.setBatch(nbatch.getSeq());
		pled.setPaymentMethod(null);
		pled.setPaymentProcessed(null);
		pled.setPoInvoice(true);
		// Passed is true only when the head status equals the PASSED code.
		pled.setPassed( (head.getStatus() == PiStatus.PASSED.getNsuk()) ? true : false );


		try
		{
			pled.save();
		}
		catch (JDataUserException e)
		{
			throw new JDataRuntimeException("Error Creading pledger", e);
		}

		// Example: amount 123.00 and goods 100.00 lower the balance by 123.00 and each turnover by
		// 100.00, and raise unallocated by 123.00.
		supplier.setBalance(supplier.getBalance().subtract(head.getAmount()));
		supplier.setTurnoverYtd(supplier.getTurnoverYtd().subtract(head.getGoods()));
		supplier.setTurnoverCm(supplier.getTurnoverCm().subtract(head.getGoods()));
		supplier.setUnallocated(supplier.getUnallocated().add(head.getAmount()));



		try
		{
			supplier.save();
		}
		catch (JDataUserException e)
		{
			throw new JDataRuntimeException("Error Updating Supplier", e);
		}
	}




	/**
	 * Creates an entry for this credit note in the purchase details table for VAT purposes
	 */
	private final void posttoPDetails(CnHead head, int tran, PurchaseLedger ledger)
	{
		String nominal = null;
		String cc = null;
		short vatcode;
		BigDecimal goods = null;
		BigDecimal vatamt = null;
		PurchaseTxDetail tx = null;
		BigDecimal tot_goods = ZERO;
		BigDecimal tot_vat = ZERO;
		CnDetail cnd = null;
		Nominal N = null;

		// Each detail line yields one PurchaseTxDetail row, possibly a cost centre row, one VAT
		// summary update and possibly one nominal credit.
		for(Iterator it = head.listDetails().iterator(); it.hasNext();)
		{
			cnd = (CnDetail)it.next();

			nominal = cnd.getNominal();
			// A blank nominal on any line aborts the whole credit note, and the caller's
			// transaction rolls back the rows already written.
			if( (nominal == null) || (nominal.isEmpty()) )
			{
				throw new ie.galrirel.common.ApplicationException("Line for " +
										cnd.showPTypeDescription() +
										" has an invalid nominal!");
			}

			goods = cnd.getLineInvoicedValueBD();
			vatamt = cnd.getLineInvoicedVatValueBD();

			tot_goods = tot_goods.add(goods);
			tot_vat = tot_vat.add(vatamt);

			vatcode = cnd.getVatCode();

			tx = new PurchaseTxDetail();
				tx.setTransSer( tran );
				tx.setNominal(nominal);
				tx.setGoods(goods);
				tx.setVcode(vatcode);
				tx.setVat(vatamt);

			try
			{
				tx.save();
				// Reset per line so that non-trading nominals post with a null cost centre and
				// account-only consolidation.
				cc = null;
				N = Nominal.findbyPK(nominal);

				// Only trading nominals need a cost centre split; a trading line with no cost
				// centre throws before the split row is saved.
				if( N.isTrading() )
				{
					cc = cnd.getCC();
					PurchaseCCDetail ccd = new PurchaseCCDetail();
					ccd.setDetailsSer(tx.getSer());
					ccd.setGoods(tx.getGoods());
					if( cc == null )
					{
						throw new JDataRuntimeException("null cost centre");
					}
					ccd.setCc(cc);
					ccd.save();
				}
				Period cnPeriod = null;
				// Same period rule as the batch header, but taken from the ledger date, which is
				// the head's entry date.
				if (SystemConfiguration.usingMultiplePeriods())
				{
					cnPeriod = PurchaseLedger.getPeriodForDate(ledger.getDat());
				}
				else
				{
					cnPeriod = Pparams.getCurrentPeriod();
				}
				// Adds this line's goods and VAT to the summary for its VAT code, period and
				// ledger type.
				Vatsum.addVatSummary(vatcode, cnPeriod, ledger.getTyp(), "P", tx.getGoods(), tx.getVat());

				//	Need to update the nominal ledger accordingly
				posttoPLedgerNominal(tx, cc, ledger.getSupplier(), ledger.getRef(), ledger.getDat());

			}
			catch (JDataUserException e)
			{
				throw new JDataRuntimeException("Error creating pdetails", e);
			}
		}

	}



	/**
	 *	Adds a nominal transaction for this purchase detail line to the batch.
	 */
	private final void posttoPLedgerNominal(
										PurchaseTxDetail pledger,
										String cc,
										String supplierCode,
										String docRef,
										Date ledgerDate)
	{
		//	Equipment suspense lines are skipped unless strict plant matching is switched off

		boolean handleThisLine = true;
		// Equipment suspense lines get no nominal credit here unless strict plant matching is
		// switched off.
		if( (pledger.isEquipmentSuspense() == true) &&
			!SystemConfiguration.isNoStrictPlantMatching() )
		{
			handleThisLine = false;
		}


		if( handleThisLine == true )
		{
			NominalTransaction tx = new NominalTransaction();
			tx.setCod( pledger.getNominal() );
			tx.setCc( cc );
			tx.setPeriod( (Date)null );
			tx.setDat( ledgerDate );
			tx.setSource("PC");

			tx.setRef(docRef);
			// Credits the expense nominal: line goods of 50.00 post as -50.00.
			tx.setAmount( pledger.getGoods().negate() );
			tx.setDescription("Credit " + supplierCode + "/" + docRef );
			tx.setNotes(null);
			tx.setAccrual("N");
			tx.setTmp("Y");
			tx.setLocation(SystemInfo.getDepot().getCod());
			tx.setCleared(null);

			// With a cost centre the transaction is consolidated by account and cost centre;
			// without one, by account only.
			if( cc != null )
			{
				nbatch.addTxs( tx, NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION );
			}
			else
			{
				nbatch.addTxs( tx, NominalConsolidationType.ACCOUNT_CONSOLIDATION );
			}
		}
	}





	private final void posttoNominal(ProcessCreditNote cnote, PurchaseLedger ledger)
	{
		// Returns the control nominal tx for this ledger entry, on the batch header saved in startBatch
		NominalTransaction tx = ledger.getNominalTransaction(nbatch);

        try
        {
			nbatch.addTransactions(tx,NominalConsolidationType.ACCOUNT_CONSOLIDATION);
		}
		catch (DCException e)
		{
			// The original DCException is not chained, so only the batch sequence and account code
			// survive in the message.
			throw new JDataRuntimeException("Error adding Transaction Batch:" + nbatch.getSeq() + " : " + tx.getCod());
		}


		tx = new NominalTransaction();
		tx.setCod( NOM_VAT_COD );
		tx.setCc(null);
		tx.setPeriod((Date)null);
		tx.setDat(cnote.getCnHead().getDateEntered());
		tx.setSource("PC");
		tx.setRef("");
		// The head's total VAT is credited to the reserved VAT account; a VAT of 23.00 posts as
		// -23.00.
		BigDecimal totvat = (cnote.getCnHead().getVat()).negate();
		tx.setAmount(totvat);
		tx.setDescription("Purchase Credit");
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
			throw new JDataRuntimeException("Error adding Transaction Batch:" + nbatch.getSeq() + " : " + tx.getCod());
		}

	}




	public BigDecimal getBatchTotal()
	{
		// Rounds half up to two places; a running total of 100.005 returns 100.01.
		return total.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	public int getBatchNumber()
	{
		if( nbatch == null )
		{
			// Zero until the first addInvoice has created a batch.
			return 0;
		}

		return nbatch.getBatchNumber();
	}


	public String getBatchSource()
	{
		if( nbatch == null )
		{
			// Matches the source given to every header in startBatch.
			return "PC";
		}

		return nbatch.getSource();
	}




	private void createModel()
	{
		String[] cols = new String[] {"Supplier", "Supplier Name", "Supplier Ref", "Our Ref", "Amount"};
		Class[] classes = new Class[] {String.class, String.class, String.class, String.class, BigDecimal.class};

		model = new DCSTableModel(cols, classes);
	}

	private void addtoModel(ProcessCreditNote cnote)
	{
		BigDecimal amt = cnote.getCnHead().getAmount();

		String suppName = "N/A";

		try
		{
			// Any failure during the lookup keeps "N/A", and the row is still added.
			suppName = Supplier.findbyPK( cnote.getCnHead().getSupplier() ).getNam();
		}
		catch( Throwable e )
		{}


		Object[] data = new Object[]
		{
			cnote.getCnHead().getSupplier(),
			suppName,
			cnote.getCnHead().getSupplierRef(),
			cnote.getCnHead().getOurRef(),
			amt.setScale(2, BigDecimal.ROUND_HALF_UP)
		};

		model.addDataRow(data);

		// Only runs after all postings for the credit note have succeeded.
		total = total.add( amt );
	}



	public final boolean isPersistent()
	{
		// Requires a prior addInvoice, because nbatch is null until then.
		return nbatch.isPersistent();
	}


	public DCSTableModel modelBatch()
	{
		return model;
	}

	/**
	 * After Nominal transactions are created and the PI posted to the ledger, this method is
	 * used to update the ProcessMatchPlantItemBatch with a reference to the nominal batch.
	 *
	 * Also, the ledger date is set on the match process.
	 */
	private void updatePlantMatchProcess( ProcessCreditNote processledger,
										  PurchaseLedger pledger )
	{
		List matches = processledger.getMatchProcesses();
		// Each entry is a map whose "process" key may hold a match process; entries without one
		// are skipped.
		if( matches.size() > 0 )
		{
			Iterator it = matches.iterator();
			while( it.hasNext() )
			{
				HashMap matchBatch = (HashMap)it.next();
				ProcessMatchPlantItemBatch matchProcess = (ProcessMatchPlantItemBatch)matchBatch.get("process");

				if( matchProcess != null )
				{
					// The process is linked to the current batch and dated with the ledger date
					// before it is completed.
					matchProcess.setBatch( nbatch );
					matchProcess.setMatchDate( pledger.getDat() );
					matchProcess.completeProcess();
				}
			}
		}
	}
}
