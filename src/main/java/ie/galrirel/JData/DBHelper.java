package ie.galrirel.JData;

import ie.galrirel.common.Period;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * This interface must be implemented by different
 *  database classes, so this file can contain
 *  all the db specific methods.
 *  
 *  performInsert - must return the value for the increment column
 *                  depending on database.  If the database cannot supply
 *                  it, getValueForIncrementColumn() may return null instead.
 *                  It should only be called on tables that have a 
 *                  serial column.
 */
public interface DBHelper 
{
    public boolean needsIncColInserted();

    /**
     * A null serialCol means no generated key is fetched.
     */
    public String buildSQLInsertStatement(String table, StringBuffer cols, StringBuffer values, String serialCol);

    public String buildSQLInsertStatement(String table, StringBuffer cols, StringBuffer values, String serialCol, String sequenceName);
    
    public Integer getValueForIncrementColumn();

    /**
     * When control is true, DBPostgres returns the generated key; otherwise it returns 0.
     */
    public int performInsert(PreparedStatement stmt, boolean control);

    public String createTemporarySyntax();

    public void initDB(Connection conn);

    public boolean replaceDoubleQuotes();

    
	public String convertDBPeriods(Period period);
	
	public String yearFunction(String dateCol);
}
