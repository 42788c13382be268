package ie.galrirel.accounts.common;

public class Note
{
	private Integer notenumber = null;
	private String noteText = null;
	// We need to know the ORIGINAL text so we can check if we need to save
	private String origText = null;


	public Note()
	{
	}

	
	/**
	 * The text is trimmed so the trailing space GetNote adds does not make the note look changed.
	 */
	public Note(Integer note)
	{
		if (note == null) return;
		noteText = NoteDB.GetNote(note).trim();
		origText = noteText;
		notenumber = note;
	}


	public final String getText()
	{
		if (noteText == null) return "";
		return noteText;
	}

	
	/**
	 * We shall allow it to be set to EMPTY but we store as NULL
	 */
	public final void setText(String text)
	{
		noteText = text;
		if ("".equals(noteText))
		{
			noteText = null;
		}
	}

	
	public final Integer getNote() { return notenumber; }
	
	
	/**
	 * == catches both null and the same instance. After that, two non-null texts are compared by
	 * value.
	 */
	public boolean isDirty()
	{
		// 1. If they are exactly equal cant be dirty
		if ( noteText == origText ) // This may well be TWO null values
			return false;
		
		// 2. If only one of them is NULL, then it must be dirty now
		if ( noteText != null && origText != null )
			return ! noteText.equals(origText);
		return true;
	}

	
	/**
	 * origText is reset even when nothing was written, so the next isDirty compares against the
	 * saved text.
	 */
	public final Integer save()
	{
		if (isDirty())
		{
			notenumber = NoteDB.updateNote(notenumber,noteText);
		}
		origText = noteText;
		return notenumber;
	}
	
}
