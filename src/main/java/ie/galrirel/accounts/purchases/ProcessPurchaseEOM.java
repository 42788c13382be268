/*
 * Runs the purchase ledger month-end close in one transaction. When stock is in use, it first
 * posts stock and goods-received-not-invoiced batches to the nominal ledger for the period being
 * closed. It then totals the period's ledger balance, zeroes supplier turnover, advances the
 * period (and the year end at year end), and writes the total as the next period's control entry.
 * Each batch routine writes a closing batch for this period and an opening batch for the next,
 * whose rows mirror each other with opposite signs. A failure anywhere in the close rolls
 * everything back and surfaces as a RuntimeException.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.AbstractProcess;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.LoggingPanel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Month-end routines for the purchase ledger; an instance runs ProcessEOM as the process of the
 * end-of-period dialog.
 */
public class ProcessPurchaseEOM extends AbstractProcess
{

	public ProcessPurchaseEOM()
	{
		super();
	}

	public Object run()
	{
		ProcessEOM();
		return null;
	}

	/**
	 * The end-of-period dialog calls this on its own thread, so the close runs here directly.
	 */
	public Object runProcess(LoggingPanel panel)
	{
		return run();
	}

	/**
	 * Order matters here. The batch routines and the balance query both join on pparams.period, so
	 * they run before the period is advanced and all see the period being closed.
	 */
	public static void ProcessEOM()
	{
		String rsSupplier = null;
		String rsPparams = null;

		DBConnection.startTransaction();

		try
		{
			Pparams parameters = Pparams.getParameters();

			// Skipped when stock is not in use, so in that case no nominal batches are written.
			if (SystemConfiguration.isStockInUse())
			{
				genClosingStockBatch(Pparams.getCurrentPeriod());
				genGRNIAccrualBatch(Pparams.getCurrentPeriod());
			}

			// Calculate the Control Ledger entry
			// get the current Ledger balance
			ResultSet rs = null;
			// Returns two rows. Tag 0 is the period's existing control entry (no supplier, typ 1)
			// and tag 1 is the sum over all supplier entries. Their amounts add up to the new
			// opening balance, for example 1000.00 plus 250.00 gives 1250.00. The constant tags
			// keep the rows distinct, so the union cannot merge them when the two amounts are
			// equal.
			rs = Helper
					.executeQuery("select 0, amount  from pledger PL, pparams where PL.period = pparams.period " + " and PL.supplier is null and PL.typ = 1 "
							+ " union " + "select 1, sum(amount) amount from pledger PL, pparams where PL.period = pparams.period " + " and PL.supplier is not null");

			BigDecimal openingBalance = new BigDecimal(0.0);

			try
			{
				while (rs.next())
				{
					// A null amount, such as the sum when the period has no supplier entries, is
					// skipped, so an empty period adds nothing.
					if (rs.getObject("amount") != null)
					{
						openingBalance = openingBalance.add(rs.getBigDecimal("amount"));
					}
				}
			}
			catch (SQLException e)
			{
				throw new JDataRuntimeException("Error getting pledger control total" + e.getMessage());
			}
			Helper.killResultSet(rs);

			// At year end the year-to-date turnover is cleared too, and the year-end period moves
			// forward one year alongside the one-month period step.
			if (parameters.getPeriod().equals(parameters.getEoy()))
			{
				rsSupplier = "update supplier set turnover_cm = 0, turnover_ytd = 0 where 1 = 1";

				// increment end of year and current period
				rsPparams = "update pparams set pparams.eoy = pparams.eoy + 1 units year, pparams.period = pparams.period + 1 units month where 1 = 1";
			}
			else
			{
				rsSupplier = "update supplier set turnover_cm = 0 where 1 = 1";

				// otherwise just increment the current period
				rsPparams = "update pparams set pparams.period = pparams.period + 1 units month where 1 = 1";
			}

			Helper.executeUpdate(rsSupplier);

			Helper.executeUpdate(rsPparams);

			// Re-read so that the control entry below is stamped with the newly advanced period.
			parameters = Pparams.getParameters();

			// Store the Opening Balance (Position) in the control pledger
			PurchaseLedger pledger = new PurchaseLedger();
			pledger.setPeriod(parameters.getPeriod());
			// Typ 1 is the type the tag-0 query reads back, so this entry is picked up as the
			// control entry at the next close.
			pledger.setTyp((short) 1);
			pledger.setAmount(openingBalance);
			pledger.setOs(BigDecimal.valueOf(0, 2));
			pledger.setOriginal(BigDecimal.valueOf(0, 2));
			pledger.setVat(BigDecimal.valueOf(0, 2));
			pledger.setRef("Control Total");
			pledger.setConversionRate(BigDecimal.valueOf(0, 2));
			pledger.setLocked("N");
			pledger.saveNoControlUpdate();
		}

		catch (Throwable t)
		{
			// Throwable is caught, so runtime failures from the batch routines also roll back the
			// whole close; commit is reached only when every step succeeded.
			DBConnection.rollback();
			throw new RuntimeException("Error Occured Processing Purchase End Of Month", t);
		}
		DBConnection.commit();
	}

