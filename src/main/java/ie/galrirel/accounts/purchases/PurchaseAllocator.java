/*
 * Business object over one pallocer row, holding an amount for an er number within an allocation
 * and keyed by the pair er and allocation; it has the same shape as PurchaseAllocatee. A static
 * block builds the shared entity table that the finders load through, and their results are cast
 * back to this class. Setters change the wrapped JDataRow, and save writes it. cancel and
 * virtualSave handle the in-creation state, and readyToSave is empty.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class PurchaseAllocator implements BusinessObject {
    private static EntityTable thisTable;
    private JDataRow myRow = null;

    /**
     *** Main Constructor *
     */
    public PurchaseAllocator() {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     *** Constructor used to wrap details record in BO *
     */
    public PurchaseAllocator(JDataRow myRow) {
        this.myRow = myRow;
    }

    private void initialise() {
    }


    static {
        // Composite key, so findbyPK takes a HashMap holding both er and allocation.
        String[] keyCols = { "er", "allocation" };

        thisTable = new EntityTable("pallocer", PurchaseAllocator.class, keyCols);

    }


    /**
     *** Retrieve based upon the given PK *
     */
    static final public PurchaseAllocator findbyPK(HashMap map) throws JDataNotFoundException {
        // Declares JDataNotFoundException, unlike the single-key lookups in Pparams and
        // PurchaseCCDetail.
        return (PurchaseAllocator)thisTable.loadbyPK(map);
    }

    /**
     *** Retrieve based upon the given filter *
     */
    static public PurchaseAllocator findbyHashMap(HashMap map, String where) throws JDataNotFoundException {
        return (PurchaseAllocator)thisTable.loadbyHashMap(map, where);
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
        // A new row is marked deleted; a loaded row has its values reverted.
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
        // readyToSave is empty, so this only clears the in-creation flag and snapshots the row as
        // its new baseline, with no database write.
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
     * Through setInteger this overload can store null, which the int overload cannot.
     */
    public final void setAllocation(Integer allocation) {
        myRow.setInteger("allocation", allocation);
    }

    public final boolean isnullAllocation() {
        // The primitive getter cannot report null, so the raw column value is checked;
        // isnullAmount and isnullEr work the same way.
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
    // er
    //

    public final int getEr() {
        return myRow.getInt("er");
    }

    public final void setEr(int er) {
        myRow.setInt("er", er);
    }

    public final void setEr(Integer er) {
        myRow.setInteger("er", er);
    }

    public final boolean isnullEr() {
        if (myRow.getColumnValue("er") == null)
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
