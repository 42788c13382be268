/*
 * Represents one user_profile row, keyed by the pair of operator and profile columns rather than a
 * single nsuk. The row data lives in myRow, and each method forwards to it. The static block
 * builds the shared EntityTable once. Both key columns have int and Integer setters plus isnull
 * checks, so a caller can tell an unset key from a stored number. New objects start in creation.
 * virtualSave snapshots edits in memory, cancel deletes a new row or reverts an existing one, and
 * save writes the row.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class UserProfile implements BusinessObject
{
    private static EntityTable thisTable;


    private JDataRow myRow = null;



    static
    {
        // Two key columns mean no single number can identify a row, which is why findbyPK takes a
        // HashMap and has no int overload.
        String[] pks = {"operator","profile"};
        thisTable = new EntityTable("user_profile", UserProfile.class, pks);

    }

    /**
     * Create a new UserProfile
     */
    public UserProfile()
    {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    public UserProfile(JDataRow dr)
    {
        myRow = dr;
    }

    private void initialise()
    {
    }

    public static final UserProfile findbyPK(HashMap key)
    {
        return (UserProfile) thisTable.loadbyPK(key);
    }

    public static UserProfile findbyHashMap(HashMap key, String mappedstatement)
    {
        return (UserProfile) thisTable.loadbyHashMap(key, mappedstatement);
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
        // A row still in creation is discarded by marking it deleted; any other row is rolled back
        // to its last snapshot.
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
        // The creation flag is cleared before the snapshot, so a later cancel reverts here instead
        // of deleting; nothing is written to the database.
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    public final int getOperator()
    {
        return myRow.getInt("operator");
    }
    public final void setOperator( int operator )
    {
        myRow.setInt( "operator",operator);
    }

    /**
     * The Integer overload lets a caller pass null, a case the int setter cannot express;
     * isnullOperator checks for it.
     */
    public final void setOperator( Integer operator )
    {
        myRow.setInteger( "operator",operator);
    }

    public final boolean isnullOperator()
    {
        // Reads the raw column value because getInt returns a primitive and so cannot show that
        // nothing is stored.
        if (  myRow.getColumnValue("operator") == null )
        {
            return true;
        }
        else return false;
    }

    public final int getProfile()
    {
        return myRow.getInt("profile");
    }
    public final void setProfile( int profile )
    {
        myRow.setInt( "profile",profile);
    }

    /**
     * As with operator, the boxed overload is the one that can carry null into the profile column.
     */
    public final void setProfile( Integer profile )
    {
        myRow.setInteger( "profile",profile);
    }

    public final boolean isnullProfile()
    {
        // Checks the raw value because getProfile's int cannot report a missing profile.
        if (  myRow.getColumnValue("profile") == null )
        {
            return true;
        }
        else return false;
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
        // Uses the row's own text, since neither key column is turned into a readable label here.
        return myRow.toString();
    }

}
