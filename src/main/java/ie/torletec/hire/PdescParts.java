package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * PdescParts Business Object.
 *
 * Table - pdesc_parts
 *
 */
public class PdescParts
    implements BusinessObject
{
    private static EntityTable thisTable;
    private JDataRow myRow = null;

    /**
     * Class object used to register the entity table.
     */
    static Class pdescPartsClass;

    /**
     * Registers pdesc_parts with nsuk as its only key column.
     */
    static
    {
        final String[] keys =
        {
            "nsuk"
        };
        // pdescPartsClass is still null during this initializer, so the class is loaded by name
        // and stored in it.
        thisTable = new EntityTable("pdesc_parts",
                                    pdescPartsClass ==
                                    null ?
                                    (pdescPartsClass =
                                     loadClass("ie.torletec.hire.PdescParts"))
                                    :
                                    pdescPartsClass,
                                    keys);
    }

    /**
     * Constructor that builds a new PdescParts row, marked as in creation.
     */

    public PdescParts()
    {
        // New rows start in creation, and that flag decides how cancel() behaves.
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Constructor that builds PdescParts over-riding the default,
     * sets thisRow as a reference to a rows in a table.
     */

    public PdescParts(JDataRow thisRow)
    {
        myRow = thisRow;
    }

    private void initialise()
    {
    }



    /**
     * Finds using the primary key, sole argument nsuk.
     */

    public final static PdescParts findbyPK(Integer nsuk)
    {
        return (PdescParts)thisTable.loadbyPK(nsuk);
    }

    /**
     * Finds row, using HashMap containing primary keys for retrieve.
     */

    public static PdescParts findbyHashMap(HashMap hm, String Order_By)
    {
        return (PdescParts)thisTable.loadbyHashMap(hm, Order_By);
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
        // An unsaved row has no earlier state to restore, so it is marked deleted instead.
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
        // The checks come first, so a failure leaves the row in creation. Once it is out of
        // creation, cancel() restores this snapshot.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    /**
     * Retrieves product_type field.
     */

    public final int getProductType()
    {
        return (myRow.getInt("product_type"));
    }

    /**
     * product_type and part_name are plain ints here, with no boxed overload and no null test.
     */
    public final void setProductType(int pdesc_partsProduct_type)
    {
        myRow.setInt("product_type", pdesc_partsProduct_type);
    }

    /**
     * Retrieves part_name field.
     */

    public final int getPartName()
    {
        return (myRow.getInt("part_name"));
    }

    public final void setPartName(int pdesc_partsPart_name)
    {
        myRow.setInt("part_name", pdesc_partsPart_name);
    }

    /**
     * Retrieves pdesc field.
     */

    public final String getPdesc()
    {
        return (myRow.getString("pdesc"));
    }

    public final void setPdesc(String pdesc_partsPdesc)
    {
        myRow.setString("pdesc", pdesc_partsPdesc);
    }

    /**
     * Retrieves nsuk field.
     */

    public final int getNsuk()
    {
        // Key column, with a getter only.
        return (myRow.getInt("nsuk"));
    }

    /**
     * Determines PdescParts in creation.
     * @see ie.galrirel.JData.JDataRow
     */

    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }

    /**
     * Determines PdescParts is persistent.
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
     * Saves row to PdescParts table.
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
     * A missing class surfaces as NoClassDefFoundError, with the lookup failure attached as its
     * cause.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // sneakyThrow always throws. Writing throw keeps the method's return path valid for
            // the compiler.
            throw sneakyThrow(
                (new NoClassDefFoundError()).initCause(e));
        }
    }

    private static RuntimeException sneakyThrow(final Throwable ex) {
        return PdescParts.<RuntimeException>sneakyThrow0(ex);
    }
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow0(final Throwable ex) throws T {
        // The cast is erased, so any Throwable is rethrown as is without a checked declaration.
        throw (T)ex;
    }
}
