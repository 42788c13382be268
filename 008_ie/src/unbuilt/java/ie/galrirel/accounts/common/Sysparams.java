/*
 * Gives typed access to the sysparams table through one JDataRow per object, with a getter, an int
 * setter, a boxed setter and a null check for each column. Static helpers read the first row of
 * the table and increment its counters to hand out note and screen numbers. A new object starts in
 * creation; virtualSave ends that state without calling the row's save, while save writes through
 * the row.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;

import java.sql.ResultSet;
import java.util.HashMap;

public class Sysparams implements BusinessObject {

    private static EntityTable thisTable;
    private JDataRow myRow = null;

    static {
        // The table is registered with no primary key columns.
        String[] pks = null;
        thisTable = new EntityTable("sysparams", Sysparams.class, pks);
    }

    public Sysparams() {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    public Sysparams(JDataRow dr) {
        myRow = dr;
    }

    private void initialise() {

    }

    /*
     * findbyPK(Short key)
     *
     * static method to find Entity by its PK value.
     * if not found then it returns null
     */
    public static final Sysparams findbyPK(Short key) {
        return (Sysparams) thisTable.loadbyPK(key);
    }

    public static Sysparams findbyHashMap(HashMap key, String mappedstatement) {
        return (Sysparams) thisTable.loadbyHashMap(key, mappedstatement);
    }

    @Override
    public final void setDeleted() {
        myRow.setDeleted();
    }

    public final void unDelete() {
        myRow.unDelete();
    }

    @Override
    public final boolean isDeleted() {
        return myRow.isDeleted();
    }

    public void setRow(JDataRow row) {
        myRow = row;
    }

    @Override
    public JDataRow getRow() {
        return myRow;
    }

    public static EntityTable getET() {
        return thisTable;
    }

    @Override
    public boolean equals(Object o) {
        return myRow.equals(o);
    }

    public void revert() {
        myRow.revert();
    }

    /**
     * A row still in creation is marked deleted; any other row is reverted through the row.
     */
    public final void cancel() {
        if (isInCreation()) {
            setDeleted();
        } else {
            revert();
        }
    }

    /**
     * Runs the same pre-save step as save, then clears the in-creation flag and snapshots the row
     * without calling the row's save.
     */
    public final void virtualSave() throws JDataUserException {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    public final int getRemoteDepot() {
        return myRow.getInt("remote_depot");
    }

    public final void setRemoteDepot(int i) {
        myRow.setInt("remote_depot", i);
    }

    public final void setRemoteDepot(Integer i) {
        myRow.setInteger("remote_depot", i);
    }

    /**
     * Each isnull check reads the raw column value, since the int getter returns a primitive and
     * cannot show a missing value.
     */
    public final boolean isnullRemoteDepot() {
        if (myRow.getColumnValue("remote_depot") == null) {
            return true;
        }
        return false;
    }

    public final int getCashBatch() {
        return myRow.getInt("cash_batch");
    }

    public final void setCashBatch(int i) {
        myRow.setInt("cash_batch", i);
    }

    public final void setCashBatch(Integer i) {
        myRow.setInteger("cash_batch", i);
    }

    public final boolean isnullCashBatch() {
        if (myRow.getColumnValue("cash_batch") == null) {
            return true;
        }
        return false;
    }

    public final int getPlantNo() {
        return myRow.getInt("plant_no");
    }

    public final void setPlantNo(int i) {
        myRow.setInt("plant_no", i);
    }

    public final void setPlantNo(Integer i) {
        myRow.setInteger("plant_no", i);
    }

    public final boolean isnullPlantNo() {
        if (myRow.getColumnValue("plant_no") == null) {
            return true;
        }
        return false;
    }

    public final int getCashInvBatch() {
        return myRow.getInt("cash_inv_batch");
    }

    public final void setCashInvBatch(int i) {
        myRow.setInt("cash_inv_batch", i);
    }

    public final void setCashInvBatch(Integer i) {
        myRow.setInteger("cash_inv_batch", i);
    }

    public final boolean isnullCashInvBatch() {
        if (myRow.getColumnValue("cash_inv_batch") == null) {
            return true;
        }
        return false;
    }

    public final int getNextNote() {
        return myRow.getInt("next_note");
    }

    public final void setNextNote(int i) {
        myRow.setInt("next_note", i);
    }

    public final void setNextNote(Integer i) {
        myRow.setInteger("next_note", i);
    }

    public final boolean isnullNextNote() {
        if (myRow.getColumnValue("next_note") == null) {
            return true;
        }
        return false;
    }

    public final short getScreenNo() {
        return myRow.getshort("screen_no");
    }

    public final void setScreenNo(short i) {
        myRow.setshort("screen_no", i);
    }

    public final void setScreenNo(Short i) {
        myRow.setShort("screen_no", i);
    }

    public final boolean isnullScreenNo() {
        if (myRow.getColumnValue("screen_no") == null) {
            return true;
        }
        return false;
    }

    public final boolean isInCreation() {
        return myRow.isInCreation();
    } // isInCreation

    @Override
    public boolean isPersistent() {
        return myRow.isPersistent();
    }

    /**
     * Empty, so save and virtualSave do no checking before the row is stored.
     */
    private final void readyToSave() throws JDataUserException {
    }

    @Override
    public final void save() throws JDataUserException {
        readyToSave();
        myRow.save();
    }

    @Override
    public String toString() {
        return myRow.toString();
    } // toString

    /**
     * Reads only the first row of sysparams and returns null when the table is empty. Any failure
     * is rethrown as JDataRuntimeException, and the result set and its statement are released in
     * every case.
     */
    public static Sysparams getParameters() {
        String sql = "select * from sysparams";
        ResultSet rs = Helper.executeQuery(sql);
        try {
            if (rs.next()) {
                Sysparams parameters = (Sysparams) getET().generateBOfromRS(rs);
                return parameters;
            }
            else
                return null;
        }catch(Throwable e){
            throw new JDataRuntimeException("Failed to load Sysparams");
        }finally{
            Helper.killResultSetandStatement(rs);
        }
    }


    /**
     * Returns the value read after the increment, less one. If the row reads 42 after the
     * increment, 41 is returned.
     */
    public static int getNextNoteNumber(){
        Sysparams anItem = getParameters();
        anItem.getRow().atomicIncrement("next_note",1);
        int number = anItem.getNextNote();
        number--;
        return number;
    }

    public static int getNextScreenNumber(){
        Sysparams anItem = getParameters();
        // Same scheme as getNextNoteNumber, applied to the screen_no column with an extra argument
        // to the increment.
        anItem.getRow().atomicIncrement("screen_no",1,500);
        int number = anItem.getScreenNo();
        number--;
        return number;
    }
}
