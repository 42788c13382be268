/*
 * Builds and saves a nominal batch for one period from the end-of-month stock take. It sums unit
 * cost times counted quantity per product stock nominal, posts each sum as a transaction, and adds
 * one balancing entry for the negated total to the closing stock account. The reserved accounts
 * are looked up and the query assembled before the database transaction opens around the query,
 * batch and transactions.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Creates the stock closing batch for a period from the end of month stock
 * take.
 */
public class StockClosingBatch {
	/**
	 * Both fields are static and are overwritten at the start of each generate call.
	 */
	private static String defaultStock; // default stock account
	private static String closingStock; // account taking the balancing closing stock entry
	private static final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

	public static NominalBatch generate(final Period period) {
		// acc records which lookup is under way, so the error message names the missing account.
		String acc = null;
		try {
			acc = "default stock";
			defaultStock = ReservedAccount.findByKeyName("default_stock").getAccountCode();
			acc = "closing stock";
			closingStock = ReservedAccount.findByKeyName("closing_stock").getAccountCode();
		} catch (JDataNotFoundException jd) {
			throw new ApplicationException("Could not find the " + acc + " nominal account.\nPlease ensure it exists!");
		}
		final DCSPreparedStatement stat = new DCSPreparedStatement();
		// Column 1 is the product's stock nominal, so grouping by 1 gives one summed amount per
		// nominal, counting only stock takes from freezes flagged eom=1 for this period.
		stat.addColumns("pr.stock_nominal as nominal, sum(p.unit_cost * s.count) as amount");
		stat.addTables(
				"stk_take as s inner join product_type as p on (s.product_type_id=p.nsuk) inner join product as pr on (p.product = pr.nsuk) inner join stk_freeze_hdr as f on (f.nsuk = s.stk_freeze_hdr_id)");
		stat.addWheres("f.eom=1");
		try {
			// the sales period column holds a date, so the period is parsed into one first
			final Date d = formatter.parse(period.dbformat());
			stat.addParameter(new DCSParameter("f.sales_period", new java.sql.Date(d.getTime())));
		} catch (ParseException ex) {
			throw new WrappedException(ex);
		}

		stat.addGroupBys("1");

		DBConnection.startTransaction("GenerateStockClosingBatch");
		boolean success = false;
		NominalBatch batch = null;
		ResultSet results = null;
		BigDecimal closingStockTotal = BigDecimal.valueOf(0.0);

		try {
			results = Helper.executeQuery(stat.getPreparedStatement());
			batch = new NominalBatch("ST", "P", SystemInfo.getDepot().getCod());
			batch.setStat("C");
			batch.setDat(SystemInfo.getOperatingDate());
			batch.setPeriod(period);
			batch.save();

			final short locationCode = SystemInfo.getDepot().getCod();
			// A null nominal and an empty one form separate groups, so each becomes its own
			// transaction on the default account.
			while (results.next()) {
				final BigDecimal amount = results.getBigDecimal("amount");
				String nominal = results.getString("nominal");
				// if there is no nominal - put in default!
				if (nominal == null || nominal.isEmpty()) {
					nominal = defaultStock;
				}
				final NominalTransaction tx = new NominalTransaction();
				tx.setCod(nominal);
				tx.setPeriod(period);
				tx.setDat(SystemInfo.getOperatingDate());
				tx.setSource("ST");
				tx.setRef("");
				tx.setAmount(amount);
				// Running total for the balancing entry: amounts 100.00 and 250.00 give 350.00
				// here and -350.00 on the closing stock line, so the batch nets to zero.
				closingStockTotal = closingStockTotal.add(amount);
				tx.setDescription("Balance sheet stock");
				tx.setNotes(null);
				tx.setAccrual("Y");
				tx.setTmp("Y");
				tx.setLocation(SystemInfo.getDepot().getCod());
				tx.setCleared(null);
				tx.setCurrency(SystemConfiguration.getHomeCurrency());
				tx.setCurrencyAmount(amount);
				final Nominal nom = Nominal.findbyPK(nominal);
				// Trading accounts take the current depot's cost centre; all others carry none.
				if (nom.isTrading()) {
					tx.setCc(Depot.getDepotCostCentre(locationCode));
				} else {
					tx.setCc(null);
				}
				batch.addTxs(tx, NominalConsolidationType.NO_CONSOLIDATION);
			}
			// balancing entry for the total to the closing stock account
			final NominalTransaction tx = new NominalTransaction();
			// Added even when the query returned no rows, in which case it is a zero entry.
			tx.setCod(closingStock);
			tx.setPeriod(period);
			tx.setDat(SystemInfo.getOperatingDate());
			tx.setSource("ST");
			tx.setRef("");
			tx.setAmount(closingStockTotal.negate());
			tx.setDescription("Closing stock ");
			tx.setNotes(null);
			tx.setAccrual("Y");
			tx.setTmp("Y");
			tx.setLocation(SystemInfo.getDepot().getCod());
			tx.setCleared(null);
			tx.setCurrency(SystemConfiguration.getHomeCurrency());
			tx.setCurrencyAmount(closingStockTotal.negate());
			final Nominal nom = Nominal.findbyPK(closingStock);
			if (nom.isTrading()) {
				tx.setCc(Depot.getDepotCostCentre(locationCode));
			} else {
				tx.setCc(null);
			}
			// success is set only after the final save, so any failure above leaves it false for
			// commitOrRollback.
			try {
				batch.addTxs(tx, NominalConsolidationType.NO_CONSOLIDATION);
				batch.save();
				success = true;
			} catch (JDataUserException e) {
				throw new WrappedException(e);
			}
		} catch (JDataNotFoundException jd) {
			throw new WrappedException(jd);
		} catch (SQLException sqlExc) {
			throw new WrappedException(sqlExc);
		} catch (JDataUserException jd) {
			throw new WrappedException(jd);
		} finally {
			// Runs on every exit path; the result set and statement are released after the commit
			// or rollback call.
			DBConnection.commitOrRollback("GenerateStockClosingBatch", success);
			Helper.killResultSetandStatement(results);
		}

		return batch;
	}
}
