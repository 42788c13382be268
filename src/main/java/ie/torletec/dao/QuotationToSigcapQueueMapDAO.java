/*
 * Wraps one quotation_to_sigcap_queue_map row, pairing a quotation_id with a sigcap_queue_id under
 * its own id key. findByQuotationId puts the quotation id in a map and hands it to findbyHashMap.
 * That call runs the statement registered in the static block through the shared EntityTable.
 * Other lifecycle calls pass through to the wrapped JDataRow, and the no-argument constructor's
 * in-creation flag makes cancel delete an unsaved object rather than revert it.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;

/**
 * Business object for quotation_to_sigcap_queue_map: links a quotation to its sigcap_queue entry.
 */
public class QuotationToSigcapQueueMapDAO implements BusinessObject
{
	private static EntityTable thisTable;
	/**
	 * The same name is the key both when the SQL is registered and when findByQuotationId loads by
	 * it.
	 */
	private static final String FIND_BY_QUOTATION_ID = "quotation_to_sigcap_queue_map.FIND_BY_QUOTATION_ID";

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("quotation_to_sigcap_queue_map", QuotationToSigcapQueueMapDAO.class, pks);
		// Registered once when the class loads, before any findByQuotationId call can use it.
		MappedStatement.registerMS(FIND_BY_QUOTATION_ID, "select * from quotation_to_sigcap_queue_map where quotation_id = :quotationId");
	}

	public QuotationToSigcapQueueMapDAO()
	{
		myRow = new JDataRow(thisTable);
		// Flagged in creation, so cancel deletes this object instead of reverting it.
		myRow.setInCreation(true);
	}

	public QuotationToSigcapQueueMapDAO(JDataRow dr)
	{
		myRow = dr;
	}

	public static final QuotationToSigcapQueueMapDAO findbyPK(Integer key)
	{
		return (QuotationToSigcapQueueMapDAO) thisTable.loadbyPK(key);
	}

	public static QuotationToSigcapQueueMapDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (QuotationToSigcapQueueMapDAO) thisTable.loadbyHashMap(key, mappedstatement);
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
		// From here on cancel reverts rather than deletes.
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

	public final int getQuotationId()
	{
		// Returned as a primitive int; use isnullQuotationId to detect an unset column.
		return myRow.getInt("quotation_id");
	}

	public final void setQuotationId(int value)
	{
		myRow.setInt("quotation_id", value);
	}

	/**
	 * Boxed overload, written through setInteger.
	 */
	public final void setQuotationId(Integer value)
	{
		myRow.setInteger("quotation_id", value);
	}

	public final boolean isnullQuotationId()
	{
		return myRow.getColumnValue("quotation_id") == null;
	}

	public final int getSigcapQueueId()
	{
		// Returned as a primitive int; isnullSigcapQueueId tells whether a queue entry id is set.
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
	 * Loads the single row whose quotation_id matches; throws JDataNotFoundException when there is none.
	 */
	public static QuotationToSigcapQueueMapDAO findByQuotationId(Integer quotationId)
	{
		HashMap key = new HashMap();
		// The key must be "quotationId" to fill the :quotationId placeholder of the registered
		// statement.
		key.put("quotationId", quotationId);
		return findbyHashMap(key, FIND_BY_QUOTATION_ID);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
