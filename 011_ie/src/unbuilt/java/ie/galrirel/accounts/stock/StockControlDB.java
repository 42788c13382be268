package ie.galrirel.accounts.stock;

import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSProperties;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Row access for the stock_control table. The static helpers load it with an empty key map and
 * read current_period and balance_sheet_stk from it.
 */
public class StockControlDB extends DBTable
{


	private static Period currentperiod = null;
	private static String CurPeriod = "";
	private static String NextPeriod = "";

	public StockControlDB()
	{
	}

	public StockControlDB( HashMap map ) throws DCException
	{
		super(map);
	}

	protected void setTableName()
	{
		tableName = "stock_control";
	}


	/**
	* return the current period as a period object
	* @return the current period
	*/
	public static final Period getCurrentPeriod()
	{
		// use the cached period if one has been set
		if(currentperiod != null) return currentperiod;

		HashMap map = new HashMap();
		StockControlDB sc = new StockControlDB();

		try{
			// look up period details
			sc = new StockControlDB(map);
		}catch(DCException d)
		{
			// A load failure is rethrown unchecked, so callers get an exception rather than a
			// period built from an unloaded row.
			throw new JDataRuntimeException("Error Loading StockControlDB", d);
		}

		// return the current period
		Period P = new Period(sc.getDate("current_period"));

		return P;
	}

	/**
	* @deprecated use getCurrentPeriod(); , no use of current period as a string.
	*/
	public static String currentPeriodDEPRECATED()
	{
		Period P = getCurrentPeriod();

		if(P == null) return "";
		else return ( P.getYear() + "-" + P.getMonth() );
	}

	/**
	*	method to calculate the last period from the current period
	*/
	public static String previousPeriod()
	{
		StringBuffer lastperiod = new StringBuffer();

		// get current period
		StringBuffer sb = new StringBuffer( getCurrentPeriod().toString() );

		// Relies on the period string being yyyy-MM, with the year at characters 0-3 and the month
		// at 5-6. For example "2024-01" gives "2023-12" and "2024-11" gives "2024-10".
		String ls_month = sb.substring(5,7);
		String ls_year;

		// subtract 1 from the month and leave the year the same, unless
		// the curr month is 1
		if(Integer.parseInt(ls_month) == 1)
		{
			ls_year = sb.substring(0,4);
			int tmp_year = Integer.parseInt(ls_year);
			tmp_year--;

			// append values to stringbuffer
			lastperiod.append(tmp_year).append("-12");
		}
		else
		{
			ls_year = sb.substring(0,4);
			int tmp_month = Integer.parseInt(ls_month);
			tmp_month--;

			// Months below 10 get a leading zero so the result keeps the yyyy-MM shape; month 3
			// becomes "-03".
			if(tmp_month < 10)
				lastperiod.append(ls_year)
						.append("-0")
							.append(tmp_month);
			else lastperiod.append(ls_year)
			.append("-")
				.append(tmp_month);
		}

		// extract period value from string buffer
		String ls_Period = lastperiod.toString();

		lastperiod = null;

		return ls_Period;
	}

	/****************************************************************************************/
	// ---- Method to compute the "next" period from the one passed into the method.
	public static String NextPeriod(String asPeriod)
	{
		StringBuffer nextPeriod = new StringBuffer();

		StringBuffer sb = new StringBuffer( asPeriod);

		// asPeriod must start with yyyy-MM. Shorter input throws StringIndexOutOfBoundsException
		// and a non-numeric month throws NumberFormatException. For example "2024-12" gives
		// "2025-01" and "2024-09" gives "2024-10".
		String ls_month = sb.substring(5,7);
		String ls_year;

		// add 1 to the month and leave the year the same, unless
		// the month is 12
		if(Integer.parseInt(ls_month) == 12)
		{
			ls_year = sb.substring(0,4);
			int tmp_year = Integer.parseInt(ls_year);
			tmp_year++;

			// append values to stringbuffer
			nextPeriod.append(tmp_year).append("-01");
		}
		else
		{
			ls_year = sb.substring(0,4);
			int tmp_month = Integer.parseInt(ls_month);
			tmp_month++;
			if(tmp_month < 10)
				nextPeriod.append(ls_year)
						.append("-0")
							.append(tmp_month);
			else nextPeriod.append(ls_year)
			.append("-")
				.append(tmp_month);
		}

		// extract period value from string buffer
		String ls_Period = nextPeriod.toString();

		nextPeriod = null;

		return ls_Period;

	}


