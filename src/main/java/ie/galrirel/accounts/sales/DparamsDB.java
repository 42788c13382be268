package ie.galrirel.accounts.sales;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;

import java.util.HashMap;

/**
 * Data base view of the System parameters details.
 *
 */

public class DparamsDB extends DBTable
{
	/**
	 * Cache for getCurrentPeriod, shared by every caller in the process. Only setCurrentPeriod
	 * clears it, so a period written to the table any other way is not seen here until then.
	 */
	public static Period current_period = null;
	
	public DparamsDB() 
	{
		super();
	}

	public DparamsDB(HashMap key) throws DCException 
	{
		// Every caller in this class passes an empty key map.
		super ( key );
	}
	
// Abstract Methods - Initialisation
	
    // Set table name
    protected void setTableName()
    {
        tableName = "dparams";
    }

    
    // Internal/External Queries
    /**
	* Get the current period of the sales control module  
	* 
	*/
	public static String currentPeriod()
	{
		// Reads the table on every call and never consults current_period, so it can differ from
		// getCurrentPeriod. It returns the column's string form rather than a Period.
		HashMap key = new HashMap();
		DparamsDB dparams = new DparamsDB();
		try
		{
			dparams = new DparamsDB( key );	
		}
		catch( DCException e )
		{
			System.out.println( e.getMessage() );
		}
		
		return dparams.getColumn("period").toString();
	}

	/**
	* Get the current period of the sales control module  
	* 
	*/
	public static Period getCurrentPeriod()
	{
		// Null means the period is not yet loaded or has been dropped by setCurrentPeriod. The
		// first caller after that reads the table and stores the result.
		if(current_period != null) return current_period;//Get cached version if available

		HashMap key = new HashMap();
		DparamsDB dparams = new DparamsDB();
		try
		{
			dparams = new DparamsDB(key);	
		}
		catch( DCException e )
		{	
			// A load failure is raised unchecked with its cause, and current_period stays null, so
			// the next call reads the table again.
			throw new RuntimeException("Error loading dparams", e);
		}
		
		current_period = new Period(dparams.getDate("period"));
		return current_period;

	}
	
	
	
	/**
	 * The current period of the sales control module.
	 */
	public static Period current()
	{
		return getCurrentPeriod();
	}

	/**
	* Set the current period of the sales control module  
	* 
	*/
	public static void setCurrentPeriod(Period period)
	{
		// The date is written and saved before the cache is dropped, so if update() throws, the
		// cached period is kept.
		HashMap key = new HashMap();
		DparamsDB dparams = null;
		try
		{
			dparams = new DparamsDB( key );	
		}
		catch( DCException e )
		{
			System.out.println( e.getMessage() );
		}
		dparams.setDate("period", period.getSQLDate() );
		try
		{
			dparams.update();
		}
		catch(DCException dce)
		{
			throw new RuntimeException("Error setting sales control period " + dce.getMessage());
		}
		// Drop the cached period so the next read picks up the new value
		current_period = null;
	}

	
	/**
	 * Get the next allocation number
	 * @return the next allocation number to be used
	 *
	 */
	public static synchronized short getNextAllocation()
	{
		HashMap key = new HashMap();
		DparamsDB dparams = null;
		try
		{
			dparams = new DparamsDB( key );	
		}
		catch( DCException e )
		{
			System.out.println( e.getMessage() );
		}
		// The number handed out is the value stored before the increment, so the table holds the
		// next number to issue. The short cast wraps: a stored 32767 is written back as -32768.
		short cur_allocation_no = dparams.getShort("allocation");
		dparams.setShort("allocation", (short)(cur_allocation_no + 1));
		try
		{
			// If the update throws, the caller gets an exception instead of a number.
			dparams.update();
		}
		catch(DCException dce)
		{
			throw new RuntimeException("Error setting Allocation number " + dce.getMessage());
		}
 		
		return cur_allocation_no;
	}

