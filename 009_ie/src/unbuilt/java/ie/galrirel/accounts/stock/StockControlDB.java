package ie.galrirel.accounts.stock;

import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSProperties;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * Wraps the stock_control table. The static helpers load it with an empty key map and read the
 * current stock period and the balance sheet stock nominal from it.
 */
public class StockControlDB extends DBTable 
{
    private static Period currentperiod = null;
    
    private static String CurPeriod = "";
    private static String NextPeriod = "";
    
	public StockControlDB() 
	{
		super();
	}

	public StockControlDB(HashMap h) throws DCException
	{
		super(h);
	}
	
	protected void setTableName() 
	{
		tableName = "stock_control";
	}	
	

	/**
	 * Returns the Current Period as a Period read from the stock_control table.
	 */
	public static final Period getCurrentPeriod()
	{
	    // A non-null cached Period skips the database read; otherwise every call reloads
	    // stock_control.
	    if (currentperiod != null)
	        return currentperiod;
	    
		StockControlDB dbthis = null;
		HashMap h = new HashMap();
		dbthis = new StockControlDB();
		try
		{
			// Load failures are rethrown unchecked, so callers of getCurrentPeriod need not
			// declare DCException.
			dbthis = new StockControlDB(h);
		}
		catch (DCException e) {throw new JDataRuntimeException("Error Loading StockControlDB", e);}
		
		return new Period( dbthis.getDate("current_period") );
	};
	
	public static String currentPeriodDEPRECATED() {
	    Period p = StockControlDB.getCurrentPeriod();
	    if (p == null)
	        return "";
	    
	    // Builds year-month from the Period parts with no zero padding added here, unlike
	    // previousPeriod and NextPeriod.
	    return new StringBuffer().append(p.getYear()).append("-").append(p.getMonth()).toString();
	}

    /**
     * Returns the period one month before the current stock period. Relies on the period text
     * holding a four-digit year at characters 0-3 and a two-digit month at 5-6. Month 01 rolls
     * back to 12 of the year before, and month 10 becomes 09.
     */
    public static String previousPeriod()
    {
        StringBuffer prvPeriod = new StringBuffer();
        // Get the current period.
        StringBuffer CurPeriod = new StringBuffer(StockControlDB.getCurrentPeriod().toString());
        String strTmpMonth = CurPeriod.substring(5, 7);
        int tmpMonth = Integer.parseInt(strTmpMonth);

        if (tmpMonth == 1)
        {
            String strTmpYear = CurPeriod.substring(0, 4);
            int tmpYear = Integer.parseInt(strTmpYear);
            tmpYear--;
            prvPeriod.append(tmpYear).append("-12");
        }
        else
        {
            String strTmpYear = CurPeriod.substring(0, 4);
            tmpMonth--;
            // Zero padding keeps the month two digits wide, matching the layout the substring
            // offsets read.
            if (tmpMonth < 10)
                prvPeriod.append(strTmpYear).append("-0").append(tmpMonth);
            else
                prvPeriod.append(strTmpYear).append("-").append(tmpMonth);
        }
        String ret = prvPeriod.toString();
        CurPeriod = null;
        prvPeriod = null;
        return ret;
    }
    
    /**
     * Returns the month after testdate in the same year-month layout. Month 12 rolls into 01 of
     * the next year, and 09 becomes 10. Input shorter than seven characters, or with non-digits at
     * those offsets, throws an unchecked exception.
     */
    public static String NextPeriod(String testdate)
    {
        StringBuffer NxtPeriod = new StringBuffer();
        // Get the current period.
        StringBuffer CurPeriod = new StringBuffer(testdate);
        String strTmpMonth = CurPeriod.substring(5, 7);
        int tmpMonth = Integer.parseInt(strTmpMonth);

        if (tmpMonth == 12)
        {
            String strTmpYear = CurPeriod.substring(0, 4);
            int tmpYear = Integer.parseInt(strTmpYear);
            tmpYear++;
            NxtPeriod.append(tmpYear).append("-01");
        }
        else
        {
            String strTmpYear = CurPeriod.substring(0, 4);
            tmpMonth++;
            if (tmpMonth < 10)
                NxtPeriod.append(strTmpYear).append("-0").append(tmpMonth);
            else
                NxtPeriod.append(strTmpYear).append("-").append(tmpMonth);
        }

        String ret = NxtPeriod.toString();
        CurPeriod = null;
        NxtPeriod = null;
        return ret;
    }
    
