package ie.galrirel.workshop;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/*
 *	MeterReadings.java
 */
 
public class MeterReadings extends DBTable
{

	/*
	 *	Creates a new Meter Readings instance.
	 */
	public MeterReadings()
	{
		// Only the no-key constructor applies these defaults; a row loaded through the keyed
		// constructor keeps its stored values.
		setDefaults();
	}
	
	/**
	 * 	Meter Readings constructor.
	 */
	public MeterReadings(HashMap keys) throws DCException
	{
		super(keys);
	}
	
	/**
	 *	Set the table name in the super class.
	 */
	protected void setTableName()
	{
		tableName = "ws_meter_readings";
	}
	
	/**
	 *	Set the default values.
	 */
	private void setDefaults()
	{
		setInteger("nsuk", 0);
		// The reading is stamped with the current date and time when the object is created, not
		// when it is saved.
		setColumn("reading_date", DCSUtils.getDate());
		setColumn("reading_time", DCSUtils.getTime());
	}
	
	public String getMeterReaderName()
	{
		// Returns "" when read_by is unset or no engineer loads for it, so callers never get null.
		if ( getColumn("read_by") != null )
		{
			// read_by is parsed from its text form, so it must hold an integer string.
			Integer engineerNsuk = new Integer(getColumn("read_by").toString() );

			HashMap keys = new HashMap();
			keys.put("nsuk", engineerNsuk);
		
			try
			{
				return ( new Engineer(keys) ).getString("name");
			}
			catch( DCException dc)
			{
				return "";
			}
		}
		else
		{
			return "";
		}
	}
	
	public String getMeterDescription()
	{
		// Returns "" when meter is unset or the meter cannot be loaded.
		if( getColumn("meter") != null )
		{
			Integer meterNsuk = new Integer( getInt("meter") );

			HashMap keys = new HashMap();
			keys.put("nsuk", meterNsuk);
		
			try
			{
				return ( new Meter(keys) ).getString("description");
			}
			catch( DCException dc)
			{
				return "";
			}
		}
		else
		{
			return "";
		}
	}
	
	/**
	 *	Load the list from the database.
	 */
	public static List LoadMeterReadings(int jobReference) throws SQLException
	{
		// L I S T    T O    R E T U R N
		//-----------------------------
	    List list = new Vector();
	
	    // S Q L   S T A T E M E N T
	    //---------------------------
	    String stmt = "";
		
		stmt = "Select * from ws_meter_readings where job = " + jobReference;
	
		try
		{
		    return LoadList(stmt);
		}
		catch(SQLException sql)
		{
			throw sql;
		}
		
	}
	
	public static List LoadMeterReadings(String preDesc, String postCode) throws SQLException
	{
		// L I S T    T O    R E T U R N
		//-----------------------------
	    List list = new Vector();
	
	    // S Q L   S T A T E M E N T
	    //---------------------------
	    String stmt = "";
		
		// Single quotes are doubled before quoting. A null argument becomes the text "null"
		// through String.valueOf and is matched literally.
		stmt = "Select * from ws_meter_readings where pdesc = '" + String.valueOf(preDesc).replace("'", "''") + 
		       "' and cod = '" + String.valueOf(postCode).replace("'", "''") + "'";
	
		try
		{
		    return LoadList(stmt);
		}
		catch(SQLException sql)
		{
			throw sql;
		}
		
	}
	
	public static List LoadList(String stmt) throws SQLException
	{
		// L I S T    T O    R E T U R N
		//-----------------------------
	    List list = new Vector();
	
	    // Q U E R Y    S T R I N G
	    //-----------------------------
	    String qry = stmt;
	    
	    try
	    {
	    	Statement sQry = (new ConnectDB()).getConnection().createStatement();
	    	sQry.executeQuery(qry);
	    	ResultSet rSet = sQry.getResultSet();
	    	
	    	while ( rSet.next() )
	    	{
	    		// Each row is reloaded as a full MeterReadings by its nsuk, so a result of n rows
	    		// costs n further lookups.
	    		HashMap pKey = new HashMap();
	
				try
				{
					pKey.put("nsuk", new Integer( rSet.getInt("nsuk") ) );
		    		list.add( new MeterReadings(pKey) );
				}
				catch(DCException dc)
				{
					throw new SQLException(dc.getMessage());
				}
			}
			return list;
		}
		catch(SQLException sql)
		{
			throw sql;
		}
	}
	
	public static boolean meterExists(int meterRef)
	{
		String qry = "SELECT * FROM ws_meter_readings WHERE plant_meter = " + meterRef;
		ResultSet rs = DCSUtils.getRecords(qry);
		boolean retValue = false;

		if ( rs != null )
		{
			try
			{
				rs.next();
	
				// Only the first row is examined; any nsuk of 0 or more counts as a match.
				if ( rs.getInt("nsuk") > -1 )
				{
					retValue = true;
				}
			}
			catch (SQLException sql)
			{
				// No matching row.
			}
			DCSUtils.killResultSet(rs);
		}
		
		return retValue;
	}
	
	public static boolean equipmentTypeExists(int nsuk)
	{
		String qry = "SELECT * FROM ws_meter_readings WHERE equipment_type = " + nsuk;
		ResultSet rs = DCSUtils.getRecords(qry);
		boolean retValue = false;

		if ( rs != null )
		{
			try
			{
				rs.next();
	
				if ( rs.getInt("nsuk") > -1 )
				{
					retValue = true;
				}
			}
			catch (SQLException sql)
			{
				// No matching row.
			}
			DCSUtils.killResultSet(rs);
		}
		
		return retValue;
	}

}