	/**
	* This method returns the balance sheet stock nominal used to post stock transactions to.
	*/
	public static String StockNominal()
	{
		HashMap map = new HashMap();
		StockControlDB sc = new StockControlDB();

		try{
			// look up stock control details
			sc = new StockControlDB(map);
		}catch(DCException d){
			// On a load failure the message is only printed, and balance_sheet_stk is then read
			// from the default-constructed object.
			System.out.println( d.getMessage() );
		}

		// return the balance sheet stock nominal
		String StockNom = sc.getString("balance_sheet_stk");
		map = null;
		sc = null;
		return StockNom;
	}


	/**
	*	Method to establish whether the stock control period end process has been run
	*/
	public static boolean isEndOfStockPeriodAlreadyRun() throws DCException
	{
		boolean alreadyRun = false;
		try
		{
			// look for stock already frozen for the next period
			Period current = getCurrentPeriod();
			// Period end writes stock_freeze rows for the month after the current one, so any rows
			// for that month mean it has already run.
			Period nextPeriod = current.addMonths(1);

			ResultSet rs = DCSUtils.getRecords("SELECT count(*) FROM stock_freeze WHERE period = '" +
							nextPeriod.dbformat() +	"'");
			// count(*) yields a single row.
			if ( rs.next() ) //expect only 1 Row
			{
				if (rs.getInt(1) > 0 )
				{
					alreadyRun = true;
				}
				else
				{
					alreadyRun = false;
				}
				DCSUtils.killResultSet(rs);
			}
		}
		catch (java.sql.SQLException sex)
		{
			throw new RuntimeException("SQL Exception", sex); 
		}
		return alreadyRun;
	}

	/**
	 * Snapshots every stock row into stock_freeze for the next period, advances
	 * stock_control.current_period, then posts closing stock. It joins a transaction the caller
	 * already has open and commits only one it started itself. It returns true or throws; it never
	 * returns false.
	 */
	public static boolean endOfStockPeriod()
	{
		boolean lbExternalTransaction = true; //default to external transaction
		String insSql = ""; 
		if (!ConnectDB.isInTransaction())
		{
			try
			{
				ConnectDB.startTransaction();
				lbExternalTransaction = false; //non external transaction
			}
			catch (DCException excp)
			{
				throw new RuntimeException("Starting Transaction Failed.", excp);
			}
		}
		
		HashMap map = new HashMap();

		/*
		Whilst stock in here is for a depot a complete range may not be posted to the nominals so,
		for completeness, in  such case the default stock nominal is used.
		*/
		boolean err = false;
		try
		{
			// roll the stock control table values to the next period
			Period nextPeriod = getCurrentPeriod().addMonths(1);

			//first delete any existing records for the next period
			DCSUtils.executeStatement("DELETE FROM stock_freeze" +	
								" WHERE period = '"  +
								nextPeriod.dbformat() +	
								"'");

			// open the recordset for the stock query
			ResultSet rs = DCSUtils.getRecords("SELECT s.depot, pt.nsuk, " +
			"s.qty_physical, (s.qty_physical * pt.unit_cost), " +
			"p.stock_nominal " +

			"FROM stock s, product_type pt, product p " +

			"WHERE s.product_type = pt.nsuk " +
			"AND p.nsuk = pt.product"
			);

			// loop through the resultset and do manipulations based on the ebusiness logic.
			while( rs.next() )
			{
				//Use what the product has as it's default nominal and where not stated goto DB.
				//this default to the default is hardly ever hit, but there for completeness.
				String nominal="";
				// A null or blank product nominal falls back to the DefaultStockNominal property,
				// which itself defaults to an empty string.
				if (rs.getString(5) == null)
				{
					nominal = DCSProperties.getStringProperty("DefaultStockNominal","") ;   
				}
				else if (rs.getString(5).trim().length() == 0)
				{
					nominal = DCSProperties.getStringProperty("DefaultStockNominal","") ;   
				}
				else
				{
					nominal = rs.getString(5).trim();
				}

				// No column list is given, so the value order must match the stock_freeze column
				// order. The value is qty_physical times unit_cost; 4 at 2.50 gives 10.0.
				insSql = "insert into stock_freeze values(0, " + //nsuk ie. default of generator 
							rs.getInt(1) + ", '" +	//depot
							nextPeriod.dbformat() + "', " + 		//The period that the closing stock is for
							rs.getInt(2) + ", " + //product type
							rs.getDouble(3) + ", " +				//qty_physical
							rs.getDouble(4) + ", '" + //value
							nominal.replace("'", "''") + "'" + 	//The copied stock nominal, quotes escaped
							")";

				DCSUtils.executeStatement(insSql); 
			}

			// roll the stock control table values to the next period
			insSql = "UPDATE stock_control SET current_period = '" +
							nextPeriod.dbformat() + "'";

			DCSUtils.executeStatement(insSql); 
			DCSUtils.killResultSet(rs);
			rs=null;

			postNominalClosingStock(); 
			// A transaction opened by the caller is left for the caller to commit.
			if (!lbExternalTransaction)
			{
				ConnectDB.commit();
			}
			return true; 
		}
		catch (java.sql.SQLException sql)
		{
			// Any failure rolls back the connection's transaction, covering the delete, the
			// inserts and the period update together, and surfaces unchecked.
			try
			{
				ConnectDB.rollback();
				throw new RuntimeException("SQL Error", sql); 
			} 
			catch (DCException dcx)
			{
				throw new RuntimeException("Rollback Failed.", dcx);
			}
		}
		catch ( DCException excp )
		{
			try
			{
				ConnectDB.rollback();
				throw new RuntimeException( "DCException Error", excp); 
			} 
			catch (DCException dcx)
			{
				throw new RuntimeException("Rollback Failed.", dcx);
			}
		}
	}