	/*
	 * 
	 * This generates the closing stock and the new opening stock and posts to Nominal
	 * 
	 * The opening stock posting is created in a new separate batch.
	 * 
	 */

	public static void genClosingStockBatch(Period thisPeriod)
	{
		// freeze_gid is marked outer; a null qty_absorbed is treated as zero in the loop below.
		String sql = "SELECT p.stock_nominal, g.unit_net_cost, g.qty_received, f.qty_absorbed, g.location " + " FROM product_type pt, product p, gi_detail g, pparams, outer freeze_gid f"
					+ " where pparams.period = f.period " + "   and f.gi_detail    = g.nsuk   " + "   and p.nsuk = pt.product " + "   and g.product_type = pt.nsuk   "
					;

		ResultSet rs = Helper.executeQuery(sql);

		String stockNominal = null;
		BigDecimal unitNetCost = null;
		BigDecimal qtyReceived = null;
		BigDecimal qtyAbsorbed = null;
		short locationCode = 1;

		// The opening batch belongs to the month after the one being closed.
		Period nextPeriod = thisPeriod.addMonths(1);

		String closingStockAccount = NominalControl.ClosingStockReservedAccount();
		String openingStockAccount = NominalControl.OpeningStockReservedAccount();

		NominalBatch closeBatch = new NominalBatch("ST", "P", SystemInfo.getDepot().getCod());
		NominalBatch openBatch = new NominalBatch("ST", "P", SystemInfo.getDepot().getCod());

		closeBatch.setPeriod(thisPeriod.getDate());
		closeBatch.setDat(SystemInfo.getOperatingDate());
		closeBatch.setLocation(SystemInfo.getDepot().getCod());
		closeBatch.setStat("I");

		openBatch.setPeriod(nextPeriod.getDate());
		// The opening batch is dated at the next period's date, while its transactions carry the
		// operating date.
		openBatch.setDat(nextPeriod.getDate());
		openBatch.setLocation(SystemInfo.getDepot().getCod());
		openBatch.setStat("I");

		try
		{
			// save the batches
			closeBatch.save();
			openBatch.save();
		}
		catch (JDataUserException e)
		{
			throw new JDataRuntimeException("Error finalising the Batch", e);
		}

		try
		{
			// Nulls fall back to an empty nominal code, zero quantities or cost, and the current
			// depot, so a partial row still posts, with a zero amount when a number is missing.
			while (rs.next())
			{
				// Get Product details
				if (rs.getObject(1) != null)
				{
					stockNominal = rs.getString(1);
				}
				else
				{
					stockNominal = "";
				}

				if (rs.getObject(2) != null)
				{
					unitNetCost = rs.getBigDecimal(2);
				}
				else
				{
					unitNetCost = new BigDecimal(0.0);
				}

				if (rs.getObject(3) != null)
				{
					qtyReceived = rs.getBigDecimal(3);
				}
				else
				{
					qtyReceived = new BigDecimal(0.0);
				}

				if (rs.getObject(4) != null)
				{
					qtyAbsorbed = rs.getBigDecimal(4);
				}
				else
				{
					qtyAbsorbed = new BigDecimal(0.0);
				}

				if (rs.getObject(5) != null)
				{
					locationCode = rs.getShort(5);
				}
				else
				{
					locationCode = SystemInfo.getDepot().getCod(); // Default to
																	// current
																	// location
				}

				// Close Stock, Asset, No cost centre
				NominalTransaction tx = new NominalTransaction();

				tx.setCod(stockNominal);
				tx.setCc(null);
				tx.setDat(SystemInfo.getOperatingDate());
				tx.setSource("ST");
				tx.setRef("");
				// tx related fields
				BigDecimal amt = qtyReceived.subtract(qtyAbsorbed).multiply(unitNetCost);
				tx.setAmount(amt);
				tx.setDescription("Closing Stock: " + thisPeriod.toString());
				tx.setNotes(null);
				tx.setAccrual("Y");
				tx.setTmp("Y");
				tx.setLocation(SystemInfo.getDepot().getCod());
				tx.setCleared(null);

				try
				{
					// The stock nominal line has no cost centre and is consolidated by account
					// only.
					closeBatch.addTransactions(tx, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
				}
				catch (DCException e)
				{
					throw new JDataRuntimeException("Error adding Transaction Batch:" + closeBatch.getSeq() + " : " + tx.getCod());

				}

				// Open Stock, Asset, No cost centre
				NominalTransaction rtx = new NominalTransaction();

				rtx.setCod(stockNominal);
				rtx.setCc(null);
				rtx.setDat(SystemInfo.getOperatingDate());
				rtx.setSource("ST");
				rtx.setRef("");
				// tx related fields
				rtx.setAmount(tx.getAmount().negate());
				rtx.setDescription("Opening Stock: " + nextPeriod.toString());
				rtx.setNotes(null);
				rtx.setAccrual("N");
				rtx.setTmp("Y");
				rtx.setLocation(SystemInfo.getDepot().getCod());
				rtx.setCleared(null);

				try
				{
					openBatch.addTransactions(rtx, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
				}
				catch (DCException e)
				{
					throw new JDataRuntimeException("Error adding Transaction Batch:" + openBatch.getSeq() + " : " + tx.getCod());

				}

				// Offset the Asset, Close Stock Reserved, Cost Centre
				NominalTransaction ttx = new NominalTransaction();

				ttx.setCod(closingStockAccount);
				// The cost centre comes from the row's location, so the reserved-account lines are
				// consolidated per account and cost centre.
				ttx.setCc(Depot.getDepotCostCentre(locationCode));
				ttx.setDat(SystemInfo.getOperatingDate());
				ttx.setSource("ST");
				ttx.setRef("");
				// tx related fields
				BigDecimal negamt = amt.negate();
				// Offsets the stock line in the same batch, so the closing batch nets to zero row
				// by row.
				ttx.setAmount(negamt);
				ttx.setDescription("Closing Stock: " + thisPeriod.toString());
				ttx.setNotes(null);
				ttx.setAccrual("Y");
				ttx.setTmp("Y");
				ttx.setLocation(SystemInfo.getDepot().getCod());
				ttx.setCleared(null);

				try
				{
					closeBatch.addTransactions(ttx, NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION);
				}
				catch (DCException e)
				{
					throw new JDataRuntimeException("Error adding Transaction Batch:" + closeBatch.getSeq() + " : " + ttx.getCod());

				}

				// Offset the Asset, Open Stock Reserved, Cost Centre
				NominalTransaction rttx = new NominalTransaction();

				rttx.setCod(openingStockAccount);
				rttx.setCc(Depot.getDepotCostCentre(locationCode));
				rttx.setDat(SystemInfo.getOperatingDate());
				rttx.setSource("ST");
				rttx.setRef("");
				// tx related fields
				rttx.setAmount(ttx.getAmount().negate());
				rttx.setDescription("Opening Stock: " + nextPeriod.toString());
				rttx.setNotes(null);
				rttx.setAccrual("N");
				rttx.setTmp("Y");
				rttx.setLocation(SystemInfo.getDepot().getCod());
				rttx.setCleared(null);

				try
				{
					openBatch.addTransactions(rttx, NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION);
				}
				catch (DCException e)
				{
					throw new JDataRuntimeException("Error adding Transaction Batch:" + openBatch.getSeq() + " : " + ttx.getCod());

				}

			}
			DCSUtils.killResultSet(rs);
		}
		catch (SQLException se)
		{
			throw new JDataRuntimeException("SQLException", se);
		}

		// Finalise the Batch as a complete set of transaction, with nothing
		// embedded
		closeBatch.setStat("C");
		openBatch.setStat("C");

		try
		{
			closeBatch.save();
			openBatch.save();
		}
		catch (JDataUserException e)
		{
			throw new JDataRuntimeException("Error finalising the Batch", e);
		}

	}

	public static void genGRNIAccrualBatch(Period thisPeriod)
	{
		// Only detail lines where less has been invoiced than received are picked. Both quantities
		// come from the frozen snapshot for the current period, which is an inner join here.
		String sql = "SELECT p.purchase_nominal, g.unit_net_cost, f.qty_received, f.qty_invoiced, g.location "
				+ " FROM product_type pt, product p, gi_detail g, freeze_gid f, pparams where pparams.period = f.period "
				+ "   and f.gi_detail    = g.nsuk   " + "   and g.product_type = pt.nsuk   " + "   and p.nsuk = pt.product " + "   and f.qty_invoiced < f.qty_received ";

		ResultSet rs = Helper.executeQuery(sql);

		String purchNominal = null;
		BigDecimal unitNetCost = null;
		BigDecimal qtyReceived = null;
		BigDecimal qtyInvoiced = null;
		short locationCode = 1;
		BigDecimal amt = BigDecimal.valueOf(0);
		
		Period nextPeriod = thisPeriod.addMonths(1);

		// Every GRNI offset goes to this single accrual account, with no cost centre.
		String accrualAccount = NominalControl.AccrualsReservedAccount();

		NominalBatch closeBatch = new NominalBatch("ST", "P", SystemInfo.getDepot().getCod());
		NominalBatch openBatch = new NominalBatch("ST", "P", SystemInfo.getDepot().getCod());

		closeBatch.setPeriod(thisPeriod.getDate());
		closeBatch.setDat(SystemInfo.getOperatingDate());
		closeBatch.setLocation(SystemInfo.getDepot().getCod());
		closeBatch.setStat("I");

		openBatch.setPeriod(nextPeriod.getDate());
		openBatch.setDat(nextPeriod.getDate());
		openBatch.setLocation(SystemInfo.getDepot().getCod());
		openBatch.setStat("I");

		try
		{
			// save the batches
			closeBatch.save();
			openBatch.save();
		}
		catch (JDataUserException e)
		{
			throw new JDataRuntimeException("Error finalising the Batch", e);
		}

		try
		{
			while (rs.next())
			{
				// Get Product details
				if (rs.getObject(1) != null)
				{
					purchNominal = rs.getString(1);
				}
				else
				{
					purchNominal = "";
				}

				if (rs.getObject(2) != null)
				{
					unitNetCost = rs.getBigDecimal(2);
				}
				else
				{
					// Helper.ZERO replaces nulls, so a missing quantity or cost simply zeroes its
					// part of the calculation.
					unitNetCost = Helper.ZERO;
				}

				if (rs.getObject(3) != null)
				{
					qtyReceived = rs.getBigDecimal(3);
				}
				else
				{
					qtyReceived = Helper.ZERO;
				}

				if (rs.getObject(4) != null)
				{
					qtyInvoiced = rs.getBigDecimal(4);
				}
				else
				{
					qtyInvoiced = Helper.ZERO;
				}

				if (rs.getObject(5) != null)
				{
					locationCode = rs.getShort(5);
				}
				else
				{
					locationCode = SystemInfo.getDepot().getCod(); // Default to current location
				}

				NominalTransaction tx = new NominalTransaction();

				tx.setCod(purchNominal);
				// Unlike the stock routine, the purchase nominal line carries the location's cost
				// centre and is consolidated by account and cost centre, while the accrual offset
				// has no cost centre.
				tx.setCc(Depot.getDepotCostCentre(locationCode));
				tx.setDat(SystemInfo.getOperatingDate());
				tx.setSource("ST");
				tx.setRef("");
				// tx related fields
				amt = qtyReceived.subtract(qtyInvoiced).multiply(unitNetCost);
				tx.setAmount(amt);
				tx.setDescription("GRNI : " + thisPeriod.toString());
				tx.setNotes(null);
				tx.setAccrual("Y");
				tx.setTmp("Y");
				tx.setLocation(SystemInfo.getDepot().getCod());
				tx.setCleared(null);

				try
				{
					closeBatch.addTransactions(tx, NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION);
				}
				catch (DCException e)
				{
					throw new JDataRuntimeException("Error adding Transaction Batch:" + closeBatch.getSeq() + " : " + tx.getCod());

				}

				NominalTransaction rtx = new NominalTransaction();

				rtx.setCod(purchNominal);
				rtx.setCc(Depot.getDepotCostCentre(locationCode));
				rtx.setDat(SystemInfo.getOperatingDate());
				rtx.setSource("ST");
				rtx.setRef("");
				// tx related fields
				rtx.setAmount(tx.getAmount().negate());
				rtx.setDescription("Rev GRNI: " + thisPeriod.toString());
				rtx.setNotes(null);
				rtx.setAccrual("N");
				rtx.setTmp("Y");
				rtx.setLocation(SystemInfo.getDepot().getCod());
				rtx.setCleared(null);

				try
				{
					openBatch.addTransactions(rtx, NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION);
				}
				catch (DCException e)
				{
					throw new JDataRuntimeException("Error adding Transaction Batch:" + openBatch.getSeq() + " : " + tx.getCod());

				}

				// Offset the Asset, Purchase Accrual Reserved, No Cost Center

				NominalTransaction ttx = new NominalTransaction();

				ttx.setCod(accrualAccount);
				ttx.setCc(null);
				ttx.setDat(SystemInfo.getOperatingDate());
				ttx.setSource("ST");
				ttx.setRef("");
				// tx related fields
				BigDecimal negamt = amt.negate();

				// Credits the accrual account by the same value, so each row nets to zero in the
				// closing batch.
				ttx.setAmount(negamt);
				ttx.setDescription("GRNI: " + thisPeriod.toString());
				ttx.setNotes(null);
				ttx.setAccrual("Y");
				ttx.setTmp("Y");
				ttx.setLocation(SystemInfo.getDepot().getCod());
				ttx.setCleared(null);

				try
				{
					closeBatch.addTransactions(ttx, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
				}
				catch (DCException e)
				{
					throw new JDataRuntimeException("Error adding Transaction Batch:" + closeBatch.getSeq() + " : " + ttx.getCod());
				}

				// Reverse the Accrual offset in the opening batch, No cost centre
				NominalTransaction rttx = new NominalTransaction();

				rttx.setCod(accrualAccount);
				rttx.setCc(null);
				rttx.setDat(SystemInfo.getOperatingDate());
				rttx.setSource("ST");
				rttx.setRef("");
				// tx related fields
				rttx.setAmount(ttx.getAmount().negate());
				rttx.setDescription("Rev GRNI: " + thisPeriod.toString());
				rttx.setNotes(null);
				rttx.setAccrual("N");
				rttx.setTmp("Y");
				rttx.setLocation(SystemInfo.getDepot().getCod());
				rttx.setCleared(null);

				try
				{
					openBatch.addTransactions(rttx, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
				}
				catch (DCException e)
				{
					throw new JDataRuntimeException("Error adding Transaction Batch:" + openBatch.getSeq() + " : " + ttx.getCod());
				}

			}
			DCSUtils.killResultSet(rs);
		}
		catch (SQLException se)
		{
			throw new JDataRuntimeException("SQLException", se);
		}

		// Finalise the Batch as a complete set of transaction, with nothing
		// embedded

		closeBatch.setStat("C");
		openBatch.setStat("C");

		// The batches are completed only after all rows have posted; an exception above leaves
		// them at status I.
		try
		{
			closeBatch.save();
			openBatch.save();
		}
		catch (JDataUserException e)
		{
			throw new JDataRuntimeException("Error finalising the Batch", e);
		}

	}

	/**
	 * Standalone runner that loads config.ini, opens the named connection and runs the close
	 * directly, outside any dialog.
	 */
	public static void main(String[] args)
	{
		Configuration.create("config.ini");

		DBConnection.newConnection("podevelop");

		System.out.println("start");
		
		ProcessEOM();
		
		System.out.println("finish");

	}

}
