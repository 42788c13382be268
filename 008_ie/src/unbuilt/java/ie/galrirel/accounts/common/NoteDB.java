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

public class NoteDB extends DBTable {

	/**
	 * Gives an empty row that the write paths fill with setColumn and then insert.
	 */
	public NoteDB(){};
	
	/**
	 * link and unLink call this with seq and lin keys to reach the first line of a note.
	 */
	public NoteDB(HashMap aPK) throws DCException{
		super(aPK);
	}
	
	protected void setTableName() {
		tableName = "note";
	}

	//Returns a boolean indicating success
	public static boolean EditNote(int NoteNumber, String NewText){
		// Returns false when an insert fails and throws when the read or delete fails; in both
		// cases a transaction it opened itself is rolled back first.
		int lineLength = 0;
		int lineNumber = 0;
		Integer lI_NoteNumber = new Integer(NoteNumber);
		String ls_Counter = "1";
		StringBuffer noteLine = new StringBuffer();
		String word = new String();
		
		Statement s = null;
		boolean ownTransaction = false;	// Set when no transaction is open; the delete and the new lines then commit together
		try{
			Connection c = ConnectDB.getConnection();
			ownTransaction = c.getAutoCommit();
			if (ownTransaction)
				DBConnection.startTransaction("EDIT_NOTE");
			s = c.createStatement();
			
			// The counter is read before the delete, because the delete removes the only row that
			// holds it.
			PreparedStatement ps = c.prepareStatement("select counter from note where seq = ? and lin = 1");
			ps.setInt(1, lI_NoteNumber.intValue());
			ResultSet rs = ps.executeQuery();
			if (rs.next() && rs.getString(1) != null) {
				ls_Counter = rs.getString(1).trim();
			}
			Helper.killResultSetandStatement(rs);
			String ls_SQL = "delete from note where seq = " + lI_NoteNumber.intValue();
			s.executeUpdate(ls_SQL);
			
		} catch (SQLException e) {
			if (ownTransaction)
				DBConnection.rollback("EDIT_NOTE");
			throw new RuntimeException("Error removing note [" + NoteNumber + "]", e);
		} finally {
			Helper.close(s);
			s = null;
		}
		
		try {
			BreakIterator bit = BreakIterator.getWordInstance();//It is setup for breaking on words
			bit.setText(NewText) ;//Does not copy string just pointer
			
			int start = bit.first();
			int end = bit.next();
			// next returns -1 after the last boundary; empty text ends the loop at once, so
			// EditNote leaves the note with no lines.
			while(end != -1){
				//This is the word we got
				word = NewText.substring(start,end);
				// A word that would bring the line to 60 characters or more flushes the current
				// line first. With a 57-character line and a 3-character word, 57 + 3 = 60, so the
				// 57 characters are stored and the new line becomes a space plus the word, of
				// length 4.
				if (lineLength + word.length() >= 60){
					NoteDB ndb = new NoteDB();
					lineNumber = lineNumber + 1;
					ndb.setColumn("seq", lI_NoteNumber.toString());
					ndb.setColumn("lin", new Integer(lineNumber).toString());
					ndb.setColumn("txt", new String(noteLine));	
					if (lineNumber == 1){
						ndb.setColumn("counter", ls_Counter);
					} else {
						ndb.setColumn("counter", null);
					}		
					System.out.println(noteLine);
					ndb.insert();
					ndb = null;
					lineLength = 0;
					noteLine.setLength(0);
					// The leading space keeps the gap at the break; GetNote trims each line and
					// puts one space between lines.
					noteLine.append(" ");
					noteLine.append(word);
					lineLength = noteLine.length();
				} else {
					lineLength = lineLength + word.length();
					noteLine.append(word);
				}
				
				start = end;
				end = bit.next();
			}
			// Stores the partial line left after the last word.
			if (lineLength > 0){
				NoteDB ndb = new NoteDB();
				lineNumber = lineNumber + 1;
				ndb.setColumn("seq", lI_NoteNumber.toString());
				ndb.setColumn("lin", new Integer(lineNumber).toString());
				ndb.setColumn("txt", new String(noteLine));	
				if (lineNumber == 1){
					ndb.setColumn("counter", ls_Counter);
				} else {
					ndb.setColumn("counter", null);
				}		
				System.out.println(noteLine);
				ndb.insert();
				ndb = null;
			}
		} catch (DCException d){
			System.out.println(d.getDescription());
			if (ownTransaction)
				DBConnection.rollback("EDIT_NOTE");
			return false;
		} 

		if (ownTransaction)
			DBConnection.commit("EDIT_NOTE");
		return true;
	}
	
