/*
 * Maps the reserved_ac table, keyed by nsuk, in which each row ties a key name to an account code
 * and a postable flag. The static block registers two mapped lookups, one on key_name and one on
 * account_code. findByKeyName and findByAccountCode run these by putting their single value into a
 * map under the matching column name. isReserved instead scans every row the table lists, and
 * instances forward their state changes and save to the wrapped JDataRow.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class ReservedAccount implements BusinessObject {
	private static EntityTable thisTable;
	private static final String SELECT_BY_KEY = "reserved_ac.SELECT_BY_KEY";

	static {
		String[] pks = { "nsuk" };
		ReservedAccount.thisTable = new EntityTable("reserved_ac", ReservedAccount.class, pks);
		// Registers the statement that findByKeyName names, with key_name as its one column.
		ReservedAccount.thisTable.generateMSfromArray("reserved_ac.SELECT_BY_KEY", new String[] { "key_name" }, null,
				null);
		Object[] cols = { "account_code" };
		// Registers the account_code lookup under the separate name that findByAccountCode uses.
		ReservedAccount.thisTable.generateMSfromArray("res_ac.SELECT_AC_COD", cols, null, null);
	}

	private JDataRow myRow;

	public ReservedAccount() {
		myRow = null;
		myRow = new JDataRow(ReservedAccount.thisTable);
		myRow.setInCreation(true);
		this.initialise();
	}

	public ReservedAccount(final JDataRow dr) {
		myRow = null;
		myRow = dr;
	}

	private void initialise() {
	}

	public static final ReservedAccount findbyPK(final Integer key) {
		return (ReservedAccount) ReservedAccount.thisTable.loadbyPK(key);
	}

	public static ReservedAccount findbyHashMap(final HashMap key, final String mappedstatement) {
		return (ReservedAccount) ReservedAccount.thisTable.loadbyHashMap(key, mappedstatement);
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

	public void setRow(final JDataRow row) {
		myRow = row;
	}

	@Override
	public JDataRow getRow() {
		return myRow;
	}

	public static EntityTable getET() {
		return ReservedAccount.thisTable;
	}

	@Override
	public boolean equals(final Object o) {
		return myRow.equals(o);
	}

	public void revert() {
		myRow.revert();
	}

	/**
	 * New rows are marked deleted; rows that already exist are reverted.
	 */
	public final void cancel() {
		if (isInCreation()) {
			setDeleted();
		} else {
			revert();
		}
	}

	/**
	 * Clears the in-creation flag and snapshots the row without writing it, so a later cancel
	 * reverts instead of deleting.
	 */
	public final void virtualSave() throws JDataUserException {
		this.readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final String getKeyName() {
		return myRow.getString("key_name");
	}

	public final void setKeyName(final String value) {
		myRow.setString("key_name", value);
	}

	public final int getNsuk() {
		return myRow.getInt("nsuk");
	}

	public final String getAccountCode() {
		return myRow.getString("account_code");
	}

	public final void setAccountCode(final String value) {
		myRow.setString("account_code", value);
	}

	public final boolean isPostable() {
		return myRow.getBoolean("postable");
	}

	public final void setPostable(final boolean value) {
		myRow.setBoolean("postable", value);
	}

	public final boolean isInCreation() {
		return myRow.isInCreation();
	}

	@Override
	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	private final void readyToSave() throws JDataUserException {
	}

	@Override
	public final void save() throws JDataUserException {
		this.readyToSave();
		myRow.save();
	}

	@Override
	public String toString() {
		return myRow.toString();
	}

	/**
	 * The map key must match the column registered for the statement; StockClosingBatch, for
	 * example, reads its default_stock and closing_stock accounts this way.
	 */
	public static ReservedAccount findByKeyName(final String keyName) {
		final HashMap map = new HashMap();
		map.put("key_name", keyName);
		return findbyHashMap(map, "reserved_ac.SELECT_BY_KEY");
	}

	public static final ReservedAccount findByAccountCode(final String cod) {
		final HashMap key = new HashMap();
		key.put("account_code", cod);
		return findbyHashMap(key, "res_ac.SELECT_AC_COD");
	}

	/**
	 * On each call, walks every row from listAll and compares codes exactly, case-sensitive,
	 * returning at the first match; an empty table gives false.
	 */
	public static final boolean isReserved(final String accountCode) {
		final Collection reserved = ReservedAccount.getET().listAll();
		final Iterator iter = reserved.iterator();
		while (iter.hasNext()) {
			if (((ReservedAccount) iter.next()).getAccountCode().equals(accountCode)) {
				return true;
			}
		}
		return false;
	}
}
