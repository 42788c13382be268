/*
 * Maps the source table, keyed by the string column cod, with a description, a ledger and a short
 * nxt column on each row. The static block sets the table to cache level 1. Instances wrap a
 * JDataRow, to which every getter, setter and state change is forwarded. The static helpers serve
 * lookups by code: getComboModel builds a combo-box model over the descriptions, and
 * getDescription(String) turns a missing code into an unchecked error.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.util.HashMap;

public class Source implements BusinessObject {
	private static EntityTable thisTable;

	static {
		// Unlike the nsuk-keyed tables here, the key is a string code, so findbyPK takes a String.
		String[] pks = { "cod" };
		Source.thisTable = new EntityTable("source", Source.class, pks);
		Source.thisTable.setCacheLevel(1);
	}

	private JDataRow myRow;

	public Source() {
		myRow = null;
		myRow = new JDataRow(Source.thisTable);
		myRow.setInCreation(true);
		this.initialise();
	}

	public Source(final JDataRow dr) {
		myRow = null;
		myRow = dr;
	}

	private void initialise() {
	}

	public static final Source findbyPK(final String key) throws JDataNotFoundException {
		return (Source) Source.thisTable.loadbyPK(key);
	}

	public static Source findbyHashMap(final HashMap key, final String mappedstatement)
			throws JDataNotFoundException {
		return (Source) Source.thisTable.loadbyHashMap(key, mappedstatement);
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

	@Override
	public final void save() throws JDataUserException {
		this.readyToSave();
		myRow.save();
	}

	public void setRow(final JDataRow row) {
		myRow = row;
	}

	@Override
	public JDataRow getRow() {
		return myRow;
	}

	public static EntityTable getET() {
		return Source.thisTable;
	}

	@Override
	public boolean equals(final Object o) {
		return myRow.equals(o);
	}

	public void revert() {
		myRow.revert();
	}

	/**
	 * New rows are marked deleted; rows already saved or virtually saved are reverted.
	 */
	public final void cancel() {
		if (isInCreation()) {
			setDeleted();
		} else {
			revert();
		}
	}

	/**
	 * Leaves creation and snapshots the row without writing it, so a later cancel reverts instead
	 * of deleting.
	 */
	public final void virtualSave() throws JDataUserException {
		this.readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final String getCod() {
		return myRow.getString("cod");
	}

	public final void setCod(final String value) {
		myRow.setString("cod", value);
	}

	public final boolean isnullCod() {
		if (myRow.getColumnValue("cod") == null) {
			return true;
		}
		return false;
	}

	public final String getDescription() {
		return myRow.getString("description");
	}

	public final void setDescription(final String value) {
		myRow.setString("description", value);
	}

	public final boolean isnullDescription() {
		if (myRow.getColumnValue("description") == null) {
			return true;
		}
		return false;
	}

	public final String getLedger() {
		return myRow.getString("ledger");
	}

	public final void setLedger(final String value) {
		myRow.setString("ledger", value);
	}

	public final boolean isnullLedger() {
		if (myRow.getColumnValue("ledger") == null) {
			return true;
		}
		return false;
	}

	/**
	 * nxt is stored as a short; the primitive setter writes through setshort and the boxed one
	 * through setShort, so only the boxed overload can be handed null.
	 */
	public final short getNxt() {
		return myRow.getshort("nxt");
	}

	public final void setNxt(final short value) {
		myRow.setshort("nxt", value);
	}

	public final void setNxt(final Short value) {
		myRow.setShort("nxt", value);
	}

	public final boolean isnullNxt() {
		if (myRow.getColumnValue("nxt") == null) {
			return true;
		}
		return false;
	}

	public final boolean isInCreation() {
		return myRow.isInCreation();
	}

	@Override
	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	@Override
	public String toString() {
		return myRow.toString();
	}

	private final void readyToSave() throws JDataUserException {
	}

	/**
	 * Lists sources by their description column for choosing in a combo box.
	 */
	public static DCSComboBoxModel getComboModel() {
		return Source.thisTable.getComboModel("description", true);
	}

	/**
	 * Same lookup as findbyPK, but a code with no row raises JDataRuntimeException carrying the
	 * code and the cause, so callers need no checked handler.
	 */
	public static String getDescription(final String src) {
		try {
			final Source mySource = findbyPK(src);
			return mySource.getDescription();
		} catch (JDataNotFoundException e) {
			throw new JDataRuntimeException("Cannot find Source : " + src, e);
		}
	}
}
