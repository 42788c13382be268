/*
 * Maps one so_dd_sale row, keyed by nsuk, to a business object through an EntityTable built in the
 * static block. That block also registers the findbyContractLinLoc lookup over cod_contract,
 * cod_lin and cod_location, which findby fills from its three arguments. Instances hold one row,
 * either new and flagged as in creation or passed in, and the accessors read and write its columns
 * by name; original_qty here is a BigDecimal. cancel deletes an unsaved row or reverts a stored
 * one, virtualSave clears the creation flag and snapshots, and save calls the row's own save.
 */
package ie.galrirel.SalesOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.HashMap;

public class SOToDDSale implements BusinessObject
{

    /**
     * Table descriptor shared by all instances, assigned once when the class loads.
     */
    private static EntityTable thisTable;
    private JDataRow myRow = null;
    static Class soToDDSaleClass;

    public SOToDDSale()
    {
        myRow = new JDataRow(thisTable);
        // Flags the row as new until virtualSave runs, which decides what cancel does.
        myRow.setInCreation(true);
        initialise();
    }

    static{
        String[] myPK = {"nsuk"};
        thisTable = (new EntityTable("so_dd_sale", ((soToDDSaleClass != null) ? soToDDSaleClass : (soToDDSaleClass = classForName("ie.galrirel.SalesOrder.SOToDDSale"))), myPK));
        String[] ms = {
            "cod_contract"            ,
            "cod_lin"            ,
            "cod_location"            };
        // findby must use this same lookup id and these same three column names as map keys.
        thisTable.generateMSfromArray("SOToDDSale.findbyContractLinLoc", ms, null, null);
    }

    public SOToDDSale(JDataRow row)
    {
        myRow = row;
    }

    public static final SOToDDSale findby(int n_sale, short n_lin, int n_loc)
    {
        // Example: findby(7, (short)4, 9) searches for cod_contract=7, cod_lin=4 and
        // cod_location=9.
        HashMap hashmap = new HashMap();
        hashmap.put("cod_contract", new Integer(n_sale));
        hashmap.put("cod_lin", new Short(n_lin));
        hashmap.put("cod_location", new Integer(n_loc));
        
        return (SOToDDSale) getET().loadbyHashMap(hashmap, "SOToDDSale.findbyContractLinLoc");
    }


    public static final SOToDDSale findbyPK(Integer pk)
    {
        return (SOToDDSale) getET().loadbyPK(pk);
    }

    public static SOToDDSale findbyHashMap(HashMap pk, String msId)
    {
        return (SOToDDSale) getET().loadbyHashMap(pk, msId);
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
        return myRow.equals(obj);
    }

    public void revert()
    {
        myRow.revert();
    }

    public final void cancel()
    {
        // While the row is in creation, cancel marks it deleted; otherwise it restores the last
        // snapshot.
        if(isInCreation())
            setDeleted();
        else
            revert();
    }

    public final void virtualSave() throws JDataUserException
    {
        // Checks run before the flag changes, so a thrown exception leaves the row untouched.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    
    public final int getOSale()
    {
        return myRow.getInt("o_sale");
    }

    public final void setOSale(int o_sale)
    {
        myRow.setInt("o_sale", o_sale);
    }

    public final short getCodLocation()
    {
        return myRow.getshort("cod_location");
    }

    public final void setCodLocation(short cod_location)
    {
        myRow.setshort("cod_location", cod_location);
    }

    public final int getCodContract()
    {
        return myRow.getInt("cod_contract");
    }

    public final void setCodContract(int cod_contract)
    {
        myRow.setInt("cod_contract", cod_contract);
    }

    public final int getNsuk()
    {
        return myRow.getInt("nsuk");
    }

    /**
     * Unlike the int getters, this one returns a BigDecimal, so a null result depends on what the
     * row returns for an empty column.
     */
    public final BigDecimal getOriginalQty()
    {
        return myRow.getBigDecimal("original_qty");
    }

    public final void setOriginalQty(BigDecimal original_qty)
    {
        myRow.setBigDecimal("original_qty", original_qty);
    }

    public final short getCodLin()
    {
        return myRow.getshort("cod_lin");
    }

    public final void setCodLin(short cod_lin)
    {
        myRow.setshort("cod_lin", cod_lin);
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
     * save and virtualSave both call this first; its empty body lets them proceed.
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
 * Wraps ClassNotFoundException in a NoClassDefFoundError that carries the cause, for use from the
 * static initializer.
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
