/*
 * Wraps one row of the printer_model table, keyed by cod, behind the BusinessObject interface. The
 * static finders share one EntityTable that is built once, and each instance method acts through
 * its JDataRow. A new instance starts in creation. virtualSave ends that state, which changes what
 * cancel does.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import java.util.HashMap;

/**
 * Row wrapper for the printer_model table, keyed by its code (e.g. LASER), listed for a printer's model.
 */
public class PrinterModel implements BusinessObject
{
	/**
	 * Built once by the static block below, so the finders work before any instance exists.
	 */
	private static EntityTable thisTable;

	static
	{
		String[] pks = { "cod" };
		thisTable = new EntityTable("printer_model", PrinterModel.class, pks);
	}

	private JDataRow myRow = null;

	public PrinterModel()
	{
		myRow = new JDataRow(thisTable);
		// While this flag is set, cancel marks the row deleted instead of reverting it.
		myRow.setInCreation(true);
	}

	public PrinterModel(JDataRow dr)
	{
		myRow = dr;
	}

	public final static PrinterModel findbyPK(String key)
	{
		// The cast works because the table was registered with PrinterModel.class.
		return (PrinterModel) thisTable.loadbyPK(key);
	}

	public static PrinterModel findbyHashMap(HashMap key, String mappedstatement)
	{
		return (PrinterModel) thisTable.loadbyHashMap(key, mappedstatement);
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

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * A row still in creation is marked deleted; a loaded row goes back to its last snapshot.
	 */
	public final void cancel()
	{
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	public final void virtualSave() throws JDataUserException
	{
		// The flag is cleared before the snapshot, so a later cancel reverts to this state instead
		// of deleting the row.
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

	public final String getCod()
	{
		return myRow.getString("cod");
	}

	public String toString()
	{
		return myRow.toString();
	}
}
