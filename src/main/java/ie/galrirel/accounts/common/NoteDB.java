package ie.galrirel.accounts.common;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.BreakIterator;
import java.util.HashMap;
import java.util.logging.Logger;

/**
 * This class reperesent ONE line in the note table, it is sometimes
 * called notedb or db.note.
 * 
 * A note is consists of mulitple instance of notedb, to reproduce a note
 * from the database use GetNote.
 *
 */

public class NoteDB extends DBTable
{
	public
	NoteDB()
	{
		super();
	}

    public
    NoteDB(HashMap bind) throws DCException
    {
        super(bind);
    }

	/**
	 * Every row of this class is stored in the "note" table.
	 */
	protected void
	setTableName()
	{
		tableName = "note";
	}

	/* ***************************************************************************** 
	 *                                                                               * 
	 *	This is the note handling section.                                           *
	 *                                                                               *
	 *	Public methods to handle notes are :-                                        *
	 * 		CreateNote  - Creates a new note and returns key to new note.            *
     * 		EditNote    _ Edits an existing note.                                    *
     * 		GetNote     - Return a note into a linebreaking-text format              *
	 *                                                                               *
	 * 		notes are stored as lines of 60 characters maximum.  The key to a        *
	 * 	note is the sequence of the note, and the line number.                       *
	 *                                                                               *
	 * ***************************************************************************** */

/**
 * This allows a note to be edited, 
 * 
 * @param NoteNumber This is the note that i need to edit
 * @param NewText This is the note that I need to Process.
 * 
 */
		  
	public static boolean
	EditNote( int NoteNumber, String NewText )
	{
		// My Business variables
		int lineLength = 0;				// Length of the current line being processed
		int lineNumber = 0;				// Line number being processed
		Integer lI_NoteNumber = new Integer( NoteNumber );		// Note number
		StringBuffer noteLine = new StringBuffer();   	// Data with the new line formatting applied.,
		String word = new String();		// Used to hold a single word of text
		// Database variables
		Statement s = null;
		String linkCounter = "1";		// Link counter kept from line 1 of the old note
		boolean ownTransaction = false;	// Set when no transaction is open; the delete and the new lines then commit together

		// Delete the note and all its lines.
		try
		{
			Connection c = ie.galrirel.common.ConnectDB.getConnection();
			ownTransaction = c.getAutoCommit();
			if (ownTransaction)
				DBConnection.startTransaction("EDIT_NOTE");
			s = c.createStatement();
			PreparedStatement ps = c.prepareStatement("select counter from note where seq = ? and lin = 1");
			ps.setInt(1, lI_NoteNumber.intValue());
			ResultSet rs = ps.executeQuery();
			if (rs.next() && rs.getString(1) != null)
			{
				linkCounter = rs.getString(1);
			}
			Helper.killResultSetandStatement(rs);
			// The old lines are removed first so that a shorter text leaves no leftover lines.
			String ls_SQL = "delete from note where seq = " +
								 lI_NoteNumber.intValue();
		
			s.executeUpdate(ls_SQL);
		}
		catch(SQLException e)
		{
			if (ownTransaction)
				DBConnection.rollback("EDIT_NOTE");
			throw new RuntimeException("Error removing note [" + NoteNumber + "]" , e );
		}
        finally
        {
            Helper.close(s);
        }

		// Reproduce the note.
		try
		{
			// Split the text into words.
			BreakIterator bit = BreakIterator.getWordInstance();
			// Word-instance pieces include spaces and punctuation, so joining the pieces back
			// reproduces the text.
			bit.setText( NewText );
			int start = bit.first();
			int end = bit.next();
			while ( end != BreakIterator.DONE )
			{
				// Get the next word.
				word = NewText.substring( start, end );
				// Is i t too long for the current line?
				if ( ( lineLength + word.length() ) >= 60 )
				{
					// Yes, so write the line to the database.
					NoteDB ndb = new NoteDB();
					lineNumber++;
					ndb.setColumn("seq", lI_NoteNumber.toString());
					ndb.setColumn("lin", new Integer(lineNumber).toString());
					ndb.setColumn("txt", new String(noteLine));
					
					// Only line 1 carries the link counter, and link and unLink read it there.
					// Every other line has a null counter. The count of the old note is kept.
					if (lineNumber == 1)
					{
						ndb.setColumn("counter", linkCounter);
					}
					else
					{
						ndb.setColumn("counter", null);
					}

					System.out.println(noteLine);
					
					ndb.insert();
					ndb = null;
					// Reset the line.
					lineLength = 0;  
					noteLine.setLength(0);
					// A continuation line starts with a space, and its length includes that space.
					noteLine.append( " " );
					noteLine.append( word );
					lineLength = noteLine.length();
				}
				else
				{
					// No, so add it to the current line.
					lineLength = lineLength + word.length();
					noteLine.append( word );
				}

				// Go on to the next word.
				start = end;
				end = bit.next();
			}
			
			// Make sure the last line was written.
			if ( lineLength > 0 )
			{
				// Yes, so write the line to the database.
				NoteDB ndb = new NoteDB();
				lineNumber++;
				ndb.setColumn("seq", lI_NoteNumber.toString());
				ndb.setColumn("lin", new Integer(lineNumber).toString());
				ndb.setColumn("txt", new String(noteLine));
				
				if (lineNumber == 1)
				{
					ndb.setColumn("counter", linkCounter);
				}
				else
				{
					ndb.setColumn("counter", null);
				}
				
				System.out.println(noteLine);			
				ndb.insert();
                ndb = null;
			}
			// Return.
			if (ownTransaction)
				DBConnection.commit("EDIT_NOTE");
			return true;
		}catch(DCException d)
		{
			  System.out.println(d.getDescription());
			if (ownTransaction)
				DBConnection.rollback("EDIT_NOTE");
			return false;
		}
	}
	/**
	 * This method saves a note in the database as a series of rows in the
	 * note table of up to 60 characters each.
	 *
	 * @param inNote This is the note that I need to Process.
	 * @return The Sequence number for the note in the db
	 * 
	 * @throws runtime is an error occurs.
	 */
			
