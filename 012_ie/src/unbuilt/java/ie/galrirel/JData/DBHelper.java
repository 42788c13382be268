package ie.galrirel.JData;

import ie.galrirel.common.Period;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * This interface works with DBConnection to differentiate between different types of database.
 *
 * @see DBInformix
 * @see DBSQLServer
 * @see DBMySQL
 * @see DBConnection
 */
public interface DBHelper
{
	/**
	 * Determines if the database will need the _version or id columns inserted into the database
	 * manually or automatically.
	 */
	boolean needsIncColInserted();

	/**
	 * Builds the SQL Statement to perform an insert on the database.
	 */
	String buildSQLInsertStatement(String table, StringBuffer keys, StringBuffer values, String incCol);

	/**
	 * Returns the value the database expects for the inc column.
	 */
	Integer getValueForIncrementColumn();

	/**
	 * Perform the insert on the database.  Returns the new id, if needed, or 0.
	 */
        int performInsert(PreparedStatement stmt, boolean serial);


	/**
	 * Returns the syntax used to create a temporary table on this database
	 */
	String createTemporarySyntax();

	/**
	 * Called once per new connection, after the catalog is set, to apply session settings.
	 */
	void initDB(Connection conn);

	/**
	 * Postgres returns true. Informix and MySQL return false.
	 */
	boolean replaceDoubleQuotes();

	/**
	 * The text format differs per database.
	 */
	String convertDBPeriods(Period p);

	String yearFunction(String dateCol);
}
