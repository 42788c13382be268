package ie.galrirel.accounts.common;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.BreakIterator;
import java.util.HashMap;
import java.util.logging.Logger;

/**
 * A note is stored as several rows sharing one seq, one row per line numbered by lin from 1. Line
 * 1 holds the link counter.
 */
public class NoteDB extends DBTable
{

	public NoteDB()
	{
		super();
	}

	public NoteDB(HashMap keys) throws DCException
	{
		super(keys);
	}

	@Override
	protected void setTableName()
	{
		super.tableName = "note";
	}



	//-----------------------------------------------------------------------

	public static boolean EditNote(int note, String text)
	{
		int CharCount=0;
		int Line_len = 60;
		int Line=0;
		Integer seq = new Integer(note);
		//
		StringBuffer sb = new StringBuffer();
		String foo = new String();

			/* 1. delete the lines under the specific seq
			 2. create them again.
			 */
			String counter = "1";
			boolean ownTransaction = false;	// Set when no transaction is open; the delete and the new lines then commit together
			try
			{
			   ownTransaction = ConnectDB.getConnection().getAutoCommit();
			   if (ownTransaction)
			      DBConnection.startTransaction("EDIT_NOTE");
			   Statement st = ConnectDB.getConnection().createStatement();
			   PreparedStatement ps = ConnectDB.getConnection().prepareStatement("select counter from note where seq = ? and lin = 1");
			   ps.setInt(1, seq.intValue());
			   ResultSet crs = ps.executeQuery();
			   if (crs.next() && crs.getString(1) != null)
			      counter = crs.getString(1);
			   Helper.killResultSetandStatement(crs);
			   // All existing lines are removed first. A DCException during reinsertion returns false;
			   // the delete is undone with it, or by the caller's rollback when its transaction is open.
			   st.executeUpdate("delete from note where seq = " + seq.intValue());
			   st.close();
			} catch (SQLException e)
			{
			   	if (ownTransaction)
			   	   DBConnection.rollback("EDIT_NOTE");
			   	throw new RuntimeException("Error removing note ["+ note +"]", e);

			}

		//
		// Add First note entry starting a line 1 and append in a loop
		//

		try
		{
			BreakIterator boundary = BreakIterator.getWordInstance();
			boundary.setText(text);
			int start = boundary.first();
			for (int end = boundary.next();
			end != BreakIterator.DONE;
			start = end, end = boundary.next())
			{
				String foo2 = text.substring(start,end);
				// A line is written once the next word would reach 60 characters. For example, 55
				// characters plus a 5-character word gives 60, so the 55 are written and the word
				// starts the next line. A first word of 60 or more characters writes an empty line
				// 1.
				if (CharCount + foo2.length() >= Line_len)
				{ // Write out the line when the line length is filled
					NoteDB insert_note = new NoteDB();
					Line++;
					insert_note.setColumn("seq", seq.toString());
					insert_note.setColumn("lin", new Integer(Line).toString());
					insert_note.setColumn("txt", new String(sb));
					// Line 1 keeps the counter it held before the delete, or 1 if it had none.
					if (Line == 1)
					   insert_note.setColumn("counter", counter);
					else
					   insert_note.setColumn("counter", null);
					System.out.println(sb);
					insert_note.insert();
					insert_note=null;
					CharCount=0;
					sb.setLength(0);
					// Continuation lines begin with a space. GetNote trims each line and joins
					// with a single space, so wrapped text reads back joined by one space.
					sb.append(" ");
					sb.append(foo2);  // Append existing word to end of new line.
					CharCount = sb.length();

				} // Line full
				else
				{
					CharCount += foo2.length();
					sb.append(foo2); // Add word to End of existing line
				}
			}

			//
			// Write out final line
			//
			if (CharCount>0)
			{
				// Writes the remaining partial line. Empty text writes no rows at all.
				NoteDB final_line_note = new NoteDB();
				Line++;
				final_line_note.setColumn("seq", seq.toString());
				final_line_note.setColumn("lin", new Integer(Line).toString());
				final_line_note.setColumn("txt", new String(sb));
				if (Line == 1)
				   final_line_note.setColumn("counter", counter);
				else
				   final_line_note.setColumn("counter", null);
				System.out.println(sb);
				final_line_note.insert();
				final_line_note = null;
			}
			//
			if (ownTransaction)
				DBConnection.commit("EDIT_NOTE");
			return true;
		} catch (DCException e)
		{
			System.out.println(e.getDescription());
			if (ownTransaction)
				DBConnection.rollback("EDIT_NOTE");
		}

		//
		return false;
	}


