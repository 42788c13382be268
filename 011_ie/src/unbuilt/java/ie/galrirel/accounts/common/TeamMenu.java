/*
 * Represents one team_menu row, which names a menu item for the team whose nsuk sits in its team
 * column; Team reads these rows back through listMenus. All state lives in the JDataRow in myRow,
 * and every accessor and lifecycle method forwards to it. The shared EntityTable is built once in
 * the static block. New objects start in creation. virtualSave snapshots edits without writing
 * them, cancel deletes a new row or reverts an existing one, and save writes it.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class TeamMenu implements BusinessObject
{
    private static EntityTable thisTable;


    private JDataRow myRow = null;



    static
    {
        String[] pks = {"nsuk"};
        // Registers the table with nsuk as its only key; no relationships or statements are added
        // here, so the link to Team is defined on Team's side.
        thisTable = new EntityTable("team_menu", TeamMenu.class, pks);

    }

    /**
     * Create a new TeamMenu
     */
    public TeamMenu()
    {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    public TeamMenu(JDataRow dr)
    {
        myRow = dr;
    }

    private void initialise()
    {
    }

    public static final TeamMenu findbyPK(Integer key)
    {
        return (TeamMenu) thisTable.loadbyPK(key);
    }

    public static TeamMenu findbyHashMap(HashMap key, String mappedstatement)
    {
        return (TeamMenu) thisTable.loadbyHashMap(key, mappedstatement);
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
        // point rather than deleting the row; nothing reaches the database.
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    public final String getMenuItem()
    {
        return myRow.getString("menu_item");
    }
    public final void setMenuItem( String menuItem )
    {
        myRow.setString( "menu_item",menuItem);
    }

    public final int getTeam()
    {
        // The nsuk of the owning Team, as paired in the relationship that Team registers.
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
        // Falls back on the row's own text rather than the menu item.
        return myRow.toString();
    }
}
