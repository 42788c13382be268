package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;

/**
 * 
 * The persistent class for the 'feign_http_logs' table.
 * 
 */
public class FeignHttpLogsDAO implements BusinessObject
{
	/**
	 * Shared by every instance and the static finders, and set once in the static block.
	 */
	private static EntityTable thisTable;

	/**
	 * The JDataRow attribute that maintains this objects persistent state
	 */
	private JDataRow myRow = null;

	static
	{
		String[] pks =
		{ "id" };
		// "id" is the only key column, so findbyPK takes a single Integer.
		thisTable = new EntityTable("feign_http_logs", FeignHttpLogsDAO.class, pks);
		
	}

 

	/**
	 * Create the BO with a new row
	 */
	public FeignHttpLogsDAO()
	{
		// Flagged as in creation so that cancel() deletes the row instead of reverting it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Create the BO with an existing row
	 */
	public FeignHttpLogsDAO(JDataRow dr)
	{
		// The row is held by reference, not copied. Edits here change the caller's row.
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
	public final static FeignHttpLogsDAO findbyPK(Integer key)
	{
		return (FeignHttpLogsDAO) thisTable.loadbyPK(key);
	}

	/**
	 * Find this entity by a generic HashMap 
	 * @param mappedstatement must match AND return the same columns as per the BO
	 */
	public static FeignHttpLogsDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		// The mapped statement must return the same columns as this table, or the row will not fit
		// this object.
		return (FeignHttpLogsDAO) thisTable.loadbyHashMap(key, mappedstatement);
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
		 // Delegates to the row's equals with the argument as passed.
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
			// A new row is marked deleted and an existing one is reverted.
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
		 // Validation runs first. A failure leaves the in-creation flag unchanged, and nothing is
		 // written.
		 readyToSave();
		 //simply switch off the in creation flag
		 myRow.setInCreation(false);
		 myRow.snapShot();
	 }


	 /**
	  * Accessor for the 'recorded_log' column
	  * @return String
	  */
	 public final String getRecordedLog()
	 {

		return myRow.getString("recorded_log");
	 }

	/**
	  * is the 'recorded_log' NULL
	  */
	 public final boolean isnullRecordedLog()
	 {
	     boolean ret_val = false;
		 // Tests the raw column value, so a missing log can be told apart from whatever
		 // getRecordedLog returns for it.
		 if(myRow.getColumnValue("recorded_log") == null)
		    ret_val = true;
		 return ret_val;
	 }

	/**
	  * Mutator for 'recorded_log' column
	  */
	 public final void setRecordedLog(String recordedLog)
	 {

		myRow.setString("recorded_log",recordedLog);
	 }

	 /**
	  * Accessor for the 'key_value2' column
	  * @return String 
	  */
	 public final String getKeyValue2()
	 {

		return myRow.getString("key_value2");
	 }

	/**
	  * is the 'key_value2' NULL
	  */
	 public final boolean isnullKeyValue2()
	 {
	     boolean ret_val = false;
		 // Each of key_value, key_value2 and key_value3 is checked on its own, so any of them can
		 // be missing independently.
		 if(myRow.getColumnValue("key_value2") == null)
		    ret_val = true;
		 return ret_val;
	 }

	/**
	  * Mutator for 'key_value2' column
	  */
	 public final void setKeyValue2(String keyValue2)
	 {

		myRow.setString("key_value2",keyValue2);
	 }

	 /**
	  * Accessor for the 'key_value3' column
	  * @return String 
	  */
	 public final String getKeyValue3()
	 {

		return myRow.getString("key_value3");
	 }

	/**
	  * is the 'key_value3' NULL
	  */
	 public final boolean isnullKeyValue3()
	 {
	     boolean ret_val = false;
		 if(myRow.getColumnValue("key_value3") == null)
		    ret_val = true;
		 return ret_val;
	 }

	/**
	  * Mutator for 'key_value3' column
	  */
	 public final void setKeyValue3(String keyValue3)
	 {

		myRow.setString("key_value3",keyValue3);
	 }

	 /**
	  * Accessor for the 'id' column
	  * @return int
	  */
	 public final int getId()
	 {

		// No null check is offered for id, and as a primitive it cannot report a missing value.
		return myRow.getInt("id");
	 }

	 /**
	  * Accessor for the 'key_value' column
	  * @return String 
	  */
	 public final String getKeyValue()
	 {

		return myRow.getString("key_value");
	 }

	/**
	  * is the 'key_value' NULL
	  */
	 public final boolean isnullKeyValue()
	 {
	     boolean ret_val = false;
		 if(myRow.getColumnValue("key_value") == null)
		    ret_val = true;
		 return ret_val;
	 }

	/**
	  * Mutator for 'key_value' column
	  */
	 public final void setKeyValue(String keyValue)
	 {

		myRow.setString("key_value",keyValue);
	 }

	 /**
	  * Accessor for the 'log_time' column
	  * @return Date
	  */
	 public final Date getLogTime()
	 {

		// Returns the stored Date. Use isnullLogTime when a missing time must be detected.
		return myRow.getDate("log_time");
	 }

	/**
	  * is the 'log_time' NULL
	  */
	 public final boolean isnullLogTime()
	 {
	     boolean ret_val = false;
		 if(myRow.getColumnValue("log_time") == null)
		    ret_val = true;
		 return ret_val;
	 }

	/**
	  * Mutator for 'log_time' column
	  */
	 public final void setLogTime(Date logTime)
	 {

		// The value is whatever Date the caller passes. It is not stamped with the current time
		// here.
		myRow.setDate("log_time",logTime);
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