	public static int
	CreateNote(String inNote)
	{
		// My Business variables
		int lineLength = 0;				// Length of the current line being processed
		int lineNumber = 0;				// Line number being processed
		// The number is taken before any row is written, so it is used up even if an insert fails.
		Integer noteNumber = new Integer( Sysparams.getNextNoteNumber()  );		// Sequence of this note
		StringBuffer noteLine = new StringBuffer();   	// Data with the new line formatting applied.
		String word = new String();		// Used to hold a single word of text

        try
		{
			// Split the text into words.
			BreakIterator bit = BreakIterator.getWordInstance();
			bit.setText( inNote );
			int start = bit.first();
			int end = bit.next();
			while ( end != BreakIterator.DONE )
			{
				// Get the next word.
				word = inNote.substring( start, end );
				// Is i t too long for the current line?
				if ( ( lineLength + word.length() ) >= 60 )
				{
					// Yes, so write the line to the database.
					NoteDB ndb = new NoteDB();
					lineNumber++;
					ndb.setColumn("seq", noteNumber.toString());
					ndb.setColumn("lin", new Integer(lineNumber).toString());
					ndb.setColumn("txt", new String(noteLine));
					
					if (lineNumber == 1)
					{
						ndb.setColumn("counter", "1");
					}
					else
					{
						ndb.setColumn("counter", null);
					}

					ndb.insert();
					ndb = null;
					// Reset the line.
					lineLength = 0;  
					noteLine.setLength(0);
					noteLine.append( " " );
					noteLine.append( word );
					lineLength = noteLine.length();
				}
				else
				{
					// No, so add it to the current line.
					lineLength = lineLength + word.length();
					noteLine.append( word );
				}

				// Go on to the next word.
				start = end;
				end = bit.next();
			}

			// Make sure the last line was written.
			if ( lineLength > 0 )
			{
				// Yes, so write the line to the database.
				NoteDB ndb = new NoteDB();
				lineNumber++;
				ndb.setColumn("seq", noteNumber.toString());
				ndb.setColumn("lin", new Integer(lineNumber).toString());
				ndb.setColumn("txt", new String(noteLine));
				
				if (lineNumber == 1)
				{
					ndb.setColumn("counter", "1");
				}
				else
				{
					ndb.setColumn("counter", null);
				}

				ndb.insert();
				ndb = null;
			}
		}
		catch(DCException d)
		{
			// The failure is rethrown unchecked, so callers do not declare DCException. Rows
			// inserted before the failure stay in the table.
			throw new RuntimeException("Error Creating Note", d );
		}
		return noteNumber.intValue();
		
	}
    
