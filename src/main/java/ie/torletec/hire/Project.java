/*
 * Wraps one row of the "project" entity table, whose key is nsuk, as a business object. A static
 * table definition is shared by every instance; each object either starts a new row flagged as in
 * creation or wraps a row loaded through the finders. The getters and setters read and write the
 * nam and note columns of that row. The note text is fetched on first use and also serves as the
 * description.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.beans.Describable;
import ie.galrirel.common.DCSComboBoxModel;

import java.util.HashMap;

public class Project implements BusinessObject, Describable 
{
	private static EntityTable thisTable;
	private JDataRow myRow = null;

	private String myNoteText = null;
	private String myDescription = null;

	/**
	 * Runs once when the class loads, so the finders, getET and getCBM always see a table keyed on
	 * the single column nsuk.
	 */
	static
	{
		String[] theseKeys = {"nsuk"};
		thisTable = new EntityTable("project", Project.class, theseKeys);
	}

	public Project()
	{
		this.myRow = new JDataRow(thisTable);
		// Flagging the new row as in creation makes cancel delete it rather than revert it.
		myRow.setInCreation(true);
		initialise();
	}

	public Project(JDataRow row)
	{
		myRow = row;
	}

	private void initialise()
	{

	}

	public final static Project findbyPK(Integer nsuk)
	{
		return (Project)thisTable.loadbyPK(nsuk);
	}

	public static Project findbyHashMap(HashMap hm, String likeOrequals)
	{
		return (Project)thisTable.loadbyHashMap(hm,likeOrequals);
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

	/**
	 * Passes obj to the row's equals as given, not obj's own row.
	 */
	public boolean equals(Object obj)
	{
		return myRow.equals(obj);
	}

	public void revert()
	{
		myRow.revert();
	}

	public final void cancel()
	{
		// A row never saved is marked deleted; a row already saved is reverted instead.
		if (this.isInCreation())
			this.setDeleted();
		else
			this.revert();
	}

	/**
	 *  this method allows modifications of the data
	 *  without commiting them to the database, for use
	 *  in inter-linked business applications.
	 */
	public final void virtualSave() throws JDataUserException
	{
		this.readyToSave();
		// Clearing the creation flag here means a later cancel reverts to this state instead of
		// deleting the row.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	public final String getNam()
	{
		return myRow.getString("nam");
	}

	public final void setNam(String argNam)
	{
		myRow.setString("nam", argNam);
	}

	public final boolean isnullNam()
	{
		if (myRow.getColumnValue("nam") == null)
			return true;
		else
			return false;
	}

	public final int getNote()
	{
		return myRow.getInt("note");
	}

	public final void setNote(int argNote)
	{
		myRow.setInt("note", argNote);
	}

	public final void setNote(Integer argNote)
	{
		myRow.setInteger("note", argNote);
	}

	public final boolean isnullNote()
	{
		if (myRow.getColumnValue("note") == null)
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
		this.readyToSave();
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}

	public static DCSComboBoxModel getCBM()
	{
		return thisTable.getComboModel("description", true);
	}

	public final String getNoteText()
	{
		// A note number of 0 skips the lookup and leaves null; a null lookup result is not cached,
		// so the next call looks it up again.
		if(myNoteText == null && getNote() != 0)
			myNoteText = NoteDB.GetNote(getNote()); 
		return myNoteText;
	}

	public final void setNoteText(String noteText)
	{
		myNoteText = noteText;
	}


	public String getDescription() 
	{
		// With no note text the description is the empty string; otherwise it is the note text
		// itself.
		if(getNoteText()== null)
		{
				myDescription = "";
		}
		else 
		{
			StringBuffer sb = new StringBuffer();
			sb.append(getNoteText());

			myDescription = sb.toString();
			if(myDescription == null)
			{
				myDescription = "";
			}
		}

		return myDescription;
	}}
