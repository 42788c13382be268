/*
 * Wraps one row of the "singles" table, keyed by cod, asset_reg and pdesc, as a business object
 * whose typed getters and setters read and write named columns of a JDataRow. A static block
 * registers the table and two lookup statements, which the findby methods then use. A new item
 * starts in creation: cancel deletes such a row but reverts a loaded one, virtualSave only
 * snapshots, and save writes through the row unless cod is "9". The query methods bind this item's
 * three key columns into mapped statements, registered on first use, and turn the results into
 * table models for jobs, service history and meters. The description and the SinglesExt record are
 * each looked up once and cached on the instance.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

public class SingleItem implements BusinessObject, Describable
{
	/**
	 * Shared by every instance and built by the static block before any constructor or finder can
	 * run.
	 */
	private	static EntityTable		thisTable		= null;
	private JDataRow				myRow				= null;
	/**
	 * Filled on the first getDescription call and then kept for the life of this instance.
	 */
	private String                  myDescription       = null; // Implements Describable
	/**
	 * Filled by getMySinglesExt on first use, so setMileage and later callers share one object.
	 */
	private SinglesExt              mySinglesExt        = null;
	
	/**
	 * Names under which each SQL text is registered in MappedStatement's registry the first time
	 * the owning method runs; later calls reuse the registered statement.
	 */
	private static final String MS_CHECK_EXISTS			= "SingleItem.MS_CHECK_EXISTS";
	private static final String MS_CHECK_COD_IN_USE		= "SingleItem.MS_CHECK_COD_IN_USE";
	private static final String MS_SCHEDULED_JOBS		= "SingleItem.MS_SCHEDULED_JOBS";
	private static final String MS_SERVICE_HISTORY		= "SingleItem.MS_SERVICE_HISTORY";
	private static final String MS_METERS				= "SingleItem.MS_METERS";
	
	static
	{
		// Primary key columns; findbyPK expects a HashMap holding values for these column names.
		String[]	pks	=	{ "cod", "asset_reg", "pdesc" };
		thisTable	=	new EntityTable("singles", SingleItem.class, pks);
			
		Object[]	cols	=	{	"asset_reg", "pdesc", "cod" };
		// Registers a lookup on all three key columns under the name that findbyRegPdescCod passes
		// to findbyHashMap.
		thisTable.generateMSfromArray("singles.SELECT_REG_PD_COD", cols, null, null);

		cols	=	new Object[] { "asset_reg", "cod" };
		// Registers a lookup on asset_reg and cod only, used by findbyRegCod when pdesc is not
		// known.
		thisTable.generateMSfromArray("singles.SELECT_REG_COD", cols, null, null);
	}
	
	
	/**
	 * A fresh row marked in creation, so cancel deletes it rather than reverting it until
	 * virtualSave or a load clears the flag.
	 */
	public SingleItem()
	{
		myRow	=	new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Wraps a row that already exists, such as one built by the entity table on load; the row's
	 * own in-creation state is kept.
	 */
	public SingleItem(JDataRow dr)
	{
		myRow	= dr;	
	}
	
	private void initialise()
	{
	}

	// Build a Single populated from the DB
	public static final SingleItem findbyPK(HashMap key)
	{
		// The key maps the primary key column names to values, and the loaded business object is
		// cast back to SingleItem.
		return (SingleItem)thisTable.loadbyPK(key);
	}

	public static SingleItem findbyHashMap(HashMap key, String mappedstatement)
	{
		return (SingleItem) thisTable.loadbyHashMap(key, mappedstatement);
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
		myRow	= row;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	public static EntityTable getET()
	{	
		return thisTable;	
	}

	public boolean equals(Object o)
	{
		return myRow.equals(o);	
	}

	public void revert() 
	{
		myRow.revert();
	}

	/**
	 * Discards edits: a row that was never saved is marked deleted, while a row that already
	 * exists goes back to its last snapshot.
	 */
	public final void cancel()
	{
		if(isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}

	/**
	 * Marks the row as no longer new, so a later cancel reverts instead of deleting, and snapshots
	 * the current values without writing to the database.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	// Start of variable data methods

	public final String getCod()
	{
		return myRow.getString("cod");	
	}

	public final void setCod(String value)
	{
		myRow.setString("cod",value);	
	}

	/**
	 * True only when the stored column value itself is null; the other isnull methods follow the
	 * same test for their columns.
	 */
	public final boolean isnullCod()
	{
		if (myRow.getColumnValue("cod") == null)
			return true;
		return false;
	}

	public final String getRef3()
	{
		return myRow.getString("ref3");	
	}

	public final void setRef3(String value)
	{
		myRow.setString("ref3",value);	
	}

	public final boolean isnullRef3()
	{
		if (myRow.getColumnValue("ref3") == null)
			return true;
		return false;
	}

	public final String getPdesc()
	{
		return myRow.getString("pdesc");	
	}

	public final void setPdesc(String value)
	{
		myRow.setString("pdesc",value);	
	}

	public final boolean isnullPdesc()
	{
		if (myRow.getColumnValue("pdesc") == null)
			return true;
		return false;
	}

	public final String getAssetReg()
	{
		return myRow.getString("asset_reg");	
	}

	public final void setAssetReg(String value)
	{
		myRow.setString("asset_reg",value);	
	}

	public final boolean isnullAssetReg()
	{
		if (myRow.getColumnValue("asset_reg") == null)
			return true;
		return false;
	}

	public final String getPicked()
	{
		return myRow.getString("picked");	
	}

	public final void setPicked(String value)
	{
		myRow.setString("picked",value);	
	}

	public final boolean isnullPicked()
	{
		if (myRow.getColumnValue("picked") == null)
			return true;
		return false;
	}

	/**
	 * Returned as a primitive int; the Integer overload of setLockCount below allows a null to be
	 * stored, which isnullLockCount then reports.
	 */
	public final int getLockCount()
	{
		return myRow.getInt("lock_count");	
	}

	public final void setLockCount(int value)
	{
		myRow.setInt("lock_count",value);	
	}

	public final void setLockCount(Integer value)
	{
		myRow.setInteger("lock_count",value);	
	}

	public final boolean isnullLockCount()
	{
		if (myRow.getColumnValue("lock_count") == null)
			return true;
		return false;
	}

	public final Date getDate2()
	{
		return myRow.getDate("date2");	
	}

	public final void setDate2(Date value)
	{
		myRow.setDate("date2",value);	
	}

	public final boolean isnullDate2()
	{
		if (myRow.getColumnValue("date2") == null)
			return true;
		return false;
	}

	public final String getRef2()
	{
		return myRow.getString("ref2");	
	}

	public final void setRef2(String value)
	{
		myRow.setString("ref2",value);	
	}

	public final boolean isnullRef2()
	{
		if (myRow.getColumnValue("ref2") == null)
			return true;
		return false;
	}

	public final String getRef4()
	{
		return myRow.getString("ref4");	
	}

	public final void setRef4(String value)
	{
		myRow.setString("ref4",value);	
	}

	public final boolean isnullRef4()
	{
		if (myRow.getColumnValue("ref4") == null)
			return true;
		return false;
	}

	public final Date getLastHireDate()
	{
		return myRow.getDate("last_hire_date");	
	}

	public final void setLastHireDate(Date value)
	{
		myRow.setDate("last_hire_date",value);	
	}

	public final boolean isnullLastHireDate()
	{
		if (myRow.getColumnValue("last_hire_date") == null)
			return true;
		return false;
	}

	public final Date getDate1()
	{
		return myRow.getDate("date1");	
	}

	public final void setDate1(Date value)
	{
		myRow.setDate("date1",value);	
	}

	public final boolean isnullDate1()
	{
		if (myRow.getColumnValue("date1") == null)
			return true;
		return false;
	}

	public final String getRef1()
	{
		return myRow.getString("ref1");	
	}

	public final void setRef1(String value)
	{
		myRow.setString("ref1",value);	
	}

	public final boolean isnullRef1()
	{
		if (myRow.getColumnValue("ref1") == null)
			return true;
		return false;
	}

	/**
	 * The short code is turned into display text by getStatusString.
	 */
	public final short getStat()
	{
		return myRow.getshort("stat");	
	}

	public final void setStat(short value)
	{
		myRow.setshort("stat",value);	
	}

	public final void setStat(Short value)
	{
		myRow.setShort("stat",value);	
	}

	public final boolean isnullStat()
	{
		if (myRow.getColumnValue("stat") == null)
			return true;
		return false;
	}

	public final String getBarcode()
	{
		return myRow.getString("barcode");	
	}

	public final void setBarcode(String value)
	{
		myRow.setString("barcode",value);	
	}

	public final boolean isnullBarcode()
	{
		if (myRow.getColumnValue("barcode") == null)
			return true;
		return false;
	}

	public final String getSerialNo()
	{
		return myRow.getString("serial_no");	
	}

	public final void setSerialNo(String value)
	{
		myRow.setString("serial_no",value);	
	}

	public final boolean isnullSerialNo()
	{
		if (myRow.getColumnValue("serial_no") == null)
			return true;
		return false;
	}

	public final short getLocation()
	{
		return myRow.getshort("location");	
	}

	public final void setLocation(short value)
	{
		myRow.setshort("location",value);	
	}

	public final void setLocation(Short value)
	{
		myRow.setShort("location",value);	
	}

	public final boolean isnullLocation()
	{
		if (myRow.getColumnValue("location") == null)
			return true;
		return false;
	}

	public final Date getLastServiceDate()
	{
		return myRow.getDate("last_service_date");	
	}

	public final void setLastServiceDate(Date value)
	{
		myRow.setDate("last_service_date",value);	
	}

	public final boolean isnullLastServiceDate()
	{
		if (myRow.getColumnValue("last_service_date") == null)
			return true;
		return false;
	}

	public final String getServicePeriod()
	{
		return myRow.getString("service_period");	
	}

	public final void setServicePeriod(String value)
	{
		myRow.setString("service_period",value);	
	}

	public final boolean isnullServicePeriod()
	{
		if (myRow.getColumnValue("service_period") == null)
			return true;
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

	private final void readyToSave() throws JDataUserException
	{

	}

	public final void save() throws JDataUserException
	{
		// An item whose cod is exactly "9" is never written: save returns with no error and
		// readyToSave is not run. Comparing from the literal side keeps a null cod from throwing
		// here.
		if("9".equals(getCod()))
            return;
		readyToSave();
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * The key names must match the bind names of the statement registered in the static block.
	 */
	public static final SingleItem findbyRegPdescCod(String assetReg, String plantDesc, String cod)
	{
		HashMap key = new HashMap();
		key.put("asset_reg", assetReg);
		key.put("pdesc", plantDesc);
		key.put("cod", cod);
		return findbyHashMap(key, "singles.SELECT_REG_PD_COD");
	}

	public static final SingleItem findbyRegCod(String assetReg, String cod)
	{
		HashMap key = new HashMap();
		key.put("asset_reg", assetReg);
		key.put("cod", cod);
		return findbyHashMap(key, "singles.SELECT_REG_COD");
	}

	/**
	 * Implementation of the Describable interface
	 */

	public String getDescription()
	{
		// Looks up the PlantDesc for this item's pdesc only when nothing is cached yet.
		if(myDescription == null)
		{
		 	PlantDesc thisPlantDesc = PlantDesc.findbyPK(getPdesc());
			myDescription = thisPlantDesc.getDescription();
		}
		return myDescription;
	}
	
	/**
	 * Returns true when at least one singles row matches. With unique plant numbers turned on,
	 * only cod and asset_reg are compared and pdesc is ignored; otherwise all three must match.
	 * Example: an existing row with cod "A1", asset_reg "R" and pdesc "X", checked with pdesc "Y",
	 * gives true in the first mode and false in the second.
	 */
	public static boolean isCodInUse(String pdesc, String assetReg, String cod)
	{		
		MappedStatement ms = null;

		if(SystemConfiguration.usingUniquePlantNumbers())
		{
			// The SQL is registered once under its name and fetched from the registry on every
			// call, both here and in the else branch.
			if(!MappedStatement.isRegisteredMS(MS_CHECK_COD_IN_USE))
			{
				String sql = "Select count(*) from singles where cod = :cod and asset_reg = :asset_reg";
				MappedStatement.registerMS(MS_CHECK_COD_IN_USE, sql);
			}
			ms = MappedStatement.getRegisteredMS(MS_CHECK_COD_IN_USE);
			ms.setString("cod", cod);
			ms.setString("asset_reg", assetReg);
		}
		else
		{
			if(!MappedStatement.isRegisteredMS(MS_CHECK_EXISTS))
			{
				String sql = "Select count(*) from singles where cod = :cod and pdesc = :pdesc and asset_reg = :asset_reg";
				MappedStatement.registerMS(MS_CHECK_EXISTS, sql);
			}
			ms = MappedStatement.getRegisteredMS(MS_CHECK_EXISTS);
			ms.setString("cod", cod);
			ms.setString("asset_reg", assetReg);
			ms.setString("pdesc", pdesc);
		}
		
		// A count(*) query returns exactly one row, so the single next() call followed by reading
		// column 1 gets the count.
		ResultSet rs = Helper.executeQuery(ms.getPS());
			
		try
		{
			rs.next();
			return rs.getInt(1) != 0;
		}
		catch(SQLException sqle)
		{
			// SQL errors are rethrown unchecked, so callers see no checked exception.
			throw new JDataRuntimeException("Validation check for Single Item failed", sqle);
		}		
	}

	/**
	 * Maps codes 1 to 9 to text; any other value, such as 0 or 10, gives "Invalid Status".
	 */
	public static final String getStatusString(short stat)
	{
		String result = "Invalid Status";
		switch(stat)
		{
			case 1:  result = "Available";  break;
			case 2:  result = "On Hire";    break;
			case 3:  result = "In Repair";  break;
			case 4:  result = "Collection"; break;
			case 5:  result = "Broken Down"; break;
			case 6:  result = "Unavailable"; break;
			case 7:  result = "Sold";       break;
			case 8:  result = "In Transfer"; break;
			case 9:  result = "Mid Disposal";break;
		};
		return result;
	}
	
	/**
	 * Lists this item's jobs whose status is neither 7 nor 5; jobs with those two statuses appear
	 * in getServiceHistoryTM instead. Because ws_engineer is joined with outer, a job with no
	 * matching engineer is still listed.
	 */
	public DCSTableModel getScheduledJobsTM()
	{		
		// Titles
		String[] cols = {"job_number", "scheduled_date", "description", "nsuk", "status_desc", "engineer_name" };
		String[] headings = {"Job Number", "Schedule Date", "Description", "Job Serial", "Status", "Who"};

		// Sql
		if(!MappedStatement.isRegisteredMS(MS_SCHEDULED_JOBS))
		{
			String sql = new StringBuffer()
					.append("SELECT J.job_number, J.scheduled_date, JT.description, J.nsuk, ")
			  		.append("TS.description status_desc, E.name engineer_name ")
			  		.append("FROM ws_job J, ws_job_type JT, ws_task_status TS, outer ws_engineer E ")
			  		.append("WHERE J.job_type = JT.nsuk ")
			  		.append("  AND J.status = TS.nsuk")
			  		.append("  AND J.engineer = E.nsuk")
			  		.append("  AND J.pdesc = :pdesc ")
			  		.append("  AND J.cod = :cod")
			  		.append("  AND J.asset_reg = :asset_reg")
			  		.append("  AND J.status <> 7 and J.status <> 5").toString();
			MappedStatement.registerMS(MS_SCHEDULED_JOBS, sql);
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SCHEDULED_JOBS);
		ms.setString("pdesc", this.getPdesc());
		ms.setString("cod", this.getCod());
		ms.setString("asset_reg", this.getAssetReg());
		ResultSet rs = ie.galrirel.JData.Helper.executeQuery(ms.getPS());
		// No shadow columns are requested, and cols and headings line up one to one.
		return Helper.buildTM(rs, cols, new String[0], headings);
	}
	
	/**
	 * Lists this item's jobs with status 7 or 5, newest completed_date first, and then fills in a
	 * cost for each row from the getjobcost procedure. The query selects 0 as cost, and that value
	 * stays wherever the procedure does not supply one. J.status is fetched only as a shadow
	 * column.
	 */
	public DCSTableModel getServiceHistoryTM()
	{		
		// Titles
		String[] cols = {"work_list", "job_number", "description", "status_desc", "scheduled_date", "start_date", "completed_date", "cost", "nsuk" };
		String[] headings = {"Work List", "Job Number", "Description", "Status", "Schedule Date", "Start Date", "Completed Date", "Cost", "Job Serial"};
		// Sql
		if(!MappedStatement.isRegisteredMS(MS_SERVICE_HISTORY))
		{
			String sql = new StringBuffer()
					.append("SELECT J.work_list, J.job_number, JT.description, TS.description status_desc, ")
					.append("J.scheduled_date, J.start_date, J.completed_date, 0 cost, J.nsuk, J.status ")
					.append("FROM ws_job J, ws_job_type JT, ws_task_status TS, ws_equipment_type ET, ws_equip_category EC ")
					.append("WHERE J.job_type = JT.nsuk ")
					.append("  AND J.status = TS.nsuk")
					.append("  AND J.equipment_type = ET.nsuk")
					.append("  AND J.pdesc = :pdesc ")
					.append("  AND J.cod = :cod")
					.append("  AND J.asset_reg = :asset_reg")
					.append("  AND (J.status = 7 or J.status = 5) ")
					.append("ORDER BY J.completed_date DESC").toString();
			MappedStatement.registerMS(MS_SERVICE_HISTORY, sql);
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SERVICE_HISTORY);
		ms.setString("pdesc", this.getPdesc());
		ms.setString("cod", this.getCod());
		ms.setString("asset_reg", this.getAssetReg());
		ResultSet rs = ie.galrirel.JData.Helper.executeQuery(ms.getPS());
		// Build the Table Model
		DCSTableModel aModel = ie.galrirel.JData.Helper.buildTM(rs, cols, new String[] {"status"}, headings);		
		// Get the cost for each service
		PreparedStatement myStatement = null;		
		try
		{
			// One prepared call is reused for every row, with only its parameter changed each
			// time.
			myStatement = Helper.prepareSP("{call getjobcost(?)}");
						
			for(int i = 0; i < aModel.getRowCount(); i++)
			{
				Short mySerial = (Short) aModel.getShadowValueAt(i, 0);
				myStatement.setShort(1, mySerial.shortValue());			
				ResultSet rsCost = myStatement.executeQuery();
				rsCost.next();
				// A cost is set only when the procedure's first result column is 0. In that case
				// column 4 is rounded half-up to two places, e.g. 12.345 becomes 12.35, and
				// written to model column 7, the cost column.
				if(rsCost.getInt(1) == 0)
				{
					BigDecimal bd = rsCost.getBigDecimal(4);					
					aModel.setValueAt(bd.setScale(2, BigDecimal.ROUND_HALF_UP), i, 7);
				}
			}
		}
		catch(SQLException err)
		{
			throw new JDataRuntimeException("Error loading Service History", err);
		}
		finally
		{
			myStatement = null;
		}
		
		return aModel;
	}
	/**
	 * Lists the meters attached to this item, showing their descriptions while the meter, named
	 * meter, type and units ids are kept as shadow columns.
	 */
	public DCSTableModel getMetersTM()
	{		
		// Titles
		String[] cols = {"meter_name", "meter_type_desc", "meter_units_desc", "last_read_date", "last_read_value" };
		String[] headings = {"Meter Name", "Meter Type", "Units", "Last Read", "Level"};
		String[] shadows = {"meter", "named_meter", "meter_type", "meter_units"};
		// Sql
		if(!MappedStatement.isRegisteredMS(MS_METERS))
		{
			String sql = new StringBuffer()
					.append("SELECT ws_meter.nsuk AS meter, meter_name, named_meter, ")
					.append("meter_type, ws_meter_type.description AS meter_type_desc, ")
					.append("meter_units, ws_meter_units.description AS meter_units_desc, ")
					.append("last_read_date, last_read_value ")
					.append("FROM ws_meter, ws_named_meter, ws_meter_type, ws_meter_units ")
					.append("WHERE ws_meter.pdesc = :pdesc")
					.append(" AND ws_meter.asset_reg = :asset_reg")
					.append(" AND ws_meter.cod = :cod")
					.append(" AND ws_meter.named_meter = ws_named_meter.nsuk")
					.append(" AND ws_named_meter.meter_type = ws_meter_type.nsuk")
					.append(" AND ws_meter_type.meter_units = ws_meter_units.nsuk").toString();
			MappedStatement.registerMS(MS_METERS, sql);
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_METERS);
		ms.setString("pdesc", this.getPdesc());
		ms.setString("asset_reg", this.getAssetReg());
		ms.setString("cod", this.getCod());
				
		ResultSet rs = Helper.executeQuery(ms.getPS());
		// Build the Table Model
		DCSTableModel aModel = Helper.buildTM(rs, cols, shadows, headings);		

		// Show the last read date as formatted text
		aModel.setColumnClass(3, Object.class);					
		// Column 3 was switched to Object class just above, so each Date in it can be replaced by
		// its text in UK date-time format.
		for(int i = 0; i < aModel.getRowCount(); i++)
		{
			Date aDate = (Date) aModel.getValueAt(i, 3);			
			String strDate = Helper.UK_DATE_TIME_FORMAT.format(aDate);
			aModel.setValueAt(strDate, i, 3);
		}
		return aModel;
	}

	/**
	 * Loads the extension record by the same three keys. If none exists, it builds a new, unsaved
	 * one carrying those keys, and nothing here saves it. The result is cached, so every later
	 * call returns the same object.
	 */
	public SinglesExt getMySinglesExt()
	{
		if(mySinglesExt == null)
		{
			try
			{
				mySinglesExt = SinglesExt.findbyRegPdescCod(this.getAssetReg(), this.getPdesc(), this.getCod());
			}
			catch(JDataNotFoundException e)
			{
				mySinglesExt = new SinglesExt();
				mySinglesExt.setAssetReg(this.getAssetReg());
				mySinglesExt.setPdesc(this.getPdesc());
				mySinglesExt.setCod(this.getCod());
			}			
		}
		return mySinglesExt;
	}

	/**
	 * Both values go onto the cached SinglesExt; nothing is written to the database here.
	 */
	public void setMileage(Integer aValue, Date aDate)
	{
		getMySinglesExt().setLastMileageRead(aValue);
		getMySinglesExt().setLastMileageDate(aDate);
	}

}
