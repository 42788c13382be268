/*
 * Wraps one corder_ihead_map row, which pairs a custorder_id with an ihead_id, and delegates
 * column access and state to one JDataRow. The static block builds the shared EntityTable, keyed
 * on id, and registers a statement that selects rows by customer order in id order.
 * findByCustomerOrderId runs that statement through buildList and takes the first row. When
 * nothing matches it gives a fresh object, so callers should check isInCreation or a column rather
 * than null.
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
 * Business object for corder_ihead_map: the invoice (ihead) generated from a customer order.
 */
public class CorderIheadMapDAO implements BusinessObject
{
	private static EntityTable thisTable;
	/**
	 * The statement name used both to register and to run the customer-order query.
	 */
	private static final String FIND_BY_CUSTORDER = "corder_ihead_map.FIND_BY_CUSTORDER";

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("corder_ihead_map", CorderIheadMapDAO.class, pks);
		// Ordering by id fixes which row the finder takes. For example, mappings with ids 4 and 9
		// for one order give the row with id 4.
		MappedStatement.registerMS(FIND_BY_CUSTORDER, "select * from corder_ihead_map where custorder_id = :custorderId order by id");
	}

	public CorderIheadMapDAO()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public CorderIheadMapDAO(JDataRow dr)
	{
		myRow = dr;
	}

	public static final CorderIheadMapDAO findbyPK(Integer key)
	{
		return (CorderIheadMapDAO) thisTable.loadbyPK(key);
	}

	public static CorderIheadMapDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (CorderIheadMapDAO) thisTable.loadbyHashMap(key, mappedstatement);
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
		myRow.setInCreation(false);
		// Once in-creation is cleared, cancel reverts to this snapshot instead of deleting.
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

	public final int getCustorderId()
	{
		// Returns a primitive int. Use isnullCustorderId to tell an empty column from a stored id.
		return myRow.getInt("custorder_id");
	}

	public final void setCustorderId(int value)
	{
		myRow.setInt("custorder_id", value);
	}

	public final void setCustorderId(Integer value)
	{
		myRow.setInteger("custorder_id", value);
	}

	public final boolean isnullCustorderId()
	{
		return myRow.getColumnValue("custorder_id") == null;
	}

	public final int getIheadId()
	{
		// Also a primitive, so it cannot by itself tell an order with no invoice apart from a
		// stored value.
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

	/**
	 * The invoice mapping of the customer order. Gives new CorderIheadMapDAO() when no row matches.
	 */
	public static CorderIheadMapDAO findByCustomerOrderId(int custorderId)
	{
		HashMap key = new HashMap();
		key.put("custorderId", custorderId);
		List list = thisTable.buildList(key, FIND_BY_CUSTORDER);
		if (list.isEmpty())
		{
			// This object comes from the no-argument constructor, so it is in creation and this
			// method has set none of its columns.
			return new CorderIheadMapDAO();
		}
		// Only the lowest-id mapping is returned, and later rows for the same order are ignored.
		return (CorderIheadMapDAO) list.get(0);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
