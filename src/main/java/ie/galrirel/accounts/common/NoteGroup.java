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

public class NoteGroup implements BusinessObject
{
	/**
	 * Rows of note_group are keyed by nsuk.
	 */
	private static final EntityTable thisTable =  new EntityTable("note_group",
																	 NoteGroup.class,
																	 new String[] {"nsuk"} );

	  static
{
	// Registers the mapped statement that listNotesforGroup uses.
	thisTable.generateMSfromArray("note_group.SELECTGROUP", new Object[] {"note_group"}, null, "note_date");
}

	/**
	 * True after setNoteText until the next successful saveNote.
	 */
	private boolean notechanged = false;

	private String notetext = null;

	// Stores the actual data of this object.
	private JDataRow myRow = null;

	public NoteGroup()
	{
		myRow = new JDataRow(thisTable);
		// A new object stays in creation until it is saved, and cancel depends on that.
		myRow.setInCreation(true);
	 initialise();
}

	public NoteGroup(JDataRow dr)
{
	// Wraps an existing row without calling initialise.
	myRow = dr;
	}

	private void initialise()
{
}

	// Static find Methods
	///////////////////////////////////////////////////////////////

	/** 
	 * This method will return the object with the specified primary key or throw
	 * an exception if the key does not exist in the DB.
	 * 
	 * @param key the primary key
	 * @return the java object representing the tuple with the required key
	 * 
	 * @throws JDataNotFoundException The record does not exist on the database
	 */

	public static final NoteGroup findbyPK(Integer key) throws JDataNotFoundException
{
	return (NoteGroup) thisTable.loadbyPK(key);
	}

	/** 
	 * This method will return the 1st object with the specified (partial) primary key or throw
	 * an exception if the key does not exist in the DB.
	 * 
	 * @param key the partial primary key that only selects one record
	 * @param mappedstatement the mapped SELECT to be used.
	 * @return the java object representing the tuple with the required key
	 * 
	 * @throws JDataNotFoundException The record does not exist on the database
	 */

	public static NoteGroup findbyHashMap(HashMap key, String mappedstatement) throws JDataNotFoundException
{
	return (NoteGroup) thisTable.loadbyHashMap(key, mappedstatement);
	}

	// Method Helpers
	///////////////////////////////////////////////////////////////

	public final void setDeleted()
{
	myRow.setDeleted();
	}

	public final void unDelete()
{
	myRow.unDelete();
	}

	public final boolean isDeleted()
{
	return myRow.isDeleted();
	}

	public final void save() throws JDataUserException
{
	readyToSave();
	myRow.save();
	}

	public void setRow(JDataRow row)
{
	myRow = row;
	}

	public JDataRow getRow()
{
	return myRow;
	}

	public static EntityTable getET()
{
	return thisTable;
	}

	public boolean equals(Object o)
{
	return myRow.equals(o);
	}

	public void revert()
{
	myRow.revert();
	}

	public final void cancel()
{
	// An unsaved new object is marked deleted; a loaded one is reverted instead.
	if (this.isInCreation())
{
	this.setDeleted();
	}
	else
{
	this.revert();
	}
	}

	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		// Save is never called on the row here.
		myRow.setInCreation(false);
	 myRow.snapShot();
	}

	// COLUMN get set Methods
	///////////////////////////////////////////////////////////////

	public final int getNoteGroup()
	{
		return myRow.getInt("note_group");
	}

	public final void setNoteGroup(int i)
	{
		myRow.setInt("note_group", i);
	}

	public final Date getNoteDate()
	{
		return myRow.getDate("note_date");
	}

	public final void setNoteDate(Date i)
	{
		myRow.setDate("note_date", i);
	}

	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	public final int getOperator()
	{
		return myRow.getInt("operator");
	}

	public final void setOperator(int i)
	{
		myRow.setInt("operator", i);
	}

	public final int getNote()
	{
		return myRow.getInt("note");
	}

	public final void setNote(int i)
	{
		myRow.setInt("note", i);
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	private final void readyToSave() throws JDataUserException
	{
	}

	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * This will return the notetext for the notenumber, If notetext is changed then
	 * that will be returend.
	 * 
	 * @return the notetext or a blank string if null
	 * */
	public final String getNoteText()
	{
		// Text set through setNoteText is returned before it is saved, and a stored note is read
		// from the database only once.
		if (notetext != null)
			return notetext;

		// If the object is not persistent there is no note to load yet
		if (this.isPersistent() == false)
			return "";

		notetext = NoteDB.GetNote(this.getNote());
		return notetext;
	}

	public final void setNoteText(String text)
	{
		notetext = text;
		notechanged = true;
	}

	/**
	 * This will save the notegroup and the note if its changed.
	 * 
	 * @throws JDataRuntimeException if an error occurs, this is because we need to treat
	 * the whole notegroup as if that one object
	 * */
	public final void saveNote()
	{
		// To protect the DB throw if the save fails
		try
{
	readyToSave();
	}
	catch(JDataUserException e)
{
	throw new JDataRuntimeException("Error saving", e);
	}

	// And rollback if all else goes wrong
	DBConnection.startTransaction();

	try
{
	// Clearing notechanged keeps a deleted group from rewriting the note it has just unlinked.
	if (this.isDeleted())
{
	NoteDB.unLink(this.getNote());
	notechanged = false;
	}

	// A stored group rewrites its lines only when the text changed.
	if (this.isPersistent())
{
	// Then this has a valid note.
	if (notechanged == true)
		NoteDB.EditNote(this.getNote(), notetext);
	}
	else // This is the 1st time save, so we need to create the note
	{
		// On a first save the text is the one set, or "" if none was set. Empty text gives a note
		// number with no rows.
		int newNoteNo = NoteDB.CreateNote(getNoteText());
		this.setNote(newNoteNo);
	}

	// The row is saved after the note so that it stores the new note number.
	myRow.save();
	DBConnection.commit();
	notechanged = false;
	}
	catch(Throwable e)
{
	// Any failure, unchecked ones included, is rolled back and rethrown unchecked.
	DBConnection.rollback();
	throw new JDataRuntimeException("Error saving note [ROLLBACK]", e);
	}
	}

	/**
	 * Find all the notegroup rows that relate to a group number
	 * */
	public final static List listNotesforGroup(int group)
	{
	final HashMap keys = new HashMap();
		keys.put("note_group", new Integer(group  ));
		// Lists every row whose note_group matches the group.
		return thisTable.buildList(keys, "note_group.SELECTGROUP");
	}

	public static final int getNextSequence()
	{
		return Sequences.getNext("NOTEGROUP");
	}

}