	/**
	 * Adds one more user of the note. Returns false if line 1 cannot be loaded or saved.
	 */
	public static boolean
	link(int noteNumber)
	{
        HashMap h = new HashMap();
        h.put("seq", new Integer(noteNumber).toString());
        h.put("lin", "1");
        
		try
		{
            NoteDB ndb = new NoteDB(h);
            
            int cnt = new Integer(ndb.getColumn("counter").toString()).intValue();
            
            cnt++;
            
            ndb.setColumn("counter", new Integer(cnt));
            
            ndb.update();
            
			return true;
		}catch(DCException d)
		{
			return false;	
		}
	}
    
    public static boolean
    unLink(int noteNumber)
	{
        HashMap h = new HashMap();
        h.put("seq", new Integer(noteNumber).toString());
        h.put("lin", "1");
        
        NoteDB ndb = null;
        
 
        try
		{
            // If line 1 cannot be loaded the note is treated as already gone, and true is
            // returned.
            ndb = new NoteDB(h);
        }catch(DCException d)
        {
            Logger.getLogger("JData").warning("Failed to load note [" + noteNumber + "] for UnLinking");
            return true;
        }
        
		try
		{
            // A null counter is treated as a single link, so the whole note is removed.
            if (ndb.getColumn("counter") == null)
            {
                // Assume number 1
                deleteFullNote(noteNumber);
                return true;
            }
            
            // The last link removes every line. Otherwise only the count on line 1 is lowered.
            if (ndb.getInt("counter") == 1)
            {
                deleteFullNote(noteNumber);
            }
            else
            {
                int cnt = ndb.getInt("counter");
                cnt--;
                ndb.setInteger("counter", cnt);
                ndb.update();
            }
            
			return true;
		}catch(DCException d)
		{
			return false;	
		}
	}    
	
	private static void
	deleteFullNote(int noteNumber)
	{
		Integer i = new Integer(noteNumber);
		Statement st = null;
		try
		{
			st = ConnectDB.getConnection().createStatement();
			// Removes every line with this sequence, whatever its line number.
			st.executeUpdate("delete from note where seq = " + i.toString() );
		}catch(SQLException e)
		{
			throw new RuntimeException("SQL Exception", e);	
		}finally
		{
            Helper.close(st);
		}				
	}
	
	
/**
 * This method returns a note in a linebreaking-text format.
 *
 * @param noteNumber The number of the note to return.
 * 
 * @return The data in wrapped line format.
 * 
 */
	
	public static String
	GetNote(int noteNumber)
	{
		StringBuffer returnString = new StringBuffer();
		Integer i = new Integer(noteNumber);
		String fixedStr = "";
		
		Statement st = null;
		ResultSet rs = null;
		
		try
		{
			st = ConnectDB.getConnection().createStatement();
			
			// Ordering by line number rebuilds the text in the order it was split. A note with no
			// rows returns an empty string.
			st.executeQuery("select * from note where seq = " + i.toString() + " order by lin" );
			
			rs = st.getResultSet();
			
			boolean firstLine = true;

			
			while (rs.next()) 
			{
				  if (firstLine)
				  {
					  	// Each line is trimmed, so the leading space on continuation lines is not
					  	// doubled when lines are joined with a single space.
					  	fixedStr = DCSUtils.fixReturnCarraigeFromDB(rs.getString(3).trim());
					    returnString.append( fixedStr );
					  	firstLine = false;
				  }
				  else
				  {
					  	returnString.append(" ");
					  	fixedStr = DCSUtils.fixReturnCarraigeFromDB(rs.getString(3).trim());
					  	returnString.append(fixedStr);
				  }
			}
		}
		catch(SQLException e)
		{
			throw new RuntimeException("SQL exception ",e);
		}
		finally
		{
            Helper.killResultSetandStatement(rs);
		}

		return returnString.toString();	
	}

//***************************************************************************
// NOTE routines
	public static final Integer
	updateNote(Integer nsuk, String iValue)
	{
		// Process the given note.
		if ( iValue == null || iValue.trim().equals("") )
		{
			if ( nsuk != null )
			{
				// Unlink the note.
				boolean noteSuccess = unLink(nsuk);
				if (noteSuccess != true)
				{
					throw new RuntimeException("Failed to Delete Note");
				}
			}

			return null;
		}
		else
		{
			// We have text to save.
			if ( nsuk != null )
			{
				// Edit the existing note.
				boolean noteSuccess = EditNote(nsuk, iValue);
				if (noteSuccess != true)
				{
					throw new RuntimeException("Failed to Edit Note");
				}
				return nsuk;
			}
			else
			{
				// Create a new note.
				int noteNo = CreateNote( iValue );
				
				return new java.lang.Integer( noteNo );
			}			
		}
    }
}
