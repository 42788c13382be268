package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * 
 * The persistent class for the 'device_request_to_customer_request_map' table.
 * 
 */
public class DeviceRequestToCustomerRequestMap implements BusinessObject
{
	/**
	 * One EntityTable is shared by every instance and all static finders. It is assigned once, in
	 * the static block below.
	 */
	private static EntityTable thisTable;

	/**
	 * The JDataRow attribute that maintains this objects persistent state
	 */
	private JDataRow myRow = null;

	/**
	 * Runs once when the class loads, so the table exists before any constructor or finder uses
	 * it.
	 */
	static
	{
		String[] pks =
		{ "id" };
		// Registers the table with "id" as its only key column, which is the column that findbyPK
		// matches against.
		thisTable = new EntityTable("device_request_to_customer_request_map", DeviceRequestToCustomerRequestMap.class, pks);
		
	}

 

	/**
	 * Create the BO with a new row
	 */
	public DeviceRequestToCustomerRequestMap()
	{
		// A fresh row starts flagged as in creation, so cancel() will mark it deleted rather than
		// revert it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Create the BO with an existing row
	 */
	public DeviceRequestToCustomerRequestMap(JDataRow dr)
	{
		// Keeps the caller's row by reference, so changes made here are seen by every other holder
		// of that row.
		myRow = dr;
	}



	/**
	 * Perform initialising of associtations, foreign keys and 
	 * other variables.
	 */
	private void initialise()
	{

	}

	/**
	 * Find this entity by its Primary Key
	 */
	public final static DeviceRequestToCustomerRequestMap findbyPK(Integer key)
	{
		// The cast relies on this table being registered with this class in the static block.
		return (DeviceRequestToCustomerRequestMap) thisTable.loadbyPK(key);
	}

	/**
	 * Find this entity by a generic HashMap 
	 * @param mappedstatement must match AND return the same columns as per the BO
	 */
	public static DeviceRequestToCustomerRequestMap findbyHashMap(HashMap key, String mappedstatement)
	{
		return (DeviceRequestToCustomerRequestMap) thisTable.loadbyHashMap(key, mappedstatement);
	}

	/**
	 * Mark this object for deletion from persistent storage
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 * Return marked for deletion status
	 * @return boolean
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	/**
	  * Set the underlying Datarow object to the one supplied
	  * @param row DataRow
	  */
	 public void setRow(JDataRow row)
	 {
		 myRow = row;
	 }

	 /**
	  * Return the underlying Datarow object
	  * @return DataRow
	  */
	 public JDataRow getRow()
	 {
		 return myRow;
	 }

	 /**
	  * Return the EntityTable object that handles this BO
	  */
	 public static EntityTable getET()
	 {
		 return thisTable;
	 }

	 /**
	  * Custom equals for BO
	  */
	 public boolean equals(Object o)
	 {
		 // Equality is whatever the row's equals decides when given the argument exactly as
		 // passed.
		 return myRow.equals(o);
	 }

	 /**
	  * revert
	  */
	 public void revert()
	 {
		 myRow.revert();
	 }

	 /**
	  * Cancel 
	  */
	 public final void cancel()
	 {
			// A row that was never saved has nothing to go back to, so it is marked deleted. An
			// existing row is reverted instead.
			if (isInCreation())
				setDeleted();
			else
				revert();

	 }
	 
	 /**
	  * Will allow an create/delete from persistant storage to occur 
	  * in any order and still result in a row being removed.
	  * Only intended for use in transient create/deletion of records. 
	  * However direct use of methods is left public 
	  */
	 public final void virtualSave() throws JDataUserException
	 {
		 // Validation runs first, so if it throws, the in-creation flag and the snapshot stay as
		 // they were. No row is written here.
		 readyToSave();
		 //simply switch off the in creation flag
		 myRow.setInCreation(false);
		 // Taken after the flag is cleared, so the snapshot records the row as no longer in
		 // creation.
		 myRow.snapShot();
	 }


	 /**
	  * Accessor for the 'id' column
	  * @return int
	  */
	 public final int getId()
	 {

		return myRow.getInt("id");
	 }

	 /**
	  * Accessor for the 'customer_request_head_id' column
	  * @return int
	  */
	 public final int getCustomerRequestHeadId()
	 {

		return myRow.getInt("customer_request_head_id");
	 }

	/**
	  * is the 'customer_request_head_id' NULL
	  */
	 public final boolean isnullCustomerRequestHeadId()
	 {
	     // getInt returns a primitive and cannot report a database null, so check this before
	     // trusting getCustomerRequestHeadId.
	     boolean ret_val = false;
		 if(myRow.getColumnValue("customer_request_head_id") == null)
		    ret_val = true;
		 return ret_val;
	 }

	/**
	  * Mutator for 'customer_request_head_id' column
	  */
	 public final void setCustomerRequestHeadId(int customerRequestHeadId)
	 {

		myRow.setInt("customer_request_head_id",customerRequestHeadId);
	 }

	 /**
	  * Mutator overload for 'customer_request_head_id' column
	  */
	 public final void setCustomerRequestHeadId(Integer customerRequestHeadId)
	 {

		// The Integer overload lets a caller pass null, which the int overload cannot express.
		myRow.setInteger("customer_request_head_id",customerRequestHeadId);
	 }

	 /**
	  * Accessor for the 'device_request_no' column
	  * @return int
	  */
	 public final int getDeviceRequestNo()
	 {

		return myRow.getInt("device_request_no");
	 }

	/**
	  * is the 'device_request_no' NULL
	  */
	 public final boolean isnullDeviceRequestNo()
	 {
	     // Check this before getDeviceRequestNo when a missing value must be told apart from a
	     // number.
	     boolean ret_val = false;
		 if(myRow.getColumnValue("device_request_no") == null)
		    ret_val = true;
		 return ret_val;
	 }

	 /**
	  * Mutator for 'device_request_no' column
	  */
	 public final void setDeviceRequestNo(int deviceRequestNo)
	 {

		myRow.setInt("device_request_no",deviceRequestNo);
	 }

	 /**
	  * Mutator overload for 'device_request_no' column
	  */
	 public final void setDeviceRequestNo(Integer deviceRequestNo)
	 {

		myRow.setInteger("device_request_no",deviceRequestNo);
	 }

	 /**
	  * Accessor for the 'device_id' column
	  * @return int
	  */
	 public final int getDeviceId()
	 {

		return myRow.getInt("device_id");
	 }

	/**
	  * is the 'device_id' NULL
	  */
	 public final boolean isnullDeviceId()
	 {
	     // Check this before getDeviceId when a missing value must be told apart from a number.
	     boolean ret_val = false;
		 if(myRow.getColumnValue("device_id") == null)
		    ret_val = true;
		 return ret_val;
	 }

	 /**
	  * Mutator for 'device_id' column
	  */
	 public final void setDeviceId(int deviceId)
	 {

		myRow.setInt("device_id",deviceId);
	 }

	 /**
	  * Mutator overload for 'device_id' column
	  */
	 public final void setDeviceId(Integer deviceId)
	 {

		myRow.setInteger("device_id",deviceId);
	 }

	 /**
	  * is this row new or existing
	  */
	 public final boolean isInCreation()
	 {
		 return myRow.isInCreation();
	 }

	 /**
	  * Check the current state of a business object 
	  */
	 public boolean isPersistent()
	 {
		 return myRow.isPersistent();
	 }
	
	 /**
	  * The method is called before a save is called. 
	  * Use to implement business validations
	  */
	 private final void readyToSave() throws JDataUserException
	 {

		
	 }
	 
	 /**
	  * save
	  */
	 public final void save() throws JDataUserException
	 {
			// If validation throws, the row is never written.
			readyToSave();
			myRow.save();
	 }

	 /**
	  * toString
	  */
	 public String toString()
	 {
		 return myRow.toString();
	 }
	
}
