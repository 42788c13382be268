package ie.galrirel.accounts.purchases;

import ie.galrirel.accounts.common.AbstractProcess;
import ie.galrirel.accounts.common.NoteGroup;
import ie.galrirel.accounts.common.SystemInfo;

import java.util.Date;

/**
 * A Process class to create a supplier query with the given text
 * the current logged in operator is used.  The date of the query is
 * current system date.
 */
public class ProcessCreateQuery extends AbstractProcess {

	/**
	 * This will be set in constructor.
	 */
	private String query = null;
	private int myNoteGroup = -1;
	private PurchaseLedger pledger = null;

	public ProcessCreateQuery(String query)
	{
		this.query = query;
	}
	
	public Object run()
	{
		NoteGroup note = new NoteGroup();
		note.setNoteDate(new Date());
		// query must not be null, because trim() is called on it.
		note.setNoteText(query.trim());
		note.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
		// myNoteGroup starts at -1, so the first run takes a new sequence. Later runs of the same
		// instance reuse that note group.
		if (myNoteGroup < 1)
			myNoteGroup = NoteGroup.getNextSequence();
		note.setNoteGroup(myNoteGroup);
 		note.saveNote();
 		return note;
	}
}
