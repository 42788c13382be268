/*
 * Wraps one ws_fromstat_tostat row whose key is the pair from_stat and to_stat, so each permitted
 * move between two job statuses is a separate row. The static block sets up the table before any
 * instance exists. No statements are registered here, so findbyHashMap runs whatever statement
 * name the caller passes.
 */
package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Business object for ws_fromstat_tostat: each row allows a workshop job to move from one status
 * (from_stat) to another (to_stat). StatusChangeValidator reads it.
 */
public class WsFromStatToStat implements BusinessObject
{
	private static EntityTable thisTable;

	private JDataRow myRow = null;

	static
	{
		// Direction is part of the key, so a move from 2 to 3 and a move from 3 to 2 are two
		// different rows.
		String[] pks = {"from_stat", "to_stat"};
		thisTable = new EntityTable("ws_fromstat_tostat", WsFromStatToStat.class, pks);
	}

	/**
	 * A new object starts with an empty row flagged as in creation; the other constructor wraps an
	 * existing row as it is.
	 */
	public WsFromStatToStat()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public WsFromStatToStat(JDataRow dr)
	{
		myRow = dr;
	}

	public static WsFromStatToStat findbyHashMap(HashMap key, String mappedstatement)
	{
		return (WsFromStatToStat) thisTable.loadbyHashMap(key, mappedstatement);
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

	public final int getFromStat()
	{
		return myRow.getInt("from_stat");
	}

	public final void setFromStat(int value)
	{
		myRow.setInt("from_stat", value);
	}

	public final int getToStat()
	{
		return myRow.getInt("to_stat");
	}

	public final void setToStat(int value)
	{
		myRow.setInt("to_stat", value);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
