/*
 * Business object for the cr_typ table keyed by the string column typ, each instance wrapping one
 * JDataRow and forwarding getters, setters and lifecycle calls to it. A new instance starts an
 * in-creation row; cancel deletes such a row but reverts any other, and virtualSave clears that
 * flag and snapshots without calling the row's save. getList loads all rows through a named mapped
 * statement.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;
import java.util.List;

public class CrnoteReason implements BusinessObject {
	private static EntityTable thisTable;
	static {
		String[] pks = { "typ" };
		// Created once at class load and shared by all instances and the static finders.
		thisTable = new EntityTable("cr_typ", CrnoteReason.class, pks);
	}

	private JDataRow myRow = null;

	public CrnoteReason() {
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public CrnoteReason(JDataRow dr) {
		myRow = dr;
	}

	private void initialise() {
	}

	public final static CrnoteReason findbyPK(String key) {
		return (CrnoteReason) thisTable.loadbyPK(key);
	}

	public static CrnoteReason findbyHashMap(HashMap key, String mappedstatement) {
		return (CrnoteReason) thisTable.loadbyHashMap(key, mappedstatement);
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
		// Delegates to the row's equals, passing the argument unchanged.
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

	public final String getTyp() {
		return myRow.getString("typ");
	}

	public final void setTyp(String i) {
		myRow.setString("typ", i);
	}

	public final boolean isnullTyp() {
		// True only when the stored column value is null, checked without going through getTyp.
		if (myRow.getColumnValue("typ") == null)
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
	
	public static List getList()
	{
		// No parameter map is supplied; the list holds whatever the statement named
		// cr_typ.SELECT_ALL selects.
		return thisTable.buildList(null, "cr_typ.SELECT_ALL");
	}

}
