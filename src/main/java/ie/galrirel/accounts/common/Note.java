package ie.galrirel.accounts.common;

//===========================================================================

public class Note 
{
	private Integer notenumber = null;
	private String noteText = null; // The value that the user will be directly dealing with 
	private String origText = null; // A copy of text value as loaded from DB.
	
	//-----------------------------------------------------------------------
	
	public Note()
	{
		super();
	}

	
	/**
	 * A null number gives an empty note with no number, which save will create only if text is
	 * set.
	 */
	public Note(final Integer noteNo)
	{
		super();
		if (noteNo == null)
			return;
		
		// Trimmed on load, so origText holds the trimmed text and isDirty compares against that.
		this.noteText = NoteDB.GetNote(noteNo).trim();
		this.origText = noteText;
		this.notenumber = noteNo;	
	}
	
	//-----------------------------------------------------------------------
	
	/**
	 * getter of text must always return the String "" even on an empty note, therefore always use the object
	 * @return
	 */
	public final String getText()
	{
		if (this.noteText == null)
			return "";
		else 
			return this.noteText;
		
	}

	public final void setText(String value)
	{
		this.noteText = value;
		// Empty text is kept as null, so clearing a note that was never loaded does not count as
		// dirty.
		if ("".equals(this.noteText))
			this.noteText = null;
	}
	

	public final Integer getNote()
	{
		return this.notenumber;
	}

	
	/**
	 * If there is a different NoteText to the original database value then this is dirty
	 * @return
	 */
	public boolean isDirty()
	{
		if (this.noteText == this.origText) // Same reference, or both null
			return false;
		if (this.noteText == null || this.origText == null)
			return true;
		
		return ! this.noteText.equals(this.origText);
	}
	
	
	public final Integer save()
	{
		if (this.isDirty())
		{
			// updateNote returns null when the text has been cleared, a new number when the note
			// was created, or the same number.
			this.notenumber = NoteDB.updateNote(this.notenumber, this.noteText);
		}
		
		// Resetting the original after saving makes isDirty false until the text changes again.
		this.origText = noteText;
		return this.notenumber;
	}
	
	//-----------------------------------------------------------------------
	
}

//===========================================================================
