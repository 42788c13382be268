/*
 * Keeps one ws_meter_readings row in a JDataRow and exposes each column through typed getters,
 * setters and isnull checks by column name. The reading itself lives in the column named value. A
 * static block runs once when the class loads, building the EntityTable keyed on nsuk and
 * registering three named selects. Each list finder puts one key into a HashMap and lets the table
 * build objects from the matching rows: by meter in reading order, by meter in nsuk order, or by
 * job. Creation, virtualSave, save and cancel follow the same in-creation flag as WsMeterDAO.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Business object for ws_meter_readings: one reading of a ws_meter (plant_meter), taken by an operator,
 * optionally during a workshop job and task.
 */
public class WsMeterReadingsDAO implements BusinessObject
{
	/**
	 * Set once in the static block and shared by every instance and every finder.
	 */
	private static EntityTable thisTable;
	/**
	 * Each of these three names is the key its SQL is registered under below; buildList is given
	 * one of them to pick the query.
	 */
	private static final String FIND_BY_METER = "ws_meter_readings.FIND_BY_METER";
	private static final String FIND_BY_METER_NSUK_DESC = "ws_meter_readings.FIND_BY_METER_NSUK_DESC";
	private static final String FIND_BY_JOB = "ws_meter_readings.FIND_BY_JOB";

	/**
	 * Every accessor reads or writes this row; setRow swaps it for all of them at once.
	 */
	private JDataRow myRow = null;

	static
	{
		String[] pks = {"nsuk"};
		thisTable = new EntityTable("ws_meter_readings", WsMeterReadingsDAO.class, pks);
		// Readings sort by date, then time, with nsuk breaking ties, so two readings with the same
		// date and time still come back in a fixed order.
		MappedStatement.registerMS(FIND_BY_METER, "select * from ws_meter_readings where plant_meter = :plantMeter order by reading_date, reading_time, nsuk");
		// The order ignores reading_date and reading_time, so it can differ from FIND_BY_METER
		// whenever nsuk order and date order disagree.
		MappedStatement.registerMS(FIND_BY_METER_NSUK_DESC, "select * from ws_meter_readings where plant_meter = :plantMeter order by nsuk desc");
		// A job's readings come back in nsuk order, across every meter read during that job.
		MappedStatement.registerMS(FIND_BY_JOB, "select * from ws_meter_readings where job = :job order by nsuk");
	}

	public WsMeterReadingsDAO()
	{
		// A fresh row of this table, in creation until virtualSave is called.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public WsMeterReadingsDAO(JDataRow dr)
	{
		// The row is used as given, keeping its own in-creation state.
		myRow = dr;
	}

	public static final WsMeterReadingsDAO findbyPK(Integer key)
	{
		// The key is the nsuk value; the cast holds because the table was created with
		// WsMeterReadingsDAO.class.
		return (WsMeterReadingsDAO) thisTable.loadbyPK(key);
	}

	public static WsMeterReadingsDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		// Each map key must match a :name in the SQL registered under mappedstatement.
		return (WsMeterReadingsDAO) thisTable.loadbyHashMap(key, mappedstatement);
	}

