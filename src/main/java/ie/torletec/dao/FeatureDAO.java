package ie.torletec.dao;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.beans.Describable;

import java.util.HashMap;
import java.util.List;

/**
 * 
 * The persistent class for the 'feature' table.
 * 
 */
public class FeatureDAO implements BusinessObject, Describable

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
		thisTable = new EntityTable("feature", FeatureDAO.class, pks);
		
		Object[] cols = {"name"};
		// Registers a statement under "feature.SELECT_BY_NAME". findbyName looks it up by that
		// exact string, so the two must stay in step.
		thisTable.generateMSfromArray("feature.SELECT_BY_NAME", cols, null, null);
		
	}

 

	/**
	 * Create the BO with a new row
	 */
	public FeatureDAO()
	{
		// Flagged as in creation so that cancel() deletes the row instead of reverting it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Create the BO with an existing row
	 */
	public FeatureDAO(JDataRow dr)
	{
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
	public final static FeatureDAO findbyPK(Integer key)
	{
		return (FeatureDAO) thisTable.loadbyPK(key);
	}

	/**
	 * Find this entity by a generic HashMap 
	 * @param mappedstatement must match AND return the same columns as per the BO
	 */
	public static FeatureDAO findbyHashMap(HashMap key, String mappedstatement)
	{
		return (FeatureDAO) thisTable.loadbyHashMap(key, mappedstatement);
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
	  * Custom equals for BO, comparing by id
	  */
	 public boolean equals(Object obj)
	 {
		// Two objects are equal only when they are of exactly the same class and have the same id.
		// A subclass instance never equals a FeatureDAO.
		if (obj == this)
			return true;
		else if ((obj == null) || (obj.getClass() != this.getClass()))
			return false;
		else
		{
			FeatureDAO featureDAO = (FeatureDAO) obj;

			if (featureDAO.getId() == this.getId())
				return true;
			else
				return false;
		}
	 }

	 @Override
	 public int hashCode() 
	 {
	     // Seed 7 and multiplier 67 give 469 plus the row's hash code. A null row gives 469.
	     int hash = 7;
	     hash = 67 * hash + (this.myRow != null ? this.myRow.hashCode() : 0);   
	     return hash;  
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
	  * Accessor for the 'id' column
	  * @return int
	  */
	 public final int getId()
	 {

		return myRow.getInt("id");
	 }

	 /**
	  * Accessor for the 'feature_name' column
	  * @return String 
	  */
	 public final String getFeatureName()
	 {

		return myRow.getString("feature_name");
	 }

	/**
	  * is the 'feature_name' NULL
	  */
	 public final boolean isnullFeatureName()
	 {
	     boolean ret_val = false;
		 // Tests the raw value. toString and getDescription both return getFeatureName, so they
		 // share its result when this is null.
		 if(myRow.getColumnValue("feature_name") == null)
		    ret_val = true;
		 return ret_val;
	 }

	/**
	  * Mutator for 'feature_name' column
	  */
	 public final void setFeatureName(String featureName)
	 {

		myRow.setString("feature_name",featureName);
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
		 // The text shown for a feature is its name, not the row dump that the other objects use.
		 return getFeatureName();
	 }
	 
	 /**
	 * Obtain a short text description associated with this object
	 */
	public String getDescription()
	{
		// The Describable text is also the feature name.
		return getFeatureName();	
	}
	 
	 /**
	  * Find this entity by its name
	  */
	 public final static FeatureDAO findbyName(String aName)
	 {
		 HashMap key = new HashMap();
		 key.put("feature_name", aName);
		 return findbyHashMap(key, "feature.SELECT_BY_NAME");
	 }
	 
	 public static List<FeatureDAO> listAllOrderById()
	 {
		 // Returns every feature in id order. The cast is unchecked and relies on the table
		 // building FeatureDAO objects.
		 return (List<FeatureDAO>) getET().buildListFromSQL("select * from feature order by id");
	 }
}
