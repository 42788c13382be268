/*
 * Business object for a contact_type row keyed by the string column cod, where each instance wraps
 * one JDataRow and forwards reads, writes and state changes to it. New instances start a fresh row
 * flagged as in creation, while rows loaded through findbyPK or findbyHashMap are wrapped as
 * given. The lifecycle methods rely on that flag: cancel deletes a never-saved row and reverts any
 * other, and virtualSave clears the flag and snapshots the row without calling its save.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class ContactType implements BusinessObject {
	/**
	 * Shared by every instance; the static block registers the table name, class and primary key
	 * once when the class loads.
	 */
	private static EntityTable thisTable;
	static {
		String[] pks = { "cod" };
		thisTable = new EntityTable("contact_type", ContactType.class, pks);
	}

	private JDataRow myRow = null;

	public ContactType() {
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public ContactType(JDataRow dr) {
		myRow = dr;
	}

	private void initialise() {
	}

	public final static ContactType findbyPK(String key) {
		return (ContactType) thisTable.loadbyPK(key);
	}

	public static ContactType findbyHashMap(HashMap key, String mappedstatement) {
		return (ContactType) thisTable.loadbyHashMap(key, mappedstatement);
	}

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
		// Delegates to the row's equals with the argument exactly as passed, not with the
		// argument's row.
		return myRow.equals(o);
	}

	public void revert() {
		myRow.revert();
	}

	public final void cancel() {
		if (this.isInCreation())
			this.setDeleted();
		else
			this.revert();
	}

	public final void virtualSave() throws JDataUserException {
		this.readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final String getCod() {
		return myRow.getString("cod");
	}

	public final void setCod(String i) {
		myRow.setString("cod", i);
	}

	public final boolean isnullCod() {
		// Checks the raw column value rather than going through getString.
		if (myRow.getColumnValue("cod") == null)
			return true;
		return false;
	}

	public final String getDescription() {
		return myRow.getString("description");
	}

	public final void setDescription(String i) {
		myRow.setString("description", i);
	}

	public final boolean isnullDescription() {
		if (myRow.getColumnValue("description") == null)
			return true;
		return false;
	}

	public final boolean isInCreation() {
		return myRow.isInCreation();
	}

	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	private final void readyToSave() throws JDataUserException {
	}

	public final void save() throws JDataUserException {
		this.readyToSave();
		myRow.save();
	}

	public String toString() {
		return myRow.toString();
	}

}
