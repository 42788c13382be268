package ie.galrirel.accounts.CallCentre;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;

/**
 * This class represents a group of Transactions.
 */

public class TransActionGroup implements BusinessObject {

    /**
     * This is shared by every TransActionGroup. It maps the trans_action_group table with nsuk as
     * its single key column.
     */
    private static EntityTable thisTable;

    private JDataRow myRow = null;

    static {
        final String[] pks = {"nsuk"};
        thisTable = new EntityTable("trans_action_group", TransActionGroup.class, pks);
    }

    /**
     * Constructs a new business object with a new underlying JDataRow.
     */
    public TransActionGroup() {
        // A row built here counts as in creation, so cancel() will mark it deleted rather than
        // revert it.
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Constructs a business object using the JDataRow passed in.
     */
    public TransActionGroup(final JDataRow dr) {
        // Rows passed in keep their stored state, and initialise() is not run for them.
        myRow = dr;
    }

    /**
     * Sets up defaults etc. Should be the only place where objects of this type
     * should factor initialisation code.
     */
    private void initialise() {
    }

    /**
     * Finds a TransActionGroup by it's PK.
     *
     * @return a TransActionGroup with the pk given or null if not found.
     */
    public static final TransActionGroup findbyPK(final Integer key) {
        return (TransActionGroup) thisTable.loadbyPK(key);
    }

    /**
     * Finds TransActionGroup(s) by creating a list through the mapped statement passed in.
     * Returns back a loaded TransActionGroup
     */
    public static TransActionGroup findbyHashMap(final HashMap key, final String mappedstatement) {
        return (TransActionGroup) thisTable.loadbyHashMap(key, mappedstatement);
    }

    /**
     * Sets this TransActionGroup to be deleted
     */
    @Override
    public final void setDeleted() {
        myRow.setDeleted();
    }

    /**
     * Sets this TransActionGroup to be not deleted
     */
    public final void unDelete() {
        myRow.unDelete();
    }

    /**
     * Checks if this TransActionGroup is to be deleted
     */
    @Override
    public final boolean isDeleted() {
        return myRow.isDeleted();
    }

    /**
     * Sets the underlying JDataRow.
     */
    public void setRow(final JDataRow row) {
        myRow = row;
    }

    /**
     * @return the underlying JDataRow
     */
    @Override
    public JDataRow getRow() {
        return myRow;
    }

    /**
     * @return the Entity Table for this type
     */
    public static EntityTable getET() {
        return thisTable;
    }

    /**
     * Tests for Object sameness on a DB level.
     *
     * @return true if o is the same TransActionGroup as this one
     */
    @Override
    public boolean equals(final Object o) {
        return myRow.equals(o);
    }

    /**
     * Reverts this object back to its state when it last 'snapShot'ed or
     * created.
     */
    public void revert() {
        myRow.revert();
    }

    /**
     * Cancels the state of the row, for instance if this is a new row then it
     * will be marked for deletion for the next BusinessObject.save() ELSE it
     * will be reverted to its state when it was last 'snapShot'ed or created.
     */
    public final void cancel() {
        // A new row is marked deleted so the next save drops it, while a row already in the
        // database goes back to its last snapshot.
        if (isInCreation())
            this.setDeleted();
        else
            this.revert();
    }

    /**
     * Used when you do not want to effect the database. The data will go stale
     * later if you don't re-select.
     */
    public final void virtualSave() throws JDataUserException {
        // The same checks as save() are run without writing anything. Clearing the in-creation
        // flag makes a later cancel() revert rather than delete, and the snapshot becomes the
        // point that revert() returns to.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    /**
     * @return i.date_complete
     */
    public final Date getDateComplete() {
        return myRow.getDate("date_complete");
    }

    /**
     * Set the value of i
     */
    public final void setDateComplete(final Date i) {
        myRow.setDate("date_complete", i);
    }

    /**
     * @return true if date_complete is set to null
     */
    public final boolean isnullDateComplete() {
        if (myRow.getColumnValue("date_complete") == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return i.date_started
     */
    public final Date getDateStarted() {
        return myRow.getDate("date_started");
    }

    /**
     * Set the value of i
     */
    public final void setDateStarted(final Date i) {
        myRow.setDate("date_started", i);
    }

    /**
     * @return true if date_started is set to null
     */
    public final boolean isnullDateStarted() {
        if (myRow.getColumnValue("date_started") == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return i.date_assigned
     */
    public final Date getDateAssigned() {
        return myRow.getDate("date_assigned");
    }

    /**
     * Set the value of i
     */
    public final void setDateAssigned(final Date i) {
        myRow.setDate("date_assigned", i);
    }

    /**
     * @return true if date_assigned is set to null
     */
    public final boolean isnullDateAssigned() {
        if (myRow.getColumnValue("date_assigned") == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return i.vehicle_id
     */
    public final int getVehicleId() {
        return myRow.getInt("vehicle_id");
    }

    /**
     * Set the value of i
     */
    public final void setVehicleId(final int i) {
        myRow.setInt("vehicle_id", i);
    }

    /**
     * Set the value of i
     */
    public final void setVehicleId(final Integer i) {
        // Unlike the int overload, this one can store a null vehicle_id.
        myRow.setInteger("vehicle_id", i);
    }

    /**
     * @return true if vehicle_id is set to null
     */
    public final boolean isnullVehicleId() {
        if (myRow.getColumnValue("vehicle_id") == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return i.driver_id
     */
    public final int getDriverId() {
        return myRow.getInt("driver_id");
    }

    /**
     * Set the value of i
     */
    public final void setDriverId(final int i) {
        myRow.setInt("driver_id", i);
    }

    /**
     * Set the value of i
     */
    public final void setDriverId(final Integer i) {
        // Unlike the int overload, this one can store a null driver_id.
        myRow.setInteger("driver_id", i);
    }

    /**
     * @return true if driver_id is set to null
     */
    public final boolean isnullDriverId() {
        if (myRow.getColumnValue("driver_id") == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return i.nsuk
     */
    public final int getNsuk() {
        // No setter for nsuk exists in this class, so the key is only read here.
        return myRow.getInt("nsuk");
    }

    /**
     * @return true if this Object is newly created and not yet persistent.
     */
    public final boolean isInCreation() {
        return myRow.isInCreation();
    }

    /**
     * @return true if this object was found by a select, false if it was
     * created and not yet saved.
     */
    @Override
    public boolean isPersistent() {
        return myRow.isPersistent();
    }

    /**
     * Implement in this method any checks on the data or situation in general
     * that must be in place before save is available for whatever reason.
     * Usually called by save() but may be called explicitly by other methods
     * i.e. methods that may use other column changing methods in the middle of
     * a useage.
     */
    private final void readyToSave() throws JDataUserException {
    }

    /**
     * Saves the data to the database through the JDataRow object.
     *
     * @throws ie.galrirel.JData.JDataUserException User didn't put in the correct data
     */
    @Override
    public final void save() throws JDataUserException {
        // Only this row is written; nothing linked to it is saved along with it, unlike
        // TransAction, which first saves its note.
        readyToSave();
        myRow.save();
    }

    @Override
    public String toString() {
        return myRow.toString();
    }

}
