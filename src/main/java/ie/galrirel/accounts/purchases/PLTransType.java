/*
 * Wraps one row of the ptrans table, which is keyed by a short cod and has a description column.
 * Caching is switched on when the table is registered. Lookups by key come in Short and short
 * overloads; both cast the loaded object and declare JDataNotFoundException. A new instance starts
 * in creation. cancel deletes it while still in creation and reverts it otherwise. save and
 * virtualSave first run readyToSave, which has no body.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
  * Bussiness Class for ptrans Table
  */

public class PLTransType implements BusinessObject
{
    // Instance data
    private static EntityTable thisTable;        //  Table details for PLTransType
    private JDataRow myRow = null;   // This objects datarow

    static
    {
        // Registration of EntityTable
        String[] pks =
        {
            "cod"
        };
        thisTable = new EntityTable("ptrans", PLTransType.class, pks);
        // The static block runs at class load, so caching is set before any lookup through this
        // class.
        thisTable.setCacheLevel(EntityTable.CACHE_ON);
    }


    public PLTransType()
    {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }


    public PLTransType(JDataRow dr)
    {
        myRow = dr;
    }


    private void initialise()
    {
    }


    public static final PLTransType findbyPK(Short key) throws JDataNotFoundException
    {
        return (PLTransType) thisTable.loadbyPK(key);
    }


    public static PLTransType findbyHashMap(HashMap key, String mappedstatement) throws JDataNotFoundException
    {
        return (PLTransType) thisTable.loadbyHashMap(key, mappedstatement);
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


    public final void save() throws JDataUserException
    {
        readyToSave();
        myRow.save();
    }


    public void setRow(JDataRow row)
    {
        myRow = row;
    }


    public JDataRow getRow()
    {
        return myRow;
    }


    public static EntityTable getET()
    {
        return thisTable;
    }


    public boolean equals(Object o)
    {
        return myRow.equals(o);
    }


    public void revert()
    {
        myRow.revert();
    }


    /**
     * A never-saved row is marked deleted; a loaded or virtual-saved row is reverted.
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
     * Clears the in-creation flag and snapshots the row without calling the row's save.
     */
    public final void virtualSave() throws JDataUserException
    {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }


    public final short getCod()
    {
        // Use isnullCod to tell a null column apart before relying on this primitive.
        return myRow.getshort("cod");
    }


    /**
     * Two setters exist: this one uses setshort, and the boxed overload below uses setShort. A
     * primitive short argument selects this one.
     */
    public final void setCod(short cod)
    {
        myRow.setshort("cod", cod);
    }


    public final void setCod(Short cod)
    {
        myRow.setShort("cod", cod);
    }


    /**
     * Tests the raw column value, so it works whichever setter stored it.
     */
    public final boolean isnullCod()
    {
        if (myRow.getColumnValue("cod") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    public final String getDescription()
    {
        return myRow.getString("description");
    }


    public final void setDescription(String description)
    {
        myRow.setString("description", description);
    }


    public final boolean isnullDescription()
    {
        if (myRow.getColumnValue("description") == null)
        {
            return true;
        }
        else
        {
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


    public static final PLTransType findbyPK(short key) throws JDataNotFoundException
    {
        // An int literal does not narrow to short in a call, so callers write findbyPK((short) 5).
        // The value is boxed to reach the same loadbyPK as the Short overload.
        return (PLTransType) thisTable.loadbyPK(new Short(key));
    }


    public String toString()
    {
        return myRow.toString();
    }


    private final void readyToSave() throws JDataUserException
    {
    }

}

// END OF CLASS DEFINITION
