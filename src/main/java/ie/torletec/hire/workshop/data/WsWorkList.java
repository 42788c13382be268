/*
 * Wraps one ws_work_list row whose key is the pair location and work_list_no, so there is no
 * single-value findbyPK and lookups go through findbyHashMap. The no-argument constructor fills
 * the creation defaults, while the JDataRow constructor wraps a row as read and sets nothing.
 */
package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;

/**
 * Business object for ws_work_list: a work list of workshop jobs (ws_job.work_list) at a location,
 * numbered by location (work_list_no), created by one engineer and assigned to another. A new
 * list is stamped with the date and time it was made and starts at status 1.
 */
public class WsWorkList implements BusinessObject
{
	private static EntityTable thisTable;

	private JDataRow myRow = null;

	static
	{
		// There are two key columns, so the same work list number can appear at different
		// locations.
		String[] pks = {"location", "work_list_no"};
		thisTable = new EntityTable("ws_work_list", WsWorkList.class, pks);
	}

	public WsWorkList()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		// One Date feeds both stamps, so date_created and time_created record the same instant.
		// time_created is written as a java.sql.Time directly into the column because this class
		// has no setter for it.
		Date now = new Date();
		setDateCreated(now);
		myRow.setColumnValue("time_created", new java.sql.Time(now.getTime()));
		setStatus(1);
	}

	public WsWorkList(JDataRow dr)
	{
		myRow = dr;
	}

	public static WsWorkList findbyHashMap(HashMap key, String mappedstatement)
	{
		return (WsWorkList) thisTable.loadbyHashMap(key, mappedstatement);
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

	public final int getLocation()
	{
		return myRow.getInt("location");
	}

	public final void setLocation(int value)
	{
		myRow.setInt("location", value);
	}

	public final int getWorkListNo()
	{
		return myRow.getInt("work_list_no");
	}

	public final void setWorkListNo(int value)
	{
		myRow.setInt("work_list_no", value);
	}

	public final int getCreatedBy()
	{
		return myRow.getInt("created_by");
	}

	public final void setCreatedBy(int value)
	{
		myRow.setInt("created_by", value);
	}

	public final int getAssignedTo()
	{
		return myRow.getInt("assigned_to");
	}

	public final void setAssignedTo(int value)
	{
		myRow.setInt("assigned_to", value);
	}

	public final int getStatus()
	{
		return myRow.getInt("status");
	}

	public final void setStatus(int value)
	{
		myRow.setInt("status", value);
	}

	public final Date getDateCreated()
	{
		// Only the date stamp has a getter here; time_created can be read only through getRow.
		return myRow.getDate("date_created");
	}

	public final void setDateCreated(Date value)
	{
		myRow.setDate("date_created", value);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