	/**
	 * Returns balance_sheet_stk from stock_control. postNominalClosingStock uses it as the control
	 * account for the debit leg.
	 */
	public static String StockNominal()
	{
		HashMap h = new HashMap();
		StockControlDB d = new StockControlDB();
		String s = "";
		
		try
		{
			d = new StockControlDB(h);
		}
		catch (DCException e2)
		{
			throw new JDataRuntimeException("Error Loading StockControlDB", e2);
		}
		
		s = d.getString("balance_sheet_stk");
		
		h =null;
		d = null;
		
		return s;
	}

	/**
	 * Check if the stock period, defined as "currentperiod + 1" has already had
	 * the End Of Stock procedure run on it.  Returns TRUE if the stock period
	 * has been processed and FALSE otherwise.
	 * @return
	 */
	public static boolean isEndOfStockPeriodAlreadyRun() throws DCException
	{
	    try
	    {
	        // Need to run End of Stock period on next period
	        String NextPeriod = NextPeriod( StockControlDB.getCurrentPeriod().toString() );
	        String query = new StringBuffer().
	        						append("SELECT count(*) FROM stock_freeze WHERE period = '").
	        						append( NextPeriod.trim() ).
	        						append("'").toString();
		    ResultSet   rs    = DCSUtils.getRecords(query);

		    // count(*) always yields exactly one row, so the result of next() is not checked.
		    rs.next();
		    boolean isDone    = rs.getInt(1) > 0;
		    
		    DCSUtils.killResultSet( rs );
		    rs = null;
		    
		    return isDone;
	        
	    }
	    catch(SQLException sqlex)
	    {
	        // Any SQL failure is reported as NO_ROWS_RETURNED_ERROR, with the driver message kept
	        // as the original description.
	        DCException sex = new DCException(DCSError.NO_ROWS_RETURNED_ERROR.errorNumber(), DCSError.NO_ROWS_RETURNED_ERROR.errorText() );
			sex.setMethodName("isEndOfStockPeriodAlreadyRun");
			sex.setOriginalDescription( sqlex.getMessage() );
			throw sex;
	    }
	}
	
