/*
 * NoteGroup wraps one JDataRow of the note_group table, keyed by nsuk, and links it to a note body
 * kept through NoteDB under the id in the note column. The object caches the note text:
 * getNoteText loads it lazily, setNoteText marks it changed, and saveNote writes the text and the
 * row together inside one transaction. The shared table also holds a mapped statement that
 * listNotesforGroup uses to list the rows for a group number.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NoteGroup
		implements BusinessObject {
	
	private static EntityTable thisTable;
	/**
	 * Set by setNoteText and cleared once saveNote has saved the row, or when a deleted row's note
	 * is unlinked; saveNote edits the note text only while it is true.
	 */
	private boolean notechanged = false;
	/**
	 * Cached text; null means it has been neither loaded nor set yet.
	 */
	private String notetext = null;
	private JDataRow myRow = null;
	
	static {
		String[] pks = new String[]{"nsuk"};
		thisTable = new EntityTable("note_group", NoteGroup.class, pks);
		// Registers the mapped statement that listNotesforGroup queries by name, built from the
		// note_group column with note_date passed as the last argument.
		thisTable.generateMSfromArray("note_group.SELECTGROUP",new Object[]{"note_group"},null,"note_date");
	}


	public NoteGroup() {
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}


	public NoteGroup(JDataRow dr) {
		myRow = dr;
		// If an extra select is needed to populate a related table, this is the place to do it
	}


	private void initialise() {
		// set default value for special columns (Optional)
	}


    public static final NoteGroup findbyPK(Integer key)
            throws JDataNotFoundException {
        return (NoteGroup) thisTable.loadbyPK(key);
    }


	public static NoteGroup findbyHashMap(HashMap key, String mappedstatement)
		throws JDataNotFoundException {
		return (NoteGroup)thisTable.loadbyHashMap(key, mappedstatement);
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


	public final void save()
			throws JDataUserException {
		readyToSave();
		myRow.save();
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
		if (isInCreation()) {
			setDeleted();
		}
		else {
			revert();
		}
	}


	public final void virtualSave()
			throws JDataUserException {
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}


	public final int getNoteGroup() {
		return myRow.getInt("note_group");
	}


	public final void setNoteGroup(int i) {
		myRow.setInt("note_group", i);
	}


	public final java.util.Date getNoteDate() {
		return myRow.getDate("note_date");
	}


	public final void setNoteDate(java.util.Date i) {
		myRow.setDate("note_date", i);
	}


	public final int getNsuk() {
		return myRow.getInt("nsuk");
	}
	

	public final int getOperator() {
		return myRow.getInt("operator");
	}


	public final void setOperator(int i) {
		myRow.setInt("operator", i);
	}


	public final int getNote() {
		return myRow.getInt("note");
	}


	public final void setNote(int i) {
		myRow.setInt("note", i);
	}


	public final boolean isInCreation() {
		return myRow.isInCreation();
	}


	public boolean isPersistent() {
		return myRow.isPersistent();
	}


	private final void readyToSave()
			throws JDataUserException {
		// checks before saving
	}


	public String toString() {
		return myRow.toString();
	}

	/**
	 * A cached or set value comes first. An unsaved row has no note id to load, so it gets an
	 * empty string that is not cached, and a saved row loads its text once by note id.
	 */
	public final String getNoteText() {
		if (notetext != null) {
			return notetext;
		}
		if (!isPersistent()) {
			return "";
		}
		notetext = NoteDB.GetNote(getNote());
		return notetext ;
	}

	public final void setNoteText(String text)
	{
		notetext = text;
		notechanged = true;
	}

	/**
	 * Saves the row and its note text in a single transaction.
	 */
	public final void saveNote() {
		try {
			// A failed check is rethrown unchecked, before any transaction has started.
			readyToSave();
		}
		catch (JDataUserException e) {
			throw new JDataRuntimeException("Error saving", e);
		}

		// success stays false unless myRow.save returns, so any exception inside rolls back the
		// note and row changes together under the saveNote name.
		DBConnection.startTransaction("saveNote");
		boolean success = false;
		try {
			if (isDeleted()) {
				// Unlinking a deleted row's note also clears the changed flag, so the edit step
				// below is skipped for it.
				NoteDB.unLink(getNote());
				notechanged = false;
			}
			if (isPersistent()) {
				if (notechanged) {
					NoteDB.EditNote(getNote(),notetext);
				}
			}
			else {
				// A new row creates its note first and stores the returned id in the note column
				// before the row is saved; without setNoteText the note is created with an empty
				// string.
				setNote(NoteDB.CreateNote(getNoteText()));
			}
			myRow.save();
			success = true;
			// Cleared only after the row has saved, so a failed save leaves the change pending and
			// the next saveNote edits the text again.
			notechanged = false;
		}
		finally {
			DBConnection.commitOrRollback("saveNote" , success);
		}
	}

	public static final List listNotesforGroup(int group)
	{
		// Fills the single note_group key that the registered statement is called with and returns
		// the list that buildList produces.
		HashMap keys = new HashMap();
		keys.put("note_group", new Integer(group));
		return thisTable.buildList(keys, "note_group.SELECTGROUP");
	}
	
    /**
     * Returns the next sequence number.
     * 
     * @return the next sequence number
     */
	public static final int getNextSequence() {
        return Sequences.getNext("NOTEGROUP");
    }

}
