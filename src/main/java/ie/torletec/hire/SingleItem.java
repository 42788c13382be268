/*
 * Wraps one row of the singles table, a hire item keyed by cod, asset_reg and pdesc. Its typed
 * getters, setters and null checks all read and write one shared JDataRow. The static block builds
 * the EntityTable and its named select statements when the class loads. The static finders pass
 * those statement names to the table and cast what it loads to SingleItem. cancel, virtualSave and
 * save move the row between the in-creation, snapshot and stored states. Other methods use the
 * current pdesc, cod and asset_reg to query job, meter, invoice and purchase order tables, and
 * lazily cache the description, the extended record and the web links.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.beans.Describable;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Class representing table singles.
 */
public class SingleItem
		implements BusinessObject,Describable
{
	/**
	 * Shared by every instance and set once by the static block at class load, so it is already
	 * built when the no-argument constructor makes a row from it.
	 */
	private static EntityTable thisTable;
	/**
	 * Holds all column values, and every getter and setter goes through it, so replacing it with
	 * setRow changes what every accessor sees.
	 */
	private JDataRow myRow = null;
	
	// description comes from PlantDesc, so it is cached here once looked up
	private String myDescription = null;
	
	/**
	 * Names under which isCodInUse registers its two count queries in MappedStatement's shared
	 * registry; each is registered only when it is not already present.
	 */
	private static final String	MS_CHECK_EXISTS = "SingleItem.MS_CHECK_EXISTS";
	private static final String	MS_CHECK_COD_IN_USE = "SingleItem.MS_CHECK_COD_IN_USE";
	// A value object for the singles extended data	
	private  SinglesExt mySinglesExt = null;
	
	/**
	 * Starts a new item as an empty singles row marked in creation, which cancel uses to choose
	 * between deleting and reverting.
	 */
	public SingleItem()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	 * Wraps a row that already exists and leaves its in-creation flag as the row has it.
	 */
	public SingleItem(JDataRow row)
	{
		super();
		myRow = row;
	}
	
	private void initialise()
	{
		//add initialise code here
	}


/**
 * The map must hold the key columns named in the static block (cod, asset_reg, pdesc), and the
 * loaded object is cast to SingleItem.
 */
public static final SingleItem findbyPK(HashMap hshPK)
{
	return (SingleItem)thisTable.loadbyPK(hshPK);
}

/**
 * queryStr names a statement registered on the table, such as those built in the static block, and
 * hMap supplies its column values.
 */
public static SingleItem findbyHashMap(HashMap hMap, String queryStr)
{
	return (SingleItem)thisTable.loadbyHashMap(hMap, queryStr);
}

public final void setDeleted()
{
	myRow.setDeleted();
}

public final void unDelete()
{
	myRow.unDelete();
}

public final boolean isDeleted()
{
	return myRow.isDeleted();
}


public void setRow(JDataRow row)
{
	myRow = row;
}

public JDataRow getRow()
{
	return myRow;
}

public static EntityTable getET()
{
	return thisTable;
}

public boolean equals(Object obj)
{
	return (myRow.equals(obj));
}

public void revert()
{
	myRow.revert();
}

/**
 * A row still in creation is only marked deleted, while a row already saved or virtually saved is
 * put back by revert.
 */
public final void cancel()
{
	if ( isInCreation() )
		setDeleted();
	else
		revert();
}

/**
 * Runs the same checks as save, then clears the in-creation flag and snapshots the row without
 * calling myRow.save, so a later cancel takes the revert branch instead of deleting.
 */
public final void virtualSave()
throws JDataUserException
{
	readyToSave();
	myRow.setInCreation(false);
	myRow.snapShot();
}

public final String getCod()
{
	return myRow.getString("cod");
}

public final void setCod(String cod)
{
	myRow.setString("cod",cod);
}

/**
 * Checks the raw column value rather than the typed getter, and every isnull method below follows
 * the same pattern.
 */
public final boolean isnullCod()
{
	Object o = myRow.getColumnValue("cod");
	if (o == null)
		return true;
	else
		return false;
}

public final String getRef3()
{
	return myRow.getString("ref3");
}

public final void setRef3(String ref3)
{
	myRow.setString("ref3",ref3);
}

public final boolean isnullRef3()
{
	Object o = myRow.getColumnValue("ref3");
	if (o == null)
		return true;
	else
		return false;
}

public final String getPdesc()
{
	return myRow.getString("pdesc");
}

public final void setPdesc(String pdesc)
{
	myRow.setString("pdesc",pdesc);
}

public final boolean isnullPdesc()
{
	Object o = myRow.getColumnValue("pdesc");
	if (o == null)
		return true;
	else
		return false;
}

public final String getAssetReg()
{
	return myRow.getString("asset_reg");
}

public final void setAssetReg(String assetReg)
{
	myRow.setString("asset_reg",assetReg);
}

public final boolean isnullAssetReg()
{
	Object o = myRow.getColumnValue("asset_reg");
	if (o == null)
		return true;
	else
		return false;
}

public final String getPicked()
{
	return myRow.getString("picked");
}

public final void setPicked(String picked)
{
	myRow.setString("picked",picked);
}

public final boolean isnullPicked()
{
	Object o = myRow.getColumnValue("picked");
	if (o == null)
		return true;
	else
		return false;
}

public final int getLockCount()
{
	return myRow.getInt("lock_count");
}

public final void setLockCount(int lockCount)
{
	myRow.setInt("lock_count",lockCount);
}

public final void setLockCount(Integer lockCount)
{
	myRow.setInteger("lock_count",lockCount);
}

/**
 * An int cannot hold null, so isnullLockCount is the way to tell a missing count from whatever
 * getLockCount returns.
 */
public final boolean isnullLockCount()
{
	Object o = myRow.getColumnValue("lock_count");
	if (o == null)
		return true;
	else
		return false;
}

public final Date getDate2()
{
	return myRow.getDate("date2");
}

public final void setDate2(Date date2)
{
	myRow.setDate("date2",date2);
}

public final boolean isnullDate2()
{
	Object o = myRow.getColumnValue("date2");
	if (o == null)
		return true;
	else
		return false;
}

public final String getRef2()
{
	return myRow.getString("ref2");
}

public final void setRef2(String ref2)
{
	myRow.setString("ref2",ref2);
}

public final boolean isnullRef2()
{
	Object o = myRow.getColumnValue("ref2");
	if (o == null)
		return true;
	else
		return false;
}

public final String getRef4()
{
	return myRow.getString("ref4");
}

public final void setRef4(String ref4)
{
	myRow.setString("ref4",ref4);
}

public final boolean isnullRef4()
{
	Object o = myRow.getColumnValue("ref4");
	if (o == null)
		return true;
	else
		return false;
}

public final Date getLastHireDate()
{
	return myRow.getDate("last_hire_date");
}

public final void setLastHireDate(Date lastHireDate)
{
	myRow.setDate("last_hire_date",lastHireDate);
}

public final boolean isnullLastHireDate()
{
	Object o = myRow.getColumnValue("last_hire_date");
	if (o == null)
		return true;
	else
		return false;
}

public final Date getDate1()
{
	return myRow.getDate("date1");
}

public final void setDate1(Date date1)
{
	myRow.setDate("date1",date1);
}

public final boolean isnullDate1()
{
	Object o = myRow.getColumnValue("date1");
	if (o == null)
		return true;
	else
		return false;
}

public final String getRef1()
{
	return myRow.getString("ref1");
}

public final void setRef1(String ref1)
{
	myRow.setString("ref1",ref1);
}

public final boolean isnullRef1()
{
	Object o = myRow.getColumnValue("ref1");
	if (o == null)
		return true;
	else
		return false;
}

/**
 * stat holds a code that getStatusString turns into a label; for example 2 gives On Hire.
 */
public final short getStat()
{
	return myRow.getshort("stat");
}

public final void setStat(short stat)
{
	myRow.setshort("stat",stat);
}

public final void setStat(Short stat)
{
	myRow.setShort("stat",stat);
}

public final boolean isnullStat()
{
	Object o = myRow.getColumnValue("stat");
	if (o == null)
		return true;
	else
		return false;
}

public final String getBarcode()
{
	return myRow.getString("barcode");
}

public final void setBarcode(String barcode)
{
	myRow.setString("barcode",barcode);
}

public final boolean isnullBarcode()
{
	Object o = myRow.getColumnValue("barcode");
	if (o == null)
		return true;
	else
		return false;
}

public final String getSerialNo()
{
	return myRow.getString("serial_no");
}

public final void setSerialNo(String serialNo)
{
	myRow.setString("serial_no",serialNo);
}

public final boolean isnullSerialNo()
{
	Object o = myRow.getColumnValue("serial_no");
	if (o == null)
		return true;
	else
		return false;
}

public final short getLocation()
{
	return myRow.getshort("location");
}

public final void setLocation(short location)
{
	myRow.setshort("location",location);
}

public final void setLocation(Short location)
{
	myRow.setShort("location",location);
}

public final boolean isnullLocation()
{
	Object o = myRow.getColumnValue("location");
	if (o == null)
		return true;
	else
		return false;
}

public final Date getLastServiceDate()
{
	return myRow.getDate("last_service_date");
}

public final void setLastServiceDate(Date lastServiceDate)
{
	myRow.setDate("last_service_date",lastServiceDate);
}

public final boolean isnullLastServiceDate()
{
	Object o = myRow.getColumnValue("last_service_date");
	if (o == null)
		return true;
	else
		return false;
}

public final String getServicePeriod()
{
	return myRow.getString("service_period");
}

public final void setServicePeriod(String servicePeriod)
{
	myRow.setString("service_period",servicePeriod);
}

public final boolean isnullServicePeriod()
{
	Object o = myRow.getColumnValue("service_period");
	if (o == null)
		return true;
	else
		return false;
}

public final boolean isInCreation()
{
	return myRow.isInCreation();
}

public boolean isPersistent()
{
    return myRow.isPersistent();
}

  /**
   * Checks business rules before saving; currently there are none.
   * virtualSave and save are the public entry points.
   */
  private final void readyToSave()
    throws JDataUserException
  {
    // business rules go here 
  }

  /**
   * No checks run and nothing is written for an item whose cod is "9", because neither readyToSave
   * nor myRow.save is reached; any other cod, null included, is saved.
   */
  public final void save()
  throws JDataUserException
  {
	  // dont save on cod 9
	  if( "9".equals( getCod() ))
	  {
		  return;
	  }
	  
	  readyToSave();
	  myRow.save();
  }

	/**
	 * returns a displayable string containing the values of this row
	 */
	public String toString()
	{
		return myRow.toString();
	}


/**
 * Puts all three key columns into the map for the statement registered as
 * singles.SELECT_REG_PD_COD in the static block.
 */
public static final SingleItem findbyRegPdescCod(String assetReg, String pdesc, String cod)
{
	HashMap hmap = new HashMap();
	hmap.put("asset_reg", assetReg);
	hmap.put("pdesc", pdesc);
	hmap.put("cod", cod);
	return findbyHashMap(hmap, "singles.SELECT_REG_PD_COD");
}

/**
 * Leaves pdesc out, so the match is on asset register and plant number only.
 */
public static final SingleItem findbyRegCod(String assetReg, String cod)
{
	HashMap hmap = new HashMap();
	hmap.put("asset_reg", assetReg);
	hmap.put("cod", cod);
	return findbyHashMap(hmap, "singles.SELECT_REG_COD");
}

	/**
	 * On the first call it looks up the PlantDesc for the current pdesc and keeps its description.
	 * A later setPdesc does not clear the cached text, and a null description is looked up again
	 * on each call.
	 */
	public String getDescription()
	{
		if ( myDescription == null )
		{
			PlantDesc pd = PlantDesc.findbyPK( getPdesc() );
			myDescription = pd.getDescription();
		}
		return myDescription;
	}
	
	/**
	 * Returns true if a single with the given cod and asset reg already exists.
	 * Without unique plant numbers the pdesc must match as well.
	 */
	public static boolean isCodInUse( String modelToExclude, String assetReg, String cod )
	{
		// Which query runs depends on the system setting. With unique plant numbers only cod and
		// asset_reg are counted; otherwise pdesc must match too, and its value is bound from
		// modelToExclude.
		MappedStatement ms = null;
	
		
		// With unique plant numbers, cod and asset reg alone identify a single
		if ( SystemConfiguration.usingUniquePlantNumbers() )
		{
			// Registration is lazy and shared through MappedStatement, so the first caller
			// registers the SQL and later callers reuse the same statement, setting new parameter
			// values each time.
			if ( !MappedStatement.isRegisteredMS( MS_CHECK_COD_IN_USE ) )
			{
				MappedStatement.registerMS(
					MS_CHECK_COD_IN_USE, 
					"Select count(*) from singles where cod = :cod and asset_reg = :asset_reg");
			}
			ms = MappedStatement.getRegisteredMS( MS_CHECK_COD_IN_USE );
			// Add parameter values
			ms.setString("cod", cod);		
			ms.setString("asset_reg", assetReg);
		}
		else
		{
			
			if ( !MappedStatement.isRegisteredMS( MS_CHECK_EXISTS ))
			{
				MappedStatement.registerMS(
					MS_CHECK_EXISTS, 
					"Select count(*) from singles where cod = :cod and pdesc = :pdesc and asset_reg = :asset_reg");
			}
			ms = MappedStatement.getRegisteredMS( MS_CHECK_EXISTS );
			// Add parameter values
			ms.setString("cod", cod);		
			ms.setString("asset_reg", assetReg);
			ms.setString("pdesc", modelToExclude);
		}
		
		/*
		 * Execute, we should get back a result
		 */
		ResultSet rs = Helper.executeQuery(ms.getPS());
		int i = 0;
		try
		{
			// count(*) returns one row even when nothing matches, so the first column is read
			// after a single next.
			rs.next();
			i = rs.getInt(1);
		}
		catch (SQLException exce)
		{
			throw new JDataRuntimeException(
				"Validation check for Single Item failed",
				exce);
		}
		
		// Any count above zero, for example 2 matching rows, reports the cod as in use.
		return (i != 0);		
	}
	
	/**
	 * Codes 1 to 9 map to labels, and any other value, such as 0 or 10, falls through the switch
	 * and keeps Invalid Status.
	 */
	public static final String getStatusString(short stat)
	{
		String ret = "Invalid Status";
   		switch(stat)
		{
			case 1:
				ret = "Available";
				break;
			case 2:
				ret = "On Hire";
				break;
			case 3:
				ret = "In Repair";
				break;
			case 4:
				ret = "Collection";
				break;
			case 5:
				ret = "Broken Down";
				break;
			case 6:
				ret = "Unavailable";
				break;
			case 7:
				ret = "Sold";
				break;
			case 8:
				ret = "In Transfer";
				break;
			case 9:
				ret = "Mid Disposal";
				break;		
		}
		
		return ret;
	}

	/**
	 * Doubles single quotes so a value can sit inside a quoted SQL literal.
	 */
	private static String escapeSql(String value)
	{
		// For example O'Brien becomes O''Brien. A null value stays null, and StringBuffer.append
		// then writes it as the word null inside the quotes.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Lists jobs for this item's pdesc, cod and asset_reg whose status is neither 7 nor 5, while
	 * getServiceHistoryTM shows jobs with those two statuses instead.
	 */
	public DCSTableModel getScheduledJobsTM()
	{
		String[] colHeaders = { "Job Number", "Schedule Date", "Description", "Job Serial","Status","Who"  };
		String[] colNames = { "job_number", "scheduled_date", "description", "nsuk", "status_desc", "engineer_name" };
		String[] hiddenCols = {};

		StringBuffer sb = new StringBuffer();
		sb.append("SELECT J.job_number, J.scheduled_date, JT.description, J.nsuk, TS.description status_desc, E.name engineer_name ");
		// ws_engineer is marked outer so that, under that join syntax, a job with no matching
		// engineer is still listed with an empty name.
		sb.append("FROM ws_job J, ws_job_type JT, ws_task_status TS, outer ws_engineer E ");
		sb.append("WHERE J.job_type = JT.nsuk ");
		sb.append("  AND J.status = TS.nsuk");
		sb.append("  AND J.engineer = E.nsuk");
		// Each value is embedded as a quoted literal, so it passes through escapeSql first to
		// double any single quote.
		sb.append("  AND J.pdesc = '").append(escapeSql(getPdesc())).append("' ");
		sb.append("  AND J.cod = '").append(escapeSql(getCod())).append("'");
		sb.append("  AND J.asset_reg = '").append(escapeSql(getAssetReg())).append("'");		
		sb.append("  AND J.status <> 7 and J.status <> 5");
		// colNames picks the visible result columns in display order, colHeaders gives their
		// titles, and no columns are hidden.
		return Helper.buildTM( Helper.executeQuery( sb.toString() ), colNames, hiddenCols, colHeaders );
	}
	
	public DCSTableModel getServiceHistoryTM()
	{
		String[] colHeaders = { "Work List", "Job Number", "Description", "Status", "Schedule Date", "Start Date", "Completed Date", "Cost", "Job Serial" }; 
		String[] colNames = {"work_list", "job_number", "description", "status_desc", "scheduled_date", "start_date", "completed_date", "cost", "nsuk"  };
		String[] hiddenCols = {"status"};
		StringBuffer sb = new StringBuffer();
		// cost is selected as a constant 0 so the table has a column that the getjobcost results
		// below can overwrite.
		sb.append("SELECT J.work_list, J.job_number, JT.description, TS.description status_desc, J.scheduled_date, J.start_date, J.completed_date, 0 cost, J.nsuk, J.status ");
		sb.append("FROM ws_job J, ws_job_type JT, ws_task_status TS, ws_equipment_type ET, ws_equip_category EC ");
		sb.append("WHERE J.job_type = JT.nsuk ");
		sb.append("  AND J.status = TS.nsuk");
		sb.append("  AND J.equipment_type = ET.nsuk");
		sb.append("  AND J.pdesc = '").append(escapeSql(getPdesc())).append("' ");
		sb.append("  AND J.cod = '").append(escapeSql(getCod())).append("'");
		sb.append("  AND J.asset_reg = '").append(escapeSql(getAssetReg())).append("'");;
		sb.append("  AND (J.status = 7 or J.status = 5) ");
		sb.append("ORDER BY J.completed_date DESC");
		// hiddenCols keeps status out of view even though it is selected.
		DCSTableModel ret =  
			Helper.buildTM( Helper.executeQuery( sb.toString() ), colNames, hiddenCols, colHeaders );
		
		/*
		 * Fill the cost column from the getjobcost procedure
		 */
		PreparedStatement cstatement = null;
		Connection conn = null;
		ResultSet rs = null;
		
		try
		{
			conn = DBConnection.getConnection();
			cstatement = conn.prepareCall("{call getjobcost(?)}");
			// In each row, index 8 is the nsuk column and index 7 the cost column, following the
			// colNames order.
			for( int i = 0 ; i < ret.getRowCount(); i++ )
			{
				// Job serial from the nsuk column
				Object serial = ret.getValueAt(i, 8);
				cstatement.setObject(1, serial);
				// The previous row's result set is closed before the statement runs again.
				Helper.killResultSet(rs);
				rs = cstatement.executeQuery();
				rs.next();
				
				// Column 1 = no error
				if ( rs.getInt(1) == 0 )
				{
					// When the first result column is 0, the cost comes from column 4 and is
					// rounded half up to two places, so 12.345 becomes 12.35. Any other code
					// leaves that row's cost at 0.
					BigDecimal cost = rs.getBigDecimal(4);
					cost = cost.setScale(2, BigDecimal.ROUND_HALF_UP);
					ret.setValueAt(cost, i, 7);
				}
			}
		}
		catch( SQLException se )
		{
			// Any SQL failure, including one partway through the loop, discards the whole table
			// and is raised as a runtime exception.
			throw new JDataRuntimeException("Error loading Service History", se );
		}
		finally
		{
			// The result set and the statement are closed, and the local references are cleared.
			Helper.killResultSet(rs);
			Helper.killPreparedStatement(cstatement);
			conn = null;
			cstatement = null;
		}
		
		return ret;
	}
	
	/**
	 * Shows the meters attached to this item, with each meter's type and unit descriptions, joined
	 * through ws_named_meter.
	 */
	public DCSTableModel getMetersTM()
	{
		String[] colHeaders = { "Meter Name", "Meter Type", "Units", "Last Read", "Level" };
		String[] colNames = {"meter_name", "meter_type_desc", "meter_units_desc", "last_read_date", "last_read_value"  };
		String[] hiddenCols = { "meter", "named_meter", "meter_type", "meter_units" };
		
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ws_meter.nsuk AS meter, meter_name, named_meter, meter_type, ws_meter_type.description AS meter_type_desc, meter_units, ws_meter_units.description AS meter_units_desc, last_read_date, last_read_value ");
		sb.append("FROM ws_meter, ws_named_meter, ws_meter_type, ws_meter_units ");		
		sb.append("WHERE ws_meter.pdesc = '").append(escapeSql(getPdesc())).append("'");
		sb.append(" AND ws_meter.asset_reg = '").append(escapeSql(getAssetReg())).append("'");
		sb.append(" AND ws_meter.cod = '").append(escapeSql(getCod())).append("'");
		sb.append(" AND ws_meter.named_meter = ws_named_meter.nsuk");
		sb.append(" AND ws_named_meter.meter_type = ws_meter_type.nsuk");
		sb.append(" AND ws_meter_type.meter_units = ws_meter_units.nsuk");
		
		// The four id columns are selected for the joins and kept hidden.
		DCSTableModel ret = Helper.buildTM( Helper.executeQuery( sb.toString() ), colNames, hiddenCols, colHeaders );
		
		/*
		 * Make the dates presentable
		 */
		ret.setColumnClass(3, Object.class);
		
		// Column 3 is last_read_date. Its class was widened to Object just above so it can hold
		// the formatted string that replaces each Date.
		Date last = null;
		for( int i = 0; i < ret.getRowCount(); i++ )
		{
			// Every row's column 3 value is cast to Date and formatted when present; a null date
			// is left as it is.
			last = (Date)ret.getValueAt(i, 3);
			if ( last != null )
				ret.setValueAt( Helper.UK_DATE_TIME_FORMAT.format(last), i, 3 );

		}
		
		return ret;
	}

	/**
	 * Loads the extended record once. When none exists, a new SinglesExt carrying this item's
	 * asset reg, pdesc and cod is made in memory and cached, but it is not saved here.
	 */
	public SinglesExt getMySinglesExt()
	{
		if ( mySinglesExt == null )
		{
			try
			{
				mySinglesExt = SinglesExt.findbyRegPdescCod(getAssetReg(), getPdesc(), getCod());		
			}
			catch (JDataNotFoundException nf )
			{
				mySinglesExt = new SinglesExt();
				mySinglesExt.setAssetReg(getAssetReg());
				mySinglesExt.setPdesc(getPdesc());
				mySinglesExt.setCod(getCod());
			}
		}
		return mySinglesExt;
	}
	
	/**
	 * Both values go to the cached extended record from getMySinglesExt, and this call writes
	 * nothing to the database.
	 */
	public void setMileage( Integer mileage, Date date )
	{
		getMySinglesExt().setLastMileageRead( mileage );
		getMySinglesExt().setLastMileageDate( date );
	}
	
	/**
	 * Runs once when the class loads and makes cod, asset_reg and pdesc the table's key. Each
	 * statement name generated here is later passed by a finder, so the two must match.
	 */
	static 
	{
		String[] cols = 	{ "cod", "asset_reg", "pdesc" };
		thisTable = new EntityTable("singles", SingleItem.class, cols);
		
		Object[] cols0 = { "asset_reg", "pdesc", "cod" };
		thisTable.generateMSfromArray("singles.SELECT_REG_PD_COD", cols0, null, null);
		
		Object[] cols1 = { "asset_reg", "cod" };
		thisTable.generateMSfromArray("singles.SELECT_REG_COD", cols1, null, null);		

		thisTable.generateMSfromArray("singles.SELECT_PD_COD", new Object[] { "pdesc", "cod" }, null, null);
		thisTable.generateMSfromArray("singles.SELECT_SERIAL", new Object[] { "serial_no" }, null, null);
	}

/**
 * id has no setter here and is the key used to load and save this item's web links.
 */
public final int getId()
{
	return myRow.getInt("id");
}

public final BigDecimal getResidualValue()
{
	return myRow.getBigDecimal("residual_value");
}

public final void setResidualValue(BigDecimal residualValue)
{
	myRow.setBigDecimal("residual_value", residualValue);
}

/**
 * Unlike getDescription, this runs a new lookup on every call.
 */
public PlantDesc getPlantDesc()
{
	return PlantDesc.findbyPK(getPdesc());
}

/**
 * Looks an item up by plant type and plant number, whatever its asset register.
 */
public static final SingleItem findbyPdescCod(String pdesc, String cod)
{
	HashMap hmap = new HashMap();
	hmap.put("pdesc", pdesc);
	hmap.put("cod", cod);
	return findbyHashMap(hmap, "singles.SELECT_PD_COD");
}

/**
 * The items with this serial number; the same as findbySerial.
 */
public static List<SingleItem> getSerialNo(String serial)
{
	return findbySerial(serial);
}

/**
 * Returns every row with this serial number, because serial_no is not part of the key.
 */
public static List<SingleItem> findbySerial(String serial)
{
	HashMap hmap = new HashMap();
	hmap.put("serial_no", serial);
	return thisTable.buildList(hmap, "singles.SELECT_SERIAL");
}

/**
 * The serial number of the item with this plant type and plant number, or an empty string when
 * there is none.
 */
public static String getSingleItemSerialNumber(String pdesc, String cod) throws SQLException
{
	PreparedStatement ps = null;
	ResultSet rs = null;
	try
	{
		ps = DBConnection.getConnection().prepareStatement("select serial_no from singles where pdesc = ? and cod = ?");
		ps.setString(1, pdesc);
		ps.setString(2, cod);
		rs = ps.executeQuery();
		// Only the first matching row is read. No row or a null serial gives an empty string, and
		// an SQLException is passed on to the caller.
		String serial = rs.next() ? rs.getString(1) : null;
		return serial == null ? "" : serial;
	}
	finally
	{
		Helper.killResultSet(rs);
		Helper.killPreparedStatement(ps);
	}
}

/**
 * Runs a query with the plant type and plant number (and, when given, asset register) as
 * parameters and returns its single numeric result, zero when there is none.
 */
private BigDecimal sumFor(String sql, boolean withAssetReg)
{
	PreparedStatement ps = null;
	ResultSet rs = null;
	try
	{
		// Placeholders are filled in the order pdesc, cod and then asset_reg, so the SQL must list
		// its conditions in that order.
		ps = DBConnection.getConnection().prepareStatement(sql);
		ps.setString(1, getPdesc());
		ps.setString(2, getCod());
		if (withAssetReg)
			ps.setString(3, getAssetReg());
		rs = ps.executeQuery();
		BigDecimal sum = rs.next() ? rs.getBigDecimal(1) : null;
		// sum gives null when no rows match; that null is turned into zero so callers can add the
		// result directly.
		return sum == null ? BigDecimal.ZERO : sum;
	}
	catch (SQLException e)
	{
		throw new JDataRuntimeException("Failed to total item " + getPdesc() + " " + getCod(), e);
	}
	finally
	{
		Helper.killResultSet(rs);
		Helper.killPreparedStatement(ps);
	}
}

/**
 * Hire invoiced for this item; credit notes count negative.
 */
public BigDecimal getRevenue()
{
	// For example, an invoice line of 100 and a credit line of 30 give 70; the asset reg is not
	// part of this match.
	return sumFor("select sum(case when doc_type = 'CR' then 0 - goods else goods end) from ihdetail where plant_desc = ? and plant_ref = ?", false);
}

/**
 * Cost of the purchase order lines raised for this item.
 */
public BigDecimal getExpenditure()
{
	// Each line adds quantity times expected unit cost, so 3 at 12.50 adds 37.50.
	return sumFor("select sum(qty_ordered * unitcost_exp) from po_detail where pdesc = ? and cod = ? and asset_reg = ?", true);
}

/**
 * Hire invoice and credit note lines for this item.
 */
public List getInvoiceLines()
{
	return listLines(ie.galrirel.accounts.sales.InvoiceHireDetail.getET(),
			"select * from ihdetail where plant_desc = ? and plant_ref = ? order by date_out");
}

/**
 * Disposal (sale) invoice and credit note lines for this item.
 */
public List getDisposalInvoiceLines()
{
	return listLines(ie.galrirel.accounts.sales.InvoiceDisposalDetail.getET(),
			"select * from iddetail where pdesc = ? and reg = ? order by nsuk");
}

/**
 * Binds pdesc to the first placeholder and cod to the second, whatever the SQL calls those
 * columns, and lets the given table turn the rows into its own objects. The statement is closed
 * afterwards.
 */
private List listLines(EntityTable table, String sql)
{
	PreparedStatement ps = null;
	try
	{
		ps = DBConnection.getConnection().prepareStatement(sql);
		ps.setString(1, getPdesc());
		ps.setString(2, getCod());
		return table.buildListFromPS(ps);
	}
	catch (SQLException e)
	{
		throw new JDataRuntimeException("Failed to list lines of item " + getPdesc() + " " + getCod(), e);
	}
	finally
	{
		Helper.killPreparedStatement(ps);
	}
}

/**
 * Stays null until getWebAddressLinks first loads it, which is how saveSinglesURLs tells whether
 * there is anything to save.
 */
private List<ie.torletec.webaddressslink.WebAddressLink> singlesURLs = null;

/**
 * Web links of this item, loaded once; the list is changed in place and saved by saveSinglesURLs.
 */
public List<ie.torletec.webaddressslink.WebAddressLink> getWebAddressLinks()
{
	// When no links are found an empty ArrayList is cached, so callers can add links to it.
	if (singlesURLs == null)
	{
		try
		{
			singlesURLs = ie.torletec.dao.SinglesURL.findBySinglesId(getId());
		}
		catch (JDataNotFoundException ex)
		{
			singlesURLs = new java.util.ArrayList<ie.torletec.webaddressslink.WebAddressLink>();
		}
	}
	return singlesURLs;
}

public void saveSinglesURLs()
{
	// Nothing was loaded, so there is nothing to save.
	if (singlesURLs == null)
		return;
	for (ie.torletec.webaddressslink.WebAddressLink link : singlesURLs)
	{
		// Each link must be a SinglesURL, or the cast throws ClassCastException. Links saved
		// before a failing one stay saved.
		ie.torletec.dao.SinglesURL dao = (ie.torletec.dao.SinglesURL) link;
		// The item id is set on every link before it is saved, so newly added links are attached
		// to this item.
		dao.setSinglesId(getId());
		try
		{
			dao.save();
		}
		catch (JDataUserException ex)
		{
			throw new RuntimeException("Failed to save Web Address Link", ex);
		}
	}
}

/*
 * The contract and location an item is found on by a plant search; held for the caller, not
 * stored.
 */
private Integer contract = null;
/**
 * Defaults to 0 and is never read from or written to the row.
 */
private int contractLocation = 0;

public Integer getContract()
{
	return contract;
}

public void setContract(Integer contract)
{
	this.contract = contract;
}

public int getContractLocation()
{
	return contractLocation;
}

public void setContractLocation(int location)
{
	this.contractLocation = location;
}
}
