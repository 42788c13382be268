/*
 * Represents one row of the so_dd_disposal table, keyed by nsuk, as a business object backed by a
 * single EntityTable shared by the class. The static block builds that table when the class loads
 * and registers a lookup named findbyContractLinLoc over the contract, line and location columns;
 * findby fills that lookup from its three arguments. An instance either starts a new row flagged
 * as in creation or wraps a row it is given, and its getters and setters read and write named
 * columns of that row. cancel, virtualSave and save move the row through its life: cancel deletes
 * a new row or reverts an existing one, virtualSave clears the creation flag and snapshots the row
 * without calling its save, and save passes the row to its own save.
 */
package ie.galrirel.SalesOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class SOToDDDisposal implements BusinessObject
{

    /**
     * Shared by every instance and assigned only in the static block, which runs at class load,
     * before any constructor can use it.
     */
    private static EntityTable thisTable;
    private JDataRow myRow = null;
    /**
     * Cached Class object; it stays null until the static block fills it through classForName.
     */
    static Class soToDDDisposalClass;

    static{
        String[] myPK = {"nsuk"};
        // The ternary calls classForName only while the cached field is null, which is the case on
        // the first load.
        thisTable = (new EntityTable("so_dd_disposal", ((soToDDDisposalClass != null) ? soToDDDisposalClass : (soToDDDisposalClass = classForName("ie.galrirel.SalesOrder.SOToDDDisposal"))), myPK));
        String[] ms = {
            "cd_contract"            ,
            "cd_lin"            ,
            "cd_location"            };
        // The lookup id and column names registered here must match exactly the id and map keys
        // that findby passes.
        thisTable.generateMSfromArray("SOToDDDisposal.findbyContractLinLoc", ms, null, null);
    }

    public SOToDDDisposal()
    {
        myRow = new JDataRow(thisTable);
        // This flag makes cancel delete the row instead of reverting it, until virtualSave clears
        // it.
        myRow.setInCreation(true);
        initialise();
    }


    /**
     * Wraps an already loaded row as is, so the creation flag is whatever that row already
     * carries.
     */
    public SOToDDDisposal(JDataRow row)
    {
        myRow = row;
    }

    public static final SOToDDDisposal findby(int n_sale, short n_lin, int n_loc)
    {
        // Example: findby(100, (short)2, 5) queries with cd_contract=100, cd_lin=2 and
        // cd_location=5.
        HashMap hashmap = new HashMap();
        hashmap.put("cd_contract", new Integer(n_sale));
        hashmap.put("cd_lin", new Short(n_lin));
        hashmap.put("cd_location", new Integer(n_loc));
        return (SOToDDDisposal) getET().loadbyHashMap(hashmap, "SOToDDDisposal.findbyContractLinLoc");
    }


    public static final SOToDDDisposal findbyPK(Integer pk)
    {
        return (SOToDDDisposal) getET().loadbyPK(pk);
    }

    public static SOToDDDisposal findbyHashMap(HashMap pk, String msId)
    {
        return (SOToDDDisposal) getET().loadbyHashMap(pk, msId);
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
        // Passes obj unchanged to the row's equals, so the result depends on how the row treats
        // the object it is given.
        return myRow.equals(obj);
    }

    public void revert()
    {
        myRow.revert();
    }

    public final void cancel()
    {
        // A row that has never been virtually saved is dropped by marking it deleted; any other
        // row goes back to its last snapshot.
        if(isInCreation())
            setDeleted();
        else
            revert();
    }

    public final void virtualSave() throws JDataUserException
    {
        // readyToSave runs first, so if it throws, the row stays in creation and no snapshot is
        // taken.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    
    public final short getCdLin()
    {
        return myRow.getshort("cd_lin");
    }

    public final void setCdLin(short cd_lin)
    { 
        myRow.setshort("cd_lin", cd_lin);
    }

    public final int getCdContract()
    {
        return myRow.getInt("cd_contract");
    }

    public final void setCdContract(int cd_contract)
    {
        myRow.setInt("cd_contract", cd_contract);
    }

    public final int getODisposal()
    {
        return myRow.getInt("o_disposal");
    }

    public final void setODisposal(int o_disposal)
    {
        myRow.setInt("o_disposal", o_disposal);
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

    public final short getCdLocation()
    {
        return myRow.getshort("cd_location");
    }

    public final void setCdLocation(short cd_location)
    {
        myRow.setshort("cd_location", cd_location);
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
     * Called first by both save and virtualSave; its empty body lets both go on.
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
 * Turns the checked ClassNotFoundException into a NoClassDefFoundError that keeps the original
 * cause, so the static initializer can call this without a try block.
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