	/**
	 * 1> DELETE stock records for next period from stock_freeze table - this will *NOT* have been done at this stage!
	 * 2> Copy the Closing stock records into the stock_freeze table.
	 * 3> Update the current Stock period to be CurrentPeriod + 1
	 * 4> POST the Closing records to the Ledgers
	 * 
	 * NB> Need to store these valuee in the stock_freeze table with the period data as Currentperiod+1
	 * NB> This is so that when the End of Stock procedure for the next period is called it will remove
	 * NB> these stock_freeze records and insert the new closing stock values.
	 * 
	 */
	public static boolean endOfStockPeriod()
	{
	    // Start Transaction
		boolean					owntrans = true;
		// owntrans is false only when this method starts the transaction itself. Only then does it
		// commit, leaving an enclosing caller's transaction for that caller to commit.
		if (ConnectDB.isInTransaction() == false)
	    {
	    	try
	    	{
	        	owntrans = false;
	    		ConnectDB.startTransaction();
	    	}
	    	catch (DCException e)
	    	{
	    		throw new RuntimeException("Starting Transaction Failed.", e);
	    	}
	    }
	
		String rstType = "";
		String rstCode = "";	// If empty in a stock record's Nominal use the Global default.
		
		HashMap	h					= new HashMap();
		ResultSet				rs	= null;
		int						id	= 0;
		
		try
		{
	        // Need to run End of Stock period on next period
	        String NextPeriod 	= NextPeriod( StockControlDB.getCurrentPeriod().toString() );
				
			// 1> DELETE stock records for next period from stock_freeze table - this will *NOT* have been done at this stage!
			String delquery = new StringBuffer().
									append("DELETE FROM stock_freeze WHERE ").
									append("period = '").
									append( NextPeriod.trim() ).
									append("'" ).toString();

			// Deleting first means a repeated run for the same period replaces the frozen rows
			// instead of adding duplicates.
			DCSUtils.executeStatement( delquery );
			
			// 2> Copy the Closing stock records into the stock_freeze table.
			String query =	"SELECT " +
							"s.depot, " +
							"pt.nsuk, " +
							"s.qty_physical, " +
							"(s.qty_physical * pt.unit_cost), " + 
							"p.stock_nominal " +
							"FROM stock s, product_type pt, product p " +
							"WHERE s.product_type = pt.nsuk " +
							"AND p.nsuk = pt.product";

			// One row per stock line: depot, product type nsuk, physical quantity, and that
			// quantity valued at the product type's unit cost. For example, 4 units at 2.50 give
			// 10.0.
			rs = DCSUtils.getRecords( query );

			// A product whose stock nominal is null or blank gets the DefaultStockNominal property
			// instead, or an empty code if that property is unset.
			while ( rs.next() )
			{
				// Get the default stock nominal if there is not one in the current product record.
				// if the current product's nominal is NULL or ""
				if (rs.getString(5) == null)
					rstCode = DCSProperties.getStringProperty("DefaultStockNominal", "");
				else if (rs.getString(5).trim().length() == 0)
					rstCode = DCSProperties.getStringProperty("DefaultStockNominal", "");
				else
					rstCode = rs.getString(5).trim();
				
				// Values are inserted by position, so their order must match the stock_freeze
				// columns: id, depot, period, product_type, qty, value, nominal.
				StringBuffer buf = new StringBuffer("insert into stock_freeze values(");
				
				buf.append(0);		// id - let the db increment this
				buf.append(", ");	
				buf.append(rs.getInt(1));	// depot
				buf.append(", ");
				buf.append("'").append(NextPeriod.trim()).append("'");	// Adding Period - see Problem description above
				buf.append(", ");
				buf.append(rs.getInt(2));	// product_type
				buf.append(", ");
				buf.append(rs.getDouble(3));	// qty
				buf.append(", ");
				buf.append(rs.getDouble(4));	// value
				buf.append(", ");
				buf.append("'").append(rstCode).append("'");	// stock nominal
				buf.append(")");
				
				DCSUtils.executeStatement( buf.toString() );
			}
			
			// 3> Update the current Stock period to be CurrentPeriod + 1
			DCSUtils.executeStatement("UPDATE stock_control SET current_period = '" + NextPeriod.trim() + "'");
			// The period update must come before the posting. postNominalClosingStock reads
			// getCurrentPeriod(), so it then selects the stock_freeze rows just written for the
			// new period.
			DCSUtils.killResultSet( rs );
			rs = null;
			
			// 4> POST the Closing records to the Ledgers
			postNominalClosingStock();

			if ( owntrans == false )
				ConnectDB.commit();	

			return true;
		}
		catch (SQLException sex)
		{
			try
			{
				// Rolls back even when the transaction was started by a caller, then rethrows
				// unchecked.
				ConnectDB.rollback();
				   throw new RuntimeException("SQL Error",sex);
			}
			catch (DCException ex)
			{
					throw new RuntimeException("Rollback Failed.", ex);
			}
		}
		catch (DCException dcex)
		{
			try
			{
				ConnectDB.rollback();
				   throw new RuntimeException("DCException Error",dcex);
			}
			catch (DCException ex)
			{
					throw new RuntimeException("Rollback Failed.", ex);
			}
		}
		
	}
	
