/*
 * Wraps one row of plant_status_check_hdr in a JDataRow and gives typed access to its id, date,
 * location and operator columns. The static EntityTable, made once when the class loads with id as
 * its key, backs findbyPK and findbyHashMap. This class registers no mapped statement of its own,
 * so findbyHashMap needs a statement name from the caller. Lifecycle calls pass straight to the
 * row, and the in-creation flag set by the no-argument constructor decides whether cancel deletes
 * or reverts.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;

/**
 * Business object for plant_status_check_hdr: one plant status check, taken at a location on a date by an
 * operator.
 */
public class PlantStatusCheckHdrDAO implements BusinessObject
{
	private static EntityTable thisTable;

	private JDataRow myRow = null;

	static
	{
		// id is the sole key column, so findbyPK takes one Integer.
		String[] pks = {"id"};
		thisTable = new EntityTable("plant_status_check_hdr", PlantStatusCheckHdrDAO.class, pks);
	}

	public PlantStatusCheckHdrDAO()
	{
		myRow = new JDataRow(thisTable);
		// Marks the new row as in creation, which sends cancel down the delete branch.
		myRow.setInCreation(true);
	}

	public PlantStatusCheckHdrDAO(JDataRow dr)
	{
		myRow = dr;
	}

	public static final PlantStatusCheckHdrDAO findbyPK(Integer key)
	{
		return (PlantStatusCheckHdrDAO) thisTable.loadbyPK(key);
	}

	public static PlantStatusCheckHdrDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (PlantStatusCheckHdrDAO) thisTable.loadbyHashMap(key, mappedstatement);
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
		// From here on cancel reverts rather than deletes.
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

	public final int getId()
	{
		return myRow.getInt("id");
	}

	public final boolean isnullId()
	{
		return myRow.getColumnValue("id") == null;
	}

	public final Date getDate()
	{
		// The java.util.Date is handed over from the row's date column as it is.
		return myRow.getDate("date");
	}

	public final void setDate(Date value)
	{
		myRow.setDate("date", value);
	}

	public final boolean isnullDate()
	{
		return myRow.getColumnValue("date") == null;
	}

	public final int getLocation()
	{
		// location and operator are held as integers and returned as primitives, so use
		// isnullLocation or isnullOperator to spot an unset column.
		return myRow.getInt("location");
	}

	public final void setLocation(int value)
	{
		myRow.setInt("location", value);
	}

	/**
	 * Boxed overload, written through setInteger instead of setInt.
	 */
	public final void setLocation(Integer value)
	{
		myRow.setInteger("location", value);
	}

	public final boolean isnullLocation()
	{
		return myRow.getColumnValue("location") == null;
	}

	public final int getOperator()
	{
		return myRow.getInt("operator");
	}

	public final void setOperator(int value)
	{
		myRow.setInt("operator", value);
	}

	public final void setOperator(Integer value)
	{
		// Boxed overload of setOperator, written through setInteger.
		myRow.setInteger("operator", value);
	}

	public final boolean isnullOperator()
	{
		return myRow.getColumnValue("operator") == null;
	}

	public String toString()
	{
		return myRow.toString();
	}
}
