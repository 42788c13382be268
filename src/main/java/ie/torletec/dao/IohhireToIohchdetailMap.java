/*
 * Wraps one iohhire_to_iohchdetail_map row in a JDataRow, linking a hire line id to a charge
 * detail id through int columns with setters and null checks. A shared EntityTable and one mapped
 * query are set up once when the class loads. findByIohHireId fills a parameter map and passes it
 * with that query's name to findbyHashMap, which casts the loaded object to this class. New
 * objects begin in creation and leave that state through virtualSave.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;

/**
 * Business object for iohhire_to_iohchdetail_map: the charge detail (ioh_chdetail) of an ioh_hire line.
 */
public class IohhireToIohchdetailMap implements BusinessObject
{
	private static EntityTable thisTable;
	private static final String FIND_BY_IOHHIRE = "iohhire_to_iohchdetail_map.FIND_BY_IOHHIRE";

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("iohhire_to_iohchdetail_map", IohhireToIohchdetailMap.class, pks);
		// The :iohhireId placeholder takes the map key "iohhireId" put in findByIohHireId, so the
		// two must stay the same.
		MappedStatement.registerMS(FIND_BY_IOHHIRE, "select * from iohhire_to_iohchdetail_map where iohhire_id = :iohhireId");
	}

	public IohhireToIohchdetailMap()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public IohhireToIohchdetailMap(JDataRow dr)
	{
		myRow = dr;
	}

	public static final IohhireToIohchdetailMap findbyPK(Integer key)
	{
		return (IohhireToIohchdetailMap) thisTable.loadbyPK(key);
	}

	public static IohhireToIohchdetailMap findbyHashMap(HashMap key, String mappedstatement)
	{
		return (IohhireToIohchdetailMap) thisTable.loadbyHashMap(key, mappedstatement);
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
		// Replaces the wrapped row; the creation and deleted flags then come from the new row.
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
		// Clearing the creation flag first makes a later cancel revert instead of marking the row
		// deleted.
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

	public final int getIohhireId()
	{
		// An int result cannot show null; check isnullIohhireId before trusting a zero.
		return myRow.getInt("iohhire_id");
	}

	public final void setIohhireId(int value)
	{
		myRow.setInt("iohhire_id", value);
	}

	public final void setIohhireId(Integer value)
	{
		myRow.setInteger("iohhire_id", value);
	}

	public final boolean isnullIohhireId()
	{
		return myRow.getColumnValue("iohhire_id") == null;
	}

	public final int getIohchdetailId()
	{
		return myRow.getInt("iohchdetail_id");
	}

	public final void setIohchdetailId(int value)
	{
		myRow.setInt("iohchdetail_id", value);
	}

	public final void setIohchdetailId(Integer value)
	{
		myRow.setInteger("iohchdetail_id", value);
	}

	public final boolean isnullIohchdetailId()
	{
		return myRow.getColumnValue("iohchdetail_id") == null;
	}

	/**
	 * The charge detail mapping of the hire line. Throws JDataNotFoundException unless exactly one row matches.
	 */
	public static IohhireToIohchdetailMap findByIohHireId(int iohhireId)
	{
		HashMap key = new HashMap();
		// The int argument is autoboxed to Integer when put in the map.
		key.put("iohhireId", iohhireId);
		return findbyHashMap(key, FIND_BY_IOHHIRE);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
