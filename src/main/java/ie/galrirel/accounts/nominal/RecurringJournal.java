/*
 * Wraps one row of the recurring_jrnl table as a business object: a JDataRow holds every column
 * value, and the getters, setters, delete, revert and save calls pass through to it. A static
 * EntityTable, built once when the class loads, keys rows on nsuk and links the child
 * RecurringJournalDetail rows whose journal column matches nsuk. Note text is kept apart from the
 * row: it is read lazily from NoteDB through the notes column and written by save before the row
 * itself, so the value NoteDB returns is stored in notes before the row is written.
 * getOverdueJournals builds a table model of active journals due on or before a date, and each row
 * carries the journal object as a hidden shadow value.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.common.DCSTableModel;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RecurringJournal implements BusinessObject
{
	/**
	 * Codes stored in the frequency column; getFrequencyString turns each into a display label.
	 */
	public static final int WEEKLY      = 0;
	public static final int FORTNIGHTLY = 1;
	public static final int MONTHLY     = 2;
	
	// Mapped statements
	private static final String MS_SELECT_OVERDUE = "recurring_jrnl.SELECT_OVERDUE";
	
	// my JDataRow
	private JDataRow myRow = null;
	
	// Transient fields
	private String notetext = null;
	private boolean notechanged = false;
	
	/** properties */
	private static EntityTable thisTable;
	
	static {
        String pks[] = new String[1];
        pks[0] = "nsuk";
		// The single primary key column is nsuk.
		thisTable = new EntityTable("recurring_jrnl", RecurringJournal.class, pks);
		HashMap fkmap = new HashMap();
		// A detail row's journal column holds its parent's nsuk; listDetails reads this
		// relationship.
		fkmap.put("nsuk", "journal");
		thisTable.addRelationship(RecurringJournalDetail.class, fkmap, null);
	}
	
	/**
	 * A new journal's row is marked in creation, so cancel deletes it instead of reverting it.
	 */
	public RecurringJournal()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	 * Wraps a row that already exists and does not mark it in creation.
	 */
	public RecurringJournal(JDataRow dr)
	{
		myRow = dr;
	}
	
	private void initialise()
	{
		// initialise any user sets
	}
	
	public static final RecurringJournal findbyPK(Integer key)
	{
		return (RecurringJournal)thisTable.loadbyPK(key);
	}
	
  public static RecurringJournal findbyHashMap(HashMap key, String mappedstatement)
  {
    return (RecurringJournal)thisTable.loadbyHashMap(key, mappedstatement);
  }
	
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

    public void setRow(JDataRow row){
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
		// -- If in_creation then set Delete to prevent rubbish from being saved
		if(isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}
	
	/**
	 * Unlike save, this clears the in-creation flag and snapshots the row without calling
	 * myRow.save or saveNote.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
    public final boolean isActive()
    {
		return myRow.getBoolean("active");
    }
    
	public final void setActive(boolean active)
	{
		myRow.setBoolean("active", active);
	}
	
	public final boolean isnullActive()
	{
		// The isnull checks read the raw column value because getBoolean, getInt and getDate
		// cannot tell the caller that a column is null.
		if (myRow.getColumnValue("active") == null)
			return true;
		else
			return false;
	}
    
    public final String getMemo()
    {
		return myRow.getString("memo");
    }
    
    public final void setMemo(String memo)
	{
		myRow.setString("memo", memo);
	}
	
	public final boolean isnullMemo()
	{
		if (myRow.getColumnValue("memo") == null)
			return true;
		else
			return false;
	}
    
    public final Date getNextPostDate()
    {
		return myRow.getDate("next_post_date");
    }
    
    public final void setNextPostDate(Date nextPostDate)
	{
		myRow.setDate("next_post_date", nextPostDate);
	}
	
	public final boolean isnullNextPostDate()
	{
		if (myRow.getColumnValue("next_post_date") == null)
			return true;
		else
			return false;
	}
    
    /**
     * @see WEEKLY, FORTNIGHTLY and MONTHLY
     */
    public final int getFrequency()
    {
		return myRow.getInt("frequency");
    }
    
    public final void setFrequency(int frequency)
	{
		myRow.setInt("frequency", frequency);
	}
    
    public final void setFrequency(Integer frequency)
    {
    	// This Integer overload lets frequency be set to null, which the int overload cannot do.
    	myRow.setInteger("frequency", frequency);
    }

	public final boolean isnullFrequency()
	{
		if (myRow.getColumnValue("frequency") == null)
			return true;
		else
			return false;
	}
    
    /**
     * Links into the standard system note table
     */
    public final int getNotes()
    {
		return myRow.getInt("notes");
    }
    
    public final void setNotes(int notes)
	{
		myRow.setInt("notes", notes);
	}
    
    public final void setNotes(Integer notes)
    {
    	myRow.setInteger("notes", notes);
    }

	public final boolean isnullNotes()
	{
		if (myRow.getColumnValue("notes") == null)
			return true;
		else
			return false;
	}
    
    /**
     * This is the primary key
     */
    public final int getNsuk()
    {
		return myRow.getInt("nsuk");
    }
    
    public final Date getEndDate()
    {
		return myRow.getDate("end_date");
    }
    
    public final void setEndDate(Date endDate)
	{
		myRow.setDate("end_date", endDate);
	}
	
	public final boolean isnullEndDate()
	{
		if (myRow.getColumnValue("end_date") == null)
			return true;
		else
			return false;
	}
    
    public final String getSource()
    {
		return myRow.getString("source");
    }
    
    public final void setSource(String source)
	{
		myRow.setString("source", source);
	}
	
    public final Date getStartDate()
    {
		return myRow.getDate("start_date");
    }
    
    public final void setStartDate(Date startDate)
	{
		myRow.setDate("start_date", startDate);
	}
	
	public final boolean isnullStartDate()
	{
		if (myRow.getColumnValue("start_date") == null)
			return true;
		else
			return false;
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
	
	public final void save() throws JDataUserException
	{
		readyToSave();
		saveNote();
		myRow.save();
	}
    
    public String toString()
    {
    	return myRow.toString();
    }
    
    // ------------------------------------------
	//            Business Methods
    // ------------------------------------------
    public static DCSTableModel getOverdueJournals(Date dueDate)
    {
    	// The SQL is registered under its name on the first call only, and later calls reuse it.
    	if(MappedStatement.isRegisteredMS(MS_SELECT_OVERDUE) == false)
    	{
    		String sql = "Select * from recurring_jrnl "
	    				+ "where active = 1 "
	    				+ "and next_post_date <=:dueDate";
    		
    		MappedStatement.registerMS (MS_SELECT_OVERDUE, sql);
    	}
    	
    	System.out.println("duedate = " + dueDate);
    	HashMap map = new HashMap();
    	map.put("dueDate", dueDate);
    	
    	// Each element is a RecurringJournal, as the cast in the loop relies on.
    	List details = thisTable.buildList(map, MS_SELECT_OVERDUE);
    	
		// Create the table model
    	Class[] dataTypes = {
    			Boolean.class,
    			String.class,
    			java.util.Date.class,
    			java.util.Date.class,
				String.class,
				Boolean.class};
		String[] headings = {
				"Process",
				"Description",
				"Next Date",
				"End Date",
				"Frequency",
				"Active"};
		Class[] shadowDataTypes = {
				RecurringJournal.class};
		String[] shadowHeadings = {
				"po_detail"};
		
		// Six visible columns and one shadow column holding the journal itself; only column 0, the
		// Process checkbox, is editable.
		DCSTableModel result = new DCSTableModel(headings, dataTypes, shadowHeadings, shadowDataTypes);
		result.setColumnEditable(0);

    	// Populate the table model
    	Iterator iter = details.iterator();
    	while(iter.hasNext())
    	{
    		RecurringJournal current = (RecurringJournal)iter.next();
    		Object[] dataRow = new Object[6];
    		Object[] shadowRow = new Object[1];
			
			// Every overdue journal starts unticked for processing.
			dataRow[0] = new Boolean(false);
    		dataRow[1] = current.getMemo();
    		dataRow[2] = current.getNextPostDate();
    		dataRow[3] = current.getEndDate();
    		// Frequency codes outside 0 to 2 show as an empty string.
    		dataRow[4] = current.getFrequencyString();
    		dataRow[5] = new Boolean(current.isActive());
    		shadowRow[0] = current;
    		
    		result.addDataRow(dataRow, shadowRow);
    	}
    	
    	return result;
    }// end method getOverdueJournals
    
    public String getFrequencyString()
    {
    	// For example, frequency 2 gives "Monthly" and frequency 5 matches no case and leaves "".
    	String result = new String("");
    	switch(getFrequency())
    	{
    	case WEEKLY:
    		result = "Weekly";
    	break;
    	case FORTNIGHTLY:
    		result = "Fortnightly";
    	break;
    	case MONTHLY:
    		result = "Monthly";
    	break;
    	}
    	return result;
    }
	
	public final Integer getNoteNull()
	{
		// Returns null when the notes column is null, so NoteDB.updateNote receives no note id.
		if (isnullNotes())
			return null;
		else
			return new Integer(getNotes());
	}	
	
	public String getNoteText()
	{
		// Text is cached after the first load, but while notes is null nothing is cached and each
		// call checks again.
		if (notetext == null)
			if (!isnullNotes())
				notetext = NoteDB.GetNote(getNotes());

		return notetext;
	}

	public void setNoteText(String text)
	{
		// The flag makes the next save write this text through NoteDB.
		notetext = text;
		notechanged = true;
	}
	
	private void saveNote()
	{
		// Force note to be deleted in database
		if (isDeleted())
		{
			// A deleted journal passes null text so its note is cleared, and whatever NoteDB
			// returns is stored back in notes.
			setNotes(NoteDB.updateNote(getNoteNull(), null));
		}
		else
		{
			// Only save note if it has changed
			if (notechanged)
			{
				setNotes(NoteDB.updateNote(getNoteNull(), notetext));
			}
			// When no note id remains, the cached text is reset to null; setNoteText raises
			// notechanged, which the next step clears.
			if (isnullNotes())
				setNoteText(null);
		}

		// Cleared last so the flag raised by the reset above does not cause another write on the
		// next save.
		notechanged = false;
	}
	
	public List listDetails()
	{
		// All the details for this journal
		return myRow.getRelations(RecurringJournalDetail.class);
	}
}
