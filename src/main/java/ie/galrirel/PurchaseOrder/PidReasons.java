/*
 * Wraps one row of the pid_reasons table: a reason tied to one purchase-invoice detail line,
 * holding a reason code, an active flag, who cleared it and an optional note key. It follows the
 * same JDataRow life cycle as the other entities: a new object starts in creation, cancel deletes
 * or reverts it, and save writes the row. PiHead.invoicePassed counts the active rows of this
 * table for a head's lines, and a single active row stops the invoice from being passed.
 * getReasonDescription turns the stored reason key into its UnpassedReason description.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class PidReasons implements BusinessObject {

	private JDataRow myRow = null;

	private static EntityTable thisTable = null;
	private static final String[] pks = { "nsuk" };

	static {
		thisTable = new EntityTable("pid_reasons", PidReasons.class, pks);
	}

	public PidReasons() {
		myRow = new JDataRow(thisTable);
		// Marking the row as in creation makes cancel delete it instead of reverting it.
		myRow.setInCreation(true);
		initialise();
	}


	public PidReasons(JDataRow dr) {
		myRow = dr;
	}

	private void initialise() {

	}

	final public static PidReasons findbyPK(Integer key) {
			return (PidReasons) thisTable.loadbyPK(key);
	}

	public static PidReasons findbyHashMap(HashMap key, String mappedstatement) {
		return (PidReasons) thisTable.loadbyHashMap(key, mappedstatement);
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

	public void setRow(JDataRow row) {
		myRow = row;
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
	 * Cancel - when we Cancel Data which we have been updating
	 */
	final public void cancel() {

		if (isInCreation()) 
			setDeleted();
		else 
			revert();

	}

	/**
	 * Virtual Save Is always done when inserting Record into Database
	 * 
	 * @throws JDataUserException -
	 */
	final public void virtualSave() throws JDataUserException {
		readyToSave();
		// Clearing the creation flag and taking a snapshot means a later cancel reverts to this
		// state.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	final public boolean isActive() {
		// Active rows are the ones PiHead.invoicePassed counts; clearing this flag lets the
		// invoice be passed.
		return myRow.getBoolean("active");
	}

	final public void setActive(boolean active) {
		myRow.setBoolean("active", active);
	}

	final public int getUnpassedReason() {
		return myRow.getInt("unpassed_reason");
	}

	final public void setUnpassedReason(int unpassedReason) {
		myRow.setInt("unpassed_reason", unpassedReason);
	}

	final public int getPiDetail() {
		return myRow.getInt("pi_detail");
	}

	final public void setPiDetail(int piDetail) {
		myRow.setInt("pi_detail", piDetail);
	}

	final public int getClearedBy() {
		return myRow.getInt("cleared_by");
	}

	final public void setClearedBy(int clearedBy) {
		myRow.setInt("cleared_by", clearedBy);
	}

	final public void setClearedBy(Integer clearedBy) {
		// The Integer form lets the cleared-by column be set from a nullable value, which
		// isnullClearedBy then reports.
		myRow.setInteger("cleared_by", clearedBy);
	}

	final public boolean isnullClearedBy() {
		if (myRow.getColumnValue("cleared_by") == null) 
			return true;
		else 
			return false;
	}

	final public int getNsuk() {
		return myRow.getInt("nsuk");
	}

	final public int getNote() {
		return myRow.getInt("note");
	}

	final public void setNote(int note) {
		myRow.setInt("note", note);
	}

	final public void setNote(Integer note) {
		myRow.setInteger("note", note);
	}

	final public boolean isnullNote() {
		if (myRow.getColumnValue("note") == null) 
			return true;
		else 
			return false;
	}

	final public boolean isInCreation() {
		return myRow.isInCreation();
	}

	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	/* 
	 * Validation Rules can be inserted Here
	 */
	final private void readyToSave() throws JDataUserException {

	}

	/**
	 * Actual Saves to DataBase Occur here.
	 * 
	 * @throws JDataUserException -
	 *             object not ready to save
	 */
	final public void save() throws JDataUserException {
		readyToSave(); 
		myRow.save();
	}

	public String toString() {
		return myRow.toString();
	}

	//
	// Set The Reason For this Error
	public final void setReason(UnpassedReason reason) {
		// Stores only the reason's key; the description is looked up again each time
		// getReasonDescription is called.
		setUnpassedReason(reason.getNsuk());	
	} 


	// Get The Reason Description
	public final String getReasonDescription() {

		// If the lookup throws a JDataRuntimeException, the method returns fixed text instead, so
		// callers always get a string back.
		try {
			UnpassedReason reason = UnpassedReason.findbyPK(getUnpassedReason());
			return reason.getDescription();
		} catch (JDataRuntimeException exc) {
			return "Reason not found";
		}
	} 

}
