/*
 * Saves the trimmed query text as a note stamped with the current date and logged-in operator,
 * under a note group drawn once per instance.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.accounts.common.AbstractProcess;
import ie.galrirel.accounts.common.NoteGroup;
import ie.galrirel.accounts.common.SystemInfo;

import java.util.Date;

public class ProcessCreateQuery extends AbstractProcess
{
	private int myNoteGroup = -1;
	private String query;
	private PurchaseLedger pledger;
	
	public ProcessCreateQuery(String query)
	{		
		this.query = query;
	}
		
	
	@Override
	public Object run()
	{
		NoteGroup note = new NoteGroup();
		note.setNoteDate(new Date());
		note.setNoteText(query.trim());
		note.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
				
		// myNoteGroup starts at -1, so the first run draws a new sequence and later runs on this
		// instance add notes to that same group.
		if(myNoteGroup < 1)
		{
			myNoteGroup = NoteGroup.getNextSequence();
		}
		
		note.setNoteGroup(myNoteGroup);
		note.saveNote();
		
		return note;	
	
	}

}
