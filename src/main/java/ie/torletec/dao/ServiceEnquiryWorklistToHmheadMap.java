/*
 * Wraps one row of the worklist-to-hmhead map table through a JDataRow, using a static EntityTable
 * set up at class load together with two lookup statements. The two finders each build a one-entry
 * parameter map and pass it, along with a registered statement name, to findbyHashMap. Each
 * therefore returns a single object rather than a list. A new object's row is flagged in creation
 * until virtualSave() clears it, and cancel() deletes or reverts depending on that flag.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;

/**
 * Business object for service_enquiry_worklist_to_hmhead_map: the hire movement (hmhead) made for a service
 * enquiry worklist entry.
 */
public class ServiceEnquiryWorklistToHmheadMap implements BusinessObject
{
	/**
	 * Shared across instances and filled in once by the static block below.
	 */
	private static EntityTable thisTable;
	/**
	 * Statement names used both at registration and in the finders; each pair must match exactly.
	 */
	private static final String FIND_BY_HMHEAD = "service_enquiry_worklist_to_hmhead_map.FIND_BY_HMHEAD";
	private static final String FIND_BY_WORKLIST = "service_enquiry_worklist_to_hmhead_map.FIND_BY_WORKLIST";

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("service_enquiry_worklist_to_hmhead_map", ServiceEnquiryWorklistToHmheadMap.class, pks);
		// The placeholder names :hmheadId and :worklistId must match the map keys put in
		// findByHmheadId and findByWorklistId.
		MappedStatement.registerMS(FIND_BY_HMHEAD, "select * from service_enquiry_worklist_to_hmhead_map where hmhead_id = :hmheadId");
		MappedStatement.registerMS(FIND_BY_WORKLIST, "select * from service_enquiry_worklist_to_hmhead_map where service_enquiry_worklist_id = :worklistId");
	}

	/**
	 * Starts a new, in-creation row; cancel() on it marks it deleted instead of reverting.
	 */
	public ServiceEnquiryWorklistToHmheadMap()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	/**
	 * Adopts an existing row as is, without touching its in-creation flag.
	 */
	public ServiceEnquiryWorklistToHmheadMap(JDataRow dr)
	{
		myRow = dr;
	}

	public static final ServiceEnquiryWorklistToHmheadMap findbyPK(Integer key)
	{
		return (ServiceEnquiryWorklistToHmheadMap) thisTable.loadbyPK(key);
	}

	public static ServiceEnquiryWorklistToHmheadMap findbyHashMap(HashMap key, String mappedstatement)
	{
		return (ServiceEnquiryWorklistToHmheadMap) thisTable.loadbyHashMap(key, mappedstatement);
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
	 * Clears the in-creation flag before snapshotting, so after this call cancel() reverts to the
	 * snapshot.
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
	 * A primitive int comes back even for a null column, so use isnullServiceEnquiryWorklistId()
	 * to detect an unset link.
	 */
	public final int getServiceEnquiryWorklistId()
	{
		return myRow.getInt("service_enquiry_worklist_id");
	}

	public final void setServiceEnquiryWorklistId(int value)
	{
		myRow.setInt("service_enquiry_worklist_id", value);
	}

	/**
	 * Unlike the int overload, this one lets a caller pass null.
	 */
	public final void setServiceEnquiryWorklistId(Integer value)
	{
		myRow.setInteger("service_enquiry_worklist_id", value);
	}

	public final boolean isnullServiceEnquiryWorklistId()
	{
		return myRow.getColumnValue("service_enquiry_worklist_id") == null;
	}

	/**
	 * Read isnullHmheadId() first if an unset hmhead_id must be told apart from the returned int.
	 */
	public final int getHmheadId()
	{
		return myRow.getInt("hmhead_id");
	}

	public final void setHmheadId(int value)
	{
		myRow.setInt("hmhead_id", value);
	}

	public final void setHmheadId(Integer value)
	{
		myRow.setInteger("hmhead_id", value);
	}

	public final boolean isnullHmheadId()
	{
		return myRow.getColumnValue("hmhead_id") == null;
	}

	/**
	 * The worklist entry of the hire movement. Throws JDataNotFoundException unless exactly one row matches.
	 */
	public static ServiceEnquiryWorklistToHmheadMap findByHmheadId(int hmheadId)
	{
		HashMap key = new HashMap();
		// The int is autoboxed; the key must read "hmheadId" to bind the statement's placeholder.
		key.put("hmheadId", hmheadId);
		return findbyHashMap(key, FIND_BY_HMHEAD);
	}

	/**
	 * The hire movement of the worklist entry. Throws JDataNotFoundException unless exactly one row matches.
	 */
	public static ServiceEnquiryWorklistToHmheadMap findByWorklistId(int worklistId)
	{
		HashMap key = new HashMap();
		// The key must read "worklistId" to bind :worklistId in FIND_BY_WORKLIST.
		key.put("worklistId", worklistId);
		return findbyHashMap(key, FIND_BY_WORKLIST);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
