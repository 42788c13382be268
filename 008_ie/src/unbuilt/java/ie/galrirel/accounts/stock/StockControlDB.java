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
* Access to the <code>stock_control</code> table and the stock period processing.
*/

public class StockControlDB extends DBTable  
{
	/**
	 * The period cache; when it is set, getCurrentPeriod returns it without reading the table.
	 */
	private static Period currentperiod = null;
    private static String CurPeriod = "";
    private static String NextPeriod = "";    
    
	/**
	 * Creates an empty StockControlDB.
	 */
	public StockControlDB()
	{
		super();
	}

	/**
	 * Loads the StockControlDB record matching the given key.
	 * @param key HashMap containing the key values
	 * @exception DCException	Data Problem
	 */
	public StockControlDB (HashMap key) throws DCException
	{
		super(key);
	}


	protected void setTableName()
	{
		tableName = "stock_control";
	}
	
	
	/**
    * This method will return the current accounts period.
    *
    * @return Period Current period
    */
    public static final Period getCurrentPeriod()
    {
    	if (currentperiod != null)
    		return currentperiod;
    	
        HashMap map = new HashMap();
        StockControlDB sc = new StockControlDB();

        try
        {
            // The key map is passed empty, so which stock_control row loads is decided by DBTable.
            sc = new StockControlDB(map);
            
        }
        
        catch(DCException d)
        {
        	// A load failure becomes an unchecked JDataRuntimeException, so callers need no throws
        	// clause.
        	throw new JDataRuntimeException("Error Loading StockControlDB", d);
        }
        
        // The period comes from the current_period date column of the loaded row.
        Period P = new Period(sc.getDate("current_period"));
        
        return P;
    }
    
    /** 
     * This returns the current period as a String (rather than a Period).
     * @deprecated 
     */
    public static String currentPeriodDEPRECATED()
    {
    	Period P = getCurrentPeriod();
		if (P == null)
			return "";
		else
			return P.getYear() + "-" + P.getMonth();	
    }
    
    /**
    * Return the Previous Period to the <code>current_period</code> from
    * the Stock_Control table
    * @return A String containing the year and month-number of the previous period
    * @categories Look Up
    */
    public static String previousPeriod()
    {
        StringBuffer lastperiod = new StringBuffer();
        StringBuffer sb = new StringBuffer(StockControlDB.getCurrentPeriod().toString());
        // This relies on toString() starting with "yyyy-mm", with the month at characters 5 and 6.
        String ls_month = sb.substring(5, 7);
        
  
        
        // Month 01 rolls back to month 12 of the year before. Any other month stays in the same
        // year, so 11 gives 10 and 10 gives 09.
        if( Integer.parseInt(ls_month) == 1 )
        {
            String ls_year = sb.substring(0, 4);
            int tmp_year = Integer.parseInt(ls_year);
            tmp_year--;
            lastperiod.append(tmp_year).append("-12");;
        }
        else
        {
            String ls_year = sb.substring(0, 4);
            int tmp_month = Integer.parseInt(ls_month);
            tmp_month--;
            
            // Single-digit months get a leading zero so the result keeps the "yyyy-mm" shape that
            // this parsing expects.
            if( tmp_month < 10)
                lastperiod.append(ls_year).append("-0").append(tmp_month);
            else
               lastperiod.append(ls_year).append("-").append(tmp_month); 
        }
        
        String ls_Period = lastperiod.toString();
        lastperiod = null;
        return ls_Period;
    }
    
    /**
    * Return the Next Period to the one pass as parameter to
    * this method.<br>  
    * @param asPeriod A String containing a period "yyyy-mm"
    * @return A String containing the year and month-number of the next period
    * @categories Look Up
    */
    public static String NextPeriod(String asPeriod)
    {
        StringBuffer nextPeriod = new StringBuffer();
        StringBuffer sb = new StringBuffer(asPeriod);
        // asPeriod must have four year digits, a separator and two month digits. A shorter string
        // throws StringIndexOutOfBoundsException and a non-numeric month throws
        // NumberFormatException.
        String ls_month = sb.substring(5, 7);
        
        // Month 12 rolls over to 01 of the next year. Otherwise 09 gives 10 and 01 gives 02.
        if( Integer.parseInt(ls_month) == 12 )
        {
            String ls_year = sb.substring(0, 4);
            int tmp_year = Integer.parseInt(ls_year);
            tmp_year++;
            nextPeriod.append(tmp_year).append("-01");;
        }
        else
        {
            String ls_year = sb.substring(0, 4);
            int tmp_month = Integer.parseInt(ls_month);
            tmp_month++;
            
            if( tmp_month < 10)
                nextPeriod.append(ls_year).append("-0").append(tmp_month);
            else
               nextPeriod.append(ls_year).append("-").append(tmp_month); 
        }
        
        String ls_Period = nextPeriod.toString();
        nextPeriod = null;
        return ls_Period;
    }
    
