/*
 * Wraps one row of the plnlxref table as a business object. The static block registers the table,
 * keyed on nsuk, together with a named statement that selects by pledger. Every getter and setter
 * reads or writes a column of the held JDataRow. A new instance starts in creation. cancel deletes
 * such a row or reverts a loaded one. save and virtualSave both run readyToSave, which has no
 * body, before acting on the row. findbyPledger builds the key map for the registered statement.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
  * Bussiness Class for plnlxref Table
  */

public class Plnlxref implements BusinessObject
{
    // Instance data
    private static EntityTable thisTable;        //  Table details for Plnlxref
    private JDataRow myRow = null;   // This objects datarow

    static
    {
        // Registration of EntityTable
        String[] pks =
        {
            "nsuk"
        };
        // loadbyPK keys lookups on the single nsuk column given here.
        thisTable = new EntityTable("plnlxref", Plnlxref.class, pks);
        Object[] cols =
        {
            "pledger"
        };

        // The statement name must match the one findbyPledger passes, character for character, or
        // that lookup cannot find it.
        thisTable.generateMSfromArray("plnlxref.SELECT_BY_PLEDGER", cols, null, null);
    }


    public Plnlxref()
    {
        myRow = new JDataRow(thisTable);
        // The in-creation flag is what makes cancel mark the row deleted instead of reverting it.
        myRow.setInCreation(true);
        initialise();
    }


    public Plnlxref(JDataRow dr)
    {
        myRow = dr;
    }


    private void initialise()
    {
    }


    public static final Plnlxref findbyPK(Integer key)
    {
        return (Plnlxref) thisTable.loadbyPK(key);
    }


    public static Plnlxref findbyHashMap(HashMap key, String mappedstatement)
    {
        return (Plnlxref) thisTable.loadbyHashMap(key, mappedstatement);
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
     * A row built with the no-argument constructor and not yet virtual-saved is discarded by
     * marking it deleted. Any other row is reverted.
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
     * The in-creation flag is cleared and the row snapshotted without calling the row's save.
     * After this, cancel reverts instead of deleting.
     */
    public final void virtualSave() throws JDataUserException
    {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }


    public final int getNltrans()
    {
        return myRow.getInt("nltrans");
    }


    public final void setNltrans(int nltrans)
    {
        myRow.setInt("nltrans", nltrans);
    }


    public final int getPledger()
    {
        return myRow.getInt("pledger");
    }


    public final void setPledger(int pledger)
    {
        myRow.setInt("pledger", pledger);
    }


    public final int getNsuk()
    {
        return myRow.getInt("nsuk");
    }


    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }


    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }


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


    // ********************************* START OF CUSTOM CODE ************************************

    public static final Plnlxref findbyPledger(int pledger)
    {
        // The map key must be the column name used when the statement was generated. The int is
        // boxed because the map holds objects.
        HashMap key = new HashMap();
        key.put("pledger", new Integer(pledger));
        return findbyHashMap(key, "plnlxref.SELECT_BY_PLEDGER");
    }
}
// END OF CLASS DEFINITION
