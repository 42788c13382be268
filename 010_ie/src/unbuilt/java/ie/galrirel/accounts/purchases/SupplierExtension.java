/*
 * Wraps one row of the supplier_ext table, keyed by nsuk, and exposes its columns through typed
 * getters and setters that all read and write the shared JDataRow. Rows are loaded either by key
 * or by supplier cod, using a statement registered when the class loads. Edits stay in the row
 * until save, and cancel and virtualSave move between the row's snapshot and its deleted state.
 * Dirty notifications from the row pass through this object to at most one outer observer.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DirtyObservable;
import ie.galrirel.JData.DirtyObserver;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class SupplierExtension implements BusinessObject, DirtyObserver, DirtyObservable
{
	private static EntityTable thisTable = null;
	static
	{

		String[] pks =
		{ "nsuk" };
		// nsuk is the only key column, so findbyPK(Integer) looks a row up by nsuk.
		thisTable = new EntityTable("supplier_ext", SupplierExtension.class, pks);

		Object[] cols =
		{ "cod" };
		// Registers the lookup on the cod column that findbyPK(String) runs, so both places must
		// use the same statement name.
		thisTable.generateMSfromArray("SupplierExtension.SELECT_COD", cols, null, null);
		
	}

	private JDataRow myRow = null;
	private DirtyObserver observer = null;
	private boolean isdirty = false;


	/**
	 * instantiate a NEW SupplierExtension object
	 */
	public SupplierExtension()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public SupplierExtension(JDataRow dr)
	{
		myRow = dr;
	}

	private void initialise()
	{
		// A null literal can only bind to the Short overload, so a new row starts with no vat code
		// rather than zero.
		setVatcode(null);
	}

	public static final SupplierExtension findbyPK(String supplierCode)
	{
		HashMap map = new HashMap();
		map.put("cod", supplierCode);
		return (SupplierExtension) thisTable.loadbyHashMap(map, "SupplierExtension.SELECT_COD");
	}

	public static final SupplierExtension findbyPK(Integer key)
	{
		return (SupplierExtension) thisTable.loadbyPK(key);
	}

	public static SupplierExtension findbyHashMap(HashMap key, String mappedstatement)
	{
		return (SupplierExtension) thisTable.loadbyHashMap(key, mappedstatement);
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

	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	public void revert()
	{
		myRow.revert();
	}

	public final void cancel()
	{
		// A row that was never saved is dropped by marking it deleted, while a loaded row goes
		// back to its last snapshot.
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
		readyToSave();
		// Clearing the creation flag and taking a snapshot means a later cancel reverts to this
		// point instead of deleting the row.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final String getCod()
	{
		return myRow.getString("cod");
	}

	public final void setCod(String i)
	{
		myRow.setString("cod", i);
	}

	public final String getDefaultNominal()
	{
		return myRow.getString("default_nominal");
	}

	public final void setDefaultNominal(String i)
	{
		myRow.setString("default_nominal", i);
	}

	public final boolean isnullDefaultNominal()
	{
		if (myRow.getColumnValue("default_nominal") == null)
		{
			return true;
		}
		return false;
	}

	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	public final short getVatcode()
	{
		return myRow.getshort("vatcode");
	}

	public final void setVatcode(short i)
	{
		myRow.setshort("vatcode", i);
	}

	public final void setVatcode(Short i)
	{
		myRow.setShort("vatcode", i);
	}

	public final boolean isnullVatcode()
	{
		if (myRow.getColumnValue("vatcode") == null)
		{
			return true;
		}
		return false;
	}

	public final String getVatnumber()
	{
		return myRow.getString("vatnumber");
	}

	public final void setVatnumber(String i)
	{
		myRow.setString("vatnumber", i);
	}

	public final boolean isnullVatnumber()
	{
		if (myRow.getColumnValue("vatnumber") == null)
		{
			return true;
		}
		return false;
	}

	public short getDepot() {
		return myRow.getshort("depot");
	}
	
	public void setDepot(short depot)
	{
		myRow.setShort("depot", depot);
	}
	
	public void setDepot(Short depot)
	{
		myRow.setShort("depot", depot);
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
		readyToSave();
		// A vat code of zero is written as null, so the column holds either a real code or
		// nothing.
		if (getVatcode() == 0)
		{
			setVatcode((Short) null);
		}
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}

	public void nowDirty(Object obj, boolean dirty)
	{
		System.out.println("supplier_ext-nowDirty()");
		// Only a change of state is passed on, so repeated notices with the same flag go no
		// further.
		if (isdirty != dirty)
		{
			isdirty = dirty;
			if (observer != null)
			{
				observer.nowDirty(this, dirty);
			}
		}
	}

	public void addDirtyObserver(DirtyObserver anobserver)
	{
		System.out.println("supplier_ext-addDirtyObserver()");
		// This object, not the caller, subscribes to the row; the caller is kept in a single
		// field, so a second add replaces the first observer.
		myRow.addDirtyObserver(this);
		observer = anobserver;
	}

	public void removeDirtyObserver(DirtyObserver anobserver)
	{
		System.out.println("supplier_ext-removeDirtyObserver()");
		myRow.removeDirtyObserver(this);
		// The held observer is cleared whatever argument is passed.
		observer = null;
	}

}
