package ie.galrirel.JData;

import ie.galrirel.common.Period;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The database housing class for a MySQL database.
 *
 * @see	DBHelper
 * @see	DBConnection
 */
public class DBMySQL implements DBHelper
{
	/**
	 * Constructor
	 */
	public DBMySQL()
	{
	}

	/**
	 * Builds the required SQL for an insert into a MySQL database
	 * @return String the created sql
	 */
        public String buildSQLInsertStatement(String table,StringBuffer keys,StringBuffer values, String serialCol)
	{
		
		// The serial column name is ignored, because MySQL fills it.
		return "insert into " + table + " (" + keys + ") values (" + values + ")";
	}

	/**
	 * The sequence name is not used for this database.
	 */
	public String buildSQLInsertStatement(String table, StringBuffer keys, StringBuffer values, String serialCol, String sequenceName)
	{
		return buildSQLInsertStatement(table, keys, values, serialCol);
	}

	/**
	 * Not needed for MySQL
	 */
	public Integer getValueForIncrementColumn()
	{
		// Null means no value is supplied for the increment column.
		return null;
	}

	/**
	 * @param PreparedStatement stmt the statement to be executed
	 * @param retrieveSerial indicate if the database should return
	 * the generatedKeys if available
	 * @return newly generated keys if available
	 */
	public int performInsert(PreparedStatement stmt, boolean retrieveSerial)
	{
		try
		{
			stmt.executeUpdate();

			// get the last inserted ID
                        if(retrieveSerial == false)
				return 0;
                        
                        // Takes the first column of the first generated-key row. If there is none,
                        // this throws.
                        ResultSet rs = stmt.getGeneratedKeys();
                        if(rs.next())
                        {
                              return rs.getInt(1);
                        }
                        else
                              throw new JDataRuntimeException("MYSQL : No generated keys.");
		}
		catch(SQLException ex)
		{
			throw new JDataRuntimeException("SQLINSERT[" + stmt.toString() + "]", ex);
		}
	}

	/**
	 * Indicates if DBConnection should add inc cols (id and _version)
	 * to all SQL inserts
	 */
	public boolean needsIncColInserted()
	{
		// The database assigns id itself, so the framework does not add it.
		return false;
	}


	public String createTemporarySyntax()
	{
		return "create temporary table";
	}

	public void initDB(Connection conn)
	{
	}

	public boolean replaceDoubleQuotes()
	{
		return false;
	}

	public String convertDBPeriods(Period p)
	{
		// Period conversion and year extraction throw for MySQL.
		throw new RuntimeException("Not implemented for MySQL");
	}

	public String yearFunction(String dateCol)
	{
		throw new RuntimeException("Not implemented for MySQL");
	}
}
