/*
 * Wraps one chead_to_person_map row, which ties a contract, identified by the pair location and
 * contract, to a person_id. All column access and state go through one JDataRow. The static block
 * builds the shared EntityTable, keyed on the id column, and registers a statement that matches
 * both halves of the contract key. findByLocationContract boxes its two ints into a HashMap whose
 * keys name the statement's placeholders and passes the map to loadbyHashMap. New objects stay in
 * creation until virtualSave.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;

/**
 * Business object for chead_to_person_map: the person (patient) a contract (location, contract) is for.
 */
public class CheadToPersonMapDAO implements BusinessObject
{
	private static EntityTable thisTable;
	private static final String FIND_BY_CHEAD = "chead_to_person_map.FIND_BY_CHEAD";

	/**
	 * The single row that every accessor reads and writes. After setRow swaps it, all state
	 * queries answer for the new row.
	 */
	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("chead_to_person_map", CheadToPersonMapDAO.class, pks);
		// The placeholders :location and :contract are bound from the "location" and "contract"
		// keys in findByLocationContract, so renaming either side breaks the lookup.
		MappedStatement.registerMS(FIND_BY_CHEAD, "select * from chead_to_person_map where location = :location and contract = :contract");
	}

	public CheadToPersonMapDAO()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public CheadToPersonMapDAO(JDataRow dr)
	{
		myRow = dr;
	}

	public static final CheadToPersonMapDAO findbyPK(Integer key)
	{
		return (CheadToPersonMapDAO) thisTable.loadbyPK(key);
	}

	public static CheadToPersonMapDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (CheadToPersonMapDAO) thisTable.loadbyHashMap(key, mappedstatement);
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
		// For a wrapper built from an existing JDataRow, this branch depends on the in-creation
		// flag already on that row.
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
		// Clearing in-creation before the snapshot makes a later cancel revert to this state.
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

	public final int getLocation()
	{
		// location and contract together identify the contract. Both getters return primitives, so
		// use the isnull checks to spot empty columns.
		return myRow.getInt("location");
	}

	public final void setLocation(int value)
	{
		myRow.setInt("location", value);
	}

	public final void setLocation(Integer value)
	{
		myRow.setInteger("location", value);
	}

	public final boolean isnullLocation()
	{
		return myRow.getColumnValue("location") == null;
	}

	public final int getContract()
	{
		return myRow.getInt("contract");
	}

	public final void setContract(int value)
	{
		myRow.setInt("contract", value);
	}

	public final void setContract(Integer value)
	{
		myRow.setInteger("contract", value);
	}

	public final boolean isnullContract()
	{
		return myRow.getColumnValue("contract") == null;
	}

	public final int getPersonId()
	{
		// A primitive int. Test isnullPersonId first when no person may be mapped yet.
		return myRow.getInt("person_id");
	}

	public final void setPersonId(int value)
	{
		myRow.setInt("person_id", value);
	}

	public final void setPersonId(Integer value)
	{
		myRow.setInteger("person_id", value);
	}

	public final boolean isnullPersonId()
	{
		return myRow.getColumnValue("person_id") == null;
	}

	/**
	 * The person of the contract. Throws JDataNotFoundException unless exactly one row matches.
	 */
	public static CheadToPersonMapDAO findByLocationContract(int location, int contract)
	{
		HashMap key = new HashMap();
		key.put("location", location);
		// Both values are autoboxed, and both keys must be present because the statement filters
		// on both.
		key.put("contract", contract);
		return findbyHashMap(key, FIND_BY_CHEAD);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
