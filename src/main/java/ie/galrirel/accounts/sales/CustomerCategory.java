package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * The category of a customer at one depot, backed by one row of cust_category.
 */
public class CustomerCategory implements BusinessObject 
{
    private static EntityTable thisTable = null;
    
    private JDataRow myRow = null;
    
    static {
        // The key is made of both cod and depot, so findbyPK needs a map holding both columns.
        String[] pkt = new String[] {"cod", "depot" };
        
        // Create a template for accessing the DB table for thos object.
        // Pass in the DB Table name, Object, primary key info
        thisTable = new EntityTable("cust_category", CustomerCategory.class, pkt );
    }
    
    public CustomerCategory()
    {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }
    
    public CustomerCategory(JDataRow aRow) 
    {
        myRow = aRow;
    }
    
    private void initialise()
    {
    }
    
//    ///////////////////////////////////////////////////////////
//        Helper methods for interaction with JDataRow //
//    ///////////////////////////////////////////////////////////
    
    public static final CustomerCategory findbyPK(java.util.HashMap dbc)
    {
        return (CustomerCategory)thisTable.loadbyPK(dbc);
    }
    
    public static CustomerCategory findbyHashMap(HashMap dbc, String name)
    {
        return (CustomerCategory)thisTable.loadbyHashMap(dbc, name);
    }
    
    
    /**
     * Mark this object as deleted.  This object will not be commited to the database
     * until save is called.
     */
    public final void setDeleted() 
    {
        myRow.setDeleted();
    }
    
    /**
     * Undelete a previously selected for delete object.  This object is now valid
     * for commiting to database.<br>
     * It is not currently recommended to call this method unless you are sure you know
     * what you are doing.
     */
    public final void unDelete() 
    {
        myRow.unDelete();
    }
    
    /**
     * Check if this object has been deleted 
     */
    public final boolean isDeleted() 
    {
        return myRow.isDeleted();
    }
    
    
    public void setRow(JDataRow aRow) 
    {
        myRow = aRow;
    }
    
    public JDataRow getRow() 
    {
        return myRow;
    }
    
    public static EntityTable getET() 
    {
        return thisTable;
    }
    
    public boolean equals(Object obj)
    {
        return myRow.equals(obj);
    }
    
    public void revert()
    {
        myRow.revert();
    }
    
    /**
     * A row still in creation is marked deleted, because there is no stored state to revert to; an
     * existing row is reverted.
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
     * Marks the row as no longer in creation without writing it to the database, so a later cancel
     * reverts instead of deleting.
     */
    public final void virtualSave() throws JDataUserException
    {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }
    
//    ///////////////////////////////////////////////////////////
//            Column Names definition and access methods
//    ///////////////////////////////////////////////////////////
    
    public final String getCod() {
            return myRow.getString("cod");
    } public final void setCod(String cod) {
            myRow.setString("cod",cod);
    } public final boolean isnullCod() {
            if (myRow.getColumnValue("cod") == null) {
                    return true;
            } else {
                    return false;
            }
    }
    
    public final short getDepot() {
            return myRow.getshort("depot");
    } public final void setDepot(short depot) {
            myRow.setshort("depot",depot);
    } public final void setDepot(Short depot) {
            myRow.setShort("depot",depot);
    } public final boolean isnullDepot() {
            if (myRow.getColumnValue("depot") == null) {
                    return true;
            } else {
                    return false;
            }
    }
    
    public final String getCatCod() {
            return myRow.getString("cat_cod");
    } public final void setCatCod(String cat_cod) {
            myRow.setString("cat_cod",cat_cod);
    } public final boolean isnullCatCod() {
            if (myRow.getColumnValue("cat_cod") == null) {
                    return true;
            } else {
                    return false;
            }
    }
    
    public final boolean isInCreation() 
    {
        return myRow.isInCreation();
    }

    public boolean isPersistent() 
    {
        return myRow.isPersistent();
    }
    
    /**
     * No checks are made, so save writes whatever values the row holds.
     */
    private final void readyToSave() throws JDataUserException 
    {
    }
    
    public final void save() throws JDataUserException 
    {
        readyToSave();
        myRow.save();
    }
    
    
    public String toString() 
    {
        return myRow.toString();
    }
    
    
}