	/**
	 * Posts each stock_freeze row of the current period as a pair. The row value goes to the
	 * balance sheet stock nominal. The negated value goes to the row's own nominal under its
	 * depot's cost centre. Each pair nets to zero, for example +10.00 and -10.00.
	 */
	public static boolean postNominalClosingStock()
	{
		boolean lbExternalTransaction = true; //default to external transaction
		if (!ConnectDB.isInTransaction())
		{
			try
			{
				ConnectDB.startTransaction();
				lbExternalTransaction = false; //non external transaction
			}
			catch (DCException excp)
			{
				throw new RuntimeException("Starting Transaction Failed.", excp);
			}
		}

		//the stock nominal that the stock will be paired to as if payed for, even though its not yet sold
		NominalBatch nlbatch = new NominalBatch("ST", "N", 1);
		NominalTransaction stockTrans = new NominalTransaction();
		NominalTransaction balanceTrans = new NominalTransaction();
		String StockCod = StockNominal();
		//the period for this stock freeze
		String curPeriod = DCSUtils.datetimeYearToMonth(getCurrentPeriod().toString()); 
		int batch = nlbatch.getBatchNumber();
		Depot depot = new Depot(); 
		
		HashMap map = new HashMap();

		boolean err = false;
		try
		{
			// open recordset for this listing of products at the specific period needed
			ResultSet rs = DCSUtils.getRecords("select * from stock_freeze where period = \"" + curPeriod + "\"");

			while(rs.next())
			{
				//This is the stock nominal
				//Double entry, debit balance included here, ie. the total stock bought but not yet paid for
				balanceTrans.setCod(StockCod);
				balanceTrans.setCc(""); //surpress the CC 
				balanceTrans.setPeriod(getCurrentPeriod());
				balanceTrans.setSource("ST");
				balanceTrans.setBatch(batch);
				balanceTrans.setLocation((short)1);//just to default it
				balanceTrans.setRef(rs.getString("product_type"));
				balanceTrans.setAmount(rs.getBigDecimal("value"));
				balanceTrans.setDescription("Closing Stock");
				balanceTrans.setNotes(null);
				nlbatch.addTransactions(balanceTrans, NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION );

				// The depot lookup supplies the cost centre for the stock side of the pair.
				depot = Depot.findbyPK(new Short(rs.getShort("depot")) ); 

				stockTrans.setCod(rs.getString("nominal"));
				stockTrans.setCc(depot.getCostCentre());
				stockTrans.setPeriod(getCurrentPeriod());
				stockTrans.setSource("ST");
				stockTrans.setBatch(batch);
				stockTrans.setRef(rs.getString("product_type"));
				stockTrans.setAmount(rs.getBigDecimal("value").negate());
				stockTrans.setDescription(rs.getString("product_type") + " Closing Stock");
				stockTrans.setNotes(null);
				stockTrans.setLocation(rs.getShort("depot"));
				nlbatch.addTransactions(stockTrans, NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION );
			}

			//finally, once you loop through all transactions you complete the batch!!!
			nlbatch.CompleteBatch();
			if (!lbExternalTransaction)
			{
				ConnectDB.commit();
			}
			return true; 
		}
		catch (java.sql.SQLException sql)
		{
			try
			{
				ConnectDB.rollback();
				throw new RuntimeException("SQL Error", sql); 
			} 
			catch (DCException dcx)
			{
				throw new RuntimeException("Rollback Failed.", dcx);
			}
		}
		catch ( DCException excp )
		{
			try
			{
				ConnectDB.rollback();
				throw new RuntimeException( "DCException Error", excp); 
			} 
			catch (DCException dcx)
			{
				throw new RuntimeException("Rollback Failed.", dcx);
			}
		}
	}
}
