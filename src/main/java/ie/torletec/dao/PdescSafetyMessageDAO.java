/*
 * Wraps one row of pdesc_safety_message in a JDataRow and gives typed access to its id, pdesc_id
 * and message columns. Lifecycle calls such as save, delete, revert and snapshot go straight to
 * the wrapped row. A class-level EntityTable, built once in the static block, serves key lookups
 * and the list query behind findByPdesc. A new object starts in creation, and cancel reads that
 * flag to choose between deleting and reverting.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;
import java.util.List;

/**
 * Business object for pdesc_safety_message: the safety message printed for a plant description (by its cod).
 */
public class PdescSafetyMessageDAO implements BusinessObject
{
	/**
	 * Shared by every instance; carries the table name, this class and the id key for all loads
	 * and lists.
	 */
	private static EntityTable thisTable;
	private static final String FIND_BY_PDESC = "pdesc_safety_message.FIND_BY_PDESC";

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("pdesc_safety_message", PdescSafetyMessageDAO.class, pks);
		// The :pdescId placeholder is filled from the "pdescId" key that findByPdesc puts in its
		// map, so the two names must stay the same.
		MappedStatement.registerMS(FIND_BY_PDESC, "select * from pdesc_safety_message where pdesc_id = :pdescId order by id");
	}

	public PdescSafetyMessageDAO()
	{
		myRow = new JDataRow(thisTable);
		// Flagging the fresh row as in creation is what makes cancel delete it instead of
		// reverting it.
		myRow.setInCreation(true);
	}

	public PdescSafetyMessageDAO(JDataRow dr)
	{
		// The given row is used as it stands; its in-creation flag is not touched here.
		myRow = dr;
	}

	public static final PdescSafetyMessageDAO findbyPK(Integer key)
	{
		return (PdescSafetyMessageDAO) thisTable.loadbyPK(key);
	}

	public static PdescSafetyMessageDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (PdescSafetyMessageDAO) thisTable.loadbyHashMap(key, mappedstatement);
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
		// Once the flag is cleared, cancel takes the revert branch instead of marking the object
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
		// Checks the raw column value, unlike getId, which can only return a primitive int.
		return myRow.getColumnValue("id") == null;
	}

	public final String getPdescId()
	{
		return myRow.getString("pdesc_id");
	}

	public final void setPdescId(String value)
	{
		myRow.setString("pdesc_id", value);
	}

	public final boolean isnullPdescId()
	{
		return myRow.getColumnValue("pdesc_id") == null;
	}

	public final String getMessage()
	{
		return myRow.getString("message");
	}

	public final void setMessage(String value)
	{
		myRow.setString("message", value);
	}

	public final boolean isnullMessage()
	{
		return myRow.getColumnValue("message") == null;
	}

	/**
	 * The safety message of the plant description. Gives new PdescSafetyMessageDAO() when no row matches.
	 */
	public static PdescSafetyMessageDAO findByPdesc(String pdescId)
	{
		HashMap key = new HashMap();
		key.put("pdescId", pdescId);
		List list = thisTable.buildList(key, FIND_BY_PDESC);
		// With several matching rows only the first is used; the query sorts by id, so the lowest
		// id wins.
		if (list.isEmpty())
		{
			// pdesc_id is not filled in on this object, so it stays unset until setPdescId is
			// called.
			return new PdescSafetyMessageDAO();
		}
		return (PdescSafetyMessageDAO) list.get(0);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
