/*
 * Wraps one row of the pledgerext table, keyed by pledger_ser, with typed getters and setters over
 * a JDataRow, plus note text held in memory and fetched through NoteDB on demand. Saving runs in a
 * fixed order: the validation hook, the note write (which may change the note column), an audit
 * insert, then the row save. The audit insert reuses a statement registered once in the static
 * block and is skipped unless the row is persistent, dirty and has auditing switched on.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.beans.Notable;

import java.util.Date;
import java.util.HashMap;

public class Pledgerext implements BusinessObject, Notable {

	private static EntityTable thisTable; // The EnitityTable object
	private JDataRow myRow = null;         // The column values of the PLEDGEREXT table

	static {                               // Initialisation block
		// The key array names pledger_ser as the single primary key that findbyPK looks up.
		thisTable = new EntityTable("pledgerext", Pledgerext.class, new String[] { "pledger_ser" });

		// Registered once per class load under the name handleAudit looks up; the leading 0 and
		// current fill the serial and timestamp columns, and the named parameters fill the other
		// five in the column order that checkAuditTableExists creates.
		MappedStatement.registerMS("pledgerext.AUDIT_PLEDGEREXT",
			"INSERT INTO audit_pledgerext VALUES(0, current, :audit_operator, :audit_type, :pledger_ser, :note, :status )");
	}

	/**
	 * PLEDGEREXT constructor
	 */
	public Pledgerext() {
		super();

		myRow = new JDataRow(thisTable);    // Create a new row for this table
		myRow.setInCreation(true);          // Flag a creation
		initialise();                      // Perform any initialisation required ...
	}
	/**
	 * Constructor that takes a JDataRow.
	 * 
	 * @param pRow JDataRow  Created called using findbyPK or loadbyHashMap
	 */
	public Pledgerext(JDataRow pRow) {
		super(); 
		myRow = pRow;
	} 

	private void initialise() {
		// Any initialisation before a save goes here ...
	}

	public static final Pledgerext findbyPK(Integer pPledgerSer) {
		return (Pledgerext) thisTable.loadbyPK(pPledgerSer);
	}

	public static Pledgerext findbyHashMap(HashMap map, String lookUpKey) {
		return (Pledgerext) thisTable.loadbyHashMap(map, lookUpKey);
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

	public void setRow(JDataRow pRow) {
		myRow = pRow;
	}

	public JDataRow getRow() {
		return myRow;
	}

	public static EntityTable getET() {
		return thisTable;
	}

	public boolean equals(Object o1) {
		return myRow.equals(o1);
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

	/**
	 * Runs the validation hook and snapshots the row without calling myRow.save, so neither
	 * saveNote nor the audit insert runs here.
	 */
	public final void virtualSave() throws JDataUserException {
		this.readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final boolean isPassed() {
		return myRow.getBoolean("passed");
	}

	public final void setPassed(boolean passed) {
		myRow.setBoolean("passed",passed);
	}

	public final boolean isnullPassed() {
		if(myRow.getColumnValue("passed")==null)
			return true;
		return false;
	}

	public final Date getDueDate() {
		return (Date)myRow.getDate("due_date");
	}

	public final void setDueDate(Date dueDate) {
		myRow.setDate("due_date",dueDate);
	}

	public final boolean isnullDueDate() {
		if(myRow.getColumnValue("due_date")==null)
			return true;
		return false;
	}

	public final int getStatus() {
		return myRow.getInt("status");
	}

	public final void setStatus(int status) {
		myRow.setInt("status",status);
	}

	public final void setStatus(Integer status) {
		myRow.setInteger("status",status);
	}

	public final boolean isnullStatus() {
		if(myRow.getColumnValue("status")==null)
			return true;
		return false;
	}

	public final int getNote() {
		return myRow.getInt("note");
	}

	public final void setNote(int note) {
		myRow.setInt("note",note);
	}

	public final void setNote(Integer note) {
		myRow.setInteger("note",note);
	}

	public final boolean isnullNote() {
		if(myRow.getColumnValue("note")==null)
			return true;
		return false;
	}

	public final int getPledgerSer() {
		return myRow.getInt("pledger_ser");
	}

	public final void setPledgerSer(int pledgerSer) {
		myRow.setInt("pledger_ser",pledgerSer);
	}

	public final boolean isInCreation() {
		return myRow.isInCreation();
	}

	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	/** readyToSave is called from the save method
	*  this is the place to do security checks
	*  and validation
	*/
	private final void readyToSave() throws JDataUserException {
	}

	public final void save() throws JDataUserException {
		readyToSave();
		// saveNote runs before handleAudit and the row save, so any note number it sets is already
		// in the row when myRow.save runs.
		saveNote();
		handleAudit();
		myRow.save();
	}

	public String toString() {
		return myRow.toString();
	}

	private void checkAuditTableExists() {
		try {
			// Issues the create on every save and swallows any exception, so a table that already
			// exists does not stop the save.
			Helper.executeUpdate("{ TABLE audit_pledgerext row size = 28 number of columns = 7 index size 0 } " +
					"create table audit_pledgerext  ( " +
					"audit_nsuk serial not null , " +
					"audit_timestamp datetime year to second, " +
					"audit_operator smallint, " +
					"audit_type smallint, " +
					"pledger_ser integer not null , " +
					"note integer, " +
					"status integer " +
					");");
		} catch (Exception e) {
			// Table already exists
		}
	}

	/**
	 * All three checks must pass: a non-persistent row, a row that is not dirty, or auditing
	 * switched off through setAuditExtension each skip the insert.
	 */
	private boolean auditThis() {
		if (!isPersistent()) 
			return false;
		if (!myRow.isDirty()) 
			return false;
		if (!tryAuditThis)
			return false;
		return true;
	}
	/**
	 * Defaults to true, and only setAuditExtension changes it.
	 */
	private boolean tryAuditThis = true;

	private final void handleAudit() {
		checkAuditTableExists();
		if (!auditThis())
			return;
		MappedStatement ms = MappedStatement.getRegisteredMS("pledgerext.AUDIT_PLEDGEREXT");

		// The operator code is taken from SystemInfo at save time; the audit type stays 1 unless
		// the row is flagged deleted, when it becomes 2.
		Short ao = new Short(SystemInfo.getOperator().getCod());	
		Integer op = new Integer(1);
		if (this.isDeleted())	
			op = new Integer(2);
		ms.setObject("audit_operator", ao, java.sql.Types.SMALLINT);
		ms.setObject("audit_type", op, java.sql.Types.SMALLINT);
		// Binds the original value reported by the row for each column, not the current value.
		ms.setObject("pledger_ser", this.getRow().getColumnOriginalValue("pledger_ser"), java.sql.Types.INTEGER);
		ms.setObject("note", this.getRow().getColumnOriginalValue("note"), java.sql.Types.INTEGER);
		ms.setObject("status", this.getRow().getColumnOriginalValue("status"), java.sql.Types.INTEGER);

		Helper.executeUpdate(ms);
	}
	/**
	 * Convenience find method
	 * @param pPledgerSer
	 * @return Pledgerext
	 */
	public static final Pledgerext findbyPK(int pPledgerSer) {
		return findbyPK(new Integer(pPledgerSer));
	} 
	/**
	 * @return Integer
	 * returns the value of note or 
	 * null
	 */
	public final Integer getNoteNull() {
		// Lets saveNote pass null to NoteDB.updateNote when the note column is null, instead of an
		// int.
		if (isnullNote())
			return null;
		return new Integer(getNote());
	}
	/**
	 * @see ie.galrirel.beans.Notable#getNoteText()
	 */
	private String notetext = null;
	public String getNoteText() {
		// The text is fetched from NoteDB only while the cache is null, so a null result is
		// fetched again on the next call, and text stored by setNoteText is returned without any
		// lookup.
		if (notetext == null && !isnullNote()) {
			notetext = NoteDB.GetNote(getNote());
		}
		return notetext;
	}
	private boolean notechanged = false;
	
	/**
	 * Only stores the text and marks it changed; nothing reaches NoteDB until save calls saveNote.
	 */
	public void setNoteText(String text) {
		notetext = text;
		notechanged = true;
		System.out.println("Notetext set in extension");
	}
	private void saveNote() {
		// A deleted extension passes null text to NoteDB.updateNote and stores whatever note
		// number comes back.
		if (this.isDeleted())
			setNote(NoteDB.updateNote(getNoteNull(), null));
		else {
			if (notechanged)
				setNote(NoteDB.updateNote(getNoteNull(), notetext));
			// When no note number is left, the cached text is cleared; this sets notechanged,
			// which the reset at the end of this method clears again.
			if (isnullNote())
				setNoteText(null);
		}
		System.out.println("Note saved in extension :" + getNote());
		notechanged = false;
	}
	/**
	 * Switches auditing of changes to this extension on or off
	 */
	public void setAuditExtension(boolean audit) {
		tryAuditThis = audit;
	}


}
