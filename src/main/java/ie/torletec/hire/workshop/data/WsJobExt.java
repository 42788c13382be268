/*
 * Wraps one JDataRow of the ws_job_ext table and reads and writes its columns by name, so every
 * getter, setter and persistence call goes straight through to that row. A single static
 * EntityTable, keyed on ws_job_id, describes the table and loads instances for the finders. New
 * instances start a fresh row, while the row constructor and setRow adopt an existing one.
 */
package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Business object for ws_job_ext: the extension row of a workshop job, keyed by the job's nsuk
 * (ws_job_id). It holds the project flag, the customer contact, the bin location and the checked flag.
 */
public class WsJobExt implements BusinessObject
{
	/**
	 * Built once in the static block below and shared by all instances; the finders and new rows
	 * both depend on it.
	 */
	private static EntityTable thisTable;

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"ws_job_id"};
		thisTable = new EntityTable("ws_job_ext", WsJobExt.class, pks);
	}

	public WsJobExt()
	{
		myRow = new JDataRow(thisTable);
		// Flags the row as new rather than loaded; isInCreation reports this flag.
		myRow.setInCreation(true);
		// Gives project a default of 0 on each newly created row; rows passed to the other
		// constructor keep whatever project they already hold.
		setProject(0);
	}

	/**
	 * Adopts an existing row as is, without setting the creation flag or any default.
	 */
	public WsJobExt(JDataRow dr)
	{
		myRow = dr;
	}

	/**
	 * The cast relies on the table, registered with WsJobExt.class, building WsJobExt objects.
	 */
	public static final WsJobExt findbyPK(Integer key)
	{
		return (WsJobExt) thisTable.loadbyPK(key);
	}

	public static WsJobExt findbyHashMap(HashMap key, String mappedstatement)
	{
		return (WsJobExt) thisTable.loadbyHashMap(key, mappedstatement);
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	/**
	 * Deletion here only sets a flag on the row; unDelete clears it and isDeleted reads it.
	 */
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

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/**
	 * Persists the wrapped row; failures surface as JDataUserException.
	 */
	public final void save() throws JDataUserException
	{
		myRow.save();
	}

	public final int getWsJobId()
	{
		return myRow.getInt("ws_job_id");
	}

	public final void setWsJobId(int value)
	{
		myRow.setInt("ws_job_id", value);
	}

	public final int getProject()
	{
		return myRow.getInt("project");
	}

	public final void setProject(int value)
	{
		myRow.setInt("project", value);
	}

	public final int getContactId()
	{
		return myRow.getInt("contact_id");
	}

	public final void setContactId(int value)
	{
		myRow.setInt("contact_id", value);
	}

	/**
	 * Boxed overload, so a nullable Integer can be passed; it writes through setInteger instead of
	 * setInt.
	 */
	public final void setContactId(Integer value)
	{
		myRow.setInteger("contact_id", value);
	}

	public final int getBinLocationId()
	{
		return myRow.getInt("bin_location_id");
	}

	public final void setBinLocationId(int value)
	{
		myRow.setInt("bin_location_id", value);
	}

	public final BigDecimal getEstimatedJobTime()
	{
		return myRow.getBigDecimal("estimated_job_time");
	}

	public final String getChecked()
	{
		return myRow.getString("checked");
	}

	public final void setChecked(String value)
	{
		myRow.setString("checked", value);
	}

	/**
	 * Tests the raw column value rather than the result of getChecked, so it reports whether the
	 * column itself holds null.
	 */
	public final boolean isnullChecked()
	{
		return myRow.getColumnValue("checked") == null;
	}

	public String toString()
	{
		return myRow.toString();
	}
}
