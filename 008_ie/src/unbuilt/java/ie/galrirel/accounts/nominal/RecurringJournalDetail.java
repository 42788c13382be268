/*
 * Wraps one row of the rj_detail table, keyed by nsuk, as a recurring journal line: getters and
 * setters read or write named columns of the held JDataRow, and delete, revert, cancel,
 * virtualSave and save pass through to that row. The line's note text is kept apart from the row
 * and reached through NoteDB by the integer in the note column. The text is loaded lazily and
 * edited in memory, then written by saveNote during save, before the row itself is saved.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.NoteDB;

import java.math.BigDecimal;
import java.util.HashMap;

public class RecurringJournalDetail implements BusinessObject {
	/**
	 * Table descriptor shared by every instance, built once in the static block below with nsuk as
	 * its only primary-key column.
	 */
	private static EntityTable thisTable;
	/**
	 * Values held in debit_or_credit; getDebitAmount and getCreditAmount compare the column
	 * against these.
	 */
	public static final int DEBIT = 0;
	public static final int CREDIT = 1;

	static {
		String[] pks = { "nsuk" };
		RecurringJournalDetail.thisTable = new EntityTable("rj_detail", RecurringJournalDetail.class, pks);
	}

	private JDataRow myRow;
	/**
	 * Cached note text, null until getNoteText loads it or setNoteText sets it.
	 */
	private String notetext;
	/**
	 * Raised by setNoteText so that saveNote pushes notetext to NoteDB; cleared at the end of
	 * every saveNote.
	 */
	private boolean notechanged;

	/**
	 * Starts a fresh row flagged as in creation, so cancel on it marks it deleted rather than
	 * reverting.
	 */
	public RecurringJournalDetail() {
		myRow = null;
		notetext = null;
		notechanged = false;
		myRow = new JDataRow(RecurringJournalDetail.thisTable);
		myRow.setInCreation(true);
		this.initialise();
	}

	/**
	 * Wraps an existing row, such as one the table has loaded; its in-creation flag is left as the
	 * row has it.
	 */
	public RecurringJournalDetail(final JDataRow dr) {
		myRow = null;
		notetext = null;
		notechanged = false;
		myRow = dr;
	}

	private void initialise() {
	}

	public static final RecurringJournalDetail findbyPK(final Integer key) {
		return (RecurringJournalDetail) RecurringJournalDetail.thisTable.loadbyPK(key);
	}

	public static RecurringJournalDetail findbyHashMap(final HashMap key, final String mappedstatement) {
		return (RecurringJournalDetail) RecurringJournalDetail.thisTable.loadbyHashMap(key, mappedstatement);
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
		return RecurringJournalDetail.thisTable;
	}

	@Override
	public boolean equals(final Object o) {
		return myRow.equals(o);
	}

	public void revert() {
		myRow.revert();
	}

	/**
	 * A line still in creation has nothing to go back to, so it is marked deleted; an existing
	 * line is reverted instead.
	 */
	public final void cancel() {
		if (isInCreation()) {
			setDeleted();
		} else {
			revert();
		}
	}

	/**
	 * Accepts the edits in memory without writing them: the row stops being in creation and is
	 * snapshotted, so a later cancel takes the revert path instead of deleting.
	 */
	public final void virtualSave() throws JDataUserException {
		this.readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final BigDecimal getAmount() {
		return myRow.getBigDecimal("amount");
	}

	public final void setAmount(final BigDecimal value) {
		myRow.setBigDecimal("amount", value);
	}

	public final boolean isnullAmount() {
		if (myRow.getColumnValue("amount") == null) {
			return true;
		}
		return false;
	}

	public final int getJournal() {
		return myRow.getInt("journal");
	}

	public final void setJournal(final int value) {
		myRow.setInt("journal", value);
	}

	public final void setJournal(final Integer value) {
		myRow.setInteger("journal", value);
	}

	public final boolean isnullJournal() {
		if (myRow.getColumnValue("journal") == null) {
			return true;
		}
		return false;
	}

	public final int getDepot() {
		return myRow.getInt("depot");
	}

	public final void setDepot(final int value) {
		myRow.setInt("depot", value);
	}

	public final void setDepot(final Integer value) {
		myRow.setInteger("depot", value);
	}

	public final boolean isnullDepot() {
		if (myRow.getColumnValue("depot") == null) {
			return true;
		}
		return false;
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

	public final boolean isnullAccountCode() {
		if (myRow.getColumnValue("account_code") == null) {
			return true;
		}
		return false;
	}

	public final String getCostCentre() {
		return myRow.getString("cost_centre");
	}

	public final void setCostCentre(final String value) {
		myRow.setString("cost_centre", value);
	}

	public final boolean isnullCostCentre() {
		if (myRow.getColumnValue("cost_centre") == null) {
			return true;
		}
		return false;
	}

	public final int getNote() {
		return myRow.getInt("note");
	}

	public final void setNote(final int value) {
		myRow.setInt("note", value);
	}

	public final void setNote(final Integer value) {
		myRow.setInteger("note", value);
	}

	public final boolean isnullNote() {
		if (myRow.getColumnValue("note") == null) {
			return true;
		}
		return false;
	}

	public final String getReference() {
		return myRow.getString("reference");
	}

	public final void setReference(final String value) {
		myRow.setString("reference", value);
	}

	public final boolean isnullReference() {
		if (myRow.getColumnValue("reference") == null) {
			return true;
		}
		return false;
	}

	public final int getDebitOrCredit() {
		return myRow.getInt("debit_or_credit");
	}

	public final void setDebitOrCredit(final int value) {
		myRow.setInt("debit_or_credit", value);
	}

	public final void setDebitOrCredit(final Integer value) {
		myRow.setInteger("debit_or_credit", value);
	}

	public final boolean isnullDebitOrCredit() {
		if (myRow.getColumnValue("debit_or_credit") == null) {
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

	public final boolean isInCreation() {
		return myRow.isInCreation();
	}

	@Override
	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	private final void readyToSave() throws JDataUserException {
	}

	/**
	 * The note is saved first because saveNote may change the note column, which must be set
	 * before the row is written.
	 */
	@Override
	public final void save() throws JDataUserException {
		this.readyToSave();
		this.saveNote();
		myRow.save();
	}

	@Override
	public String toString() {
		return myRow.toString();
	}

	/**
	 * Only lines whose ledger is N, in any case, get a description, taken from the Nominal found
	 * by the account code; any other ledger gives null.
	 */
	public String getAccountDescription() {
		if (this.getLedger().equalsIgnoreCase("N")) {
			final Nominal nominal = Nominal.findbyPK(this.getAccountCode());
			return nominal.getDescription();
		}
		return null;
	}

	/**
	 * Splits the one amount column by direction. With debit_or_credit 0 and amount 150.00, this
	 * returns 150.00 and getCreditAmount returns null. A value other than 0 or 1 makes both return
	 * null.
	 */
	public BigDecimal getDebitAmount() {
		if (this.getDebitOrCredit() == RecurringJournalDetail.DEBIT) {
			return this.getAmount();
		}
		return null;
	}

	public BigDecimal getCreditAmount() {
		if (this.getDebitOrCredit() == RecurringJournalDetail.CREDIT) {
			return this.getAmount();
		}
		return null;
	}

	public final Integer getNoteNull() {
		if (this.isnullNote()) {
			return null;
		}
		return new Integer(this.getNote());
	}

	/**
	 * Queries NoteDB only while no text is cached and a note id exists; a non-null text set
	 * through setNoteText is returned without a lookup.
	 */
	public String getNoteText() {
		if (notetext == null && !this.isnullNote()) {
			notetext = NoteDB.GetNote(this.getNote());
		}
		return notetext;
	}

	public void setNoteText(final String text) {
		notetext = text;
		notechanged = true;
	}

	/**
	 * For a deleted line the stored note is updated with null text; otherwise NoteDB is called
	 * only when the text changed, and the id it returns replaces the note column.
	 */
	private void saveNote() {
		if (this.isDeleted()) {
			this.setNote(NoteDB.updateNote(this.getNoteNull(), null));
		} else {
			if (notechanged) {
				this.setNote(NoteDB.updateNote(this.getNoteNull(), notetext));
			}
			// When no note id remains the cached text is cleared; setNoteText raises notechanged
			// as it does so, which is why the flag is reset after this step.
			if (this.isnullNote()) {
				this.setNoteText(null);
			}
		}
		notechanged = false;
	}
}
