/*
 * Wraps one row of the so_dd_rental table, keyed by nsuk, over an EntityTable built once in the
 * static block. That block registers a lookup named findbyContractLinLoc over chd_contract,
 * chd_lin and chd_location, and findby fills it from its arguments. A new instance makes a fresh
 * row flagged as in creation, while the other constructor adopts an existing row; the accessors
 * read and write columns of that row by name. Lifecycle calls go to the row: cancel deletes a new
 * row or reverts a stored one, virtualSave clears the creation flag and takes a snapshot, and save
 * calls the row's save.
 */
package ie.galrirel.SalesOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class SOToDDRental implements BusinessObject
{

    /**
     * Class-wide table descriptor, assigned once in the static block.
     */
    private static EntityTable thisTable;
    private JDataRow myRow = null;
    static Class soToDDRentalClass;

    /**
     * The static block below still runs at class initialization, before this constructor can run,
     * so thisTable is already set here.
     */
    public SOToDDRental()
    {
        myRow = new JDataRow(thisTable);
        // Marks the row as new, so cancel deletes it instead of reverting it.
        myRow.setInCreation(true);
        initialise();
    }

    static{
        String[] myPK = {"nsuk"};
        thisTable = (new EntityTable("so_dd_rental", ((soToDDRentalClass != null) ? soToDDRentalClass : (soToDDRentalClass = classForName("ie.galrirel.SalesOrder.SOToDDRental"))), myPK));
        String[] ms = {
            "chd_contract"            ,
            "chd_lin"            ,
            "chd_location"            };
        // This lookup id must match the id and the map keys that findby uses.
        thisTable.generateMSfromArray("SOToDDRental.findbyContractLinLoc", ms, null, null);
    }

    public SOToDDRental(JDataRow row)
    {
        myRow = row;
    }

    public static final SOToDDRental findby(int n_sale, short n_lin, int n_loc)
    {
        // Example: findby(42, (short)1, 3) loads by chd_contract=42, chd_lin=1 and chd_location=3.
        HashMap hashmap = new HashMap();
        hashmap.put("chd_contract", new Integer(n_sale));
        hashmap.put("chd_lin", new Short(n_lin));
        hashmap.put("chd_location", new Integer(n_loc));
        return (SOToDDRental) getET().loadbyHashMap(hashmap, "SOToDDRental.findbyContractLinLoc");
    }


    public static final SOToDDRental findbyPK(Integer pk)
    {
        return (SOToDDRental) getET().loadbyPK(pk);
    }

    public static SOToDDRental findbyHashMap(HashMap pk, String msId)
    {
        return (SOToDDRental) getET().loadbyHashMap(pk, msId);
    }

    public final void setDeleted(){ myRow.setDeleted();} 
    public final void unDelete(){ myRow.unDelete();} 
    public final boolean isDeleted(){ return myRow.isDeleted();} 
    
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

    public boolean equals(Object obj)
    {
        // Delegates equality to the row, passing the argument unchanged.
        return myRow.equals(obj);
    }

    public void revert()
    {
        myRow.revert();
    }

    public final void cancel()
    {
        // Only rows still in creation are marked deleted; rows already virtually saved or loaded
        // are reverted to their snapshot.
        if(isInCreation())
            setDeleted();
        else
            revert();
    }

    public final void virtualSave() throws JDataUserException
    {
        // A failure in readyToSave leaves the row flagged as in creation and without a new
        // snapshot.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    
    public final int getORental()
    {
        return myRow.getInt("o_rental");
    }

    public final void setORental(int o_rental)
    {
        myRow.setInt("o_rental", o_rental);
    }

    public final short getChdLocation()
    {
        return myRow.getshort("chd_location");
    }

    public final void setChdLocation(short chd_location)
    {
        myRow.setshort("chd_location", chd_location);
    }

    public final short getChdLin()
    {
        return myRow.getshort("chd_lin");
    }

    public final void setChdLin(short chd_lin)
    {
        myRow.setshort("chd_lin", chd_lin);
    }

    public final int getNsuk()
    {
        return myRow.getInt("nsuk");
    }

    public final int getOriginalQty()
    {
        return myRow.getInt("original_qty");
    }

    public final void setOriginalQty(int original_qty)
    {
        myRow.setInt("original_qty", original_qty);
    }

    public final int getChdContract()
    {
        return myRow.getInt("chd_contract");
    }

    public final void setChdContract(int chd_contract)
    {
        myRow.setInt("chd_contract", chd_contract);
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
     * The first step of save and virtualSave; with an empty body, neither is held back.
     */
    private final void readyToSave()
        throws JDataUserException
    {
    }

    public final void save()
        throws JDataUserException
    {
        readyToSave();
        myRow.save();
    }

    public String toString()
    {
        return myRow.toString();
    }

    private void initialise()
    {
    }


/**
 * Rethrows a missing class as NoClassDefFoundError with its cause, so the static block need not
 * handle a checked exception.
 */
static Class classForName(String s)
{
    Class theClass; 
  try {
    theClass = Class.forName(s);
  } catch(ClassNotFoundException e) {
    throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
  }
  return theClass;
  }

}
