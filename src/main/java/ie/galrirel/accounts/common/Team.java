package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.util.HashMap;
import java.util.List;

/**
 * Business object over one row of the "team" table, keyed by nsuk. TeamMenu and TeamMember rows
 * point back to a team through their own "team" column.
 */
public class Team implements BusinessObject
{
	private static EntityTable thisTable;
	private JDataRow myRow = null;
	
	// Static Table initialise
	static
	{
		String[] pks = { "nsuk" };
		thisTable = new EntityTable(
			"team",
			classForName("ie.galrirel.accounts.common.Team"),
			pks);
		HashMap fkmap;


		// relationships
		fkmap = new HashMap();
		// Maps this table's nsuk to the child's "team" column. Team.listMenus relies on this
		// pairing.
		fkmap.put("nsuk", "team");
		thisTable.addRelationship(classForName("ie.galrirel.accounts.common.TeamMenu"), fkmap, null);
		// A fresh map for each relationship, so each one holds only its own column pair.
		fkmap = new HashMap();
		fkmap.put("nsuk", "team");
		thisTable.addRelationship(classForName("ie.galrirel.accounts.common.TeamMember"), fkmap, null);
	}


	// Constructors
	/**
	 * Construct a Detached row in-creation.
	 */
	public Team()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 *  Construct a persistent object.
	 *	The object is attached to a jdatarow
	 */
	public Team(JDataRow dr)
	{
		myRow = dr;
	}


	/**
	 *	Main body for new objects
	 */
	private void initialise()
	{
	}


	// Other important methods
	public final static Team findbyPK(Integer key)
	{
		return (Team)thisTable.loadbyPK(key);
	}

	public static Team findbyHashMap(HashMap key, String mappedstatement)
	{
		return (Team)thisTable.loadbyHashMap(key, mappedstatement);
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

	public boolean equals(Object o)
	{
		// equal implies same row
		return myRow.equals(o);
	}

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * Cancel any changes made to this Persistent Object.
	 * Either deletes, or reverts, as appropriate
	 */
	public final void cancel()
	{
		// A row still in creation has never been snapshotted by virtualSave, so there is no state
		// to revert to and it is marked deleted instead.
		if(isInCreation())
			setDeleted();
		else //isDeleted or isPersistent
			revert();
	}

	/**
	 * Save changes that are virtually permanent, but could be reverted.
	 */
	public final void virtualSave() throws JDataUserException
	{
		//make sure ready to save
		readyToSave();
		// cancel creation
		myRow.setInCreation(false);
		// save all the states
		myRow.snapShot();
	}

	/**
	 * Get the nsuk column.
	 * @return the nsuk column.
	 */
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	/**
	 * Get the team_name column.
	 * @return the team_name column.
	 */
	public final String getTeamName()
	{
		return myRow.getString("team_name");
	}

	/**
	 * Set the team_name column.
	 * @param teamName the String value
	 */
	public final void setTeamName(String teamName)
	{
		myRow.setString("team_name",teamName);
	}

	/** 
	 * Test if team_name has been set to null.
	 * @return true if team_name is null. 
	 */
	 public final boolean isnullTeamName()
	{
		// Reads the raw column value, so an unset or null team_name is reported as null.
		if(myRow.getColumnValue("team_name") == null)
			return true;
		else
			return false;
	}
	 	/**
	 * Test whether this row is in transition (in creation)
	 * @return when <b>true</b> the row is not complete but exists.
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/**
	 * Test whether this row is in persistent
	 * @return when <b>true</b> the row is a valid persistent object.
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}


	/**
	 * Validate object, make sure ready for change.
	 * Currently performs no checks.
	 */
	private final void readyToSave() throws JDataUserException
	{
	}

	/*
	 * save changes and commit.
	 */
	public final void save() throws JDataUserException
	{
		//make sure ready to save
		readyToSave();
			
		// tell the row to save
		myRow.save();
	}

	/*
	 * Delegates to the row's string form.
	 */
	public String toString()
	{
		return myRow.toString();
	}

	// methods for relations

	public List listMenus()
	{
		// Follows the TeamMenu relationship registered in the static block.
		return myRow.getRelations(classForName("ie.galrirel.accounts.common.TeamMenu"));
	}
		
	// statics
	public final static Team findbyPK(int nsuk)
	{
		return Team.findbyPK(new Integer(nsuk));
	}

	public static DCSComboBoxModel getCBM()
	{
		return thisTable.getComboModel("team_name", true);
	}
	
	public static List listAllTeams()
	{
		// A null key runs the "team.SELECT_ALL" statement unfiltered.
		return Team.getET().buildList(null, "team.SELECT_ALL");
	}
		/**
		 * Class.forName throws a checked exception, which a static initializer cannot throw. It is
		 * rethrown unchecked with the cause kept, and the cast is needed because initCause returns
		 * Throwable.
		 */
		static Class classForName(String clsname) {
		try {
			return java.lang.Class.forName(clsname);
		} catch (java.lang.ClassNotFoundException ex) {
			throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(ex);
		}
	}
}
