package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ProcessRebuildBalances
{
	private boolean success = false;

	/**
	 * Constructor
	 */
	public ProcessRebuildBalances() 
	{
		// The whole rebuild runs in the constructor, in one transaction. It commits only when
		// build_nlbals returns a row whose first column is 0. No row or a non-zero code throws and
		// rolls back.
		DBConnection.startTransaction("rebuild_balances");

		PreparedStatement statement = null;
		ResultSet rs = null;
		try
		{
			statement = Helper.prepareSP("{call build_nlbals()}");
		
			rs = Helper.executeQuery(statement);
			if( !rs.next())
			{
				throw new RuntimeException("Call to build_nlbals returned no rows");
			}
			
			int ecode = rs.getInt(1);
			
			if(ecode != 0)
			{
				throw new RuntimeException("SP Error build_nlbals() =" + ecode + "[" + rs.getString(2) + "]");
			}

			success = true;
			
		}
		catch (SQLException e) 
		{
			throw new WrappedException(e);
		}
		finally 
		{
			Helper.close(rs);
			Helper.close(statement);
			DBConnection.commitOrRollback("rebuild_balances", success);
		}
	}
	
	public boolean getResult()
	{
		return success;
	}
}