	/**
	 * Get the next lodgement number
	 * @return the next lodgement number to be used
	 *
	 */
	public static short getNextLodgement()
	{
		HashMap key = new HashMap();
		DparamsDB dparams = null;
		try
		{
			dparams = new DparamsDB( key );	
		}
		catch( DCException e )
		{
			System.out.println( e.getMessage() );
		}
		// This follows the same scheme as getNextAllocation. It returns the stored value and
		// writes back that value plus one, wrapping past 32767.
		short cur_lodgement_no = dparams.getShort("lodgement");
		dparams.setShort("lodgement", (short)(cur_lodgement_no + 1));
		try
		{
			dparams.update();
		}
		catch(DCException dce)
		{
			throw new RuntimeException("Error setting Lodgement number " + dce.getMessage());
		}
 		
		return cur_lodgement_no;
	}

	
	/**
	 * Get the Beginning of Year Period
	 * @return the BOY period
	 *
	 */
	public static String BOYPeriod()
	{
		HashMap key = new HashMap();
		DparamsDB dparams = new DparamsDB();
		try
		{
			dparams = new DparamsDB( key );	
		}
		catch( DCException e )
		{
			System.out.println( e.getMessage() );
		}
		
		return dparams.getColumn("boy_period").toString();
	}

	
	/**
	* Set the BOY Period of the sales control module  
	* 
	*/
	public static void setBOYPeriod(Period boyPeriod)
	{
		HashMap key = new HashMap();
		DparamsDB dparams = null;
		try
		{
			dparams = new DparamsDB( key );	
		}
		catch( DCException e )
		{
			System.out.println( e.getMessage() );
		}
		// Only the stored column changes. current_period holds the current period, not the BOY
		// period, so it is left alone.
		dparams.setDate("boy_period", boyPeriod.getSQLDate() );
		try
		{
			dparams.update();
		}
		catch(DCException dce)
		{
			throw new RuntimeException("Error setting sales params BOY Period " + dce.getMessage());
		}
	}

	/**
	 * Returns model containing the current period and the previous 36. 
	 */
	public static DCSComboBoxModel getPeriods()
	{
		DCSComboBoxModel dcbm = new DCSComboBoxModel();
		String period = currentPeriod();

		// The current period comes first, so the list runs newest to oldest with 37 entries in
		// all.
		dcbm.addElement(period);

		for(int i=1; i<=36; i++)
		{
			// Each step starts from the entry just added, so the offset accumulates and entry i is
			// i steps back from the current period.
			period = DCSUtils.derivePeriod(period, -1);
			dcbm.addElement(period);

		}
			return dcbm;

	}	
		
	//***************************************************************************
	//***************************************************************************
	// Period descriptions
	//***************************************************************************
	//***************************************************************************

