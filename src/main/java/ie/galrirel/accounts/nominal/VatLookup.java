package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Wraps one vat_lookup row. Every accessor reads or writes that JDataRow by column name, so the
 * column names here must match the table.
 */
public class VatLookup implements BusinessObject
{
    private static EntityTable thisTable;
    private JDataRow myRow = null;

    static
    {
        String[] pks = {"nsuk"};
        // The primary key is nsuk, which findbyPK looks up.
        thisTable = new EntityTable("vat_lookup", VatLookup.class, pks);
        // build any selects required
        Object[] cols =
        {
            "vcode"
        };
        // These statement names are the same strings findbyVcode and findbyExternalCode pass, so
        // renaming one means renaming the other.
        thisTable.generateMSfromArray("vat_lookup.SELECT_BY_VCODE", cols, null, null);
        // each new Select has a name which takes the form tablename.SELECT_BY_ etc

        cols = new Object[]{"external_code"};
        thisTable.generateMSfromArray("vat_lookup.SELECT_BY_EXTERNAL_CODE", cols, null, null);

    }

    public VatLookup()
    {
        // A new object starts in creation, which makes cancel delete it rather than revert it.
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
    * This method is only for the builder in EntityTable
    *
    * @param dr The JDataRow that we are wrapping.
    */
    public VatLookup(JDataRow dr)
    {
        // Wrapping an existing row skips initialise and leaves the creation flag as the row
        // already has it.
        myRow = dr;
    }

    // This is the hook to call when we are always initialising a new row.
    private void initialise()
    {
    }

    public static final VatLookup findbyPK(Integer key)
    {
        return (VatLookup) thisTable.loadbyPK(key);
    }

    public static VatLookup findbyHashMap(HashMap key, String mappedstatement)
    {
        return (VatLookup) thisTable.loadbyHashMap(key, mappedstatement);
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

    /**
    * Reverts the data for a row (has to have been commited to the database.)
    * Relies on the BusinessObject having a persistent connection to a row.
    */
    public void revert()
    {
        myRow.revert();
    }

    /**
    * If the row has been commited then it is reverted.
    *
    * If however it has not been commited it is deleted.
    */
    public final void cancel()
    {
        // An uncommitted row has nothing to revert to, so it is marked deleted instead.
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
    * This method is a convenience method that does 2 things.
    * It snapshots the row, and it releases it from creation.
    *
    * @throws ie.galrirel.JData.JDataUserException
    */
    public final void virtualSave() throws JDataUserException
    {
        // Validation runs before the creation flag is cleared, so a row that fails validation
        // stays in creation.
        readyToSave();
        // Once this flag is cleared, cancel takes the revert path.
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    public final int getExternalCode()
    {
       return myRow.getInt("external_code");
    }

    public final void setExternalCode(int i)
    {
        myRow.setInt("external_code",i);
    }

    public final void setExternalCode(Integer i)
    {
        myRow.setInteger("external_code",i);
    }

    public final boolean isnullExternalCode()
    {
       // This reads the raw value, so a null column can be told apart; getExternalCode returns a
       // primitive int.
       if(myRow.getColumnValue("external_code") == null)
           return true;
       else
           return false;
    }

    public final int getNsuk()
    {
       return myRow.getInt("nsuk");
    }

    public final int getVcode()
    {
       return myRow.getInt("vcode");
    }

    public final void setVcode(int i)
    {
        myRow.setInt("vcode",i);
    }

    public final void setVcode(Integer i)
    {
        myRow.setInteger("vcode",i);
    }

    public final boolean isnullVcode()
    {
       if(myRow.getColumnValue("vcode") == null)
           return true;
       else
           return false;
    }

    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }

    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }

    // Hook for validation before saving; currently no rules.
    private final void readyToSave() throws JDataUserException
    {
    }

    public final void save() throws JDataUserException
    {
        readyToSave();
        myRow.save(); // real save to database.
    }

    public String toString()
    {
        return myRow.toString();
    }

    public static VatLookup findbyVcode(Integer thisCode)
    {
        HashMap key = new HashMap();
        // The key name must match the column listed for SELECT_BY_VCODE in the static block.
        key.put("vcode", thisCode);
        return findbyHashMap(key, "vat_lookup.SELECT_BY_VCODE");
    }

    public static VatLookup findbyExternalCode(Integer thisCode)
    {
        HashMap key = new HashMap();
        key.put("external_code", thisCode);
        return findbyHashMap(key, "vat_lookup.SELECT_BY_EXTERNAL_CODE");
    }

}//End of Class
