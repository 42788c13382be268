package ie.galrirel.workshop;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class MeterUnits extends DBTable
{

	/**
	 *	Creates a new Meter Units instance.
	 */
	public MeterUnits()
	{
		setDefaults();
	}
	
	/**
	 * 	Meter Units constructor.
	 */
	public MeterUnits(HashMap keys) throws DCException
	{
		super(keys);
	}
	
	/**
	 *	Set the table name in the super class.
	 */
	protected void setTableName()
	{
		tableName = "ws_meter_units";
	}
	
	/**
	 *	Set the default values.
	 */
	private void setDefaults()
	{
		setInteger("nsuk", 0);
		setString("description", "Enter Description here..");
	}
	
	
	/**
	 *	Load the list from the database.
	 */
	public static List SearchList(String description) throws SQLException
	{
		// L I S T    T O    R E T U R N
		//-----------------------------
	    List list = new Vector();
	
	    // S Q L   S T A T E M E N T
	    //---------------------------
	    String stmt = "";
		
		// Quotes are doubled, but % and _ in the text still act as LIKE wildcards. The match is a
		// substring match, and null searches for the text "null".
		stmt = "Select * from ws_meter_units where description like '%" + String.valueOf(description).replace("'", "''") + "%'" ;
	    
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
	    
	    
	    Statement sQry = null;
	    try
	    {
	    	sQry = (new ConnectDB()).getConnection().createStatement();
	    	sQry.executeQuery(qry);
	    	ResultSet rSet = sQry.getResultSet();
	    	
	    	while ( rSet.next() )
	    	{
	    		HashMap pKey = new HashMap();
	
				try
				{
					pKey.put("nsuk", new Integer( rSet.getInt("nsuk") ) );
		    		list.add( new MeterUnits(pKey) );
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
		finally
		{
			if ( sQry != null )
				sQry.close();
		}
	}
	
	/**
	 *	Insert the current instance values into the database.
	 */
	public void insert() throws DCException
	{
		try
		{
			super.insert();
			// After the insert, the generated serial becomes this instance's nsuk so later update
			// and delete calls hit the new row.
			setInteger("nsuk", getSerial());
		}
		catch ( DCException dc )
		{
			throw dc;
		}
	}
	
	/**
	 *	Update the database record corresponding to 
	 *	the current instance.
	 */
	public void update() throws DCException
	{
		// Check that there isnt an item with this description on yet.
		ResultSet rs = DCSUtils.getRecords( "SELECT * from ws_meter_units WHERE description = '" + getString("description").trim().replace("'", "''") + "'" );

		if ( rs != null )
		{
			try
			{
				if (rs.next() )
				{
					// Column 1 is taken to be nsuk. Only the first row with the same trimmed
					// description is compared, and a match with a different unit blocks the update
					// with an UPDATE_ERROR.
					if ( rs.getInt(1) == getInt("nsuk") )
					{
						DCSUtils.killResultSet(rs);
						super.update();
					}
					else
					{
						DCSUtils.killResultSet(rs);
						DCException dc = new DCException(DCSError.UPDATE_ERROR.errorNumber(), DCSError.UPDATE_ERROR.errorText());
				        dc.setMethodName("update");
				        dc.setOriginalDescription("An Item with that description already exists.");
						throw dc;
					}
				}
				else
				{
					DCSUtils.killResultSet(rs);
					super.update();
				}
			}
			catch(SQLException sql)
			{
				DCSUtils.killResultSet(rs);
				DCException dc = new DCException(DCSError.UPDATE_ERROR.errorNumber(), DCSError.UPDATE_ERROR.errorText());
			        dc.setMethodName("update");
			        dc.setOriginalDescription(sql.getMessage());
				throw dc;
			}
		}
		else
		{
				super.update();
		}
	}

	/**
	 *	Delete the row corresponding to the current instance in the database
	 */
	public int delete()
	{
		int nsuk = getInt("nsuk");
		boolean beginsWithUnique = false;
		int toReturn;
	
		// A unit still referenced by any meter type is kept, and 0 is returned instead of the
		// super.delete result.
		if ( MeterType.meterUnitExists(nsuk) )
		{
			beginsWithUnique = false;
		}
		else
		{
			beginsWithUnique = true;
		}

		if ( beginsWithUnique )
			toReturn = super.delete();
		else
			toReturn = 0;
			
		return toReturn;
	}

	public void add( String pDesc )
	{
		HashMap keys = new HashMap();
		// Existence is checked by description. The keyed constructor throwing DCException is what
		// signals "not found" and leads to the insert below.
		keys.put("description", pDesc );
		
		MeterUnits units = null;
		
		try
		{
			units = new MeterUnits(keys);	
			System.out.println("MeterUnits:add (Meter Unit of that Name already exists in the Database)");
	    }
		// Create a new Meter Unit if it does not already exist in the Database.
		catch ( DCException dc )
		{
			units = new MeterUnits();
			units.setString("description", pDesc);
			try
			{
				units.insert();
			}
			catch ( DCException dc2 )
			{
				// Insert failures are printed, not thrown, so callers cannot tell whether the unit
				// was added.
				System.out.println("MeterUnits:add (" + dc2.getDescription() + ")");
			}
		}
		units = null;
		keys = null;
	}
	
	public static DCSComboBoxModel getMeterUnitsCBM()
	{
		// R E T U R N    O B J E C T
		//--------------------------
		DCSComboBoxModel	cbm = null;
		
		// H A S H   T A B L E   O B J E C T
		//----------------------------------
		HashMap	 					ht = new HashMap();
		
		// V E C T O R    O B J E C T
		//-----------------------------
		Vector						v = new Vector();
		
		// S Q L   C O N S T R U C T
		//-------------------------
		int							i = 0;
	    ResultSet					rs;
	    String						stmt = "SELECT nsuk, description "
				+ "FROM ws_meter_units order by description";
		
		try
		{
			rs = DCSUtils.getRecords(stmt);
			
			if ( rs != null )
			{
				while ( rs.next() )
				{
					// v holds descriptions sorted by description and ht maps each list position to
					// the unit's nsuk. For example, the second entry shown maps 1→that row's nsuk.
					v.add(i, rs.getString(2));
					ht.put(new Integer(i), rs.getObject(1));
					i++;
				}
				
				// The result set is released only when one was returned.
				DCSUtils.killResultSet(rs);
			}
		}
		catch (SQLException sql)
		{
			System.out.println(sql.getMessage());
		}
		
		cbm = new DCSComboBoxModel(v, ht);
		
		return cbm;
	}
	
	public static DCSTableModel getMeterUnitsTM()
	{
		// N A M E S
		//-----------
		String[] colNames  = {"Description"};
		Class[]  colClasses  = {String.class};
		String[] colNamesNsuk =  {"nsuk"};
		Class[]  colClassesNsuk  = {Integer.class};

		// T A B L E    M O D E L
		//-------------------------
		DCSTableModel tm = null;
		
		// H A S H   T A B L E   O B J E C T
		//----------------------------------
		HashMap	 					ht = null;
		
		// V E C T O R    O B J E C T
		//-----------------------------
		Vector						v = null;
		
		// S Q L   C O N S T R U C T
		//-------------------------
		String	stmt = "SELECT nsuk, description " +
			"FROM ws_meter_units order by description";

	    ResultSet	rs;
		String		desc;
		Integer		nsuk;

		tm = new DCSTableModel(colNames, colClasses, colNamesNsuk, colClassesNsuk);
		
		try
		{
			rs = DCSUtils.getRecords(stmt);
			
			while (rs.next())
			{
				if ( rs.getString("description") != null )
				{
					desc = rs.getString("description");
				}
				else
				{
					// A null description shows as "" and a null nsuk as -1.
					desc = "";
				}
				
				if ( rs.getObject("nsuk") != null )
				{
					nsuk = new Integer(rs.getInt("nsuk"));
				}
				else
				{
					nsuk = new Integer(-1);
				}
				
				tm.addDataRow(new Object[] {desc},
					new Object[] {nsuk});
			}
			DCSUtils.killResultSet(rs);
		}
		catch (SQLException sql)
		{
			System.out.println(sql.getMessage());
		}
		
		return tm;
	}

}
