package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.common.Period;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Observable;

/**
 * Rebuilds the nominal balances (nlbals) with the build_nlbals procedure: for every period, or
 * for a range of periods, into nlbals or into a temporary table. Observers are told the result
 * (a Boolean) after each rebuild.
 */
public class ProcessRebuildBalances extends Observable
{
	/** Rebuild mode: the balances go into the nlbals table. */
	public static final int BUILD_TO_NLBALS_TABLE = 0;
	/** Rebuild mode: the balances go into a temporary table, for display only. */
	public static final int BUILD_TO_TEMPORARY_TABLE = 1;

	private boolean success = false;

	public ProcessRebuildBalances()
	{
	}

	/**
	 * Rebuilds the balances of every period.
	 */
	public void rebuildBalances()
	{
		run("{call build_nlbals()}", null, null, BUILD_TO_NLBALS_TABLE);
	}

	/**
	 * Rebuilds the balances of the periods from and to, inclusive, into nlbals.
	 */
	public void rebuildBalances(Period from, Period to)
	{
		rebuildBalances(from, to, BUILD_TO_NLBALS_TABLE);
	}

	/**
	 * Rebuilds the balances of the periods from and to, inclusive, in the given mode.
	 */
	public void rebuildBalances(Period from, Period to, int mode)
	{
		run("{call build_nlbals(?,?,?)}", from, to, mode);
	}

	/**
	 * The whole rebuild runs in one transaction. It commits only when the procedure returns a row
	 * whose first column is 0. No row or a non-zero code throws and rolls back.
	 */
	private void run(String call, Period from, Period to, int mode)
	{
		success = false;
		DBConnection.startTransaction("rebuild_balances");

		PreparedStatement statement = null;
		ResultSet rs = null;
		try
		{
			statement = Helper.prepareSP(call);
			if (from != null)
			{
				statement.setDate(1, from.getSQLDate());
				statement.setDate(2, to.getSQLDate());
				statement.setInt(3, mode);
			}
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
			setChanged();
			notifyObservers(Boolean.valueOf(success));
		}
	}

	public boolean getResult()
	{
		return success;
	}
}
