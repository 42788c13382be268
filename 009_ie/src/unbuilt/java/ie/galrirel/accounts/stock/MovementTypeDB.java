package ie.galrirel.accounts.stock;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class MovementTypeDB extends DBTable
{

	public MovementTypeDB()
	{
		super();
	}

	public MovementTypeDB(HashMap keys) throws DCException
	{
		super(keys);
	}

    protected void setTableName()
    {
        tableName = "movement_typ";
    }

    /**
     * Method to get the next reference in the Movement Type table.
     * The stored reference number is incremented by 1 and saved, so
     * that the next number is always ready for the next movement.
     * @return the current reference number of this Movement Type.
     */
    public int getNextReference()
        throws DCException
    {
        // Saves reference + 1 but returns the value read. A stored 41 becomes 42, and 41 is
        // returned. If update() throws, this object already holds the incremented value.
        int ref = this.getInt("reference");

        ref++;
        this.setInteger("reference", ref);

        try
        {
            this.update();
            // Undo the increment so the caller gets the number in use before the update.
            ref--;

            return ref;
        }
        catch (DCException e)
        {
            throw e;
        }
    }


	public static String getDescription(int nsuk) throws DCException
	{
		Statement stmt = null;
		String sqlQry = null;
		ResultSet rs = null;
		
		try
		{
			stmt = ConnectDB.getConnection().createStatement();
			
			sqlQry = "SELECT desc FROM movement_typ WHERE nsuk = " + nsuk;
			
			stmt.executeQuery(sqlQry);
			System.out.println(sqlQry);
			
			rs = stmt.getResultSet();		
			// If no row matches, reading the column fails and surfaces as
			// MOVEMENT_TYPE_LOAD_ERROR.
			rs.next();		
			
			String desc = rs.getString(1);
			rs.close();	
			rs = null;
			sqlQry = null;
			stmt.close();
			stmt = null;

			return desc;
		}
		catch (SQLException e)
		{
			DCException dc = new DCException(DCSStockError.MOVEMENT_TYPE_LOAD_ERROR.errorNumber(),
											 DCSStockError.MOVEMENT_TYPE_LOAD_ERROR.errorText());
			dc.setMethodName("getDescription");
			dc.setClassName("MovementTypeDB");
			if (stmt != null)
			{
				try { stmt.close(); } catch (SQLException ignore) { }
			}
			// The original database message is kept with the wrapped error.
			dc.setOriginalDescription(e.getMessage());
                	
			throw dc;	
		}
	}


	/**
	* This method will return a List containing all Movement Types.
	*/
	public static List getAllMovTypesList() throws DCException
	{
		
		List movTypeList = new Vector();
		Statement stmt = null;
		ResultSet rs = null;
		MovementTypeDB db=null;
		
		try
		{
			stmt = ConnectDB.getConnection().createStatement();
			stmt.executeQuery("SELECT * FROM movement_typ");
			rs = stmt.getResultSet();
			
			int i=0;
			
			while(rs.next())
			{
				db = new MovementTypeDB();
                // Columns are read by position. This relies on movement_typ's column order being
                // nsuk, desc, effect, reference.
                db.setColumn("nsuk", new Integer(rs.getString(1)));
				db.setColumn("desc", rs.getString(2));
				db.setColumn("effect", rs.getString(3));
				db.setColumn("reference", rs.getString(4));
					
				// i always equals the list size, so each item is appended.
				movTypeList.add(i,db);
					
				i++;
			}
			
			rs.close();
			rs = null;
			stmt.close();
			stmt = null;

			return movTypeList;

		}
		catch (SQLException e)
		{
			DCException dc = new DCException(DCSStockError.MOVEMENT_TYPE_LOAD_ERROR.errorNumber(),
							                 DCSStockError.MOVEMENT_TYPE_LOAD_ERROR.errorText());
			dc.setMethodName("getAllMovTypesList");
			dc.setClassName("MovementTypeDB");
			if (stmt != null)
			{
				try { stmt.close(); } catch (SQLException ignore) { }
			}
                	
			throw dc;
		}
	}	
	
	
    /**
     * Provide a single static point of entry to get the next
     * reference number for the given Movement Type.
     * @return The next available reference number for the Movement Type
     *
     */
    public static final int getNextReference(int aTransType)
    {
    	HashMap hm = new HashMap();
        hm.put("nsuk", new Integer(aTransType));
    	MovementTypeDB dbt = null;
    	
		try
		{
			// Any failure, including an unknown movement type, becomes an unchecked
			// RuntimeException with the cause kept. Callers therefore need not handle DCException.
			dbt = new MovementTypeDB(hm);
	    	return(dbt.getNextReference());
		}
		catch(Throwable anErr)
		{
			throw(new RuntimeException("Error getting next Movement Type Number", anErr));
		}
    }	

}
