/*
 * Wraps one row of pdesc_web_address, holding an id, an integer pdesc_id and a web_address_url,
 * and also implements WebAddressLink. Lifecycle calls go straight to the wrapped JDataRow. The
 * static EntityTable, set up once when the class loads, serves key lookups and the
 * per-plant-description list. New objects start in creation, which cancel reads to choose between
 * delete and revert.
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
 * Business object for pdesc_web_address: an additional document (web address or file URL) of a plant description.
 */
public class PdescWebAddress implements BusinessObject, WebAddressLink
{
	private static EntityTable thisTable;
	private static final String FIND_BY_PDESC_ID = "pdesc_web_address.FIND_BY_PDESC_ID";

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("pdesc_web_address", PdescWebAddress.class, pks);
		// Rows come back in id order; the :pdescId name must match the map key used in
		// findByPdescId.
		MappedStatement.registerMS(FIND_BY_PDESC_ID, "select * from pdesc_web_address where pdesc_id = :pdescId order by id");
	}

	public PdescWebAddress()
	{
		myRow = new JDataRow(thisTable);
		// The in-creation flag set here makes cancel delete this object rather than revert it.
		myRow.setInCreation(true);
	}

	public PdescWebAddress(JDataRow dr)
	{
		myRow = dr;
	}

	public static final PdescWebAddress findbyPK(Integer key)
	{
		return (PdescWebAddress) thisTable.loadbyPK(key);
	}

	public static PdescWebAddress findbyHashMap(HashMap key, String mappedstatement)
	{
		return (PdescWebAddress) thisTable.loadbyHashMap(key, mappedstatement);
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
		// After the flag is cleared, cancel reverts instead of marking the object deleted.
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
	 * Read as a primitive int; use isnullPdescId to tell whether the column holds a value at all.
	 */
	public final int getPdescId()
	{
		return myRow.getInt("pdesc_id");
	}

	public final void setPdescId(int value)
	{
		myRow.setInt("pdesc_id", value);
	}

	/**
	 * Boxed overload, written through setInteger instead of setInt.
	 */
	public final void setPdescId(Integer value)
	{
		myRow.setInteger("pdesc_id", value);
	}

	public final boolean isnullPdescId()
	{
		return myRow.getColumnValue("pdesc_id") == null;
	}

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
	 * Links of the plant description.
	 */
	public static List<PdescWebAddress> findByPdescId(int pdescId)
	{
		HashMap key = new HashMap();
		// The int is autoboxed to an Integer as the value bound to :pdescId.
		key.put("pdescId", pdescId);
		// The list keeps the order of the mapped statement, so links appear by ascending id.
		return thisTable.buildList(key, FIND_BY_PDESC_ID);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
