package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Business object over one row of "team_member", keyed by nsuk. It links an operator to a team
 * through the "team" column.
 */
public class TeamMember implements BusinessObject
{
	private static EntityTable thisTable;
	private JDataRow myRow = null;
	// statements for find operator
	private final static String MS_FIND_OPERATOR = "team_member.SELECT_OP";

	// Static Table initialise
	static
	{
		String[] pks = { "nsuk" };
		thisTable = new EntityTable(
			"team_member",
			classForName("ie.galrirel.accounts.common.TeamMember"),
			pks);


		// create the mapped statements
		Object[] cols = { "operator" };
		// Builds the lookup-by-operator statement once, at class load, before findbyOperator can
		// run it.
		thisTable.generateMSfromArray(TeamMember.MS_FIND_OPERATOR, cols, null, null);

	}


	// Constructors
	/**
	 * Construct a Detached row in-creation.
	 */
	public TeamMember()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 *  Construct a persistent object.
	 *	The object is attached to a jdatarow
	 */
	public TeamMember(JDataRow dr)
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
	public final static TeamMember findbyPK(Integer key)
	{
		return (TeamMember)thisTable.loadbyPK(key);
	}

	public static TeamMember findbyHashMap(HashMap key, String mappedstatement)
	{
		return (TeamMember)thisTable.loadbyHashMap(key, mappedstatement);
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
		// An in-creation row has no snapshot, so cancelling marks it deleted. Any other row is
		// reverted to its last snapshot.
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
		myRow.setInt("team",team);
	}
	 	/**
	 * Get the nsuk column.
	 * @return the nsuk column.
	 */
	public final int getNsuk()
	{
		// There is no setter, so nsuk is only read here.
		return myRow.getInt("nsuk");
	}

	/**
	 * Get the operator column.
	 * @return the operator column.
	 */
	public final short getOperator()
	{
		return myRow.getshort("operator");
	}

	/**
	 * Set the operator column.
	 * @param operator the short value
	 */
	public final void setOperator(short operator)
	{
		myRow.setshort("operator",operator);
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
	public static TeamMember findbyPK(int nsuk)
	{
		return TeamMember.findbyPK(new Integer(nsuk));
	}

	/**
	 * Returns a single member for the operator through loadbyHashMap.
	 */
	public static TeamMember findbyOperator(int op)
	{
		return findbyOperator((short) op);
	}

	public static TeamMember findbyOperator(short op)
	{
		HashMap key = new HashMap();
		// The key must be "operator" to match the column given to generateMSfromArray. It is boxed
		// as Short to match the short column.
		key.put("operator", new Short(op));
		return TeamMember.findbyHashMap(key, MS_FIND_OPERATOR);
	}

	/**
	 * Lets the static initializer look up classes without throwing a checked exception. The cause
	 * is kept on the NoClassDefFoundError.
	 */
	static Class classForName(String clsname) {
		try {
			return java.lang.Class.forName(clsname);
		} catch (java.lang.ClassNotFoundException ex) {
			throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(ex);
		}
	}
}