	/**
	 * Iterates through the stock_freeze table for the current period and adds the records
	 * to a new nominal batch.
	 * i.e. Amount of each stock freeze record wrt the stock nominal control account as +ve
	 * and the record's stock_nominal (code / depot cc) as -ve.
	 */
	public static boolean postNominalClosingStock()
	{
	    // Start Transaction
		boolean					owntrans = true;
		if (ConnectDB.isInTransaction() == false)
	    {
	    	try
	    	{
	        	owntrans = false;
	    		ConnectDB.startTransaction();
	    	}
	    	catch (DCException e)
	    	{
	    		throw new RuntimeException("Starting Transaction Failed.", e);
	    	}
	    }
	    
		String 			cod			= "";	// The default Control account number.
		NominalBatch	nb			= new NominalBatch("ST", "N", (short)1);
		NominalTransaction nt1		= new NominalTransaction();
		NominalTransaction nt2		= new NominalTransaction();

		// Control account for the debit leg of every pair posted below.
		cod =  StockNominal();
		String 			per			= DCSUtils.datetimeYearToMonth( StockControlDB.getCurrentPeriod().toString() );
		int 			batch		= nb.getBatchNumber();
		Depot			d 			= new Depot();

		ResultSet				rs	= null;
		int						id	= 0;
		
		
		try
		{
			String query		= new StringBuffer().
										append("select * from stock_freeze where period = '").
										append(per).
										append("'").toString();

			rs = DCSUtils.getRecords( query );
			

			// Each stock_freeze row posts a pair that nets to zero. The value goes to the control
			// account with no cost centre at location 1. The negated value goes to the row's
			// nominal under the depot's cost centre and location. A value of 10.00 gives +10.00
			// and -10.00.
			while(rs.next() )
			{
				// Control A/c  (Dr)
				nt1.setCod( 		cod 			);
				nt1.setCc(			"" 				);
				nt1.setPeriod(		getCurrentPeriod() 	);
				nt1.setSource(		"ST" 			);
				nt1.setBatch(		(short)batch 		);
				nt1.setLocation((short)1);
				nt1.setRef( 		rs.getString("product_type"));
				nt1.setAmount( 		rs.getBigDecimal("value"));
				nt1.setDescription( "Closing Stock");
				nt1.setNotes( 		null );
		    	nb.addTransactions(nt1, NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION);

				// The stock nominal (for the depot) (Cr)
				d = Depot.findbyPK( new Short( rs.getShort("depot") ) );
				nt2.setCod( 		rs.getString("nominal"));	// The stock nominal code
				nt2.setCc( 			d.getCostCentre()); 		// Depot's costcentre
				nt2.setPeriod(		getCurrentPeriod() 	);
				nt2.setSource(		"ST" 			);
				nt2.setBatch(		(short)batch 		);
				nt2.setRef( 		rs.getString("product_type"));
				nt2.setAmount( 		rs.getBigDecimal("value").negate()); // *MUST* invert for stock dual entry transaction
				nt2.setDescription( rs.getString("product_type") + " Closing Stock");	
				nt2.setNotes( 		null );
				nt2.setLocation(rs.getShort("depot"));
				nb.addTransactions(nt2, NominalConsolidationType.ACCOUNT_CC_CONSOLIDATION);

			}
		       	
	    	// Controlled Transaction - so complete the Batch.
	    	nb.CompleteBatch();

			// Commits only a transaction this method started; when called from endOfStockPeriod,
			// the outer transaction stays open.
			if ( owntrans == false )
				ConnectDB.commit();	

			return true;
		}
		catch (SQLException sex)
		{
			try
			{
				ConnectDB.rollback();
				   throw new RuntimeException("SQL Error",sex);
			}
			catch (DCException ex)
			{
					throw new RuntimeException("Rollback Failed.", ex);
			}
		}
		catch (DCException dcex)
		{
			try
			{
				ConnectDB.rollback();
				   throw new RuntimeException("DCException Error",dcex);
			}
			catch (DCException ex)
			{
					throw new RuntimeException("Rollback Failed.", ex);
			}
		}
		
	}
}
