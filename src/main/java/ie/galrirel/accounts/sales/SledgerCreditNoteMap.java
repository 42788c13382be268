package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**

* This object represents the entity.
* Table Name : sledger_cr_map
*/
public class SledgerCreditNoteMap implements BusinessObject
{
    private static EntityTable thisTable;
    private JDataRow myRow = null;

    static
    {
        // The single key column is id. findbyPK takes it as an Integer, not a map.
        String [] pks = {"id"};
        thisTable = new EntityTable("sledger_cr_map", SledgerCreditNoteMap.class, pks);

	    // Both mapped statements are registered once, when the class loads. getList() and
	    // findBySledgerSer() look them up by these exact names, so a rename must change both
	    // places.
	    String sql = "select * from sledger_cr_map order by id";
	    MappedStatement.registerMS("sledger_cr_map.SELECT_ALL_ORDER_ID", sql);

	    // :sledger_ser is a named parameter. findBySledgerSer() fills it with setInt before
	    // running the query.
	    sql = "select * from sledger_cr_map where sledger_ser = :sledger_ser ";
	    MappedStatement.registerMS("sledger_cr_map.SELECT_BY_SLEDGER_SER", sql);



    }

    /**
    * Create a new object.
    */
    public SledgerCreditNoteMap() // Constructor
    {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        // initialise() sets nothing, so a new map row starts with no column values assigned.
        initialise();
    }

    /**
    * Constructor to take in a row. Use this con to load an existing object.
    * @param row
    */
    public SledgerCreditNoteMap(JDataRow row)
    {
        myRow = row;
    }

    /**
    * Initialise any column that has an init value here.
    */
    private void initialise()
    {


    }

    /**
    * This method will find the object by using PK. Throws JDataNotFoundException if not found.
    * It will throw an exception is other errors occur.
    * @param key -  "id"
    */
    public static final SledgerCreditNoteMap findbyPK(Integer key)
    {
    	return (SledgerCreditNoteMap)thisTable.loadbyPK(key);
    }

    /**
    * This method will be used to load an object using pre defined maps.
    * The Key parameter usually only contains 1 pair value to be matched (mapped)
    * @param key - You can only use variables defined in this method -
    * , "id"
    * @param mappedstatement - The name of the mapped select statement as defined in this method.
    */
    public static SledgerCreditNoteMap findbyHashMap(java.util.HashMap key, String mappedstatement)
    {
	return (SledgerCreditNoteMap) thisTable.loadbyHashMap(key,mappedstatement);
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
    * accessor method to get property sledgerSer.
    */
    public final Integer getSledgerSer()
    {
       return myRow.getInteger("sledger_ser");

    }
    /**
    * accessor method to set property sledgerSer.
    * @param  sledgerSer
    */
    public final void setSledgerSer(Integer sledgerSer)
    {
        myRow.setInteger("sledger_ser", sledgerSer);
    }

    /**
    * accessor method to test if the property sledgerSer is null.
    */
    public final boolean isnullSledgerSer()
    {
        if (myRow.getColumnValue("sledger_ser") == null)
        {
            return true;
        }
        return false;
    }

    /**
    * accessor method to get property creditReasonId.
    */
    public final Integer getCreditReasonId()
    {
       return myRow.getInteger("cr_reason_id");

    }
    /**
    * accessor method to set property creditReasonId.
    * @param  creditReasonId
    */
    public final void setCreditReasonId(Integer creditReasonId)
    {
        myRow.setInteger("cr_reason_id", creditReasonId);
    }

    /**
    * accessor method to test if the property creditReasonId is null.
    */
    public final boolean isnullCreditReasonId()
    {
        if (myRow.getColumnValue("cr_reason_id") == null)
        {
            return true;
        }
        return false;
    }

    /**
    * accessor method to get property id.
    */
    public final int getId()
    {
       // There is no setter for id; this class never assigns the key.
       return myRow.getInt("id");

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

	public static List getList()
	{
		// The key map is null because the statement takes no parameters. Rows come back ordered by
		// id.
		return getET().buildList(null, "sledger_cr_map.SELECT_ALL_ORDER_ID");
	}

    public static SledgerCreditNoteMap findBySledgerSer(int sledger_ser)
	{
		// Stays null when no row matches, so callers must check the result before use.
		SledgerCreditNoteMap obj = null;

		MappedStatement mstat = MappedStatement.getRegisteredMS("sledger_cr_map.SELECT_BY_SLEDGER_SER");
		mstat.setInt("sledger_ser", sledger_ser);
		try
		{
			ResultSet rs = mstat.getPS().executeQuery();
			// Only the first row is used. The query has no order by, so when several rows share a
			// sledger_ser, which one is returned is not fixed.
			if (rs.next())
			{
				obj = (SledgerCreditNoteMap) SledgerCreditNoteMap.getET().generateBOfromRS(rs);
			}
		}
		catch (SQLException serr)
		{
			// SQL failures are rethrown unchecked, so callers need not handle SQLException.
			throw new RuntimeException(serr);
		}

		return obj;

	}



}
