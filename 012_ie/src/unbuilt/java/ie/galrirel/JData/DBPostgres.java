/*
 * Supplies the Postgres-specific SQL and JDBC steps that the shared connection code asks a
 * DBHelper for. On insert, buildSQLInsertStatement quotes reserved names and, when a serial column
 * is named, appends a currval query, so performInsert must read an update count and then a result
 * set holding the new key. initDB sets the date style and isolation level on each new connection.
 * The reserved-word list and the date formatter are per-instance state.
 */
package ie.galrirel.JData;

import ie.galrirel.common.Period;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * The database houseing class for a Postgres database
 *
 * @see	DBHelper
 * @see	DBConnection
 */
public class DBPostgres implements DBHelper
{
    /**
     * Matching is exact and case-sensitive, so "Order" or " order" with a space is not quoted.
     */
    private Collection reservedWords = new ArrayList();

    public DBPostgres()
    {
        reservedWords.add("order");
        reservedWords.add("except");
    }

    public String filterReservedWord(String name)
    {
        // For example "order" becomes "\"order\"", while "amount" is returned unchanged.
        if(reservedWords.contains(name))
            return "\"" + name + "\"";

        return name;
    }

    /**
     * Builds the required SQL for an insert into a Postgres database
     * @return String the created sql
     */
    public String buildSQLInsertStatement(String table,StringBuffer keys,StringBuffer values, String serialCol)
    {
        table = filterReservedWord(table);
        String sql = "insert into " + table + " (";
        // Only column names are split and filtered; the values buffer is inserted as given.
        StringTokenizer tokenizer = new StringTokenizer(keys.toString(), ",");
        while(tokenizer.hasMoreElements())
            sql = sql + filterReservedWord(tokenizer.nextElement().toString()) + ",";

        sql = sql.substring(0, sql.length() - 1);//remove last comma
        sql = sql +  ") values (" + values + ")";

        if (serialCol != null)
        {
            // The table name is already filtered here, so a reserved table ends up quoted inside
            // the string literal. For table t, keys "a,b" and serial column id, the result is
            // "insert into t (a,b) values (...);SELECT currval
            // (pg_get_serial_sequence('t','id'));".
            String autoi = "SELECT currval (pg_get_serial_sequence('"+table+"','"+serialCol+"'));";
            sql += ";" + autoi;
        }
        return sql;
    }

    /**
     * Not needed for Postgres
     */
    public Integer getValueForIncrementColumn()
    {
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
        int insertedSerial;

        try
        {
            if (retrieveSerial)
            {
                // The two-statement string from buildSQLInsertStatement yields an update count
                // first (execute returns false), then the currval result set.
                boolean res = stmt.execute();
                if(res == true)
                throw new JDataRuntimeException("Did not get a count first");

                res = stmt.getMoreResults();
                if(res == false)
                throw new JDataRuntimeException("Did not get a resultset second");

                ResultSet rs = stmt.getResultSet();
                if(rs.next())
                {
                    insertedSerial = rs.getInt(1);
                    return insertedSerial;
                }
                else
                {
                    // An empty currval result is treated as a failed insert rather than returning
                    // 0.
                    throw new JDataRuntimeException("POSTGRES : No generated keys.");
                }
            }
            else
            {
                stmt.executeUpdate();
                return 0;
            }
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
            return false;
    }


    public String createTemporarySyntax()
    {
            return "create temp table";
    }

    private static Logger logger = Logger.getLogger("JData");//Used for log4j
    public void initDB(Connection conn)
    {
        Statement stmt = null;
        try
        {
            // ISO output with European ordering, so ambiguous input dates are read day-first,
            // matching the format used by convertDBPeriods.
            String dtstyle = "set datestyle to iso, european";
            stmt = conn.createStatement();
            try
            {
                    // A failure of either session setting is only logged, so the connection is
                    // still used.
                    stmt.executeUpdate(dtstyle);
            }
            catch(Exception e)
            {
                    logger.warn("Error for [" +dtstyle +"] ** IGNORED **", e);
            }

            try
            {
                    stmt.executeUpdate("SET SESSION CHARACTERISTICS AS TRANSACTION ISOLATION LEVEL READ UNCOMMITTED");
            }
            catch(Exception e)
            {
                    logger.warn(e);
            }
        }
        catch(SQLException ex)
        {
            // Only a failure to create the statement reaches here; the statement is handed to
            // Helper.killStatement in every case.
            throw new JDataRuntimeException("SQL Error initialing a Postgres connection", ex);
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
     * The literal 01 fixes the day, so any period formats as the first of its month, as
     * dd/MM/yyyy.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("01/MM/yyyy");

    public String convertDBPeriods(Period p)
    {
        String date = formatter.format(p.getSQLDate());
        return date;
    }

    public String yearFunction(String dateCol)
    {
        // Extracts the four-digit year as text and converts it back to a number, so the result
        // compares numerically.
        return "to_number(to_char(" + dateCol + ", 'YYYY'), '9999')";
    }
}