	public static EntityTable getET()
	{
		return thisTable;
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

	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	public int hashCode()
	{
		return myRow.hashCode();
	}

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * An object still in creation is marked deleted; any other object is reverted.
	 */
	public final void cancel()
	{
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}

	public final void virtualSave() throws JDataUserException
	{
		// Clearing the flag before the snapshot means a later cancel reverts instead of marking
		// the object deleted.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	public final void save() throws JDataUserException
	{
		myRow.save();
	}

	public final int getNsuk()
	{
		// An int cannot hold null, so use isnullNsuk to tell a null column apart from a stored
		// number.
		return myRow.getInt("nsuk");
	}

	public final boolean isnullNsuk()
	{
		return myRow.getColumnValue("nsuk") == null;
	}

	public final int getPlantMeter()
	{
		// Both meter finders match readings on this column.
		return myRow.getInt("plant_meter");
	}

	public final void setPlantMeter(int value)
	{
		myRow.setInt("plant_meter", value);
	}

	public final void setPlantMeter(Integer value)
	{
		// This overload goes through setInteger and is the one to use to pass null; the int
		// overload always stores a number.
		myRow.setInteger("plant_meter", value);
	}

	public final boolean isnullPlantMeter()
	{
		return myRow.getColumnValue("plant_meter") == null;
	}

	public final BigDecimal getReadingValue()
	{
		// The accessor is named for the reading, but the column is value; SQL written against this
		// table must use that column name.
		return myRow.getBigDecimal("value");
	}

	public final void setReadingValue(BigDecimal value)
	{
		myRow.setBigDecimal("value", value);
	}

	public final boolean isnullReadingValue()
	{
		return myRow.getColumnValue("value") == null;
	}

	public final Date getReadingDate()
	{
		return myRow.getDate("reading_date");
	}

	public final void setReadingDate(Date value)
	{
		myRow.setDate("reading_date", value);
	}

	public final boolean isnullReadingDate()
	{
		return myRow.getColumnValue("reading_date") == null;
	}

	public final Date getReadingTime()
	{
		// The time is kept as a Date in its own column beside reading_date, and FIND_BY_METER
		// sorts by both.
		return myRow.getDate("reading_time");
	}

	public final void setReadingTime(Date value)
	{
		myRow.setDate("reading_time", value);
	}

	public final boolean isnullReadingTime()
	{
		return myRow.getColumnValue("reading_time") == null;
	}

	public final int getReadBy()
	{
		return myRow.getInt("read_by");
	}

	public final void setReadBy(int value)
	{
		myRow.setInt("read_by", value);
	}

	public final void setReadBy(Integer value)
	{
		myRow.setInteger("read_by", value);
	}

	public final boolean isnullReadBy()
	{
		return myRow.getColumnValue("read_by") == null;
	}

	public final String getPdesc()
	{
		return myRow.getString("pdesc");
	}

	public final void setPdesc(String value)
	{
		myRow.setString("pdesc", value);
	}

	public final boolean isnullPdesc()
	{
		return myRow.getColumnValue("pdesc") == null;
	}

	public final String getCod()
	{
		return myRow.getString("cod");
	}

	public final void setCod(String value)
	{
		myRow.setString("cod", value);
	}

	public final boolean isnullCod()
	{
		return myRow.getColumnValue("cod") == null;
	}

	public final String getAssetReg()
	{
		return myRow.getString("asset_reg");
	}

	public final void setAssetReg(String value)
	{
		myRow.setString("asset_reg", value);
	}

	public final boolean isnullAssetReg()
	{
		return myRow.getColumnValue("asset_reg") == null;
	}

	public final int getJob()
	{
		// findMeterReadingsByJobId matches its argument against this column.
		return myRow.getInt("job");
	}

	public final void setJob(int value)
	{
		myRow.setInt("job", value);
	}

	public final void setJob(Integer value)
	{
		myRow.setInteger("job", value);
	}

	public final boolean isnullJob()
	{
		return myRow.getColumnValue("job") == null;
	}

	public final int getWsTaskId()
	{
		return myRow.getInt("ws_task_id");
	}

	public final void setWsTaskId(int value)
	{
		myRow.setInt("ws_task_id", value);
	}

	public final void setWsTaskId(Integer value)
	{
		myRow.setInteger("ws_task_id", value);
	}

	public final boolean isnullWsTaskId()
	{
		return myRow.getColumnValue("ws_task_id") == null;
	}

	public final int getEquipmentType()
	{
		return myRow.getInt("equipment_type");
	}

	public final void setEquipmentType(int value)
	{
		myRow.setInt("equipment_type", value);
	}

	public final void setEquipmentType(Integer value)
	{
		myRow.setInteger("equipment_type", value);
	}

	public final boolean isnullEquipmentType()
	{
		return myRow.getColumnValue("equipment_type") == null;
	}

	public final int getTriggerFired()
	{
		return myRow.getInt("trigger_fired");
	}

	public final void setTriggerFired(int value)
	{
		myRow.setInt("trigger_fired", value);
	}

	public final void setTriggerFired(Integer value)
	{
		myRow.setInteger("trigger_fired", value);
	}

	public final boolean isnullTriggerFired()
	{
		return myRow.getColumnValue("trigger_fired") == null;
	}

	/**
	 * Readings of the meter, oldest first.
	 */
	public static List<WsMeterReadingsDAO> findMeterReadings(int plantMeter)
	{
		HashMap key = new HashMap();
		// The key plantMeter fills :plantMeter in FIND_BY_METER.
		key.put("plantMeter", plantMeter);
		return thisTable.buildList(key, FIND_BY_METER);
	}

	/**
	 * Readings of the meter, latest entered first.
	 */
	public static List<WsMeterReadingsDAO> findMeterReadingsByNsukDesc(int plantMeter)
	{
		HashMap key = new HashMap();
		// Same key as findMeterReadings; only the registered statement, and so the order, differs.
		key.put("plantMeter", plantMeter);
		return thisTable.buildList(key, FIND_BY_METER_NSUK_DESC);
	}

	/**
	 * Readings taken during the workshop job.
	 */
	public static List<WsMeterReadingsDAO> findMeterReadingsByJobId(int job)
	{
		HashMap key = new HashMap();
		// The int is boxed into the map under job, filling :job in FIND_BY_JOB.
		key.put("job", job);
		return thisTable.buildList(key, FIND_BY_JOB);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
