/*
 * Wraps one singles_url row through a JDataRow, with a static EntityTable and a by-item query
 * registered once at class load. The class also implements WebAddressLink, so findBySinglesId
 * hands its rows back typed as that interface. New objects start as rows in creation until
 * virtualSave() clears the flag. cancel() deletes a row still in creation and otherwise reverts
 * it.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.torletec.webaddressslink.WebAddressLink;

import java.util.HashMap;
import java.util.List;

/**
 * Business object for singles_url: an additional document (web address or file URL) of a single plant item.
 */
public class SinglesURL implements BusinessObject, WebAddressLink
{
	/**
	 * Shared table set up once in the static block; every instance and static finder uses it.
	 */
	private static EntityTable thisTable;
	private static final String FIND_BY_SINGLES_ID = "singles_url.FIND_BY_SINGLES_ID";

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("singles_url", SinglesURL.class, pks);
		// The :singlesId placeholder binds to the "singlesId" key in findBySinglesId. The order by
		// id keeps the links in a stable order for callers.
		MappedStatement.registerMS(FIND_BY_SINGLES_ID, "select * from singles_url where singles_id = :singlesId order by id");
	}

	/**
	 * A fresh in-creation row; cancel() on it marks it deleted rather than reverting.
	 */
	public SinglesURL()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	/**
	 * Takes a loaded row as is, without changing its in-creation flag.
	 */
	public SinglesURL(JDataRow dr)
	{
		myRow = dr;
	}

	public static final SinglesURL findbyPK(Integer key)
	{
		return (SinglesURL) thisTable.loadbyPK(key);
	}

	public static SinglesURL findbyHashMap(HashMap key, String mappedstatement)
	{
		return (SinglesURL) thisTable.loadbyHashMap(key, mappedstatement);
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
	 * Snapshots without writing to the database. From then on cancel() reverts to this state.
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
	 * Primitive int result; use isnullSinglesId() to detect an unlinked row.
	 */
	public final int getSinglesId()
	{
		return myRow.getInt("singles_id");
	}

	public final void setSinglesId(int value)
	{
		myRow.setInt("singles_id", value);
	}

	public final void setSinglesId(Integer value)
	{
		myRow.setInteger("singles_id", value);
	}

	public final boolean isnullSinglesId()
	{
		return myRow.getColumnValue("singles_id") == null;
	}

	/**
	 * The address string is returned as the row holds it; nothing here checks or normalises it.
	 */
	public final String getWebAddressUrl()
	{
		return myRow.getString("web_address_url");
	}

	public final void setWebAddressUrl(String value)
	{
		myRow.setString("web_address_url", value);
	}

	public final boolean isnullWebAddressUrl()
	{
		return myRow.getColumnValue("web_address_url") == null;
	}

	/**
	 * Links of the single item.
	 */
	public static List<WebAddressLink> findBySinglesId(int singlesId)
	{
		HashMap key = new HashMap();
		// The int is autoboxed; the key name must match the statement's placeholder.
		key.put("singlesId", singlesId);
		// Returns the list built by the shared table directly, in id order.
		return thisTable.buildList(key, FIND_BY_SINGLES_ID);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
