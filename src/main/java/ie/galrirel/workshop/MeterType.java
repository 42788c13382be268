package ie.galrirel.workshop;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class MeterType extends DBTable
{
	/**
	 * These fields mirror the columns. GetColumns fills them after a keyed load, and SetColumns
	 * writes them back before insert, update and delete.
	 */
	int nsuk = 0;
	String desc = "Enter Description here..";
	int meterUnits = 0;
		
	// Constructors.
	//--------------
	public MeterType()
	{}
	
	public MeterType( HashMap keys ) throws DCException
	{
		super( keys );
		
		GetColumns();
	}
	
	/**
	 *	Set the table name in the super class.
	 */
	protected void setTableName()
	{
		tableName = "ws_meter_type";
	}
	
	private void setDefaults()
	{
		setInteger("nsuk", 0);
		setString("description", "Enter Description here..");
	}
	
	// Methods for moving data from Spcfc Obj Data Mems to the fields in the tabel.
	//-----------------------------------------------------------------------------
	private void GetColumns()
	{
		nsuk = getInt("nsuk");
		desc = getString("description");
		meterUnits = getInt("meter_units");	
	}
	
	private void SetColumns()
	{
		setInteger("nsuk", nsuk);
		setString("description", desc);
		setInteger("meter_units", meterUnits);
	}
	
	// Updation Methods.
	//------------------
	public void insert() throws DCException
	{
		try
		{
			SetColumns();
			super.insert();
			// The generated serial is copied into both the nsuk field and the column, so later
			// getNsuk, update and delete calls act on the new row.
			setNsuk( getSerial() );
			setInteger("nsuk", getSerial());
		}
		catch ( DCException dc ) 
		{
			throw dc;
		}
	}

	public void update() throws DCException
	{
		// The fields are pushed into the columns first, so the duplicate check below sees the
		// description being saved.
		SetColumns();

		// Check that there isnt an item with this description on yet.
		ResultSet rs = DCSUtils.getRecords( "SELECT * from ws_meter_type WHERE description = '" + getString("description").trim().replace("'", "''") + "'" );

		if ( rs != null )
		{
			try
			{
				if (rs.next() )
				{
					// Column 1 is taken to be nsuk. Only the first row with the same trimmed
					// description is compared, and a match with another row blocks the update.
					if ( rs.getInt(1) == getInt("nsuk") )
					{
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
		
	// Deletion Methods.
	//------------------
	public int delete()
	{
		int toReturn;
		NamedMeter namedMeter = null;
		boolean deleteKit = true;
		String stmt = "SELECT * FROM ws_named_meter " +
		              "WHERE meter_type = " + getNsuk();
		List nmList = new Vector();
		
		try
		{
			nmList = NamedMeter.LoadList(stmt);
			
			// Named meters with no references are deleted as the loop goes. deleteKit keeps only
			// the outcome for the last one checked, and it decides whether the type row is
			// removed.
			for ( int i=0; i < nmList.size(); ++i )
			{
				namedMeter = new NamedMeter();
				namedMeter = (NamedMeter) nmList.get(i);
				
				if ( okToDelete( namedMeter.getNsuk() ) )
				{
					namedMeter.delete();
					deleteKit = true;
				}
				else
					deleteKit = false;
					
				namedMeter = null;
			}		
		}
		catch ( SQLException sql )
		{
			// If the named meters cannot be loaded, the type row is still deleted.
			deleteKit = true;
		}
		nmList = null;
		
		if ( deleteKit )
		{
			SetColumns();
			toReturn = super.delete();
		}
		else
		{
			// 0 is returned when the type row is kept.
			toReturn = 0;
		}
		
		return toReturn;
	}
	
	// Other Methods.
	//---------------
	public void setNsuk(int pNsuk)
	{
		nsuk = pNsuk;
	}
	
	public int getNsuk()
	{
		return nsuk;
	}
	
	public void setName(String pDesc)
	{
		desc = pDesc;
	}
	
	public String getName()
	{
		return desc;
	}
	
	public void setUnit(int pUnit)
	{
		meterUnits = pUnit;
	}
	
	public int getUnit()
	{
		return meterUnits;
	}
	
	// Meter types with an nsuk from 1 to 10 are treated as virtual.
	public boolean isVirtual()
	{
		if ( getNsuk() > 0 && getNsuk() < 11 )
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	
	public static DCSComboBoxModel getMeterTypesCBM()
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
				+ "FROM ws_meter_type order by description";
		
		try
		{
			rs = DCSUtils.getRecords(stmt);
			
			if ( rs != null )
			{
				while ( rs.next() )
				{
					// v holds descriptions in display order and ht maps each position to its nsuk.
					// For example, rows (7,"Hours") and (3,"Km") give v = ["Hours","Km"] and ht =
					// {0→7, 1→3}.
					v.add(i, rs.getString(2));
					ht.put(new Integer(i), rs.getObject(1));
					i++;
				}
			}
			DCSUtils.killResultSet(rs);
		}
		catch (SQLException sql)
		{
			System.out.println(sql.getMessage());
		}
		
		cbm = new DCSComboBoxModel(v, ht);
		
		return cbm;
	}
	
	public static DCSTableModel getMeterTypesTM()
	{
		// N A M E S
		//-----------
		String[] colNames  = {"Description", "Units"};
		Class[]  colClasses  = {String.class, String.class};
		String[] colNamesNsuk =  {"nsuk", "meter_units"};
		Class[]  colClassesNsuk  = {Integer.class, Integer.class};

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
		String	stmt = "SELECT mt.nsuk mtNsuk, mt.description mtDesc, "
			+ "mu.nsuk muNsuk, mu.description muDesc "
			+ "FROM ws_meter_type mt, ws_meter_units mu "
			+ "WHERE mt.meter_units = mu.nsuk "
			+ "ORDER BY mt.description";
		
	    ResultSet	rs;
		String		mtDesc;
		Integer		mtNsuk;
		String		muDesc;
		Integer		muNsuk;

		tm = new DCSTableModel(colNames, colClasses, colNamesNsuk, colClassesNsuk);
		
		try
		{
			rs = DCSUtils.getRecords(stmt);
			
			if ( rs != null )
			{
				while (rs.next())
				{
					if ( rs.getString("mtDesc") != null )
					{
						mtDesc = rs.getString("mtDesc");
					}
					else
					{
						mtDesc = "";
					}
					
					if ( rs.getString("muDesc") != null )
					{
						muDesc = rs.getString("muDesc");
					}
					else
					{
						muDesc = "";
					}
					
					if ( rs.getObject("mtNsuk") != null )
					{
						mtNsuk = new Integer(rs.getInt("mtNsuk"));
					}
					else
					{
						mtNsuk = new Integer(-1);
					}
					
					if ( rs.getObject("muNsuk") != null )
					{
						muNsuk = new Integer(rs.getInt("muNsuk"));
					}
					else
					{
						muNsuk = new Integer(-1);
					}
					
					tm.addDataRow(new Object[] {mtDesc.trim(), muDesc.trim()},
						new Object[] {mtNsuk, muNsuk});
				}
			}
			DCSUtils.killResultSet(rs);
		}
		catch (SQLException sql)
		{
			System.out.println(sql.getMessage());
		}
		
		return tm;
	}
	
	/**
	 * A separate MeterType is built and inserted, so this instance is left unchanged. Insert
	 * failures are printed, not thrown.
	 */
	public void add(String pDesc, MeterUnits pUnit)
	{
		MeterType metType = new MeterType();
		metType.setName(pDesc);
		metType.setUnit(pUnit.getInt("nsuk"));
		
		try
		{
			metType.insert();	
		}
		catch ( DCException dc )
		{
			System.out.println("MeterType:add (" + dc.getMessage() + ")");
		}
		metType = null;
	}
	
	public static DCSTableModel getNamedMeters(int mTypeNsuk)
	{
		// N A M E S
		//-----------
		String[] colNames  = {"Meter Name", "Reset Allowed"};
		Class[]  colClasses  = {String.class, Boolean.class};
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
		String	stmt = "SELECT * " +
		            "FROM ws_named_meter " +
		            "WHERE meter_type = " + mTypeNsuk + " " +
		            "ORDER BY meter_name";
		
	    ResultSet	rs;
		String		meterName;
		Boolean		resetAllowed;
		Integer		nsuk;

		tm = new DCSTableModel(colNames, colClasses, colNamesNsuk, colClassesNsuk);
		
		try
		{
			rs = DCSUtils.getRecords(stmt);
			
			while (rs.next())
			{
				if ( rs.getString("meter_name") != null )
				{
					meterName = rs.getString("meter_name");
				}
				else
				{
					meterName = "";
				}
				
				if ( rs.getObject("reset_allowed") != null )
				{
					// A nonzero reset_allowed is shown as true; null is shown as false.
					resetAllowed = new Boolean ( rs.getInt("reset_allowed") != 0 );
				}
				else
				{
					resetAllowed = new Boolean(false);
				}
				
				if ( rs.getObject("nsuk") != null )
				{
					nsuk = new Integer(rs.getInt("nsuk"));
				}
				else
				{
					nsuk = new Integer(-1);
				}
				
				tm.addDataRow(new Object[] {meterName, resetAllowed},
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
	
	public void addNamedMeter(String pDesc, boolean resetAllowed)
	{
		// A named meter can only be added once this type has a positive nsuk.
		if ( getNsuk() > 0 )
		{

			NamedMeter namedMeter = null;
			
			HashMap scratchKeys = new HashMap();
			// The lookup keys on meter_name alone, so a name already used under any meter type
			// counts as existing and nothing is inserted.
			scratchKeys.put("meter_name", pDesc );
			
			// Check that Named Meter does not already exist.
			try
			{
				namedMeter = new NamedMeter( scratchKeys );
				System.out.println("Named Meter '" + pDesc + "' already exists in Database");
		    }
			// Create a new Named Meter if it does not already exist in the Database.
			catch ( DCException dc )
			{
				namedMeter = new NamedMeter();
				namedMeter.setMeterType(this.getNsuk());
				namedMeter.setMeterName(pDesc);
				namedMeter.setResetAllowed( resetAllowed );
				
				try
				{
					namedMeter.insert();
				}
				catch ( DCException dc2 )
				{
					System.out.println("MeterType:addNamedMeter (" + dc2.getMessage() + ")");
				}
			}
			namedMeter = null;
			scratchKeys = null;
		}
		else
		{
			System.out.println("Meter Type must be loaded before a Named Meter can be created");
		}
	}
	
	public void deleteNamedMeter(String pDesc)
	{
		NamedMeter namedMeter = null;
			
		HashMap scratchKeys = new HashMap();
		scratchKeys.put("meter_name", pDesc );
			
		// Load the Named Meter and delete it if nothing refers to it.
		try
		{
			namedMeter = new NamedMeter( scratchKeys );
			
			// The named meter is removed only when nothing refers to it; otherwise a message is
			// printed.
			if ( okToDelete( namedMeter.getNsuk() ) )
			{
				namedMeter.delete();
		    }
		    else
		    {
		    	System.out.println("MeterType:deleteNamedMeter (Cannot Delete Named Meter = " + 
		    		namedMeter.getNsuk() + " as it will affect the referential integrity of the Database)");
		    } 
		}
		catch ( DCException dc )
		{
			System.out.println("MeterType:deleteNamedMeter (" + dc.getMessage() + ")");
		}
		namedMeter = null;
		scratchKeys = null;
	}
	
	// Returns true if it is ok to delete the associated entity, false otherwise.
	private boolean okToDelete(int namedMeter)
	{
		boolean canDelete = false;
		
		// Check that the Named Meter can be deleted safely.
		if ( Meter.namedMeterExists(namedMeter) )
		{
			canDelete = true;
		}
		else if ( EquipmentTypeMeter.namedMeterExists(namedMeter) )
		{
			canDelete = true;
		}
		else if ( CategoryTrigger.namedMeterExists(namedMeter) )
		{
			canDelete = true;
		}
		else if ( PdescTrigger.namedMeterExists(namedMeter) )
		{
			canDelete = true;
		}
		
		if ( canDelete )
		{
			return false;
		}
		else 
		{
			return true;
		}
	}

	public static NamedMeter getNamedInstance(String pMeterName)
	{
		NamedMeter namedMeter = null;
			
		HashMap scratchKeys = new HashMap();
		scratchKeys.put("meter_name", pMeterName );
			
		// Load the Named Meter; null if it does not exist.
		try
		{
			// Returns null when no named meter has that name.
			namedMeter = new NamedMeter( scratchKeys );	
		}
		catch ( DCException dc )
		{
		}
		scratchKeys = null;
		return namedMeter;
	}
	
	public DCSComboBoxModel getMeterUnits()
	{
		DCSComboBoxModel mUnitCBM = null;
		
		// Returns null until this type has a positive nsuk.
		if ( this.getNsuk() > 0 )
		{
			mUnitCBM = MeterUnits.getMeterUnitsCBM();
		}
		
		return mUnitCBM;
	}
	
	public static boolean meterUnitExists(int meterUnits)
	{
		String qry = "SELECT * FROM ws_meter_type WHERE meter_units = " + meterUnits;
		ResultSet rs = DCSUtils.getRecords(qry);
		boolean retValue = false;

		if ( rs != null )
		{
			try
			{
				rs.next();
	
				// Only the first row is examined. MeterUnits.delete relies on this to refuse
				// removing a unit that is still in use.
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
