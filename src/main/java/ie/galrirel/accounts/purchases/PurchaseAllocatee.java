/*
 * Business object over one pallocee row, holding an amount and a discount for an ee number within
 * an allocation and keyed by the pair ee and allocation. The static block builds the shared entity
 * table; findbyPK and findbyHashMap load rows through it and cast them back to this class. Setters
 * write straight into the wrapped JDataRow, and save stores it. cancel and virtualSave handle the
 * in-creation state of rows held in memory, and readyToSave does nothing here.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 *** Pallocee Business Object *
 */

public class PurchaseAllocatee implements BusinessObject {
    private static EntityTable thisTable;
    private JDataRow myRow = null;

    /**
     *** Main Constructor *
     */
    public PurchaseAllocatee() {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     *** Constructor used to wrap details record in BO *
     */
    public PurchaseAllocatee(JDataRow myRow) {
        this.myRow = myRow;
    }

    private void initialise() {
    }



    static {
        // Composite key, so findbyPK takes a HashMap of column values instead of a single Integer;
        // both columns are needed to pick out one row.
        String[] keyCols = { "ee", "allocation" };
        thisTable = new EntityTable("pallocee", PurchaseAllocatee.class, keyCols);

    }


    /**
     *** Retrieve based upon the given PK *
     */
    static final public PurchaseAllocatee findbyPK(HashMap map) throws JDataNotFoundException {
        // Declares JDataNotFoundException, unlike the single-key lookups in Pparams and
        // PurchaseCCDetail.
        return (PurchaseAllocatee)thisTable.loadbyPK(map);
    }

    /**
     *** Retrieve based upon the given filter *
     */
    static public PurchaseAllocatee findbyHashMap(HashMap map, String where) throws JDataNotFoundException {
        return (PurchaseAllocatee)thisTable.loadbyHashMap(map, where);
    }

    final public void setDeleted() {
        myRow.setDeleted();
    }

    final public void unDelete() {
        myRow.unDelete();
    }

    final public boolean isDeleted() {
        return myRow.isDeleted();
    }

    final public void save() throws JDataUserException {
        readyToSave();
        myRow.save();
    }

    /**
     *** method used by entityTable for wrapping details *
     */
    public void setRow(JDataRow myRow) {
        this.myRow = myRow;
    }

    public JDataRow getRow() {
        return myRow;
    }

    public static EntityTable getET() {
        return thisTable;
    }

    public boolean equals(Object o) {
        return myRow.equals(o);
    }

    public void revert() {
        myRow.revert();
    }

    /**
     *** If details are in creation then delete else revert *
     */
    final public void cancel() {
        // A new row is dropped by marking it deleted; a loaded row has its values reverted
        // instead.
        if (isInCreation())
            setDeleted();
        else
            revert();
    }

    /**
     *** Used when details records are held inside a Collection to mark them as no longer in
     *	a creation state but not to save them as such *
     */
    final public void virtualSave() throws JDataUserException {
        // readyToSave is empty here, so this only clears the in-creation flag and snapshots the
        // current values, with nothing written to the database.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    //
    // allocation
    //

    public final int getAllocation() {
        return myRow.getInt("allocation");
    }

    public final void setAllocation(int allocation) {
        myRow.setInt("allocation", allocation);
    }

    /**
     * The Integer overload goes through setInteger and so can store null, which the int overload
     * cannot.
     */
    public final void setAllocation(Integer allocation) {
        myRow.setInteger("allocation", allocation);
    }

    public final boolean isnullAllocation() {
        // The primitive getter cannot report null, so the raw column value is checked here, as in
        // every isnull method.
        if (myRow.getColumnValue("allocation") == null)
            return true;
        return false;
    }

    //
    // amount
    //

    public final java.math.BigDecimal getAmount() {
        return myRow.getBigDecimal("amount");
    }

    public final void setAmount(java.math.BigDecimal amount) {
        myRow.setBigDecimal("amount", amount);
    }

    public final boolean isnullAmount() {
        if (myRow.getColumnValue("amount") == null)
            return true;
        return false;
    }

    //
    // ee
    //

    public final int getEe() {
        return myRow.getInt("ee");
    }

    public final void setEe(int ee) {
        myRow.setInt("ee", ee);
    }

    /**
     * As with allocation, the Integer form can set this key column to null.
     */
    public final void setEe(Integer ee) {
        myRow.setInteger("ee", ee);
    }

    public final boolean isnullEe() {
        if (myRow.getColumnValue("ee") == null)
            return true;
        return false;
    }

    //
    // discount
    //

    public final java.math.BigDecimal getDiscount() {
        return myRow.getBigDecimal("discount");
    }

    public final void setDiscount(java.math.BigDecimal discount) {
        myRow.setBigDecimal("discount", discount);
    }

    public final boolean isnullDiscount() {
        if (myRow.getColumnValue("discount") == null)
            return true;
        return false;
    }

    final public boolean isInCreation() {
        return myRow.isInCreation();
    }

    public boolean isPersistent() {
        return myRow.isPersistent();
    }

    public String toString() {
        return myRow.toString();
    }

    private final void readyToSave() throws JDataUserException {
    }
}
