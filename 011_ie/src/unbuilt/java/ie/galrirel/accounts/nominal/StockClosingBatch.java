/*
 * Builds and saves a closing-stock nominal batch for a period. End-of-month stock take counts are
 * valued at unit cost and summed per product stock nominal account, one transaction line each. A
 * final line on the reserved closing stock account carries the negated total, so the batch nets to
 * zero. The reserved accounts are looked up first, and the batch work runs in one transaction that
 * commits only if everything succeeds.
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
import java.text.SimpleDateFormat;
import java.util.Date;

public class StockClosingBatch 
{
	/**
	 * Static fields that every generate call overwrites before using them.
	 */
	private static String defaultStock;
	private static String closingStock;
	private static final SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

	public static NominalBatch generate(Period period)
	{
		String acc = null;
		try
		{
			// acc records which lookup is running, so the error message can name the missing
			// account.
			acc = "default stock";
			defaultStock = ReservedAccount.findByKeyName("default_stock").getAccountCode();
			acc = "closing stock";			
			closingStock = ReservedAccount.findByKeyName("closing_stock").getAccountCode();
		}
		catch(JDataNotFoundException jd)
		{
			throw new ApplicationException("Could not find the "+acc+" nominal account.\nPlease ensure it exists!");
		}

		DCSPreparedStatement stat = new DCSPreparedStatement();
		
		// Grouping by column 1, the stock nominal, gives one total per account. For example, 10
		// items at 2.50 and 4 at 5.00 on one nominal give 45.00.
		stat.addColumns("pr.stock_nominal as nominal, sum(p.unit_cost * s.count) as amount");
		stat.addTables("stk_take as s inner join product_type as p on (s.product_type_id=p.nsuk) inner join product as pr on (p.product = pr.nsuk) inner join stk_freeze_hdr as f on (f.nsuk = s.stk_freeze_hdr_id)");
		// Only freeze headers flagged end of month, with a sales_period equal to the period's
		// date, contribute.
		stat.addWheres("f.eom=1");
		Date d = period.getDate();
		stat.addParameter(new DCSParameter("f.sales_period", new java.sql.Date(d.getTime())));
		stat.addGroupBys("1");
		
		DBConnection.startTransaction("GenerateStockClosingBatch");
		boolean success = false;
		NominalBatch batch = null;
		ResultSet results = null;
		BigDecimal closingStockTotal = BigDecimal.valueOf(0.0);
		
		try
		{
			
			results = Helper.executeQuery(stat.getPreparedStatement());
			
			// The batch is saved before any lines are added, with status "C". It is saved again
			// once all lines are in.
			batch = new NominalBatch("ST","N",SystemInfo.getDepot().getCod());
			batch.setStat("C");
			batch.setDat(SystemInfo.getOperatingDate());
			batch.setPeriod(period);
			batch.save();
			
			short locationCode =SystemInfo.getDepot().getCod();
			
			while(results.next())
			{
				BigDecimal amount = results.getBigDecimal("amount");					
				String nominal = results.getString("nominal");
				
				// A null or empty stock nominal falls back to the default stock account.
				if(nominal == null || nominal.isEmpty())
				{
					nominal = defaultStock;
				}
				
				NominalTransaction tx = new NominalTransaction();
				tx.setCod(nominal);
				tx.setPeriod(period);
				tx.setDat(SystemInfo.getOperatingDate());
				tx.setSource("ST");
				tx.setRef("");
				tx.setAmount(amount);

				// With lines of 45 and 55, the total is 100 and the balancing line gets -100.
				closingStockTotal = closingStockTotal.add(amount);
				
				tx.setDescription("Balance sheet stock");
				tx.setNotes(null);
				tx.setAccrual("Y");
				tx.setTmp("Y");
				tx.setLocation(SystemInfo.getDepot().getCod());
				tx.setCleared(null);
				tx.setCurrency(SystemConfiguration.getHomeCurrency());
				tx.setCurrencyAmount(amount);
				Nominal nom = Nominal.findbyPK(nominal);
				// Only trading accounts get a cost centre, the depot's; all other accounts get
				// none.
				if ( nom.isTrading() )
					tx.setCc(Depot.getDepotCostCentre(locationCode));
				else tx.setCc( null );
				batch.addTxs(tx, NominalConsolidationType.NO_CONSOLIDATION);
			}

			/*
			 * Balancing entry on the closing stock account for the negated total of the stock lines above
			 */
			NominalTransaction tx = new NominalTransaction();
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
			
			
			Nominal nom = Nominal.findbyPK(closingStock);
			if ( nom.isTrading() )
				tx.setCc(Depot.getDepotCostCentre(locationCode));
			else tx.setCc( null );
			
			try
			{
				batch.addTxs(tx, NominalConsolidationType.NO_CONSOLIDATION);
				batch.save();
				success = true;
			}
			catch (JDataUserException e)
			{
			    throw new WrappedException(e);
			}
		}
		catch(JDataNotFoundException jd)
		{
			throw new WrappedException(jd);
		}
		catch(SQLException sqlExc)
		{
			throw new WrappedException(sqlExc);
		}
		catch(JDataUserException jd)
		{
			throw new WrappedException(jd);
		}
		finally
		{
			// Runs on success and on every exception path, after the commit or rollback and then
			// closing the result set.
			DBConnection.commitOrRollback("GenerateStockClosingBatch",success);
			Helper.killResultSetandStatement(results);
		}
		
		return batch;
		
	}

}
