/*
 * Wraps one banknlxref row, keyed by nsuk, that links a bank reconciliation to a nominal
 * transaction and holds a cleared value. bank_rec_id matches bank_rec.nsuk and nltrans_id matches
 * nltrans.trans_no, the same columns BankRec.findLatest joins on. As in BankRec, all state sits in
 * a JDataRow described by a static EntityTable, and the lifecycle methods pass through to that
 * row. The static block also registers a named statement, which findByNltransNo fills from a map
 * to find the link for one transaction and reconciliation pair.
 */
package ie.galrirel.accounts.nominal.bankrec;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.util.HashMap;

public class BankRecNominalXRef implements BusinessObject
{

    /**
     * Shared by all instances and finders. It maps banknlxref to this class, with nsuk as the
     * primary key.
     */
    private static EntityTable thisTable;

    static
    {
        String[] pks = { "nsuk"};
        thisTable = new EntityTable("banknlxref", BankRecNominalXRef.class, pks);
        // Registered once, when the class loads, under the name banknlxref.SELECT_BY_NLTRANS_ID.
        // Its :nltrans_id and :bank_rec_id placeholders are filled from map keys of the same
        // names.
        String staticsql = "SELECT * FROM banknlxref" +
                " WHERE nltrans_id  = :nltrans_id " +
                " and bank_rec_id = :bank_rec_id ";
        MappedStatement.registerMS("banknlxref.SELECT_BY_NLTRANS_ID", staticsql);
    }
    /**
     * Holds all of this object's data and lifecycle flags; every accessor works through it.
     */
    private JDataRow myRow = null;

    public BankRecNominalXRef()
    {
        myRow = new JDataRow(thisTable);
        // The in-creation flag makes cancel delete the new link instead of reverting it, until
        // virtualSave clears the flag.
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Constructor for mapping objects
     */
    public BankRecNominalXRef(JDataRow dr)
    {
        // Adopts a row that is already loaded, as it stands.
        myRow = dr;
    }

    private void initialise()
    {
    }

    public static final BankRecNominalXRef findbyPK(Integer key)
    {
        return (BankRecNominalXRef) thisTable.loadbyPK(key);
    }

    public static BankRecNominalXRef findbyHashMap(HashMap key, String mappedstatement)
    {
        return (BankRecNominalXRef) thisTable.loadbyHashMap(key, mappedstatement);
    }

    @Override
    public final void setDeleted()
    {
        myRow.setDeleted();
    }

    public final void unDelete()
    {
        myRow.unDelete();
    }

    @Override
    public final boolean isDeleted()
    {
        return myRow.isDeleted();
    }

    @Override
    public void setRow(JDataRow row)
    {
        myRow = row;
    }

    @Override
    public JDataRow getRow()
    {
        return myRow;
    }

    public static EntityTable getET()
    {
        return thisTable;
    }

    @Override
    public boolean equals(Object o)
    {
        return myRow.equals(o);
    }

    // Useful methods

    public void revert()
    {
        myRow.revert();
    }

    /**
     * If in creation mode the this object will be set to deleted, otherwise
     * - if not in creation mode - each of the elements in the row will
     * be reset to the values on the last PERSISTENT snapshot.
     */
    public final void cancel()
    {
        if (this.isInCreation())
        {
            setDeleted();
        }
        else
        {
            revert();
        }
    }

    /**
     * Takes a snapshot of the current values and marks the row as no longer in creation.
     * Note This does not save the object; call save to persist it.
     */
    public final void virtualSave() throws JDataUserException
    {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    // Accessors

    public final int getCleared()
    {
        // This getter returns a primitive int, so use isnullCleared to tell a missing value from a
        // stored one.
        return myRow.getInt("cleared");
    }

    public final void setCleared(int i)
    {
        myRow.setInt("cleared", i);
    }

    /**
     * This boxed overload lets callers pass an Integer that may be null, which the primitive
     * overload cannot carry.
     */
    public final void setCleared(Integer i)
    {
        myRow.setInteger("cleared", i);
    }

    public final boolean isnullCleared()
    {
        if (myRow.getColumnValue("cleared") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final int getBankRecId()
    {
        return myRow.getInt("bank_rec_id");
    }

    public final void setBankRecId(int i)
    {
        myRow.setInt("bank_rec_id", i);
    }

    public final void setBankRecId(Integer i)
    {
        myRow.setInteger("bank_rec_id", i);
    }

    public final boolean isnullBankRecId()
    {
        if (myRow.getColumnValue("bank_rec_id") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final int getNsuk()
    {
        return myRow.getInt("nsuk");
    }

    public final int getNltransId()
    {
        return myRow.getInt("nltrans_id");
    }

    public final void setNltransId(int i)
    {
        myRow.setInt("nltrans_id", i);
    }

    public final void setNltransId(Integer i)
    {
        myRow.setInteger("nltrans_id", i);
    }

    public final boolean isnullNltransId()
    {
        if (myRow.getColumnValue("nltrans_id") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    // get BO Infrastructure

    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }

    @Override
    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }

    /**
     * Makes no checks, so save and virtualSave go straight to the row.
     */
    private final void readyToSave() throws JDataUserException
    {
    }

    @Override
    public final void save() throws JDataUserException
    {
        readyToSave();
        myRow.save();
    }

    @Override
    public String toString()
    {
        return myRow.toString();
    }

    /**
     * The map keys match the placeholder names in the registered statement. The result is a single
     * BankRecNominalXRef, cast from what loadbyHashMap returns.
     */
    public static BankRecNominalXRef findByNltransNo(Integer nltrans_no, Integer bank_rec_id)     // Gets bank_rec by NLTransNo and Bank Rec NSUK
    {
        HashMap hmap = new HashMap<>();
        hmap.put("nltrans_id", nltrans_no);
        hmap.put("bank_rec_id", bank_rec_id);
        return findbyHashMap(hmap, "banknlxref.SELECT_BY_NLTRANS_ID");
    }
}
