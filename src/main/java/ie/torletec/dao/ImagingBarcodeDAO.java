/*
 * Wraps one imaging_barcode row in a JDataRow, exposing its text, int and Date columns through
 * typed getters and setters plus isnull checks. The primary key column is nsuk rather than id, and
 * it has a getter but no setter, so the key is only read. A shared EntityTable is built once at
 * class load and backs findbyPK. No query is registered here, so other lookups pass findbyHashMap
 * a statement name already registered with MappedStatement. New objects start in creation, which
 * decides whether cancel deletes or reverts.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;

/**
 * Business object for imaging_barcode: a barcode label (reference with check digit) printed on a scanned
 * docket of a docket type, with its descriptions.
 */
public class ImagingBarcodeDAO implements BusinessObject
{
	private static EntityTable thisTable;

	private JDataRow myRow = null;

	static
	{
		// The key column is nsuk, so findbyPK expects an nsuk value.
		String[] pks = {"nsuk"};
		thisTable = new EntityTable("imaging_barcode", ImagingBarcodeDAO.class, pks);
	}

	public ImagingBarcodeDAO()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public ImagingBarcodeDAO(JDataRow dr)
	{
		myRow = dr;
	}

	public static final ImagingBarcodeDAO findbyPK(Integer key)
	{
		return (ImagingBarcodeDAO) thisTable.loadbyPK(key);
	}

	public static ImagingBarcodeDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (ImagingBarcodeDAO) thisTable.loadbyHashMap(key, mappedstatement);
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
		// The flag is cleared before the snapshot so the object counts as no longer new from here
		// on; cancel then reverts rather than deletes.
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
		// A primitive result cannot show a null nsuk, which a new unsaved row may have; use
		// isnullNsuk to tell.
		return myRow.getInt("nsuk");
	}

	public final boolean isnullNsuk()
	{
		return myRow.getColumnValue("nsuk") == null;
	}

	public final String getReference()
	{
		return myRow.getString("reference");
	}

	public final void setReference(String value)
	{
		myRow.setString("reference", value);
	}

	public final boolean isnullReference()
	{
		return myRow.getColumnValue("reference") == null;
	}

	public final int getDocketTypeId()
	{
		return myRow.getInt("docket_type_id");
	}

	public final void setDocketTypeId(int value)
	{
		myRow.setInt("docket_type_id", value);
	}

	public final void setDocketTypeId(Integer value)
	{
		// The boxed overload accepts null, which the int overload cannot.
		myRow.setInteger("docket_type_id", value);
	}

	public final boolean isnullDocketTypeId()
	{
		return myRow.getColumnValue("docket_type_id") == null;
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

	public final String getDesc1()
	{
		return myRow.getString("desc1");
	}

	public final void setDesc1(String value)
	{
		myRow.setString("desc1", value);
	}

	public final boolean isnullDesc1()
	{
		return myRow.getColumnValue("desc1") == null;
	}

	public final String getDesc2()
	{
		return myRow.getString("desc2");
	}

	public final void setDesc2(String value)
	{
		myRow.setString("desc2", value);
	}

	public final boolean isnullDesc2()
	{
		return myRow.getColumnValue("desc2") == null;
	}

	public final Date getCreated()
	{
		// Returns the column as java.util.Date; this class does no conversion of its own.
		return myRow.getDate("created");
	}

	public final void setCreated(Date value)
	{
		myRow.setDate("created", value);
	}

	public final boolean isnullCreated()
	{
		return myRow.getColumnValue("created") == null;
	}

	public final String getVerified()
	{
		// verified is held as text, not a boolean, so callers compare strings.
		return myRow.getString("verified");
	}

	public final void setVerified(String value)
	{
		myRow.setString("verified", value);
	}

	public final boolean isnullVerified()
	{
		return myRow.getColumnValue("verified") == null;
	}

	public String toString()
	{
		// The text comes from the wrapped row's own toString.
		return myRow.toString();
	}
}
