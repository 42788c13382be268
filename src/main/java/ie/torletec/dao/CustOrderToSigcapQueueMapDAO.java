/*
 * Wraps one cust_order_to_sigcap_queue_map row, a customer order id paired with a sigcap_queue id,
 * and passes every read, write and state change to that JDataRow. A class-wide EntityTable, built
 * once when the class loads, serves the static finders, which cast what the table loads to this
 * type. A new object starts with its row flagged as in creation. virtualSave clears that flag, and
 * the flag decides whether cancel deletes or reverts. The lookup by customer order uses a
 * statement registered under a fixed key in the static block.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;

/**
 * Business object for cust_order_to_sigcap_queue_map: links a customer order to its sigcap_queue entry.
 */
public class CustOrderToSigcapQueueMapDAO implements BusinessObject
{
	/**
	 * Shared by every instance and every static finder. It is set once in the static block, and
	 * Java runs that block before any static method, so no finder can see it unset.
	 */
	private static EntityTable thisTable;
	/**
	 * Registry key for the lookup by customer order. findByCustOrderId passes it so that the table
	 * runs the statement registered under it.
	 */
	private static final String FIND_BY_CUST_ORDER_ID = "cust_order_to_sigcap_queue_map.FIND_BY_CUST_ORDER_ID";

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("cust_order_to_sigcap_queue_map", CustOrderToSigcapQueueMapDAO.class, pks);
		// The named parameter :custOrderId takes its value from the map entry of the same name
		// that findByCustOrderId builds.
		MappedStatement.registerMS(FIND_BY_CUST_ORDER_ID, "select * from cust_order_to_sigcap_queue_map where cust_order_id = :custOrderId");
	}

	public CustOrderToSigcapQueueMapDAO()
	{
		myRow = new JDataRow(thisTable);
		// Marks the row as new, so cancel deletes it rather than reverting it until virtualSave
		// clears the flag.
		myRow.setInCreation(true);
	}

	public CustOrderToSigcapQueueMapDAO(JDataRow dr)
	{
		// Wraps the given row as it is and leaves its in-creation flag unchanged.
		myRow = dr;
	}

	public static final CustOrderToSigcapQueueMapDAO findbyPK(Integer key)
	{
		return (CustOrderToSigcapQueueMapDAO) thisTable.loadbyPK(key);
	}

	public static CustOrderToSigcapQueueMapDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (CustOrderToSigcapQueueMapDAO) thisTable.loadbyHashMap(key, mappedstatement);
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
		// Clears the in-creation flag before the snapshot, so from now on cancel takes the revert
		// branch instead of the delete branch.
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
	 * A primitive int cannot carry null, so check isnullCustOrderId first when the column may be
	 * empty.
	 */
	public final int getCustOrderId()
	{
		return myRow.getInt("cust_order_id");
	}

	public final void setCustOrderId(int value)
	{
		myRow.setInt("cust_order_id", value);
	}

	/**
	 * The Integer overload accepts a null reference, while the int overload always writes a
	 * number.
	 */
	public final void setCustOrderId(Integer value)
	{
		myRow.setInteger("cust_order_id", value);
	}

	public final boolean isnullCustOrderId()
	{
		return myRow.getColumnValue("cust_order_id") == null;
	}

	public final int getSigcapQueueId()
	{
		return myRow.getInt("sigcap_queue_id");
	}

	public final void setSigcapQueueId(int value)
	{
		myRow.setInt("sigcap_queue_id", value);
	}

	public final void setSigcapQueueId(Integer value)
	{
		myRow.setInteger("sigcap_queue_id", value);
	}

	public final boolean isnullSigcapQueueId()
	{
		return myRow.getColumnValue("sigcap_queue_id") == null;
	}

	/**
	 * Loads the single row whose cust_order_id matches; throws JDataNotFoundException when there is none.
	 */
	public static CustOrderToSigcapQueueMapDAO findByCustOrderId(Integer custOrderId)
	{
		HashMap key = new HashMap();
		key.put("custOrderId", custOrderId);
		return findbyHashMap(key, FIND_BY_CUST_ORDER_ID);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
