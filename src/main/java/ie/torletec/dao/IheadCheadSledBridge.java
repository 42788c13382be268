/*
 * Wraps one ihead_chead_sled row in a JDataRow, giving int getters, setters and null checks for
 * the invoice id, the contract's location and contract columns, and the sales ledger serial. All
 * instances share one EntityTable keyed on id, created when the class loads. No query is
 * registered in this class, so findbyHashMap needs a statement name already registered with
 * MappedStatement. Objects built with no argument start in creation, so cancel marks them deleted
 * until virtualSave clears that flag.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Business object for ihead_chead_sled: ties an invoice (ihead) to the contract (location, contract) it was
 * raised for and to its sales ledger entry.
 */
public class IheadCheadSledBridge implements BusinessObject
{
	private static EntityTable thisTable;

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		// The pks array names the key column; getId reads it and no setter writes it.
		thisTable = new EntityTable("ihead_chead_sled", IheadCheadSledBridge.class, pks);
	}

	public IheadCheadSledBridge()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public IheadCheadSledBridge(JDataRow dr)
	{
		// Wraps the row as given without touching its creation flag, so the object reports
		// whatever state that JDataRow already holds.
		myRow = dr;
	}

	public static final IheadCheadSledBridge findbyPK(Integer key)
	{
		return (IheadCheadSledBridge) thisTable.loadbyPK(key);
	}

	public static IheadCheadSledBridge findbyHashMap(HashMap key, String mappedstatement)
	{
		return (IheadCheadSledBridge) thisTable.loadbyHashMap(key, mappedstatement);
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
		// For an object made with the no-argument constructor this is true until virtualSave runs.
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

	public final int getIheadId()
	{
		// Each int column comes with an int getter, int and Integer setters and an isnull check,
		// because the int getter cannot report a null column.
		return myRow.getInt("ihead_id");
	}

	public final void setIheadId(int value)
	{
		myRow.setInt("ihead_id", value);
	}

	public final void setIheadId(Integer value)
	{
		myRow.setInteger("ihead_id", value);
	}

	public final boolean isnullIheadId()
	{
		return myRow.getColumnValue("ihead_id") == null;
	}

	public final int getCheadLocation()
	{
		return myRow.getInt("chead_location");
	}

	public final void setCheadLocation(int value)
	{
		myRow.setInt("chead_location", value);
	}

	public final void setCheadLocation(Integer value)
	{
		myRow.setInteger("chead_location", value);
	}

	public final boolean isnullCheadLocation()
	{
		return myRow.getColumnValue("chead_location") == null;
	}

	public final int getCheadContract()
	{
		return myRow.getInt("chead_contract");
	}

	public final void setCheadContract(int value)
	{
		myRow.setInt("chead_contract", value);
	}

	public final void setCheadContract(Integer value)
	{
		myRow.setInteger("chead_contract", value);
	}

	public final boolean isnullCheadContract()
	{
		return myRow.getColumnValue("chead_contract") == null;
	}

	public final int getSledgerSer()
	{
		return myRow.getInt("sledger_ser");
	}

	public final void setSledgerSer(int value)
	{
		myRow.setInt("sledger_ser", value);
	}

	public final void setSledgerSer(Integer value)
	{
		myRow.setInteger("sledger_ser", value);
	}

	public final boolean isnullSledgerSer()
	{
		return myRow.getColumnValue("sledger_ser") == null;
	}

	public String toString()
	{
		// The text comes from the wrapped row's own toString.
		return myRow.toString();
	}
}