    /**
    * This method will take the <code>balance_sheet_stk</code> field of
    * the <code>Stock_Control</code> entry in the databas and return the code.
    *
    * @return String containing the value of <code>balance_sheet_stk</code>
    */
    public static String StockNominal()
    {
        
        HashMap map = new HashMap();
        StockControlDB sc = new StockControlDB();
        
        try
        {
            sc = new StockControlDB(map);
        }
        
        catch(DCException d)
        {
        	// If the load fails, the message is only printed and the code is read from the empty
        	// instance created above.
        	System.out.println( d.getMessage());
        }
        
        String StockNom = sc.getString("balance_sheet_stk");
        
        map = null;
        sc = null;
        return StockNom;
        
    }
    
    /**
     * This method will return if an end of stock has already been run for the next period
     * to the current period.
     *
     * @return boolean true if an end of stock has already been run for the period
     */
    public static boolean isEndOfStockPeriodAlreadyRun() throws DCException 
    {
 		boolean alreadyRun = false;
 		try
 		{
 			Period current = StockControlDB.getCurrentPeriod();
 			// add a month to the current period.
 			Period nextPeriod = current.addMonths(1);
 			
 			// endOfStockPeriod freezes stock under the period after the current one, so that is
 			// the period counted here.
 			ResultSet rs = DCSUtils.getRecords("SELECT count(*) FROM stock_freeze WHERE period = '" + nextPeriod.dbformat() + "'");
 			if (rs.next())
 			{
 				if (rs.getInt(1) > 0)
 					alreadyRun = true;
 				else
 					alreadyRun = false;
 				
 				DCSUtils.killResultSet(rs);
 			} 
 			
 			return alreadyRun;
 		}
 		catch(SQLException sex)
 		{
 			throw new RuntimeException("SQL Exception", sex);
 		}
    }
    
    /** Run the necessary commands to start the end of month processing for stock.
     * @return true if successful.
     */
    public static boolean endOfStockPeriod()
    {
		// This stays true when the caller already holds a transaction. In that case the method
		// neither starts nor commits it, but the rollbacks below still run on failure.
		boolean lbExternalTransaction = true;

		// make sure we are in a transaction.
		if (ConnectDB.isInTransaction() == false) 
		{
			try
			{
			ConnectDB.startTransaction();
			lbExternalTransaction = false;
			}
			catch(DCException excp)
			{
				throw new RuntimeException("Starting Transaction Failed.", excp);
			}
		}

    	HashMap map = new HashMap();
    	boolean err = false; 
    	try
    	{
	    	Period nextPeriod = StockControlDB.getCurrentPeriod().addMonths(1);
	    	// Freeze rows for the target period are removed first, so running it again replaces
	    	// the snapshot instead of duplicating it.
	    	DCSUtils.executeStatement("DELETE FROM stock_freeze WHERE period = '" + nextPeriod.dbformat() + "'");
	    	
	    	// The joins are inner joins, so stock rows with no matching product_type or product
	    	// are not frozen. Column 4 is the stock value, for example 12 units at a unit cost of
	    	// 2.50 gives 30.00.
	    	ResultSet rs = DCSUtils.getRecords("SELECT s.depot, pt.nsuk, s.qty_physical, (s.qty_physical * pt.unit_cost), p.stock_nominal " +
	    											"FROM stock s, product_type pt, product p " + 
	    											"WHERE s.product_type = pt.nsuk " + 
	    											"AND p.nsuk = pt.product");
	    	
	    	while (rs.next())
			{
	    		String nominal = ""; 
	    		// A null or blank product stock_nominal falls back to the DefaultStockNominal
	    		// property.
	    		if (rs.getString(5) == null)
	    			nominal = DCSProperties.getStringProperty("DefaultStockNominal", "");
	    		else if (rs.getString(5).trim().length() == 0)
	    			nominal = DCSProperties.getStringProperty("DefaultStockNominal", "");
	    		else
	    			nominal = rs.getString(5).trim();
	    		
				// There is no column list, so these values must follow the table's column order:
				// 0, depot, period, product type nsuk, quantity, value, nominal.
				DCSUtils.executeStatement("insert into stock_freeze " +
										    "values(" +
											    "0, " + 
											    rs.getInt(1) + ", " +
											    "'" + nextPeriod.dbformat() + "', " + 
											    rs.getInt(2) + ", " +
											    rs.getDouble(3) + ", " +
											    rs.getDouble(4) + ", " +
											    "'" + nominal + "')");
			} 
	    	
	    	// increment the current_period
	    	DCSUtils.executeStatement("UPDATE stock_control SET current_period = '" + nextPeriod.dbformat() + "'");
	    	
			// The period update above has to come before postNominalClosingStock. That method
			// reads freeze rows for the current period, which in this transaction is now the
			// period just frozen.
			DCSUtils.killResultSet(rs);
			rs = null;	    		  

			// post the closing entries in the batch
			StockControlDB.postNominalClosingStock();
			 
			// Commit only a transaction that this method started. A caller's transaction is left
			// for the caller to commit.
			if (lbExternalTransaction == false)
			{
				ConnectDB.commit();
			}

    	}
    	catch(SQLException sql)
    	{
			try	
			{
				// If the rollback itself fails, the rollback error is thrown and the SQL error is
				// not.
				ConnectDB.rollback();
				throw new RuntimeException("SQL Error", sql);
			}
			catch(DCException dcx)
			{
				throw new RuntimeException("Rollback Failed." , dcx);
			}
    	}    	
    	catch(DCException excp)
    	{
			try	
			{
				ConnectDB.rollback();
				throw new RuntimeException("DCException Error", excp);
			}
			catch(DCException dcx)
			{
				throw new RuntimeException("Rollback Failed." , dcx);
			}
    	}
    	
    	// Every failure throws, so whenever this method returns, the result is true.
    	return true;
    }
    
