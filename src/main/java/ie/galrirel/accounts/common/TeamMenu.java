package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Business object over one row of "team_menu", keyed by nsuk. Team registers the relationship from
 * its nsuk to this table's "team" column.
 */
public class TeamMenu implements BusinessObject
{
	private static EntityTable thisTable;
	private JDataRow myRow = null;


	// Static Table initialise
	static
	{
		// Registers no relationships or mapped statements. Lookups go through loadbyPK or a
		// statement the caller names.
		String[] pks = { "nsuk" };
		thisTable = new EntityTable(
			"team_menu",
			classForName("ie.galrirel.accounts.common.TeamMenu"),
			pks);
	}


	// Constructors
	/**
	 * Construct a Detached row in-creation.
	 */
	public TeamMenu()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 *  Construct a persistent object.
	 *	The object is attached to a jdatarow
	 */
	public TeamMenu(JDataRow dr)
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
	public final static TeamMenu findbyPK(Integer key)
	{
		return (TeamMenu)thisTable.loadbyPK(key);
	}

	public static TeamMenu findbyHashMap(HashMap key, String mappedstatement)
	{
		return (TeamMenu)thisTable.loadbyHashMap(key, mappedstatement);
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
		// Rows still in creation have no snapshot to revert to, so they are marked deleted. Others
		// are reverted.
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
	 * Get the menu_item column.
	 * @return the menu_item column.
	 */
	public final String getMenuItem()
	{
		return myRow.getString("menu_item");
	}

	/**
	 * Set the menu_item column.
	 * @param menuItem the String value
	 */
	public final void setMenuItem(String menuItem)
	{
		myRow.setString("menu_item",menuItem);
	}
	 	/**
	 * Get the team column.
	 * @return the team column.
	 */
	public final int getTeam()
	{
		return myRow.getInt("team");
	}

	/**
	 * Set the team column.
	 * @param team the int value
	 */
	public final void setTeam(int team)
	{
		// Team.listMenus finds this row through this column, so it should hold the owning team's
		// nsuk.
		myRow.setInt("team",team);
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

	// statics
	static Class classForName(String clsname) {
		try {
			return java.lang.Class.forName(clsname);
		} catch (java.lang.ClassNotFoundException ex) {
			throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(ex);
		}
	}
}