	//
	// This will handle giving new table entries their 1st note
	//
	//
	public static int CreateNote(String text)
	{
		int CharCount=0;
		int Line_len = 60;
		int Line=0;
		// The number is taken before any insert. On failure -1 is returned and that number is not
		// reused here.
		Integer seq = new Integer(Sysparams.getNextNoteNumber());
		//
		StringBuffer sb = new StringBuffer();
		String foo = new String();

		//
		// Add First note entry starting a line 1 and append in a loop
		//
		try
		{
			BreakIterator boundary = BreakIterator.getWordInstance();
			boundary.setText(text);
			int start = boundary.first();
			for (int end = boundary.next();
			end != BreakIterator.DONE;
			start = end, end = boundary.next())
			{
				String foo2 = text.substring(start,end);
				if (CharCount + foo2.length() >= Line_len)
				{ // Write out the line when the line length is filled
					NoteDB insert_note = new NoteDB();
					Line++;
					insert_note.setColumn("seq", seq.toString());
					insert_note.setColumn("lin", new Integer(Line).toString());
					insert_note.setColumn("txt", new String(sb));
					if (Line == 1)
					   insert_note.setColumn("counter", "1");
					else
					   insert_note.setColumn("counter", null);
					insert_note.insert();
					insert_note=null;
					CharCount=0;
					sb.setLength(0);
					sb.append(" ");
					sb.append(foo2);  // Append existing word to end of new line.
					CharCount = sb.length();

				} // Line full
				else
				{
					CharCount += foo2.length();
					sb.append(foo2); // Add word to End of existing line
				}
			}

			//
			// Write out final line
			//
			if (CharCount>0)
			{
				NoteDB final_line_note = new NoteDB();
				Line++;
				final_line_note.setColumn("seq", seq.toString());
				final_line_note.setColumn("lin", new Integer(Line).toString());
				final_line_note.setColumn("txt", new String(sb));
				if (Line == 1)
				   final_line_note.setColumn("counter", "1");
				else
				   final_line_note.setColumn("counter", null);
				final_line_note.insert();
				final_line_note = null;
			}
		} catch (DCException e)
		{
			System.out.println(e.getDescription());
			return -1;
		}

		return seq.intValue();
	}

	//-----------------------------------------------------------------------

		public static boolean link(int note)
		{
			java.util.HashMap hm = new java.util.HashMap();
			hm.put("seq", new Integer(note).toString());
			hm.put("lin", "1");
			try
			{
				NoteDB nt = new NoteDB(hm);
				// The counter is read from line 1. A missing line 1 or a failed update returns
				// false and changes nothing.
				Integer foo = new Integer(nt.getColumn("counter").toString());
				int fooVal = foo.intValue();
				fooVal++;
				nt.setColumn("counter", new Integer(fooVal));
				nt.update();
				return true;
			} catch (DCException de)
			{
				// Linking failed
			}
			return false;
		}

		//-----------------------------------------------------------------------

