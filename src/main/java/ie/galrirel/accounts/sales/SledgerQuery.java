package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**

* This object represents the entity.
* Table Name : sledger_query
*/
public class SledgerQuery implements BusinessObject
{
    private static EntityTable thisTable;
    private JDataRow myRow = null;

    static
    {
        // nsuk is the only key column and has no setter here. findbyPK takes it as an Integer.
        String [] pks = {"nsuk"};
        thisTable = new EntityTable("sledger_query", SledgerQuery.class, pks);

		// This builds a select on note_group, registered under the name sledger_query.NOTE_GROUP.
		// findbyNoteGroup() relies on both that name and the note_group column, so all three must
		// change together.
		Object[] cols = {"note_group"};
		thisTable.generateMSfromArray("sledger_query.NOTE_GROUP", cols, null, null);


    }

    /**
    * Create a new object.
    */
    public SledgerQuery() // Constructor
    {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        // Defaults are applied only to new rows. A row passed to the other constructor keeps its
        // stored active flag.
        initialise();
    }

    /**
    * Constructor to take in a row. Use this con to load an existing object.
    * @param row
    */
    public SledgerQuery(JDataRow row)
    {
        myRow = row;
    }

    /**
    * Initialise any column that has an init value here.
    */
    private void initialise()
    {
        // New queries start active.
        setActive(true);

    }

    /**
    * This method will find the object by using PK. Throws JDataNotFoundException if not found.
    * It will throw an exception is other errors occur.
    * @param key -  "nsuk"
    */
    public static final SledgerQuery findbyPK(java.lang.Integer key)
    {
    	return (SledgerQuery)thisTable.loadbyPK(key);
    }

    /**
    * This method will be used to load an object using pre defined maps.
    * The Key parameter usually only contains 1 pair value to be matched (mapped)
    * @param key - You can only use variables defined in this method -
    * , "nsuk"
    * @param mappedstatement - The name of the mapped select statement as defined in this method.
    */
    public static SledgerQuery findbyHashMap(java.util.HashMap key, String mappedstatement)
    {
	return (SledgerQuery) thisTable.loadbyHashMap(key,mappedstatement);
    }

    /**
    * You must call this method on an object before you can remove the object from the DB.
    * all requests for this object will throw an JDataNotFoundException.
    */
    public final void setDeleted()
    {
        myRow.setDeleted();
    }

    /**
    * Call this method ONLY on a deleted object to undelete it. (
    . You can only undelete an object if you have performed a delete operation
    * and not yet called save.
    . This will set the state of this object to as it was before the delete operation.
    * @see setDeleted()
    */
    public final void unDelete()
    {
        myRow.unDelete();
    }

    /**
    * Method to check if this data object has been marked for delete.
    */
    public final boolean isDeleted()
    {
        return myRow.isDeleted();
    }

    /**
    * Use this method with caution. It provides access to the underlying data row.
    */
    public void setRow(JDataRow row)
    {
        myRow = row;
    }

    /**
    * Use this method with caution. It provides access to the underlying data row.
    */
    public JDataRow getRow()
    {
        return myRow;
    }

    /**
    * accessor method to get Entity table object.
    */
    public static EntityTable getET()
    {
        return thisTable;
    }

    /**
    * This method compares the data item of this object. It does NOT compare
    * business keys, but actual contents of attributes. If the Actual PK field is present,
    * it will check that as well.
    * It will return true if all data items match.
    * Useful for testing purposes.
    */
    public boolean equals(Object inobj)
    {
        return myRow.equals(inobj);
    }

    /**
    * Use this method to discard ALL changes to the object.
    * Will revert ALL values to the most recently loaded/saved values.
    */
    public void revert()
    {
        myRow.revert();
    }

    /**
    * Use this method to discard ALL changes to the object. This is a smart method.
     * If the object INCreation it will be deleted, if not it will be reverted.
    */
    public final void cancel()
    {
        if (isInCreation())
        {
            // A row that was never saved has nothing to revert to, so it is marked deleted
            // instead.
            setDeleted();
        }
        else
        {
            revert();
        }
    }

    /**
    * This method Performs a virtual save. ONLY to be used for slave tables where
    * the records in this table only be saved using a shared PK.
    * It performs all the functions of the save except it doesn't save the row to the DB.
    * @throws JDataUserException
    */
    public final void virtualSave() throws JDataUserException
    {
        // This runs the same checks as save(). The row is then treated as existing, and its
        // current values become the baseline for revert(). Nothing is written to the database.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    /**
    * accessor method to get property active.
    */
    public final boolean isActive()
    {
       return myRow.getBoolean("active");

    }
    /**
    * accessor method to set property active.
    * @param  active
    */
    public final void setActive(boolean active)
    {
        myRow.setBoolean("active", active);
    }


    /**
    * accessor method to get property cod.
    */
    public final java.lang.String getCod()
    {
       return myRow.getString("cod");

    }
    /**
    * accessor method to set property cod.
    * @param  cod
    */
    public final void setCod(java.lang.String cod)
    {
        myRow.setString("cod", cod);
    }


    /**
    * accessor method to get property noteGroup.
    */
    public final int getNoteGroup()
    {
       return myRow.getInt("note_group");

    }
    /**
    * accessor method to set property noteGroup.
    * @param  noteGroup
    */
    public final void setNoteGroup(int noteGroup)
    {
        myRow.setInt("note_group", noteGroup);
    }


    /**
    * accessor method to get property depot.
    */
    public final short getDepot()
    {
       return myRow.getshort("depot");

    }
    /**
    * accessor method to set property depot.
    * @param  depot
    */
    public final void setDepot(short depot)
    {
        myRow.setshort("depot", depot);
    }


    /**
    * accessor method to get property nsuk.
    */
    public final int getNsuk()
    {
       return myRow.getInt("nsuk");

    }

    /**
    * accessor method to get property sledger.
    */
    public final int getSledger()
    {
       return myRow.getInt("sledger");

    }
    /**
    * accessor method to set property sledger.
    * @param  sledger
    */
    public final void setSledger(int sledger)
    {
        myRow.setInt("sledger", sledger);
    }


    /**
    * Method to determin if object is in creation.
    */
    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }

    /**
    * Method to determin if object was loaded from database.
    */
    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }

	public static final SledgerQuery findbyNoteGroup(int noteGroup)
	{
		HashMap map = new HashMap();
		// The map key must match the column given when the statement was generated. The int is
		// boxed as an Integer for the map.
		map.put("note_group", new Integer(noteGroup));
		return SledgerQuery.findbyHashMap(map, "sledger_query.NOTE_GROUP");
	}


    /**
    * All constraints checked methods must be defined here.
    * This method will ensure that this object has all expected constraints
    * met before it is persisted to the database.
    * Will throw a JDataUserException if rules are not met.
    */
    private final void readyToSave() throws JDataUserException
    {


    }
    /**
    * This method will persist this object to the database. If not already persistent
    * it will be inserted else it will be updated
    */
    public final void save() throws JDataUserException
    {
        // readyToSave() holds no checks, so any JDataUserException here comes from the row's own
        // save.
        readyToSave();
        myRow.save();
    }

    /**
    * Standard ToString method. Overriden to help debugging.
    */
    public String toString()
    {
        return myRow.toString();
    }





}
