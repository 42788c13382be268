/*
 * Represents one team_member row, which ties an operator to a team by storing the team's nsuk in
 * its team column. State lives in the JDataRow in myRow, and each method forwards to it. The
 * class-wide EntityTable is set up once in the static block, which also generates the lookup
 * statement that findbyOperator runs. New instances begin in creation. virtualSave fixes edits in
 * memory with a snapshot, cancel deletes an unsaved row or reverts a saved one, and save writes
 * the row.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class TeamMember implements BusinessObject
{
    private static EntityTable thisTable;

    /**
     * Name of the generated statement that selects a member by operator; the same string is used
     * both when the statement is built and when it is run.
     */
    private static final String MS_FIND_OPERATOR = "team_member.SELECT_OP";
    
    
    private JDataRow myRow = null;



    static
    {
        String[] pks = {"nsuk"};
        thisTable = new EntityTable("team_member", TeamMember.class, pks);

        Object[] cols = {"operator"};
        // Builds MS_FIND_OPERATOR from the single operator column while the class loads, so the
        // statement exists before findbyOperator can run it.
        thisTable.generateMSfromArray(MS_FIND_OPERATOR, cols, null, null);
    }

    /**
     * Create a new TeamMember
     */
    public TeamMember()
    {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    public TeamMember( JDataRow dr)
    {
        myRow = dr;
    }

    private void initialise()
    {
    }

    public static final TeamMember findbyPK(Integer key)
    {
        return (TeamMember) thisTable.loadbyPK(key);
    }

    public static TeamMember findbyHashMap(HashMap key, String mappedstatement)
    {
        return (TeamMember) thisTable.loadbyHashMap(key, mappedstatement);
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
        this.myRow = row;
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
        // A row still in creation is discarded by marking it deleted; any other row goes back to
        // its last snapshot through revert.
        if (this.isInCreation() )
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
        this.readyToSave();
        // The creation flag is cleared before snapshotting, so a later cancel reverts to this
        // point rather than deleting the row; no database write happens.
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    public final int getTeam()
    {
        // Holds the nsuk of the owning Team, matching the relationship that Team registers.
        return myRow.getInt("team");
    }
    public final void setTeam( int team )
    {
        myRow.setInt( "team",team);
    }


    public final int getNsuk()
    {
        return myRow.getInt("nsuk");
    }

    public final short getOperator()
    {
        // Read as a short, the same width as the Short that findbyOperator puts in its key map.
        return myRow.getshort("operator");
    }
    public final void setOperator( short operator )
    {
        myRow.setshort( "operator",operator);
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
        this.readyToSave();
        myRow.save();
    }



    /**
     * 	String representation of this object
     */
    @Override
    public String toString()
    {
        // Falls back on the row's own text because this class has no name column to show.
        return myRow.toString();
    }




    public static TeamMember findbyPK(int nsuk)
    {
        return findbyPK(new Integer(nsuk));
    }
   
    public static TeamMember findbyOperator(short op)
    {
    	HashMap key = new HashMap();
    	// The key must be named operator to match the column the statement was generated from, and
    	// the value is boxed as a Short to match the short accessor.
    	key.put("operator", new Short(op));
    	return findbyHashMap(key,MS_FIND_OPERATOR);
    }
}