		/*
  * Decrements the link counter held on line 1 of the note.
  * If there is no counter or only ONE link then the whole note will be deleted.
  */
		public static boolean unLink(int note)
		{
			java.util.HashMap hm = new java.util.HashMap();
			hm.put("seq", new Integer(note).toString());
			hm.put("lin", "1");
			NoteDB nt = null;
			try
			{
				nt = new NoteDB(hm);
			} catch (DCException e)
			{
				Logger lgr = Logger.getLogger("JData");
				lgr.warning("Failed to load note ["+note+"] for UnLinking");
				// A note that cannot be loaded counts as already unlinked, so callers still get
				// true.
				return true; // Not able to unlink as we could not find this note, so return safe
			}

			try
			{
				// No counter means the note is not shared, so all its lines go.
				if (nt.getColumn("counter") == null)
				{
				   // Not linked so just delete it
				   deleteFullNote(note);
				   return true;
				}
				int fooVal = nt.getInt("counter");
				// The last link removes every line. Otherwise only the count on line 1 drops by
				// one.
				if (fooVal == 1)
				{
				   // Its the last link for this note so JUST delete it.
				   deleteFullNote(note);
				} else
				{
				   fooVal--;
				   nt.setInteger("counter", fooVal);
				   nt.update();
				}
				return true;
			} catch (DCException de)
			{
				// Unlinking failed
			}
			return false;
		}


		private static void deleteFullNote(int note)
		{
			// Completely remove note from DB
			Integer seq = new Integer(note);
			try
			{
			   Statement st = ConnectDB.getConnection().createStatement();
			   // Removes every line of the note. SQL failures surface as RuntimeException, not a
			   // false return.
			   st.executeUpdate("delete from note where seq = " + seq.toString());
			   st.close();
			} catch (SQLException e)
			{
			   throw new RuntimeException("SQL Exception", e);
			}
		}

		//-----------------------------------------------------------------------

	/**
	 * Read through all the lines of the note in order and present result as a String object.
	 *
	 * @param note
	 * @return
	 */
	public static String GetNote(int note)
	{
		StringBuffer sb = new StringBuffer();
		Integer seq = new Integer(note);
		ResultSet rs = null;
		boolean isBegin = false; // True until the first line has been appended.
		String fin = "";

		try
		{
			Statement st = ConnectDB.getConnection().createStatement();
			// Lines are read in lin order. Column 3 is taken by position as the line text.
			st.executeQuery("select * from note where seq = " + seq.toString() + " order by lin");
			rs = st.getResultSet();
			isBegin = true;
			while (rs.next())
		{
			if (isBegin)
			{
				// The first line is added without a leading space. Later lines are preceded by one
				// space. A note with no rows gives "".
				sb.append(DCSUtils.fixReturnCarraigeFromDB(rs.getString(3).trim()));
				isBegin = false;
				continue;
			}
			sb.append(" ");
			sb.append(DCSUtils.fixReturnCarraigeFromDB(rs.getString(3).trim()));
		}
			rs.close();
		} catch (SQLException e)
		{
			throw new RuntimeException("SQL exception ", e);
		} finally
		{
			Helper.killResultSetandStatement(rs);
		}
		return sb.toString();
	}


	/**
	 * Update a note
	 * @param note
	 * @param newNote
	 * @return If the note was created new then the new note number, else the current note number that was passed
	 */
	public final static Integer updateNote(Integer note, final String newNote)
	{
		// Blank or null text unlinks any existing note and returns null, so the caller drops its
		// note number.
		if (newNote == null || newNote.trim().equals(""))
		{  // No text left, so just unlink any existing note and return.
		   if (note != null)
			  if (! unLink(note))
				 throw(new RuntimeException("Failed to Delete Note"));
		   return null;
		}
		else if (note == null)
			return new Integer(CreateNote(newNote));
		else
		{
			// Editing keeps the same number, so other records linked to it see the new text.
			if (EditNote(note.intValue(), newNote))
			{
				return note;
			} else
				throw(new RuntimeException("Failed to Edit Note"));
		}
	}

}
// =====================================================================================
