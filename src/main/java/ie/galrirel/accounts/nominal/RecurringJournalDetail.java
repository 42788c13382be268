/*
 * Represents one line of a recurring journal, stored in the rj_detail table and keyed by nsuk.
 * Every column value lives in a wrapped JDataRow, and each getter or setter reads or writes that
 * row by column name. A line holds one amount plus a debit_or_credit flag, and the debit and
 * credit views are derived from that pair. Note text is kept outside the row and loaded from
 * NoteDB when first asked for; save writes the note before the row so that the note key is stored
 * with it.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.NoteDB;

import java.math.BigDecimal;
import java.util.HashMap;

public class RecurringJournalDetail implements BusinessObject {

	/**
	 * Shared by every instance and built once when the class loads, with nsuk as the only primary
	 * key column.
	 */
	private static EntityTable thisTable = null;
	static {
		String[] pks = { "nsuk" };
		thisTable = new EntityTable("rj_detail", RecurringJournalDetail.class,
				pks);
	}

	/* Class range constants */
	public static final int DEBIT = 0;
	public static final int CREDIT = 1;

	private JDataRow myRow = null;

	// cached fields that are not cached in the databuffer.
	private String notetext = null;
	/**
	 * Set by setNoteText and cleared at the end of saveNote; saveNote writes the note text only
	 * while this is true.
	 */
	private boolean notechanged = false;

	public RecurringJournalDetail() {
		myRow = new JDataRow(thisTable);
		// Marks the row as new, so that cancel deletes it instead of reverting it.
		myRow.setInCreation(true);

		initialise();

	}

	/**
	 * Wraps a row that already exists; initialise is not run, and the creation flag stays as the
	 * row already has it.
	 */
	public RecurringJournalDetail(JDataRow dr) {
		myRow = dr;
	}

	private void initialise() {

	}

	// Static methods to retrive object(s) and load the SQLCode
	// if required
	public final static RecurringJournalDetail findbyPK(Integer key) {
		return (RecurringJournalDetail) thisTable.loadbyPK(key);
	}

	public static RecurringJournalDetail findbyHashMap(HashMap key,
			String mappedstatement) {
		return (RecurringJournalDetail) thisTable.loadbyHashMap(key,
				mappedstatement);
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

	/**
	 * A row still in creation has no stored state to go back to, so it is marked deleted; any
	 * other row is reverted.
	 */
	public final void cancel() {
		if (isInCreation()) {
			setDeleted();
		} else {
			revert();
		}
	}

	/**
	 * Clears the creation flag and snapshots the row without calling myRow.save or writing the
	 * note, so a later cancel takes the revert branch.
	 */
	public final void virtualSave() throws JDataUserException {
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final BigDecimal getAmount() {
		return myRow.getBigDecimal("amount");
	}

	public final void setAmount(BigDecimal i) {
		myRow.setBigDecimal("amount", i);
	}

	public final boolean isnullAmount() {
		if (myRow.getColumnValue("amount") == null) {
			return true;
		} else {
			return false;
		}
	}

	public final int getJournal() {
		return myRow.getInt("journal");
	}

	public final void setJournal(int i) {
		myRow.setInt("journal", i);
	}

	// Helper methods for integer columns that are null allowed
	public final void setJournal(Integer i) {
		myRow.setInteger("journal", i);
	}

	public final boolean isnullJournal() {
		if (myRow.getColumnValue("journal") == null) {
			return true;
		} else {
			return false;
		}
	}

	public final int getDepot() {
		return myRow.getInt("depot");
	}

	public final void setDepot(int i) {
		myRow.setInt("depot", i);
	}

	// Helper methods for integer columns that are null allowed
	public final void setDepot(Integer i) {
		myRow.setInteger("depot", i);
	}

	public final boolean isnullDepot() {
		if (myRow.getColumnValue("depot") == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * nsuk is the primary key, so there is deliberately no setter.
	 */
	public final int getNsuk() {
		return myRow.getInt("nsuk");
	}

	// No setNsuk, cannot change primary key

	public final String getAccountCode() {
		return myRow.getString("account_code");
	}

	public final void setAccountCode(String i) {
		myRow.setString("account_code", i);
	}

	public final boolean isnullAccountCode() {
		if (myRow.getColumnValue("account_code") == null) {
			return true;
		} else {
			return false;
		}
	}

	public final String getCostCentre() {
		return myRow.getString("cost_centre");
	}

	public final void setCostCentre(String i) {
		myRow.setString("cost_centre", i);
	}

	public final boolean isnullCostCentre() {
		if (myRow.getColumnValue("cost_centre") == null) {
			return true;
		} else {
			return false;
		}
	}

	public final int getNote() {
		return myRow.getInt("note");
	}

	public final void setNote(int i) {
		myRow.setInt("note", i);
	}

	// Helper methods for integer columns that are null allowed
	public final void setNote(Integer i) {
		myRow.setInteger("note", i);
	}

	public final boolean isnullNote() {
		if (myRow.getColumnValue("note") == null) {
			return true;
		} else {
			return false;
		}
	}

	public final String getReference() {
		return myRow.getString("reference");
	}

	public final void setReference(String i) {
		myRow.setString("reference", i);
	}

	public final boolean isnullReference() {
		if (myRow.getColumnValue("reference") == null) {
			return true;
		} else {
			return false;
		}
	}

	public final int getDebitOrCredit() {
		return myRow.getInt("debit_or_credit");
	}

	public final void setDebitOrCredit(int i) {
		myRow.setInt("debit_or_credit", i);
	}

	// Helper methods for integer columns that are null allowed
	public final void setDebitOrCredit(Integer i) {
		myRow.setInteger("debit_or_credit", i);
	}

	public final boolean isnullDebitOrCredit() {
		if (myRow.getColumnValue("debit_or_credit") == null) {
			return true;
		} else {
			return false;
		}
	}

	public final String getLedger() {
		return myRow.getString("ledger");
	}

	public final void setLedger(String i) {
		myRow.setString("ledger", i);
	}

	public final boolean isnullLedger() {
		if (myRow.getColumnValue("ledger") == null) {
			return true;
		} else {
			return false;
		}
	}

	public final String getBankAccount() {
		return myRow.getString("bank_account");
	}

	public final void setBankAccount(String i) {
		myRow.setString("bank_account", i);
	}

	public final boolean isnullBankAccount() {
		if (myRow.getColumnValue("bank_account") == null) {
			return true;
		} else {
			return false;
		}
	}

	public final int getVatCode() {
		return myRow.getInt("vat_code");
	}

	public final void setVatCode(int i) {
		myRow.setInt("vat_code", i);
	}

	// Helper methods for integer columns that are null allowed
	public final void setVatCode(Integer i) {
		myRow.setInteger("vat_code", i);
	}

	public final String getPaymentMethod() {
		return myRow.getString("payment_method");
	}

	public final void setPaymentMethod(String i) {
		myRow.setString("payment_method", i);
	}

	public final boolean isnullPaymentMethod() {
		if (myRow.getColumnValue("payment_method") == null) {
			return true;
		} else {
			return false;
		}
	}

	public final int getTransactionType() {
		return myRow.getInt("transaction_type");
	}

	public final void setTransactionType(int i) {
		myRow.setInt("transaction_type", i);
	}

	// Helper methods for integer columns that are null allowed
	public final void setTransactionType(Integer i) {
		myRow.setInteger("transaction_type", i);
	}

	public final String getNominalId() {
		return myRow.getString("nominal_id");
	}

	public final void setNominalId(String i) {
		myRow.setString("nominal_id", i);
	}

	public final boolean isnullNominalId() {
		if (myRow.getColumnValue("nominal_id") == null) {
			return true;
		} else {
			return false;
		}
	}

	public final boolean isInCreation() {
		return myRow.isInCreation();
	}

	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	// replacement for validate that cannot be overidden
	private final void readyToSave() throws JDataUserException {
	}

	// Overrided method, check it first then save
	public final void save() throws JDataUserException {
		// readyToSave has an empty body, so save always goes on to saveNote; saveNote runs before
		// myRow.save so that the note key returned by NoteDB is already in the row when it is
		// stored.
		readyToSave();
		saveNote();
		myRow.save();
	}

	public String toString() {
		return myRow.toString();
	}

	public String getAccountDescription() {
		// TODO: if this is a sales ledger or purchase ledger return the name
		// from that ledger

		// Assume this will only be called on nominal ledger
		if (getLedger().equalsIgnoreCase("N")) {
			try {
				Nominal nominal = Nominal.findbyPK(getAccountCode());
				return nominal.getDescription();
			} catch (JDataNotFoundException jdnfe) {
				return "";
			}
		} else {
			return "";
		}
	}

	public BigDecimal getDebitAmount() {
		// Only one side is ever non-null. For example, amount 50 with flag 1 gives null here and
		// 50 from getCreditAmount. A flag other than 0 or 1 gives null from both methods.
		if (getDebitOrCredit() == DEBIT) {
			return getAmount();
		} else {
			return null;
		}
	}

	public BigDecimal getCreditAmount() {
		if (getDebitOrCredit() == CREDIT) {
			return getAmount();
		} else {
			return null;
		}
	}

	public final String getDescription() {
		return myRow.getString("description");
	}

	public final void setDescription(String i) {
		myRow.setString("description", i);
	}

	/**
	 * Returns null when the note column is empty, so NoteDB.updateNote receives no key instead of
	 * a number.
	 */
	public final Integer getNoteNull() {
		if (isnullNote()) {
			return null;
		} else {
			return new Integer(getNote());
		}
	}

	public String getNoteText() {
		// Loads from NoteDB only once, while nothing is cached. If the note column is null, the
		// method returns whatever is cached, which may be unsaved text or null.
		if ((notetext == null) && (isnullNote() == false)) {
			notetext = NoteDB.GetNote(getNote());
		}
		return notetext;
	}

	public void setNoteText(String text) {
		// The text is only cached here; nothing reaches NoteDB until save calls saveNote.
		notetext = text;
		notechanged = true;
	}

	private void saveNote() {
		if (isDeleted()) {
			// A deleted line passes null text along with its current key, and the key that comes
			// back is stored in the note column.
			setNote(NoteDB.updateNote(getNoteNull(), null));
		} else {
			if (notechanged == true) {
				setNote(NoteDB.updateNote(getNoteNull(), notetext));
			}
			// If no note key is left after the update, the cached text is dropped so that
			// getNoteText does not return text with no stored note.
			if (isnullNote() == true) {
				setNoteText(null);
			}
		}
		// This reset must come last because setNoteText(null) above sets notechanged to true
		// again.
		notechanged = false;
	}
}
