/*
 * Wraps one service_enquiry row (a JDataRow) behind typed getters and setters. A class-wide
 * EntityTable is built once in the static initializer, which also registers the job-lookup query.
 * A new object starts as a row in creation; virtualSave() clears that flag and snapshots the row,
 * and cancel() either discards a row still in creation or reverts an existing one. save() writes
 * through the row. Lookups go through the shared table: by primary key, by a named mapped
 * statement with a parameter map, or by workshop job id, which returns the first match or null.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Business object for service_enquiry: a service enquiry of a customer, which a workshop job may be raised for.
 */
public class ServiceEnquiryDAO implements BusinessObject
{
	/**
	 * Shared by every instance and set once in the static block; class initialization runs before
	 * any constructor or static finder, so it is never null when they use it.
	 */
	private static EntityTable thisTable;
	/**
	 * Registered with MappedStatement under this name and passed by the same name to buildList in
	 * findByJobId, so both uses must keep the identical string.
	 */
	private static final String FIND_BY_JOB = "service_enquiry.FIND_BY_JOB";

	/**
	 * Every accessor, save and cancel acts through this row; setRow replaces it wholesale.
	 */
	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("service_enquiry", ServiceEnquiryDAO.class, pks);
		// The :wsJobId placeholder is filled from the map key "wsJobId" in findByJobId, so
		// renaming one means renaming the other. Ordering by id is what makes the first list
		// element the lowest id.
		MappedStatement.registerMS(FIND_BY_JOB, "select * from service_enquiry where ws_job_id = :wsJobId order by id");
	}

	/**
	 * Creates a fresh row for thisTable and flags it in creation; that flag is what makes cancel()
	 * delete the row rather than revert it.
	 */
	public ServiceEnquiryDAO()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	/**
	 * Wraps a row the caller already holds. This constructor leaves the row's in-creation flag as
	 * it finds it.
	 */
	public ServiceEnquiryDAO(JDataRow dr)
	{
		myRow = dr;
	}

	public static final ServiceEnquiryDAO findbyPK(Integer key)
	{
		return (ServiceEnquiryDAO) thisTable.loadbyPK(key);
	}

	/**
	 * key holds the named parameters of the statement given by name, for example {"wsJobId" -> 5}
	 * for a query with a :wsJobId placeholder.
	 */
	public static ServiceEnquiryDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (ServiceEnquiryDAO) thisTable.loadbyHashMap(key, mappedstatement);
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

	/**
	 * After a swap, all later getters, setters, save and cancel act on the new row, not the old
	 * one.
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	/**
	 * Equality and hashing both defer to the backing row, so the two stay consistent with each
	 * other.
	 */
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
	 * Only marks and snapshots the row in memory; nothing here writes to the database. Afterwards
	 * isInCreation() is false, so a later cancel() reverts to this snapshot instead of deleting.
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

	/**
	 * Returns a primitive int, so a null id can only be detected through isnullId().
	 */
	public final int getId()
	{
		return myRow.getInt("id");
	}

	public final boolean isnullId()
	{
		return myRow.getColumnValue("id") == null;
	}

	public final Date getDateOfEnquiry()
	{
		return myRow.getDate("date_of_enquiry");
	}

	public final void setDateOfEnquiry(Date value)
	{
		myRow.setDate("date_of_enquiry", value);
	}

	public final boolean isnullDateOfEnquiry()
	{
		return myRow.getColumnValue("date_of_enquiry") == null;
	}

	public final String getEnquiryDetails()
	{
		return myRow.getString("enquiry_details");
	}

	public final void setEnquiryDetails(String value)
	{
		myRow.setString("enquiry_details", value);
	}

	public final boolean isnullEnquiryDetails()
	{
		return myRow.getColumnValue("enquiry_details") == null;
	}

	public final String getEnquiryComment()
	{
		return myRow.getString("enquiry_comment");
	}

	public final void setEnquiryComment(String value)
	{
		myRow.setString("enquiry_comment", value);
	}

	public final boolean isnullEnquiryComment()
	{
		return myRow.getColumnValue("enquiry_comment") == null;
	}

	public final String getProjectId()
	{
		return myRow.getString("project_id");
	}

	public final void setProjectId(String value)
	{
		myRow.setString("project_id", value);
	}

	public final boolean isnullProjectId()
	{
		return myRow.getColumnValue("project_id") == null;
	}

	public final int getWsJobId()
	{
		return myRow.getInt("ws_job_id");
	}

	/**
	 * The int overload cannot carry null; the Integer overload below goes through setInteger and
	 * accepts a null argument.
	 */
	public final void setWsJobId(int value)
	{
		myRow.setInt("ws_job_id", value);
	}

	public final void setWsJobId(Integer value)
	{
		myRow.setInteger("ws_job_id", value);
	}

	public final boolean isnullWsJobId()
	{
		return myRow.getColumnValue("ws_job_id") == null;
	}

	/**
	 * As with the other int getters, check isnullServiceEnquiryTypeId() first when an unset column
	 * must be told apart from the stored value.
	 */
	public final int getServiceEnquiryTypeId()
	{
		return myRow.getInt("service_enquiry_type_id");
	}

	public final void setServiceEnquiryTypeId(int value)
	{
		myRow.setInt("service_enquiry_type_id", value);
	}

	public final void setServiceEnquiryTypeId(Integer value)
	{
		myRow.setInteger("service_enquiry_type_id", value);
	}

	public final boolean isnullServiceEnquiryTypeId()
	{
		return myRow.getColumnValue("service_enquiry_type_id") == null;
	}

	public final int getServiceEnquiryStatusId()
	{
		return myRow.getInt("service_enquiry_status_id");
	}

	public final void setServiceEnquiryStatusId(int value)
	{
		myRow.setInt("service_enquiry_status_id", value);
	}

	public final void setServiceEnquiryStatusId(Integer value)
	{
		myRow.setInteger("service_enquiry_status_id", value);
	}

	public final boolean isnullServiceEnquiryStatusId()
	{
		return myRow.getColumnValue("service_enquiry_status_id") == null;
	}

	public final int getRegionId()
	{
		return myRow.getInt("region_id");
	}

	public final void setRegionId(int value)
	{
		myRow.setInt("region_id", value);
	}

	public final void setRegionId(Integer value)
	{
		myRow.setInteger("region_id", value);
	}

	public final boolean isnullRegionId()
	{
		return myRow.getColumnValue("region_id") == null;
	}

	public final int getCreatedBy()
	{
		return myRow.getInt("created_by");
	}

	public final void setCreatedBy(int value)
	{
		myRow.setInt("created_by", value);
	}

	public final void setCreatedBy(Integer value)
	{
		myRow.setInteger("created_by", value);
	}

	public final boolean isnullCreatedBy()
	{
		return myRow.getColumnValue("created_by") == null;
	}

	public final int getAssignedTo()
	{
		return myRow.getInt("assigned_to");
	}

	public final void setAssignedTo(int value)
	{
		myRow.setInt("assigned_to", value);
	}

	public final void setAssignedTo(Integer value)
	{
		myRow.setInteger("assigned_to", value);
	}

	public final boolean isnullAssignedTo()
	{
		return myRow.getColumnValue("assigned_to") == null;
	}

	public final int getCustId()
	{
		return myRow.getInt("cust_id");
	}

	public final void setCustId(int value)
	{
		myRow.setInt("cust_id", value);
	}

	public final void setCustId(Integer value)
	{
		myRow.setInteger("cust_id", value);
	}

	public final boolean isnullCustId()
	{
		return myRow.getColumnValue("cust_id") == null;
	}

	public final int getCustsiteId()
	{
		return myRow.getInt("custsite_id");
	}

	public final void setCustsiteId(int value)
	{
		myRow.setInt("custsite_id", value);
	}

	public final void setCustsiteId(Integer value)
	{
		myRow.setInteger("custsite_id", value);
	}

	public final boolean isnullCustsiteId()
	{
		return myRow.getColumnValue("custsite_id") == null;
	}

	public final int getContactId()
	{
		return myRow.getInt("contact_id");
	}

	public final void setContactId(int value)
	{
		myRow.setInt("contact_id", value);
	}

	public final void setContactId(Integer value)
	{
		myRow.setInteger("contact_id", value);
	}

	public final boolean isnullContactId()
	{
		return myRow.getColumnValue("contact_id") == null;
	}

	/**
	 * The enquiry the workshop job was raised for. Gives null when no row matches.
	 */
	public static ServiceEnquiryDAO findByJobId(int wsJobId)
	{
		// Raw map; the int argument is autoboxed to Integer as the parameter value.
		HashMap key = new HashMap();
		key.put("wsJobId", wsJobId);
		List list = thisTable.buildList(key, FIND_BY_JOB);
		// No matching enquiry gives null rather than an exception, so callers must check the
		// result.
		if (list.isEmpty())
		{
			return null;
		}
		// With several matches the query's order by id picks the lowest id, e.g. enquiries 7 and
		// 12 on the same job give 7.
		return (ServiceEnquiryDAO) list.get(0);
	}

	public String toString()
	{
		return myRow.toString();
	}
}