	//Returns the note number
	public static int CreateNote(String inNote){
		int lineLength = 0;
		int lineNumber = 0;
		// The number is fetched before any row is written, so empty text still returns a number
		// with no lines behind it.
		Integer noteNumber = new Integer(Sysparams.getNextNoteNumber());
		StringBuffer noteLine = new StringBuffer();
		String word = new String();

		try{
			BreakIterator bit = BreakIterator.getWordInstance();//It is setup for breaking on words
			bit.setText(inNote) ;//Does not copy string just pointer
			
			int start = bit.first();
			int end = bit.next();
			while(end != -1){
				//This is the word we got
				word = inNote.substring(start,end);
				if (lineLength + word.length() >= 60){
					NoteDB ndb = new NoteDB();
					lineNumber = lineNumber + 1;
					ndb.setColumn("seq", noteNumber.toString());
					ndb.setColumn("lin", new Integer(lineNumber).toString());
					ndb.setColumn("txt", new String(noteLine));	
					if (lineNumber == 1){
						// A new note starts with a counter of 1.
						ndb.setColumn("counter", "1");
					} else {
						ndb.setColumn("counter", null);
					}		

					ndb.insert();
					ndb = null;
					lineLength = 0;
					noteLine.setLength(0);
					noteLine.append(" ");
					noteLine.append(word);
					lineLength = noteLine.length();
				} else {
					lineLength = lineLength + word.length();
					noteLine.append(word);
				}
				
				start = end;
				end = bit.next();
			}
			if (lineLength > 0){
				NoteDB ndb = new NoteDB();
				lineNumber = lineNumber + 1;
				ndb.setColumn("seq", noteNumber.toString());
				ndb.setColumn("lin", new Integer(lineNumber).toString());
				ndb.setColumn("txt", new String(noteLine));	
				if (lineNumber == 1){
					ndb.setColumn("counter", "1");
				} else {
					ndb.setColumn("counter", null);
				}		
				ndb.insert();
				ndb = null;
			}
		} catch (DCException d){
			throw new RuntimeException("Error Creating Note", d);
		} 
		return noteNumber.intValue();
	}
	
	
	public static boolean link(int noteNumber){
		HashMap h = new HashMap();
		h.put("seq", new Integer(noteNumber).toString());
		h.put("lin", "1");
		
		try {
			NoteDB ndb = new NoteDB(h);
			int cnt = new Integer(ndb.getColumn("counter").toString()).intValue();
			cnt = cnt + 1;
			ndb.setColumn("counter", new Integer(cnt));
			ndb.update();	
		} catch (DCException d) {
			return false;
		}
		return true;
	}
	
	/**
	 * A note that cannot be loaded is treated as already gone, so the call logs a warning and
	 * reports success.
	 */
	public static boolean unLink(int noteNumber){
		HashMap h = new HashMap();
		h.put("seq", new Integer(noteNumber).toString());
		h.put("lin", "1");
		
		NoteDB ndb = null;
		
		try {
			ndb = new NoteDB(h);
		} catch (DCException d) {
			Logger.getLogger("JData").warning("Failed to load note [" + noteNumber + "] for UnLinking");			
			return true;
		}

		try {
			// A null counter is handled like a counter of 1, and every line is deleted.
			if(ndb.getColumn("counter") == null){
				deleteFullNote(noteNumber);
				return true;
			}
			if (ndb.getInt("counter") == 1) { 
				//Delete All lines
				deleteFullNote(noteNumber);
			} else {
				// Any counter other than 1 is lowered by one and the lines stay, so a counter of 3
				// becomes 2.
				int cnt = ndb.getInt("counter");
				cnt = cnt - 1;		
				ndb.setInteger("counter", cnt);
				ndb.update();

			}
		} catch(DCException d){
			return false;
		}
		return true;
	}
	/**
	 * Removes every line of the note whatever its counter, and turns an SQL error into a
	 * RuntimeException.
	 */
	private static void deleteFullNote(int noteNumber){
		Integer i = new Integer(noteNumber);
		Statement st = null;
		
		try {
			st = ConnectDB.getConnection().createStatement();
			st.executeUpdate("delete from note where seq = " + i.toString());
		} catch (SQLException e) {
			throw new RuntimeException("SQL Exception", e);
		} finally{
			Helper.close(st);
			st = null;
		}
	}
	
	//Assembles a entire note from the DataBase
	public static String GetNote(int noteNumber){
		StringBuffer returnString = new StringBuffer();
		Integer i = new Integer(noteNumber);
		String fixedStr = "";
		Statement st = null;
		ResultSet rs = null;
		
		try {	
			st = ConnectDB.getConnection().createStatement();
			st.executeQuery("select * from note where seq = " + i.toString() + " order by lin");
		
			rs = st.getResultSet();
			boolean firstLine = true;
			// Rows arrive in lin order and column 3 is read by position as the text. Each line is
			// trimmed and the lines are joined with one space, so stored lines "Hello" and "
			// world" give "Hello world".
			while(rs.next()){
				if (firstLine){
					fixedStr = DCSUtils.fixReturnCarraigeFromDB(rs.getString(3).trim());
					returnString.append(fixedStr);
					firstLine = false;
					continue;
				}
				returnString.append(" ");
				fixedStr = DCSUtils.fixReturnCarraigeFromDB(rs.getString(3).trim());
				returnString.append(fixedStr);
			}
		} catch (SQLException e) {
			throw new RuntimeException("SQL exception ", e);
		} finally {
			Helper.killResultSetandStatement(rs);
			rs = null;
			st = null;
		}
		return returnString.toString();
	}
	
	/**
	 * Null or blank text unlinks the old note, if there is one, and returns null. Otherwise an
	 * existing number is edited in place and returned, while no number creates a new note and
	 * returns its number. A false result from unLink or EditNote becomes a RuntimeException.
	 */
	public static final Integer updateNote(Integer nsuk, String iValue) {
		// Save changed notes.
		if (iValue == null || iValue.trim().equals("")){
			if (nsuk != null){
				boolean noteSuccess = unLink(nsuk);
				if (noteSuccess == false){
					throw new RuntimeException("Failed to Delete Note");
				}
			}
			return null;
		}
		
		if (nsuk != null) {
			// We had a note before.
			// Edit it.
			boolean noteSuccess = EditNote(nsuk, iValue);
			if (noteSuccess == false) {
				throw new RuntimeException("Failed to Edit Note");
			}
			return nsuk;

		} else {
			// There was no note before
			// Create a new one.
			return new Integer(CreateNote(iValue));

		}


	}

	public String getAutoCol() {
		return null;
	}
}