	/**
	* Get the current period description  
	* 
	*/
	public static String curDesc()
	{
		// Each description getter and setter builds its own record from an empty key, so each
		// setter call saves a single column.
		HashMap key = new HashMap();
		DparamsDB dparams = new DparamsDB();
		try
		{
			dparams = new DparamsDB( key );	
		}
		catch( DCException e )
		{
			System.out.println( e.getMessage() );
		}
		
		return dparams.getString("cur_desc");
	}
	
	
	/**
	* Set the current period description  
	* 
	*/
	public static void setCurDesc(String desc)
	{
		HashMap key = new HashMap();
		DparamsDB dparams = null;
		try
		{
			dparams = new DparamsDB( key );	
		}
		catch( DCException e )
		{
			System.out.println( e.getMessage() );
		}
		dparams.setString("cur_desc", desc );
		try
		{
			dparams.update();
		}
		catch(DCException dce)
		{
			throw new RuntimeException("Error setting dparams current description" + dce.getMessage());
		}
	}
	
	
	/**
	* Get the p1 period description  
	* 
	*/
	public static String p1Desc()
	{
		HashMap key = new HashMap();
		DparamsDB dparams = new DparamsDB();
		try
		{
			dparams = new DparamsDB( key );	
		}
		catch( DCException e )
		{
			System.out.println( e.getMessage() );
		}
		
		return dparams.getColumn("p1_desc").toString();
	}
	
	
	/**
	* Set the p1 period description
	* 
	*/
	public static void setP1Desc(String p1Desc)
	{
		HashMap key = new HashMap();
		DparamsDB dparams = null;
		try
		{
			dparams = new DparamsDB( key );	
		}
		catch( DCException e )
		{
			System.out.println( e.getMessage() );
		}
		dparams.setString("p1_desc", p1Desc );
		try
		{
			dparams.update();
		}
		catch(DCException dce)
		{
			throw new RuntimeException("Error setting dparams p1_desc" + dce.getMessage());
		}
	}
	
	
	/**
	* Get the p2 period description  
	* 
	*/
	public static String p2Desc()
	{
		HashMap key = new HashMap();
		DparamsDB dparams = new DparamsDB();
		try
		{
			dparams = new DparamsDB( key );	
		}
		catch( DCException e )
		{
			System.out.println( e.getMessage() );
		}
		
		return dparams.getColumn("p2_desc").toString();
	}
	
	
	/**
	* Set the p2 period description
	* 
	*/
	public static void setP2Desc(String p2Desc)
	{
		HashMap key = new HashMap();
		DparamsDB dparams = null;
		try
		{
			dparams = new DparamsDB( key );	
		}
		catch( DCException e )
		{
			System.out.println( e.getMessage() );
		}
		dparams.setString("p2_desc", p2Desc );
		try
		{
			dparams.update();
		}
		catch(DCException dce)
		{
			throw new RuntimeException("Error setting dparams p2_desc" + dce.getMessage());
		}
	}
	
	
	/**
	* Get the p3 period description  
	* 
	*/
	public static String p3Desc()
	{
		HashMap key = new HashMap();
		DparamsDB dparams = new DparamsDB();
		try
		{
			dparams = new DparamsDB( key );	
		}
		catch( DCException e )
		{
			System.out.println( e.getMessage() );
		}
		
		return dparams.getColumn("p3_desc").toString();
	}
	
	
	/**
	* Set the p3 period description
	* 
	*/
	public static void setP3Desc(String p3Desc)
	{
		HashMap key = new HashMap();
		DparamsDB dparams = null;
		try
		{
			dparams = new DparamsDB( key );	
		}
		catch( DCException e )
		{
			System.out.println( e.getMessage() );
		}
		dparams.setString("p3_desc", p3Desc );
		try
		{
			dparams.update();
		}
		catch(DCException dce)
		{
			throw new RuntimeException("Error setting dparams p3_desc" + dce.getMessage());
		}
	}
	
	
	/**
	* Get the p4 period description  
	* 
	*/
	public static String p4Desc()
	{
		HashMap key = new HashMap();
		DparamsDB dparams = new DparamsDB();
		try
		{
			dparams = new DparamsDB( key );	
		}
		catch( DCException e )
		{
			System.out.println( e.getMessage() );
		}
		
		return dparams.getColumn("p4_desc").toString();
	}
	
	
	/**
	* Set the p4 period description
	* 
	*/
	public static void setP4Desc(String p4Desc)
	{
		HashMap key = new HashMap();
		DparamsDB dparams = null;
		try
		{
			dparams = new DparamsDB( key );	
		}
		catch( DCException e )
		{
			System.out.println( e.getMessage() );
		}
		dparams.setString("p4_desc", p4Desc );
		try
		{
			dparams.update();
		}
		catch(DCException dce)
		{
			throw new RuntimeException("Error setting dparams p4_desc" + dce.getMessage());
		}
	}
	
	
	/**
	* Get the p5 period description  
	* 
	*/
	public static String p5Desc()
	{
		HashMap key = new HashMap();
		DparamsDB dparams = new DparamsDB();
		try
		{
			dparams = new DparamsDB( key );	
		}
		catch( DCException e )
		{
			System.out.println( e.getMessage() );
		}
		
		return dparams.getColumn("p5_desc").toString();
	}
	
	
	/**
	* Set the p5 period description
	* 
	*/
	public static void setP5Desc(String p5Desc)
	{
		HashMap key = new HashMap();
		DparamsDB dparams = null;
		try
		{
			dparams = new DparamsDB( key );	
		}
		catch( DCException e )
		{
			System.out.println( e.getMessage() );
		}
		dparams.setString("p5_desc", p5Desc );
		try
		{
			dparams.update();
		}
		catch(DCException dce)
		{
			throw new RuntimeException("Error setting dparams p5_desc" + dce.getMessage());
		}
	}
	
	
}
