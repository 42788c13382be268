/*
 * Wraps one stolen_property_details row through a JDataRow, with a static EntityTable and a
 * serial-number query registered once at class load. Several reports can share a serial number, so
 * the serial finder returns a list ordered by id rather than one object. A new object's row stays
 * in creation until virtualSave() clears the flag. cancel() deletes a row still in creation and
 * otherwise reverts it.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Business object for stolen_property_details: an item reported stolen (serial number, description) and
 * who to contact about it.
 */
public class StolenPropertyDetailsDAO implements BusinessObject
{
	/**
	 * Set once by the static block and shared by all instances and static finders.
	 */
	private static EntityTable thisTable;
	private static final String FIND_BY_SERIAL = "stolen_property_details.FIND_BY_SERIAL";

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("stolen_property_details", StolenPropertyDetailsDAO.class, pks);
		// Equality match on serial_no; the :serialNo placeholder binds to the "serialNo" key in
		// findBySerialNo.
		MappedStatement.registerMS(FIND_BY_SERIAL, "select * from stolen_property_details where serial_no = :serialNo order by id");
	}

	/**
	 * A fresh in-creation row; cancel() on it marks it deleted.
	 */
	public StolenPropertyDetailsDAO()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	/**
	 * Adopts a loaded row with its in-creation flag as found.
	 */
	public StolenPropertyDetailsDAO(JDataRow dr)
	{
		myRow = dr;
	}

	public static final StolenPropertyDetailsDAO findbyPK(Integer key)
	{
		return (StolenPropertyDetailsDAO) thisTable.loadbyPK(key);
	}

	public static StolenPropertyDetailsDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (StolenPropertyDetailsDAO) thisTable.loadbyHashMap(key, mappedstatement);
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

	/**
	 * Clears the creation flag, then snapshots; a later cancel() returns the row to this snapshot.
	 */
	public final void virtualSave() throws JDataUserException
	{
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

	/**
	 * The date column is named "dat" in the table, and the accessor keeps that name.
	 */
	public final Date getDat()
	{
		return myRow.getDate("dat");
	}

	public final void setDat(Date value)
	{
		myRow.setDate("dat", value);
	}

	public final boolean isnullDat()
	{
		return myRow.getColumnValue("dat") == null;
	}

	public final String getDescription()
	{
		return myRow.getString("description");
	}

	public final void setDescription(String value)
	{
		myRow.setString("description", value);
	}

	public final boolean isnullDescription()
	{
		return myRow.getColumnValue("description") == null;
	}

	/**
	 * Returned exactly as stored; findBySerialNo matches against this column.
	 */
	public final String getSerialNo()
	{
		return myRow.getString("serial_no");
	}

	public final void setSerialNo(String value)
	{
		myRow.setString("serial_no", value);
	}

	public final boolean isnullSerialNo()
	{
		return myRow.getColumnValue("serial_no") == null;
	}

	public final String getContact()
	{
		return myRow.getString("contact");
	}

	public final void setContact(String value)
	{
		myRow.setString("contact", value);
	}

	public final boolean isnullContact()
	{
		return myRow.getColumnValue("contact") == null;
	}

	public final String getPhone()
	{
		return myRow.getString("phone");
	}

	public final void setPhone(String value)
	{
		myRow.setString("phone", value);
	}

	public final boolean isnullPhone()
	{
		return myRow.getColumnValue("phone") == null;
	}

	public final String getEmail()
	{
		return myRow.getString("email");
	}

	public final void setEmail(String value)
	{
		myRow.setString("email", value);
	}

	public final boolean isnullEmail()
	{
		return myRow.getColumnValue("email") == null;
	}

	/**
	 * Stolen items reported with this serial number.
	 */
	public static List<StolenPropertyDetailsDAO> findBySerialNo(String serialNo)
	{
		HashMap key = new HashMap();
		// The serial number is passed as given; no trimming or case folding happens here, so "AB12
		// " and "AB12" are different keys.
		key.put("serialNo", serialNo);
		// Result comes straight from the shared table, in id order per the registered query.
		return thisTable.buildList(key, FIND_BY_SERIAL);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
