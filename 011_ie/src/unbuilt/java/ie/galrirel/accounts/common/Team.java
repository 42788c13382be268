/*
 * Wraps one row of the team table as a business object: all state lives in the JDataRow held in
 * myRow, and every getter, setter and lifecycle call is passed straight to it. The static block
 * builds the shared EntityTable once for the class and links it to TeamMenu and TeamMember rows,
 * which listMenus later reads back. A new Team starts in creation. virtualSave fixes pending edits
 * with a snapshot without writing them, cancel either discards a new row or reverts to the last
 * snapshot, and save writes the row.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.util.HashMap;
import java.util.List;

/**
 *  Class file for an individual Team
 * 
 *
 */

public class Team 
implements BusinessObject
{
	private static EntityTable thisTable;
	private JDataRow myRow = null;

	static
	{
	    String[] pks = {"nsuk"};
	    thisTable = new EntityTable("team", Team.class, pks);

		// Each relationship pairs this table's nsuk key with the team column of the related class,
		// so TeamMenu and TeamMember rows hold a team's nsuk in their team field.
		HashMap fkmap = new HashMap();
		fkmap.put("nsuk","team");
		thisTable.addRelationship(TeamMenu.class, fkmap, null);
		
		// A fresh map is built here so the one already handed to the TeamMenu relationship is not
		// changed.
		fkmap = new HashMap();
		fkmap.put("nsuk","team");
		thisTable.addRelationship(TeamMember.class, fkmap, null);
	}

	
	
	/**
	 * Create a new Team
	 */
	public Team()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public Team(JDataRow dr)
	{
		myRow = dr;
	}


	private void initialise()
	{

	}


	public static final Team findbyPK(Integer key)
	{
		return (Team) thisTable.loadbyPK(key);

	}
	
	public static Team findbyHashMap(HashMap key, String mappedstatement)
	{
		return (Team) thisTable.loadbyHashMap(key,mappedstatement);
	}

	@Override
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final void unDelete()
	{
		myRow.unDelete();
	}

	@Override
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	@Override
	public JDataRow getRow()
	{
		return myRow;
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	@Override
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	public void revert()
	{
		myRow.revert();
	}

	public final void cancel()
	{
		// A row still in creation is discarded by marking it deleted; any other row is rolled back
		// with revert.
		if (this.isInCreation())
		{
			this.setDeleted();
		}
		else
		{
			this.revert();
		}
	}

	public final void virtualSave()
	throws JDataUserException
	{

		readyToSave();
		// The creation flag is cleared before the snapshot, so a later cancel reverts to this
		// state instead of deleting the row; nothing is written to the database here.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}
	
	public final String getTeamName()
	{
		return myRow.getString("team_name");
	}

	public final void setTeamName(String teamName)
	{
		myRow.setString("team_name", teamName);
	}

	public final boolean isnullTeamName()
	{
		// Tests the raw column value, so an empty name still counts as not null.
		if (myRow.getColumnValue("team_name") == null)
		{ return true; }
		else
		{ return false; }
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	@Override
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}


	private final void readyToSave() throws JDataUserException
	{
	}

	/**
	 * 	Everything checks out A-OK so, do an insert o a delete o what ever needs 
	 * 	done to this row
	 */
	@Override
	public final void save()
		throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}


	/**
	 * 	String representation of this object
	 */
	@Override
	public String toString()
	{
		return this.getTeamName();
	}

	public List listMenus()
	{
		// Returns the TeamMenu rows reached through the nsuk-to-team relationship registered in
		// the static block.
		return myRow.getRelations(TeamMenu.class);
	}
	
	
	public final static Team findbyPK(int nsuk)
	{
		// Boxes the int so callers holding a primitive key reach the Integer lookup above.
		return findbyPK(new Integer(nsuk));
	}

	public static DCSComboBoxModel getCBM()
	{
		return thisTable.getComboModel("team_name",true);
	}
	
	public static List listAllTeams()
	{
		// Passes no key map, leaving the team.SELECT_ALL statement to choose the rows.
		return thisTable.buildList(null, "team.SELECT_ALL");
	}
	
}
