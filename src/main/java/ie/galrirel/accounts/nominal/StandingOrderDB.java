package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import java.util.HashMap;

/**
 * Row wrapper for the stan_order table: a bank standing order, paid from a bank account to a nominal account at a frequency until it terminates (see rptStandingOrders).
 */
public class StandingOrderDB implements BusinessObject
{
	private static EntityTable thisTable;

	static
	{
		String[] pks = { "nsuk" };
		thisTable = new EntityTable("stan_order", StandingOrderDB.class, pks);
	}

	private JDataRow myRow = null;

	public StandingOrderDB()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public StandingOrderDB(JDataRow dr)
	{
		myRow = dr;
	}

	public static StandingOrderDB findbyHashMap(HashMap key, String mappedstatement)
	{
		return (StandingOrderDB) thisTable.loadbyHashMap(key, mappedstatement);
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

	public String toString()
	{
		return myRow.toString();
	}
}
