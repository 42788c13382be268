/*
 * Wraps the pparams table of purchase period settings as a business object over a JDataRow, with a
 * getter, setter and null check for each column. Instances come from the constructors, findbyPK,
 * findbyHashMap or getParameters, which builds one from the first row of a full-table query. The
 * static current_period caches the current period for the whole program: getCurrentPeriod fills it
 * on first use, and save or virtualSave on any instance clears it so the next read goes back to
 * the database. comboLast36Periods builds on that cache to offer a 36-month span of periods.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.Period;

import java.sql.ResultSet;
import java.util.HashMap;

import javax.swing.ComboBoxModel;

/**
 ** Purchase period parameters BO *
 */

public class Pparams implements BusinessObject {
    /**
     * Created with null where the other purchase tables pass their key column arrays, yet findbyPK
     * still hands it a single Integer.
     */
    private static EntityTable thisTable = new EntityTable("pparams", 
                                                           Pparams.class, 
                                                           null);
    /**
     * Shared by every instance and static method; null means not loaded yet or cleared by
     * readyToSave, and getCurrentPeriod reloads whenever it finds null, including each time the
     * table has no row.
     */
    private static Period current_period = null;
    private JDataRow myRow = null;

    /**
     *** Main Constructor *
     */
    public Pparams() {
        // A new row is flagged in creation so that cancel marks it deleted instead of reverting
        // it.
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     *** Constructor used to wrap details record in BO *
     */
    public Pparams(JDataRow myRow) {
        // Wraps an existing row as it is: the in-creation flag is left unchanged and initialise is
        // not run.
        this.myRow = myRow;
    }

    private void initialise() {
    }

    /**
     *** Retrieve based upon the given PK *
     */
    static final public Pparams findbyPK(Integer pk) {
        return (Pparams)thisTable.loadbyPK(pk);
    }

    /**
     *** Retrieve based upon the given filter *
     */
    static public Pparams findbyHashMap(HashMap map, String where) {
        return (Pparams)thisTable.loadbyHashMap(map, where);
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
        // Runs the same pre-save step as save, so it also clears the cached current period, then
        // clears the in-creation flag and snapshots the row without writing it to the database.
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

    /**
     * The primitive getter cannot report null, so the raw column value is checked here; the other
     * isnull methods work the same way.
     */
    public final boolean isnullAllocation() {
        if (myRow.getColumnValue("allocation") == null)
            return true;
        return false;
    }

    //
    // period
    //

    public final java.util.Date getPeriod() {
        return myRow.getDate("period");
    }

    public final void setPeriod(java.util.Date period) {
        myRow.setDate("period", period);
    }

    public final boolean isnullPeriod() {
        if (myRow.getColumnValue("period") == null)
            return true;
        return false;
    }

    //
    // next_product
    //

    public final int getNextProduct() {
        return myRow.getInt("next_product");
    }

    public final void setNextProduct(int nextProduct) {
        myRow.setInt("next_product", nextProduct);
    }

    public final void setNextProduct(Integer nextProduct) {
        myRow.setInteger("next_product", nextProduct);
    }

    public final boolean isnullNextProduct() {
        if (myRow.getColumnValue("next_product") == null)
            return true;
        return false;
    }

    //
    // p4_desc
    //

    public final String getP4Desc() {
        return myRow.getString("p4_desc");
    }

    public final void setP4Desc(String p4Desc) {
        myRow.setString("p4_desc", p4Desc);
    }

    public final boolean isnullP4Desc() {
        if (myRow.getColumnValue("p4_desc") == null)
            return true;
        return false;
    }

    //
    // eoy
    //

    public final java.util.Date getEoy() {
        return myRow.getDate("eoy");
    }

    public final void setEoy(java.util.Date eoy) {
        myRow.setDate("eoy", eoy);
    }

    public final boolean isnullEoy() {
        if (myRow.getColumnValue("eoy") == null)
            return true;
        return false;
    }

    //
    // cur_desc
    //

    public final String getCurDesc() {
        return myRow.getString("cur_desc");
    }

    public final void setCurDesc(String curDesc) {
        myRow.setString("cur_desc", curDesc);
    }

    public final boolean isnullCurDesc() {
        if (myRow.getColumnValue("cur_desc") == null)
            return true;
        return false;
    }

    //
    // life
    //

    public final short getLife() {
        return myRow.getshort("life");
    }

    public final void setLife(short life) {
        myRow.setshort("life", life);
    }

    public final void setLife(Short life) {
        myRow.setShort("life", life);
    }

    public final boolean isnullLife() {
        if (myRow.getColumnValue("life") == null)
            return true;
        return false;
    }

    //
    // remittance
    //

    public final int getRemittance() {
        return myRow.getInt("remittance");
    }

    public final void setRemittance(int remittance) {
        myRow.setInt("remittance", remittance);
    }

    public final void setRemittance(Integer remittance) {
        myRow.setInteger("remittance", remittance);
    }

    public final boolean isnullRemittance() {
        if (myRow.getColumnValue("remittance") == null)
            return true;
        return false;
    }

    //
    // p5_desc
    //

    public final String getP5Desc() {
        return myRow.getString("p5_desc");
    }

    public final void setP5Desc(String p5Desc) {
        myRow.setString("p5_desc", p5Desc);
    }

    public final boolean isnullP5Desc() {
        if (myRow.getColumnValue("p5_desc") == null)
            return true;
        return false;
    }

    //
    // p2_desc
    //

    public final String getP2Desc() {
        return myRow.getString("p2_desc");
    }

    public final void setP2Desc(String p2Desc) {
        myRow.setString("p2_desc", p2Desc);
    }

    public final boolean isnullP2Desc() {
        if (myRow.getColumnValue("p2_desc") == null)
            return true;
        return false;
    }

    //
    // p3_desc
    //

    public final String getP3Desc() {
        return myRow.getString("p3_desc");
    }

    public final void setP3Desc(String p3Desc) {
        myRow.setString("p3_desc", p3Desc);
    }

    public final boolean isnullP3Desc() {
        if (myRow.getColumnValue("p3_desc") == null)
            return true;
        return false;
    }

    //
    // p1_desc
    //

    public final String getP1Desc() {
        return myRow.getString("p1_desc");
    }

    public final void setP1Desc(String p1Desc) {
        myRow.setString("p1_desc", p1Desc);
    }

    public final boolean isnullP1Desc() {
        if (myRow.getColumnValue("p1_desc") == null)
            return true;
        return false;
    }

    final public boolean isInCreation() {
        return myRow.isInCreation();
    }

    public boolean isPersistent() {
        return myRow.isPersistent();
    }

    private final void readyToSave() throws JDataUserException {
        // Clearing the shared cache means a saved change of period is seen by the next
        // getCurrentPeriod call instead of the old cached value.
        current_period = null;
    }

    final public void save() throws JDataUserException {
        readyToSave();
        myRow.save();
    }

    public String toString() {
        return myRow.toString();
    }

    /**
     * Unlike getPeriod, which returns the Date itself, this wraps it in a new Period on each call.
     */
    public final Period getPeriod_() {
        return new Period(this.getPeriod());
    }

    public final Period getEndOfYear() {
        return new Period(this.getEoy());
    }

    static public Period getCurrentPeriod() {
        // The first call, or the first after any save, runs the query; later calls return the
        // cached Period without touching the database.
        if (current_period == null) {
            // Its return value is not used; the result arrives through current_period.
            loadCurrentPeriod();
        }

        return current_period;
    }

    private static Period loadCurrentPeriod() {
        // Selects every pparams row but uses only the first; with no row, current_period is left
        // null.
        ResultSet r = Helper.executeQuery("select * from pparams");

        try {
            if (r.next()) {
                Pparams pparam = (Pparams)Pparams.getET().generateBOfromRS(r);
                current_period = new Period(pparam.getPeriod());
            }
        } catch (Throwable e) {
            // Any Throwable, Errors included, becomes a JDataRuntimeException carrying only this
            // message, so the cause is not attached.
            throw new JDataRuntimeException("Failed to load Pparams");
        }

        return null;
    }

    /**
     * Unlike getCurrentPeriod, this queries on every call and returns a fresh BO from the first
     * row, or null when the table is empty; it neither reads nor updates the cache.
     */
    static public Pparams getParameters() {
        ResultSet r = Helper.executeQuery("select * from pparams");

        try {
            if (r.next()) {
                Pparams pparam = (Pparams)Pparams.getET().generateBOfromRS(r);
                return pparam;
            }
        } catch (Throwable e) {
            throw new JDataRuntimeException("Failed to load Pparams");
        }

        return null;
    }

    static public ComboBoxModel comboLast36Periods() {
        Period fromPeriod = Pparams.getCurrentPeriod();
        // Stepping back 36 months gives the earlier bound, which is passed first to modelGetCBM,
        // so the range runs from 36 months back up to the current period; this needs pparams to
        // hold a row, since otherwise fromPeriod is null.
        Period toPeriod = fromPeriod.addMonths(-36);

        return Period.modelGetCBM(toPeriod, fromPeriod);
    }
}
