package ie.galrirel.JData;

import ie.galrirel.common.Period;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The database helper for Microsoft SQL Server: identity columns are filled by the server and read
 * back with SCOPE_IDENTITY().
 *
 * @see DBHelper
 * @see DBConnection
 */
public class DBSQLServer implements DBHelper
{
	public DBSQLServer()
	{
	}

	/**
	 * With a serial column the statement also selects the identity the insert generated.
	 */
	public String buildSQLInsertStatement(String table, StringBuffer keys, StringBuffer values, String serialCol)
	{
		String sql = "insert into " + table + " (" + keys + ") values (" + values + ")";
		if (serialCol != null)
			sql += "; select SCOPE_IDENTITY()";
		return sql;
	}

	/**
	 * The sequence name is not used for this database.
	 */
	public String buildSQLInsertStatement(String table, StringBuffer keys, StringBuffer values, String serialCol, String sequenceName)
	{
		return buildSQLInsertStatement(table, keys, values, serialCol);
	}

	public Integer getValueForIncrementColumn()
	{
		return null;
	}

	/**
	 * With retrieveSerial the statement must give the update count first and then the identity.
	 */
	public int performInsert(PreparedStatement stmt, boolean retrieveSerial)
	{
		try
		{
			if (!retrieveSerial)
			{
				stmt.executeUpdate();
				return 0;
			}
			boolean isResult = stmt.execute();
			while (!isResult && stmt.getUpdateCount() != -1)
				isResult = stmt.getMoreResults();
			if (!isResult)
				throw new JDataRuntimeException("SQLSERVER : No generated keys.");
			ResultSet rs = stmt.getResultSet();
			try
			{
				if (!rs.next())
					throw new JDataRuntimeException("SQLSERVER : No generated keys.");
				return rs.getInt(1);
			}
			finally
			{
				rs.close();
			}
		}
		catch (SQLException ex)
		{
			throw new JDataRuntimeException("SQLINSERT[" + stmt.toString() + "]", ex);
		}
	}

	public boolean needsIncColInserted()
	{
		return false;
	}

	public String createTemporarySyntax()
	{
		return "create table";
	}

	/**
	 * Dates are exchanged day first, as on the other databases.
	 */
	public void initDB(Connection conn)
	{
		Statement stmt = null;
		try
		{
			stmt = conn.createStatement();
			stmt.executeUpdate("set dateformat dmy");
		}
		catch (SQLException ex)
		{
			throw new JDataRuntimeException("SQL Error initialing a SQL Server connection", ex);
		}
		finally
		{
			Helper.killStatement(stmt);
		}
	}

	public boolean replaceDoubleQuotes()
	{
		return true;
	}

	/**
	 * The first day of the period's month, as yyyy-mm-01.
	 */
	public String convertDBPeriods(Period period)
	{
		return new java.text.SimpleDateFormat("yyyy-MM-01").format(period.getSQLDate());
	}

	public String yearFunction(String dateCol)
	{
		return "year(" + dateCol + ")";
	}
}
