/*
 * Wraps one row of the suppnotes table, which links a supplier to an integer note, through a
 * JDataRow delegate. New objects get a fresh row marked in creation, loaded ones wrap the row they
 * are given, and every accessor and state call passes through to that row. The table is keyed by
 * the supplier column itself, so a lookup by primary key takes a supplier code.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class SupplierNotes implements BusinessObject {

	private static EntityTable thisTable;

	static {
		// Unlike the tables keyed on nsuk, here the supplier column is the key, which is why
		// findbyPK takes a String.
		String[] keys = { "supplier" };

		thisTable = new EntityTable("suppnotes", SupplierNotes.class, keys);
	}

	/*****************************************************************************************************
	 * ATTRIBUTES
	 *****************************************************************************************************/
	private JDataRow myRow = null;

	/******************************************************
	 * CONSTRUCTORS
	 *******************************************************/
	public SupplierNotes() {
		// We need to construct a new Row because we are a new Object
		this.myRow = new JDataRow(thisTable);
		// ... we are in creation
		this.myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Invoked when you find an Entity
	 * 
	 * @param myRow
	 */
	public SupplierNotes(JDataRow myRow) {
		// A row from the database is wrapped without the in-creation flag, so cancel will revert
		// it rather than delete it.
		this.myRow = myRow;
	}

	private void initialise() {
	}

	/******************************************************
	 * FIND STATEMENTS
	 *******************************************************/
	/**
	 * @param pk
	 *            Primary Key, this is also the supplier
	 * @return SupplierNotes obj
	 */
	public static final SupplierNotes findbyPK(String pk) {
		// Pass the supplier code, the same string getSupplier returns for that row.
		return (SupplierNotes) thisTable.loadbyPK(pk);
	}

	public static SupplierNotes findbyHashMap(HashMap key, String mapName) {
		return (SupplierNotes) thisTable.loadbyHashMap(key, mapName);
	}

	/******************************************************
	 * DELEGATED METHODS
	 *******************************************************/
	public final void setDeleted() {
		this.myRow.setDeleted();
	}

	public final void unDelete() {
		this.myRow.unDelete();
	}

	public final boolean isDeleted() {
		return this.myRow.isDeleted();
	}

	public void setRow(JDataRow row) {
		this.myRow = row;
	}

	public JDataRow getRow() {
		return this.myRow;
	}

	public static EntityTable getET() {
		return thisTable;
	}

	public boolean equals(Object obj) {
		return this.myRow.equals(obj);
	}

	public void revert() {
		this.myRow.revert(); // ***call myRow revert and pass along***
	}

	public final void cancel() {
		// Notes that were never saved or virtually saved are only marked deleted; the others roll
		// back to their last snapshot.
		if (this.isInCreation()) {
			this.setDeleted();
		} else {
			this.revert();
		}
	}

	public final void virtualSave() throws JDataUserException {
		this.readyToSave();
		this.myRow.setInCreation(false);
		// The snapshot sets the point that later revert and cancel calls return to, and clearing
		// the in-creation flag first means cancel now reverts rather than deletes.
		this.myRow.snapShot();
	}

	/******************************************************
	 * INSTANCE METHODS -== COLUMN GETTERS / SETTERS
	 *******************************************************/
	public final String getSupplier() {
		return this.myRow.getString("supplier");
	}

	public final void setSupplier(String value) {
		this.myRow.setString("supplier", value);
	}

	public final boolean isnullSupplier() {
		if (this.myRow.getColumnValue("supplier") == null)
			return true;
		return false;
	}

	public final int getNote() {
		// Returns a primitive; use isnullNote to tell a missing note apart from a stored number.
		return this.myRow.getInt("note");
	}

	public final void setNote(int value) {
		this.myRow.setInt("note", value);
	}

	public final void setNote(Integer value) {
		// Boxed overload for callers holding an Integer object, which may be null; it goes through
		// setInteger rather than setInt.
		this.myRow.setInteger("note", value);
	}

	public final boolean isnullNote() {
		if (this.myRow.getColumnValue("note") == null)
			return true;
		return false;
	}

	/******************************************************
	 * EXTRA(S)
	 ******************************************************/
	public final boolean isInCreation() {
		return this.myRow.isInCreation();
	}

	public boolean isPersistent() {
		return this.myRow.isPersistent();
	}

	/******************************************************
	 * SAVE/VALIDATION METHODS
	 *******************************************************/
	private final void readyToSave() throws JDataUserException {
	}

	public final void save() throws JDataUserException {
		this.readyToSave();
		// Validation runs first, but readyToSave has an empty body here, so the row's save is
		// always reached.
		this.myRow.save();
	}

	public String toString() {
		return this.myRow.toString();
	}
}
