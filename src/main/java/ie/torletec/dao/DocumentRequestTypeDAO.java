package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * 
 * The persistent class for the 'document_request_type' table.
 * 
 */
public class DocumentRequestTypeDAO implements BusinessObject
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
		thisTable = new EntityTable("document_request_type", DocumentRequestTypeDAO.class, pks);
		
	}

 

	/**
	 * Create the BO with a new row
	 */
	public DocumentRequestTypeDAO()
	{
		// Flagged as in creation so that cancel() deletes the row instead of reverting it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Create the BO with an existing row
	 */
	public DocumentRequestTypeDAO(JDataRow dr)
	{
		// The row is held by reference, not copied.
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
	public final static DocumentRequestTypeDAO findbyPK(Integer key)
	{
		return (DocumentRequestTypeDAO) thisTable.loadbyPK(key);
	}

	/**
	 * Find this entity by a generic HashMap 
	 * @param mappedstatement must match AND return the same columns as per the BO
	 */
	public static DocumentRequestTypeDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (DocumentRequestTypeDAO) thisTable.loadbyHashMap(key, mappedstatement);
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
			// A new row is marked deleted and an existing one is reverted to its earlier values.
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
		 // A validation exception stops this before the flag changes. Nothing is written to
		 // storage.
		 readyToSave();
		 //simply switch off the in creation flag
		 myRow.setInCreation(false);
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
	  * Accessor for the 'description' column
	  * @return String 
	  */
	 public final String getDescription()
	 {

		return myRow.getString("description");
	 }

	/**
	  * is the 'description' NULL
	  */
	 public final boolean isnullDescription()
	 {
	     // Tests the raw column value. getDescription may not make a missing value plain.
	     boolean ret_val = false;
		 if(myRow.getColumnValue("description") == null)
		    ret_val = true;
		 return ret_val;
	 }

	/**
	  * Mutator for 'description' column
	  */
	 public final void setDescription(String description)
	 {

		myRow.setString("description",description);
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
			// Validation runs before the write, so a JDataUserException prevents the save.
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
