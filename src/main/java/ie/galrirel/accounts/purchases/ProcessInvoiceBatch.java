/*
 * Posts purchase invoices or credit notes to the nominal ledger and tallies them for display. Each
 * addInvoice call, in its own database transaction, takes or starts a nominal batch and stamps the
 * ledger entry with it. It then posts the entry through posttoNominal, completes and drops the
 * batch, and adds a summary row and running total. posttoNominal completes plant match processes
 * unless rebuilding. It then posts only creditor and VAT lines, or goods, creditor and VAT lines
 * for each detail plus a balancing line for any shortfall. The source field, PI in REBUILD mode
 * and PC otherwise, sets the signs of goods, creditor and VAT lines, while cost-centre lines take
 * their sign from the ledger's source.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.CreditControlAccount;
import ie.galrirel.accounts.nominal.Nominal;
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
	public static final int NORMAL = 0;
	public static final int REBUILD = 1;
	private static final BigDecimal ZERO = BigDecimal.valueOf(0L);
	/**
	 * Evaluated once when the class loads, as is the VAT reserved account code below.
	 */
	private static final Pparams pparams = Pparams.findbyPK(null);
	private static final String NOM_VAT_COD = NominalControl.VatReservedAccount();

	/**
	 * Holds every process passed to addInvoice, in call order; invoices holds the matching ledger
	 * entries.
	 */
	private List invoiceProcesses = new Vector();
	private List invoices = new Vector();
	/**
	 * Null between invoices, because addInvoice completes its batch and clears this field.
	 */
	private NominalBatch nbatch = null;
	private String source = "";
	private DCSTableModel model = null;
	private DCSTableModel invoiceModel = null;
	private BigDecimal batchtotal = new BigDecimal("0");
	private int mode = -1;


	/**
	 * REBUILD selects source PI; any other value, NORMAL included, selects PC.
	 */
	public ProcessInvoiceBatch(int mode)
	{
		this.mode = mode;
		if (mode == REBUILD)
			source = "PI";
		else
			source = "PC";
		createModel();
	}

	public NominalBatch getBatch()
	{
		return nbatch;
	}

	public void setBatch(NominalBatch aBatch)
	{
		nbatch = aBatch;
	}


	/**
	 * Saves the new batch in its own transaction so it exists in the database before any
	 * transactions are added to it.
	 */
	public void startBatch()
	{
		if (mode == REBUILD)
			nbatch = new NominalBatch("PI", "P", SystemInfo.getDepot().getCod());
		else
			nbatch = new NominalBatch("PC", "P", SystemInfo.getDepot().getCod());
		nbatch.setDat(SystemInfo.getOperatingDate());
		nbatch.setLocation(SystemInfo.getDepot().getCod());
		nbatch.setStat("I");
		
		//Make sure the nominal batch is created immediately
		DBConnection.startTransaction("START_PI_BATCH");
		boolean success = false;
		try
		{
			nbatch.save();
			success = true;
		}
		catch (JDataUserException e)
		{
			throw new RuntimeException(e);
		}
		finally
		{
			DBConnection.commitOrRollback("START_PI_BATCH", success);
		}
	}

	public void addInvoice(ProcessPLedger invoice)
	{
		String tran = "ADD_INVOICE";

		DBConnection.startTransaction(tran);
		boolean success = false;
		try
		{
			// An invoice that already carries a batch reuses it; otherwise a fresh batch is
			// started.
			if (nbatch == null && invoice.getBatch() != null)
				nbatch = invoice.getBatch();
			if (nbatch == null)
				startBatch();
			// The period is set only while the batch is still empty, taking the invoice's period
			// under multiple periods and the current period otherwise.
			if (nbatch.NTransCount() == 0)
			{
				if (SystemConfiguration.usingMultiplePeriods() )
					nbatch.setPeriod(invoice.getPurchaseLedger().getPeriod());
				else
					nbatch.setPeriod(Pparams.getCurrentPeriod());
			}
			invoiceProcesses.add(invoice);
			invoices.add(invoice.getPurchaseLedger());
			// The ledger entry is stamped with the batch and saved before posting, so its postings
			// and the entry refer to the same batch.
			invoice.getPurchaseLedger().setSource(nbatch.getSource());
			invoice.getPurchaseLedger().setBatch(nbatch.getSeq());
			invoice.getPurchaseLedger().save();
			posttoNominal(invoice);
			nbatch.CompleteBatch();
			// Clearing the batch means the next invoice gets its own batch, unless it carries one.
			nbatch = null;

			success = true;
		}
		catch (JDataUserException e)
		{
			throw new WrappedException(e);
		}
		finally
		{
			DBConnection.commitOrRollback(tran, success);
		}

		// This point is reached only after a commit, because a failed posting throws out of the
		// finally block.
		PurchaseLedger ledger = invoice.getPurchaseLedger();

		String suppName = "N/A";

		// Any failure in the supplier lookup leaves the displayed name as N/A rather than aborting
		// the display update.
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
		Helper.addShadowObject2TM(invoiceModel, invoice.getPurchaseLedger());
	}

	/**
	 * Builds a new table from the current invoices list on each call.
	 */
	public DCSTableModel tableInvoices()
	{
		String[] heads =
				{
					"Supplier","Supplier Ref","Our Ref","Amount"
				};
	   	String[] cols =
		   		{
		   			"supplier","your_ref","ref","amount"
				};        
		return Helper.buildTM(invoices, cols, heads, PurchaseLedger.getET());
	}

	public final void complete()
	{
	}

	public final boolean isPersistent()
	{
		// addInvoice completes each invoice's batch and lets it go, so none may be held.
		return nbatch != null && nbatch.isPersistent();
	}

	/**
	 * Posts one goods line per cost-centre split. A PI or EX source keeps each goods amount, and
	 * any other source negates it, so a 40 split on a credit posts -40. Zero amounts are skipped.
	 */
	private final void postCCstoNominal(
			List ccs,
			String ncode,
			String source,
			String desc,
			String ref,
			Date invDate,
			Date period)
	{
		Iterator it = ccs.iterator();
		while (it.hasNext())
		{
			PurchaseCCDetail cc = (PurchaseCCDetail) it.next();
			NominalTransaction tx = blankNominalTx(ncode, source, desc);
			// This source is the parameter, which holds the ledger's source, not the field.
			if (source.equals("PI") || source.equals("EX"))
				tx.setAmount(cc.getGoods());
			else
				tx.setAmount(cc.getGoods().negate());
			tx.setDescription(desc);
			tx.setRef(ref);
			tx.setCc(cc.getCc());
			tx.setDat(invDate);
			tx.setPeriod(period);
			if (tx.getAmount().compareTo(BigDecimal.ZERO) != 0)
				nbatch.addTxs(tx, NominalConsolidationType.NO_CONSOLIDATION);
		}
	}

	/**
	 * Supplies defaults of operating date, depot location, zero amounts, accrual N and tmp Y;
	 * callers then overwrite the amount, reference, date and period.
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

	public final void posttoNominal(ProcessPLedger processledger)
	{
		posttoNominal(processledger, NORMAL);
	}

	/**
	 * Any mode other than REBUILD is treated as normal posting, including plant match completion.
	 */
	public final void posttoNominal(ProcessPLedger processledger, int aMode)
	{
		int postingMode = aMode;

		PurchaseLedger pledger = processledger.getPurchaseLedger();

		if (postingMode == REBUILD)
		{
			//No plant processes to worry about
		}
		else
		{
			updatePlantMatchProcess(processledger);
		}

		//Retrieve the details of this purchase ledger
		List details = processledger.details();

		//If the whole amount is VAT, only the creditor and VAT amounts are posted
		if (pledger.getAmount().compareTo(pledger.getVat()) == 0)
		{
			// Absolute values are posted here, so an entry of amount -20 and VAT -20 posts 20 to
			// each account, and the sign then comes from source.
			handleVatAndCreditOnlyNominalPosting(pledger);
		}
		else
		{
			handleNominalPosting(details, pledger, postingMode);
		}
	}

	private void updatePlantMatchProcess(ProcessPLedger processledger)
	{
		PurchaseLedger pledger = processledger.getPurchaseLedger();

		List matches = processledger.getMatchProcesses();
		if (matches.size() > 0)
		{
			Iterator it = matches.iterator();
			while (it.hasNext())
			{
				// Each match entry is a map whose process key holds the match process; entries
				// without one are skipped.
				HashMap matchBatch = (HashMap) it.next();
				ProcessMatchPlantItemBatch matchProcess =
						(ProcessMatchPlantItemBatch) matchBatch.get("process");
				if (matchProcess != null)
				{
					// Match postings go into the batch currently held, stamped with the invoice
					// date.
					matchProcess.setBatch(nbatch);
					matchProcess.setMatchDate(pledger.getDat());
					matchProcess.completeProcess();
				}
			}
		}
	}

	private void handleVatAndCreditOnlyNominalPosting(PurchaseLedger pledger)
	{
		//Post the Creditor Amount to the Nominal Ledger
		postToNominalCreditor(pledger, pledger.getAmount().abs());

		//Post the VAT amount to the Nominal Ledger
		postToNominalVat(pledger, pledger.getVat().abs());

	}

	/**
	 * Each detail posts its goods, its goods plus VAT to the creditor, and its VAT. With amount
	 * 120, VAT 20 and one detail of goods 90 and VAT 15, diffgoods is 120-20-90=10, diffvat is 5
	 * and difftot is 15. A balancing detail of goods 10 and VAT 5 is then saved and posted.
	 */
	private void handleNominalPosting(List details, PurchaseLedger pledger, int postingMode)
	{
		BigDecimal pledgergoods = BigDecimal.ZERO;
		BigDecimal pledgervat = BigDecimal.ZERO;
		BigDecimal pledgertot = BigDecimal.ZERO;

		Iterator it = details.iterator();
		while (it.hasNext())
		{
			PurchaseTxDetail detail = (PurchaseTxDetail) it.next();

			BigDecimal goods = detail.getGoods();
			BigDecimal vat = detail.getVat();
			BigDecimal total = goods.add(vat);

			pledgergoods = pledgergoods.add(goods);
			pledgervat = pledgervat.add(vat);
			pledgertot = pledgertot.add(total);

			//Post the details to the nominal
			postToNominalDetail(pledger, detail, postingMode);

			//Post the total to the nominal
			postToNominalCreditor(pledger, total);

			//Post the VAT to the nominal ledger
			postToNominalVat(pledger, vat);
		}

		//Post any difference between the ledger amounts and the detail totals
		BigDecimal diffgoods = pledger.getAmount().subtract(pledger.getVat()).subtract(pledgergoods);
		BigDecimal diffvat = pledger.getVat().subtract(pledgervat);
		BigDecimal difftot = pledger.getAmount().subtract(pledgertot);

		// Only a positive shortfall triggers the balancing line, and a negative part is left off
		// the saved detail.
		if (diffgoods.compareTo(BigDecimal.ZERO) > 0 || diffvat.compareTo(BigDecimal.ZERO) > 0)
		{
			try
			{
				Supplier theSupplier = Supplier.findbyPK(pledger.getSupplier());
				String nominalCode = theSupplier.getDefaultNominal();
				// A supplier without a default nominal falls back to the reserved purchase
				// account.
				if (nominalCode.isEmpty())
				{
					nominalCode = NominalControl.DefaultPurchaseReservedAccount();
				}
				PurchaseTxDetail diffDetail = new PurchaseTxDetail();
				diffDetail.setTransSer(pledger.getSer());
				if (diffgoods.compareTo(BigDecimal.ZERO) > 0)
				{
					diffDetail.setGoods(diffgoods);
				}
				if (diffvat.compareTo(BigDecimal.ZERO) > 0)
				{
					diffDetail.setVat(diffvat);
				}
				diffDetail.setNominal(nominalCode);
				diffDetail.setVcode(theSupplier.getVatcode());
				diffDetail.save();
				postToNominalDetail(pledger, diffDetail, postingMode);
				postToNominalCreditor(pledger, difftot);
				postToNominalVat(pledger, diffvat);
			}
			catch (Throwable t)
			{
				throw new RuntimeException(t);
			}
		}
	}

	private void postToNominalDetail(
			PurchaseLedger pledger,
			PurchaseTxDetail detail,
			int postingMode)
	{
		String desc = getNominalTransactionDescription(pledger);

		// Outside rebuild, equipment suspense lines are posted only when strict plant matching is
		// off.
		boolean handleThisLine = true;
		if (postingMode != REBUILD)
		{
			if (detail.isEquipmentSuspense())
			{
				handleThisLine = SystemConfiguration.isNoStrictPlantMatching();
			}
		}

		if (handleThisLine)
		{
			List ccs = detail.childPurchaseCCDetails();
			// A detail split across cost centres posts one line per split; otherwise a single line
			// is posted to the detail's nominal.
			if (ccs.size() > 0)
			{
				postCCstoNominal(
						ccs,
						detail.getNominal(),
						pledger.getSource(),
						desc,
						pledger.getRef(),
						pledger.getDat(),
						pledger.getPeriod());
			}
			else
			{
				NominalTransaction tx = blankNominalTx(detail.getNominal(), pledger.getSource(), desc);
				if (source.equals("PI") || source.equals("EX"))
				{
					tx.setAmount(detail.getGoods());
				}
				else
				{
					tx.setAmount(detail.getGoods().negate());
				}
				tx.setRef(pledger.getRef());
				tx.setDat(pledger.getDat());
				tx.setPeriod(pledger.getPeriod());

				// As for the CC splits, trading nominals get depot 1's cost centre.
				if (Nominal.findbyPK(detail.getNominal()).isTrading())
				{
					tx.setCc(Depot.getDepotCostCentre((short) 1));
				}
				else
				{
					tx.setCc(null);
				}

				// Zero goods lines are dropped, though creditor and VAT lines below are posted
				// even when zero.
				if (tx.getAmount().compareTo(BigDecimal.ZERO) != 0)
				{
					nbatch.addTxs(tx, NominalConsolidationType.NO_CONSOLIDATION);
				}
			}
		}
	}

	private String getNominalTransactionDescription(PurchaseLedger pledger)
	{
		String desc = "";
		// For example, supplier S1 with reference R9 gives Invoice S1/R9, or Credit S1/R9 when the
		// source is not PI or EX.
		if (source.equals("PI") || source.equals("EX"))
		{
			desc = "Invoice " + pledger.getSupplier() + "/" + pledger.getYourRef();
		}
		else
		{
			desc = "Credit " + pledger.getSupplier() + "/" + pledger.getYourRef();
		}
		return desc;
	}

	private void postToNominalCreditor(PurchaseLedger pledger, BigDecimal total)
	{
		String desc = getNominalTransactionDescription(pledger);

		// Under PI, goods 100 and VAT 23 post +100 and +23, and this creditor line posts -123, so
		// the three net to zero.
		NominalTransaction tx = blankNominalTx(CreditControlAccount.getCreditorsControlForSupplier(pledger.getSupplier()), pledger.getSource(), desc);
		if (source.equals("PI") || source.equals("EX"))
		{
			tx.setAmount(total.negate());
		}
		else
		{
			tx.setAmount(total);
		}
		tx.setRef(pledger.getRef());
		tx.setDat(pledger.getDat());
		tx.setPeriod(pledger.getPeriod());
		nbatch.addTxs(tx, NominalConsolidationType.NO_CONSOLIDATION);
	}

	private void postToNominalVat(PurchaseLedger pledger, BigDecimal vat)
	{
		String desc = getNominalTransactionDescription(pledger);

		NominalTransaction tx = blankNominalTx(NOM_VAT_COD, pledger.getSource(), desc);
		if (source.equals("PI") || source.equals("EX"))
		{
			tx.setAmount(vat);
		}
		else
		{
			tx.setAmount(vat.negate());
		}
		tx.setRef(pledger.getRef());
		tx.setDat(pledger.getDat());
		tx.setPeriod(pledger.getPeriod());
		nbatch.addTxs(tx, NominalConsolidationType.NO_CONSOLIDATION);
	}

	private void createModel()
	{
		String[] cols = new String[]
				{
					"Supplier","Supplier Name","Supplier Ref","Our Ref","Amount"
				};
		Class[] classes = new Class[]
				{
					String.class, String.class, String.class, String.class, BigDecimal.class
				};
		model = new DCSTableModel(cols, classes);
		String[] invoiceHeads =
				{
					"Supplier","Supplier Ref","Our Ref","Amount"
				};
	   	String[] invoiceCols =
	   			{
	   				"supplier","your_ref","ref","amount"
				};        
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
	 * Returns 0 whenever no batch is held, which after addInvoice is the case unless setBatch was
	 * called.
	 */
	public int getBatchNumber()
	{
		if (nbatch == null)
			return 0;
		return nbatch.getBatchNumber();
	}

	/**
	 * With no batch held, this falls back to the mode's source, PI or PC.
	 */
	public String getBatchSource()
	{
		if (nbatch == null)
			return source;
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
