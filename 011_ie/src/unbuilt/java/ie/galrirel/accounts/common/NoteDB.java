package ie.galrirel.accounts.common;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.BreakIterator;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class NoteDB extends DBTable
{
	public NoteDB()
	{
		super();
	}


	public NoteDB(HashMap m) throws DCException
	{
		super(m);
	}


	protected void setTableName()
	{
		tableName = "note";
	}


	public String getAutoCol() {
		return null; // Note does not use AutoCol
	}

	public static boolean EditNote(int NoteNumber, String NewText)
	{    

		int lineLength=0;
		int lineNumber=0;
		Integer lI_NoteNumber = new Integer(NoteNumber);
		StringBuffer noteLine = new StringBuffer();
		String word = new String();
		String newlineUpdatePostgres = "update note "
									+ " set txt = ? "
									+ " where seq = ? "
									+ " and "
									+ " lin = ? ";

		//Delete existing entry first.
		Statement s = null;
		// Used when the note has no first line or its counter is null.
		String ls_Counter = "1";
		boolean ownTransaction = false;	// Set when no transaction is open; the delete and the new lines then commit together
		try
		{
			Connection c = ConnectDB.getConnection();
			// Autocommit being on means no caller transaction is open, so this method opens its
			// own and ends it itself.
			ownTransaction = c.getAutoCommit();
			if (ownTransaction)
				DBConnection.startTransaction("EDIT_NOTE");
			s = c.createStatement();			
			PreparedStatement ps = c.prepareStatement("select counter from note where seq = ? and lin = 1");
			ps.setInt(1, lI_NoteNumber.intValue());
			ResultSet rs = ps.executeQuery();
			if (rs.next() && rs.getString(1) != null)
			{
				ls_Counter = rs.getString(1);
			}
			Helper.killResultSetandStatement(rs);
			// All old rows are removed first so that a shorter new text leaves no stale trailing
			// lines.
			String ls_SQL = "delete from note where seq = " + lI_NoteNumber.intValue();
			s.executeUpdate(ls_SQL);
		}
		catch (SQLException e)
		{
			if (ownTransaction)
				DBConnection.rollback("EDIT_NOTE");
			throw new RuntimeException("Error removing note [" + NoteNumber +"]", e);
		}
		finally
		{
			Helper.close(s);
		}

		try
		{

			BreakIterator bit = BreakIterator.getWordInstance();

			bit.setText(NewText);

			int start = bit.first();
			int end = bit.next();
			while (end != BreakIterator.DONE)
			{

				word = NewText.substring(start, end);
				
				boolean isNewline = false;
				// Only these three forms of a newline segment start a new row; other whitespace
				// runs that contain a newline are packed like words.
				if ( word.equals(" \n") ||  word.equals("\n")  || word.equals("\n ")) 
				{
					isNewline = true;
				}
				
				// Example: with lineLength 55 and a 5-character word, 60 is not below 59, so the
				// current line is written and the word starts the next one.
				if(lineLength+word.length() < 59 && !isNewline)
				{ // No Newline and can ADD

					lineLength += word.length();
					noteLine.append(word);
				}			                	                            
				else
				{// Newline or line full
					NoteDB ndb = new NoteDB();
					lineNumber ++;
					ndb.setColumn("seq", lI_NoteNumber.toString());
					ndb.setColumn("lin", (new Integer(lineNumber)).toString());
					if ( isNewline )
					{
						// The literal backslash-n marker is what GetNote turns back into a real
						// newline.
						noteLine.append("\\n");
					}
					ndb.setColumn("txt", new String(noteLine) );
					if (lineNumber == 1)
					{
						ndb.setColumn("counter", ls_Counter );
					}
					else
					{
						ndb.setColumn("counter", null);
					}
					
					System.out.println(noteLine);

					ndb.insert();
					// FIX FOR POSTGRES Driver (database type 4)
					if ( isNewline &&
							( DBConnection.getDBType() == 4 ) )
					{
						try
						{
							PreparedStatement stat = DBConnection.getConnection().prepareStatement(newlineUpdatePostgres);
							stat.setString(1,noteLine.toString());
							stat.setInt(2,lI_NoteNumber);
							stat.setInt(3,lineNumber);
							stat.executeUpdate();
						}
						catch(SQLException serr)
						{
							if (ownTransaction)
								DBConnection.rollback("EDIT_NOTE");
							throw new RuntimeException(serr);
						}
					}
			
					ndb = null;
					lineLength = 0;
					// The next line starts with a space followed by the segment that did not fit,
					// which for a newline segment is the newline itself. lineLength counts that
					// space.
					noteLine.setLength(0);
					noteLine.append(" ");
					noteLine.append(word);
					lineLength = noteLine.length();			                                
				}

				start = end;
				end = bit.next();
			}

			// Writes whatever is still buffered after the last segment.
			if(lineLength > 0)
			{// Some left !
				NoteDB ndb = new NoteDB();
				lineNumber++;
				ndb.setColumn("seq", lI_NoteNumber.toString());

				ndb.setColumn("lin", (new Integer(lineNumber)).toString());    	                           	                    
				ndb.setColumn("txt", new String(noteLine) );
				if (lineNumber == 1)
				{
					ndb.setColumn("counter", ls_Counter );
				}
				else
				{
					ndb.setColumn("counter", null);
				}

				System.out.println(noteLine);
				ndb.insert();
				ndb = null;
			}

		}
		catch(DCException d)
		{
			System.out.println(d.getDescription());
			if (ownTransaction)
				DBConnection.rollback("EDIT_NOTE");
			return false;
		}

		// The transaction is committed only when this method opened it; otherwise the caller's
		// transaction owns the changes.
		if (ownTransaction)
			DBConnection.commit("EDIT_NOTE");
		return(true);
	} //EditNote



	public static int CreateNote(String inNote)
	{

 		// Empty text returns 0 without taking a note number; GetNote treats 0 as no note.
 		if(inNote.isEmpty())
		{
			return 0;
		}
 		String newlineUpdatePostgres = "update note "
									+ " set txt = ? "
									+ " where seq = ? "
									+ " and "
									+ " lin = ? ";

		int lineLength=0;
		int lineNumber=0;	    	
		Integer noteNumber = new Integer(Sysparams.getNextNoteNumber());
		StringBuffer noteLine = new StringBuffer();
		String word = new String();

		try
		{

			BreakIterator bit = BreakIterator.getWordInstance();

			bit.setText(inNote);

			int start = bit.first();
			int end = bit.next();
			while (end != BreakIterator.DONE)
			{

				word = inNote.substring(start, end);
				
				boolean isNewline = false;
				if ( word.equals(" \n") || word.equals("\n") || word.equals("\n ")) 
				{
					isNewline = true;
				}
				
				if(lineLength+word.length() < 59 && !isNewline)
				{ // No Newline and can ADD

					lineLength += word.length();
					noteLine.append(word);
				}			                	                            
				else
				{// Newline or line full
					NoteDB ndb = new NoteDB();
					lineNumber ++;
					ndb.setColumn("seq", noteNumber.toString());

					ndb.setColumn("lin", (new Integer(lineNumber)).toString());

					if ( isNewline )
					{
						noteLine.append("\\n");
					}
					ndb.setColumn("txt", new String(noteLine) );
					if (lineNumber == 1)
					{
						ndb.setColumn("counter", "1" );
					}
					else
					{
						ndb.setColumn("counter", null);
					}

					ndb.insert();

					
					// FIX FOR POSTGRES Driver (database type 4)
					if ( isNewline && 
							( DBConnection.getDBType() == 4 ) )
					{
						try
						{
							PreparedStatement stat = DBConnection.getConnection().prepareStatement(newlineUpdatePostgres);
							stat.setString(1,noteLine.toString());
							stat.setInt(2,noteNumber);
							stat.setInt(3,lineNumber);
							stat.executeUpdate();
						}
						catch(SQLException serr)
						{
							throw new RuntimeException(serr);
						}
					}
							
					
					ndb = null;
					lineLength = 0;
					noteLine.setLength(0);
					noteLine.append(" ");
					noteLine.append(word);
					lineLength = noteLine.length();			                                
				}

				start = end;
				end = bit.next();
			} // Tokens Exist

			if(lineLength > 0)
			{// Some left !
				NoteDB ndb = new NoteDB();
				lineNumber++;
				ndb.setColumn("seq", noteNumber.toString());

				ndb.setColumn("lin", (new Integer(lineNumber)).toString());


				ndb.setColumn("txt", new String(noteLine) );
				if (lineNumber == 1)
				{
					ndb.setColumn("counter", "1" );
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
			throw new RuntimeException("Error Creating Note",d);
		}

		return(noteNumber.intValue());

	}//CreateNote
	
	

	public static boolean link(int noteNumber)
	{
		HashMap h = new HashMap();
		h.put("seq", (new Integer(noteNumber)).toString() );
		h.put("lin", "1" );
		try
		{
			NoteDB ndb = new NoteDB(h);
			int cnt = new Integer(ndb.getColumn("counter").toString()).intValue();
			cnt++;
			ndb.setColumn("counter", new Integer(cnt));
			ndb.update();
			return true;
		}
		catch(DCException d)
		{
			return false;
		}
	}
	
	
	
	public static boolean unLink(int noteNumber)
	{
		HashMap h = new HashMap();
		h.put("seq", (new Integer(noteNumber)).toString() );
		h.put("lin", "1" );
		NoteDB ndb = null;
		try
		{
			ndb = new NoteDB(h);
		}
		catch(DCException d)
		{
			// A note that cannot be loaded is treated as already unlinked
			Logger.getLogger("JData").warn("Failed to load note [" + noteNumber + "] for UnLinking");
			return true;
		}
			
		
		try
		{
			// Counter might not be primed with a value ..
			// in which case we shall assume it is ONLY LINKED ONCE
			// so we shall exclusively delete
			if ( ndb.getColumn("counter") == null )
			{
				deleteFullNote(noteNumber);
				return true;
			}
			// At a count of 1 the last link is being removed, so every line of the note is
			// deleted; otherwise the count is lowered by one.
			if (ndb.getInt("counter") == 1)
			{
				deleteFullNote(noteNumber);
			}
			else
			{
				int cnt = ndb.getInt("counter");
				cnt--;
				ndb.setInteger("counter",cnt);
				ndb.update();
			}
			return true;
		}
		catch(DCException d)
		{
			return false;
		}
	}	
		
		
		
	/**
	 * Deletes every line of the note, whatever its lin.
	 */
	private static void deleteFullNote(int noteNumber)
	{
		Statement st = null;
		Integer i = new Integer(noteNumber);
		try
		{
			st = ConnectDB.getConnection().createStatement();
			st.executeUpdate("delete from note where seq = " + i.toString() );
		}
		catch(SQLException e)
		{
			throw new RuntimeException("SQL Exception", e);
		}
		finally
		{
			Helper.close(st);
		}
	}

	
	
	/**
	 * Each row's third column from select * is trimmed and its marker turned back into a newline.
	 * A space is added after each line unless it ends in a newline; note 0 gives "".
	 */
	public static String GetNote(int noteNumber)
	{
		if(noteNumber == 0)
			return("");

		StringBuffer returnString = new StringBuffer();
		Integer i = new Integer(noteNumber);

		String fixedStr = "";
		ResultSet rs = null;
		Statement st = null;
		try
		{
			st = ConnectDB.getConnection().createStatement();
			st.executeQuery("select * from note where seq = " + i.toString() + " order by lin" );
			rs = st.getResultSet(); 
			boolean firstLine = true;
			while(rs.next())
			{
				fixedStr = rs.getString(3).trim(); // remove whitespace
				fixedStr = fixedStr.replace("\\n", "\n");
				
				if ( fixedStr.endsWith("\n") )
				{
					returnString.append (fixedStr);
				}
				else
				{
					returnString.append (fixedStr + " ");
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
		return(returnString.toString());
	}
	
 	
	/**
	 * Blank or whitespace-only text with an existing number unlinks the note and returns null.
	 * Text with no number creates a note and returns its new number. Text with a number edits the
	 * note in place and keeps the number.
	 */
	public final static Integer updateNote(Integer nsuk, String iValue)
	{
		if ( iValue != null && ! iValue.trim().equals("") ) // we have a note
		{
			if (nsuk == null) // Create
			{
				return new Integer( CreateNote(iValue) );
			}
			else // Update an EXISTING note
			{
				boolean noteSuccess = EditNote(nsuk, iValue);
				if(noteSuccess == false)
				{
					throw new RuntimeException("Failed to Edit Note");
				}
				return nsuk;
			}
		}
		else // note is null
		{
			if ( nsuk != null ) // There *WAS* a note
			{
				// The note has been cleared, so unlink it
				boolean noteSuccess = unLink(nsuk);
				if(noteSuccess == false)
				{
					throw new RuntimeException("Failed to Delete Note");
				}
			} 
			return null;
		}
	}
	
}