    /** This method will post a Closing Stock entry in the NL as a NominalBatch.<br>
     * It will post an entry for each category of stock to the appropriate nominal from 
     * the setup maintenance and post the total of stock to the Stock Nominal Code of the 
     * <code>Stock_Control</code> table.<br>
     * This will only work if the <code>Stock_Freeze</code> has been set and is ready.<br>
     * By default this will be the end of stock that needs to be posted.
     * @return true if successful.
     */
    public static boolean postNominalClosingStock()
    {
		boolean lbExternalTransaction = true;

		// make sure we are in a transaction.
		if (ConnectDB.isInTransaction() == false) 
		{
			try
			{
				ConnectDB.startTransaction();
				lbExternalTransaction = false;
			}
			catch(DCException excp)
			{
				throw new RuntimeException("Starting Transaction Failed.", excp);
			}
		}

    	NominalBatch nlbatch = new NominalBatch("ST", "N", 1);
    	NominalTransaction stockTrans = new NominalTransaction();
    	NominalTransaction balanceTrans = new NominalTransaction();
    	
    	String StockCod  = StockControlDB.StockNominal();
    	// The period is formatted year-to-month to match the period stored in stock_freeze.
    	String curPeriod = DCSUtils.datetimeYearToMonth(StockControlDB.getCurrentPeriod().toString());
    	int batch = nlbatch.getBatchNumber();
    	Depot depot = new Depot();

    	HashMap map = new HashMap();
    	boolean err = false;
    	
    	try
    	{
	    	ResultSet rs = DCSUtils.getRecords("select * from stock_freeze where period = \"" + curPeriod + "\"");
	    	
			// Each freeze row posts two legs of the same size. The value goes to the stock nominal
			// code and the negated value goes to the row's own nominal, so 30.00 posts +30.00 and
			// -30.00 and each pair nets to zero.
			while (rs.next())
			{
				// Stock Balance transaction
				balanceTrans.setCod(StockCod);
				// The balance leg has a blank cost centre and location 1. The stock leg below
				// takes the depot's cost centre and the depot as its location.
				balanceTrans.setCc("");
				balanceTrans.setPeriod(getCurrentPeriod());
				balanceTrans.setSource("ST");
				balanceTrans.setBatch((short)batch);
				balanceTrans.setLocation((short)1);
				balanceTrans.setRef(rs.getString("product_type"));
				balanceTrans.setAmount(rs.getBigDecimal("value"));
				balanceTrans.setDescription("Closing Stock");
				balanceTrans.setNotes(null);

				nlbatch.addTransactions(balanceTrans, NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION);

		    	// The depot is looked up for each row only to supply the cost centre of the stock
		    	// leg.
		    	depot = Depot.findbyPK(new Short(rs.getShort("depot")));	                

				stockTrans.setCod(rs.getString("nominal"));
				stockTrans.setCc(depot.getCostCentre());	                
				stockTrans.setPeriod(getCurrentPeriod());
				stockTrans.setSource("ST");
				stockTrans.setBatch((short)batch);
				
				stockTrans.setRef(rs.getString("product_type"));
				stockTrans.setAmount(rs.getBigDecimal("value").negate());
				stockTrans.setDescription(rs.getString("product_type") + " Closing Stock");
				stockTrans.setNotes(null);
				stockTrans.setLocation(rs.getShort("depot"));

				 nlbatch.addTransactions(stockTrans, NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION);
			}
	    
			// The batch is completed once, after all freeze rows are added, and before any commit
			// below.
			nlbatch.CompleteBatch();
			
			if (lbExternalTransaction == false)
			{
				ConnectDB.commit();
			}

    	}
    	catch(SQLException sql)
    	{
			try	
			{
				ConnectDB.rollback();
				
				throw new RuntimeException("SQL Error", sql);
			}
			catch(DCException dcx)
			{
				throw new RuntimeException("Rollback Failed." , dcx);
			}
    	}    	
    	catch(DCException excp)
    	{
			try	
			{
				ConnectDB.rollback();
				
				throw new RuntimeException("DCException Error", excp);
			}
			catch(DCException dcx)
			{
				throw new RuntimeException("Rollback Failed." , dcx);
			}
 		}
    	return true;
    }
}
