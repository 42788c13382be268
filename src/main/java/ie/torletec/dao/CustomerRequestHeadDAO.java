/*
 * Wraps one customer_request_head row and passes every read, write and state change to that
 * JDataRow. The row holds a customer, a customer site, a contact, a document request type and a
 * creation date. A class-wide EntityTable, built once when the class loads, serves the lookups by
 * primary key or by a statement key the caller supplies, and this class registers no statement of
 * its own. Equipment lines point back to a head through
 * customer_request_equipment.customer_request_head_id. New objects stay flagged as in creation
 * until virtualSave, which decides whether cancel deletes or reverts.
 */
package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;

/**
 * Business object for customer_request_head: a request (of a document request type) sent in by a customer
 * contact for a site.
 */
public class CustomerRequestHeadDAO implements BusinessObject
{
	/**
	 * Set once in the static block and shared by all instances and by the static finders.
	 */
	private static EntityTable thisTable;

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"id"};
		thisTable = new EntityTable("customer_request_head", CustomerRequestHeadDAO.class, pks);
	}

	public CustomerRequestHeadDAO()
	{
		myRow = new JDataRow(thisTable);
		// Until virtualSave runs, cancel treats this object as new and marks it deleted.
		myRow.setInCreation(true);
	}

	public CustomerRequestHeadDAO(JDataRow dr)
	{
		myRow = dr;
	}

	public static final CustomerRequestHeadDAO findbyPK(Integer key)
	{
		return (CustomerRequestHeadDAO) thisTable.loadbyPK(key);
	}

	/**
	 * Takes any statement key, so the map's keys must match that statement's named parameters, the
	 * same way findByCustomerRequestHeadId's map matches its own statement.
	 */
	public static CustomerRequestHeadDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (CustomerRequestHeadDAO) thisTable.loadbyHashMap(key, mappedstatement);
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
		// Clears the in-creation flag before the snapshot, so a later cancel reverts instead of
		// deleting.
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
	 * Returns a primitive, so an empty cust_id can only be seen through isnullCustId. The same
	 * holds for the other int getters here.
	 */
	public final int getCustId()
	{
		return myRow.getInt("cust_id");
	}

	public final void setCustId(int value)
	{
		myRow.setInt("cust_id", value);
	}

	/**
	 * The Integer overload accepts a null reference, while the int overload always writes a
	 * number.
	 */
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

	public final int getDocumentRequestTypeId()
	{
		return myRow.getInt("document_request_type_id");
	}

	public final void setDocumentRequestTypeId(int value)
	{
		myRow.setInt("document_request_type_id", value);
	}

	public final void setDocumentRequestTypeId(Integer value)
	{
		myRow.setInteger("document_request_type_id", value);
	}

	public final boolean isnullDocumentRequestTypeId()
	{
		return myRow.getColumnValue("document_request_type_id") == null;
	}

	/**
	 * No code in this class fills in created, so it holds only what a caller sets or what the
	 * loaded row already had.
	 */
	public final Date getCreated()
	{
		return myRow.getDate("created");
	}

	public final void setCreated(Date value)
	{
		myRow.setDate("created", value);
	}

	public final boolean isnullCreated()
	{
		return myRow.getColumnValue("created") == null;
	}

	public String toString()
	{
		return myRow.toString();
	}
}
