package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.util.HashMap;
import java.util.List;

/**
 * PartName Business Object.
 *
 * Table - part_name
 *
 */
public class PartName implements BusinessObject
{
    private static EntityTable thisTable;
    private JDataRow myRow = null;

    /**
     * Class object used to register the entity table.
     */
    static Class partNameClass;

    /**
     * Registers the part_name table with nsuk as its only key column.
     */
    static
    {
        final String[] keys =
        {
            "nsuk"
        };
        // partNameClass is still null while this initializer runs, so the class is looked up by
        // name and kept in the field.
        thisTable = new EntityTable("part_name", partNameClass == null ? (partNameClass = loadClass("ie.torletec.hire.PartName"))
                                                           : partNameClass, keys);
    }

    /**
     * Constructor that builds a new Part Name row, marked as in creation.
     */
    public PartName()
    {
        // A fresh row starts in creation. cancel() on such a row marks it deleted, because there
        // is no saved state to go back to.
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Constructor that builds Part Name over-riding the default,
     * sets thisRow as a reference to a rows in a table.
     */
    public PartName(JDataRow thisRow)
    {
        myRow = thisRow;
    }

    private void initialise()
    {
    }

    /**
     * Finds using the primary key, sole argument nsuk.
     */
    public final static PartName findbyPK(Integer nsuk)
    {
        // The key has a single column, so one Integer identifies the row.
        return (PartName)thisTable.loadbyPK(nsuk);
    }

    /**
     * Finds row, using HashMap containing primary keys for retrieve.
     */
    public static PartName findbyHashMap(HashMap hm, String Order_By)
    {
        return (PartName)thisTable.loadbyHashMap(hm, Order_By);
    }

    /**
     * Sets an indicator, which allows row to be deleted on save.
     * @see ie.galrirel.JData.JDataRow
     */
    public final void setDeleted()
    {
        myRow.setDeleted();
    }

    /**
     * Undeletes row.
     * @see ie.galrirel.JData.JDataRow
     */
    public final void unDelete()
    {
        myRow.unDelete();
    }

    /**
     * Retrieves deletion status of row.
     * @see ie.galrirel.JData.JDataRow
     */
    public final boolean isDeleted()
    {
        return myRow.isDeleted();
    }

    /**
     * Sets the embedded row.
     */
    public void setRow(JDataRow row)
    {
        myRow = row;
    }

    /**
     * Retrieves embedded row
     */
    public JDataRow getRow()
    {
        return myRow;
    }

    /**
     * Retrieve embedded entityTable.
     */
    public static EntityTable getET()
    {
        return thisTable;
    }

    /**
     * Compares the embedded row with the supplied object.
     * @see ie.galrirel.JData.JDataRow
     */
    public boolean equals(Object obj)
    {
        return myRow.equals(obj);
    }

    /**
     * Places row in the state it was last found/saved as.
     */
    public void revert()
    {
        myRow.revert();
    }

    /**
     * Cancels changes: if in creation then setDeleted(), otherwise revert().
     */
    public final void cancel()
    {
        // A row that was never saved has nothing for revert() to restore, so it is flagged for
        // deletion instead.
        if(isInCreation())
        {
            setDeleted();
        }
        else
        {
            revert();
        }
    }

    /**
     * Virtually saves row: marks it as no longer in creation and snapshots its state.
    */
    public final void virtualSave() throws JDataUserException
    {
        // The save checks run before any state change, so if they throw, the row stays in
        // creation. Afterwards a later cancel() reverts to this snapshot rather than deleting.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    /**
     * Retrieves description field.
     */
    public final String getDescription()
    {
        return (myRow.getString("description"));
    }

    public final void setDescription(String part_nameDescription)
    {
        myRow.setString("description", part_nameDescription);
    }

    /**
     * Determines if description field is null.
     */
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

    /**
     * Retrieves nsuk field.
     */
    public final int getNsuk()
    {
        // This is the key column, and it has a getter only.
        return (myRow.getInt("nsuk"));
    }

    /**
     * Determines PartName in creation.
     * @see ie.galrirel.JData.JDataRow
     */
    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }

    /**
     * Determines PartName is persistent.
     * @see ie.galrirel.JData.JDataRow
     */
    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }

    private final void readyToSave() throws JDataUserException
    {
    }

    /**
     * Saves row to PartName table.
     */
    public final void save() throws JDataUserException
    {
        readyToSave();
        myRow.save();
    }

    /**
     * Basic toString implementation.
     */
    public String toString()
    {
        return myRow.toString();
    }

    /**
     * Builds a list of all Part Names.
     *
     * @return List of Part Names.
     */
    public static List listAllPartNames()
    {
        // Lists every row through the statement named part_name.SELECT_ALL.
        return thisTable.buildList(null, "part_name.SELECT_ALL");
    }

    /**
     * Returns a combo-box model of all Part Names, showing their description.
     */
    public static DCSComboBoxModel getPartNamesCBM()
    {
        // Each entry in the model shows the row's description column.
        return Helper.buildCBM(listAllPartNames(), "description");
    }

    /**
     * Turns a ClassNotFoundException into a NoClassDefFoundError that keeps the original as its
     * cause. The static initializer then fails with an Error rather than a checked exception.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // sneakyThrow never returns normally. The throw keyword is only there to satisfy the
            // compiler's return checks.
            throw sneakyThrow(
                (new NoClassDefFoundError()).initCause(e));
        }
    }

    private static RuntimeException sneakyThrow(final Throwable ex) {
        return PartName.<RuntimeException>sneakyThrow0(ex);
    }
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow0(final Throwable ex) throws T {
        // T is erased at run time, so ex leaves unchanged and the compiler asks for no throws
        // declaration.
        throw (T)ex;
    }
}
