/*
 * Business object for the crnote_reason table keyed by an integer id, wrapping one JDataRow per
 * instance with the same in-creation, snapshot and revert lifecycle as ContactType. Beyond
 * single-row lookups it offers an id-ordered list of all reasons and a combo box model, both built
 * from the shared EntityTable.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.common.DCSComboBoxModel;

import java.util.HashMap;
import java.util.List;

public class CreditNoteReason implements BusinessObject {
	private static EntityTable thisTable;
	static {
		String[] pks = { "id" };
		thisTable = new EntityTable("crnote_reason", CreditNoteReason.class,
				pks);
		
		// add selects
		String sql = "select * from crnote_reason order by id";
		// Registered at class load so that getList can refer to the statement by this name.
		MappedStatement.registerMS("crnote_reason.SELECT_ALL_ORDER_ID", sql);
		
	}

	private JDataRow myRow = null;

	public CreditNoteReason() {
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public CreditNoteReason(JDataRow dr) {
		myRow = dr;
	}

	private void initialise() {
	}

	public final static CreditNoteReason findbyPK(Integer key) {
		return (CreditNoteReason) thisTable.loadbyPK(key);
	}

	public static CreditNoteReason findbyHashMap(HashMap key, String mappedstatement) {
		return (CreditNoteReason) thisTable.loadbyHashMap(key, mappedstatement);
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
		return myRow.equals(o);
	}

	public void revert() {
		myRow.revert();
	}

	public final void cancel() {
		// A row still in creation is marked deleted; any other row is reverted.
		if (this.isInCreation())
			this.setDeleted();
		else
			this.revert();
	}

	/**
	 * Marks the row as no longer in creation and takes a snapshot without calling the row's save,
	 * so a later cancel takes the revert branch instead of deleting.
	 */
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

	public final String getActive() {
		return myRow.getString("active");
	}

	public final void setActive(String i) {
		myRow.setString("active", i);
	}

	public final boolean isnullActive() {
		if (myRow.getColumnValue("active") == null)
			return true;
		return false;
	}

	/**
	 * Read-only here: no setter for id is offered.
	 */
	public final int getId() {
		return myRow.getInt("id");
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
	
	/**
	 * Return a list of CreditNoteReason objects ordered by id
	 */
	
	public static List getList()
	{
		// A null parameter map is passed because the registered statement takes no parameters.
		return thisTable.buildList(null, "crnote_reason.SELECT_ALL_ORDER_ID");
	}

	/**
	 * Return a DCSComboBoxModel where descriptions are displayed
	 * but the id is selected
	 */
	public static DCSComboBoxModel getComboBoxModel()
	{
        // Shows the description column while the id column is the selected value.
        return CreditNoteReason.getET().getComboModel( "description", "id", false);
	}

}
