/*
 * Wraps one row of the supplier_touched table, keyed by the supplier column, as a business object
 * over the JData framework. A class-wide EntityTable built once at class load serves the static
 * finders, which cast what it loads to this type, while each instance reads and writes through its
 * own JDataRow. A new instance starts with a row marked in creation; save and virtualSave both run
 * readyToSave first, and cancel either deletes an unsaved row or reverts a loaded one.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class SupplierTouched implements BusinessObject {

	// Datamembers
	private static EntityTable thisTable;

	private JDataRow myRow = null;

	static {
		String[] pks = { "supplier" };
		thisTable = new EntityTable("supplier_touched", SupplierTouched.class, pks);
	}

	public SupplierTouched() {
		myRow = new JDataRow(thisTable);
		// Marks the row as not yet persisted, which cancel checks to choose between deleting and
		// reverting.
		myRow.setInCreation(true);
		initialise();
	}

	/*
	 * ********************************************************
	 * Wraps an existing row.
	 **********************************************************/
	public SupplierTouched(JDataRow dr) {
		// No creation flag is set here, so the wrapped row keeps whatever state it already
		// carries.
		myRow = dr;
	}

	private void initialise() {
	}

	/*
	 * ********************************************************
	 * Finders
	 **********************************************************/

	public static final SupplierTouched findbyPK(String key) {
		return (SupplierTouched) getET().loadbyPK(key);
	}

	public static SupplierTouched findbyHashMap(HashMap key, String mappedstatement) {
		return (SupplierTouched) getET().loadbyHashMap(key, mappedstatement);
	}

	// Administration of the framework
	public final void setDeleted() {
		myRow.setDeleted();
	}

	public final void unDelete() {
		myRow.unDelete();
	}

	public final boolean isDeleted() {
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

	public final void cancel() {
		// A row still in creation is marked deleted; any other row has its changes reverted
		// instead.
		if (isInCreation()) {
			setDeleted();
		} else {
			revert();
		}
	}

	public final void virtualSave() throws JDataUserException {
		readyToSave(); // Validation
		myRow.setInCreation(false); // modelling the saving to disk
		myRow.snapShot(); // re-baseline in the buffering
	}

	//
	// PK field(s)
	// SUPPLIER

	public final String getSupplier() {
		return myRow.getString("supplier");
	}

	public final void setSupplier(String supplier) {
		myRow.setString("supplier", supplier);
	}

	/**
	 * True only when the column holds null; an empty string counts as set.
	 */
	public final boolean isnullSupplier() {
		if (myRow.getColumnValue("supplier") == null)
			return true;
		else
			return false;
	}

	// Non-userDefined methods
	public final boolean isInCreation() {
		return myRow.isInCreation();
	}

	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	private final void readyToSave() throws JDataUserException {
	}

	public final void save() throws JDataUserException {
		readyToSave();
		myRow.save();
	}

	public String toString() {
		return myRow.toString();
	}

}
