/*
 * Postgres implementation of DBHelper. Insert statements quote reserved table and column names
 * and, when a serial column is given, append a currval query, so one execution yields the update
 * count and then the new key, which performInsert reads in that order. initDB adjusts session
 * settings, and the period and year helpers produce Postgres-specific SQL text.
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

public class DBPostgres  implements DBHelper
{
    /**
     * Names quoted by filterReservedWord; the match is exact and case-sensitive, so "ORDER" is
     * left as it is.
     */
    private Collection reservedWords = new ArrayList();
    private static Logger logger = Logger.getLogger("JData");


    {
        reservedWords.add("order");
        reservedWords.add("except");
    }

    public String filterReservedWord(String name)
    {
        if (reservedWords.contains(name))
        {
            return "\""+name+"\"";
        }
        else
            return name;
    }

    /**
     * Example: table "order", cols "id,except", values "1,2" and serialCol "id" give insert into
     * "order" (id,"except") values (1,2);SELECT currval (pg_get_serial_sequence('"order"','id'));
     * the substring step strips the trailing comma left by the loop.
     */
    public String buildSQLInsertStatement(String table, StringBuffer cols, StringBuffer values, String serialCol)
    {
        table = filterReservedWord(table);
        String sql = "insert into "+table+" (";
        StringTokenizer tokenizer = new StringTokenizer(cols.toString(),",");
        while (tokenizer.hasMoreElements())
            sql += filterReservedWord(tokenizer.nextElement().toString())+",";
        sql = sql.substring(0,sql.length()-1);
        sql += ") values ("+values+")";
        if (serialCol != null)
        {
            String autoi = 
                "SELECT currval (pg_get_serial_sequence('"+table+"','"+serialCol+"'));";                
            sql += ";" + autoi;
        }
        return sql;
    }
    
    /**
     * Same as the four-argument form, except that a non-empty sequenceName is passed to currval
     * directly instead of looking the sequence up from table and column.
     */
    public String buildSQLInsertStatement(String table, StringBuffer cols, StringBuffer values, 
    		String serialCol, String sequenceName)
    {
        table = filterReservedWord(table);
        String sql = "insert into "+table+" (";
        StringTokenizer tokenizer = new StringTokenizer(cols.toString(),",");
        while (tokenizer.hasMoreElements())
            sql += filterReservedWord(tokenizer.nextElement().toString())+",";
        sql = sql.substring(0,sql.length()-1);
        sql += ") values ("+values+")";
        if (serialCol != null)
        {
        	String autoi = "";
        	if ( sequenceName != null && sequenceName.length() > 0 )
        	{
        		autoi = "SELECT currval ( '" + sequenceName + "');";
        	}
        	else
        	{
        		autoi = "SELECT currval (pg_get_serial_sequence('"+table+"','"+serialCol+"'));";
        	}
            sql += ";" + autoi;
        }
        return sql;
    }

	public Integer getValueForIncrementColumn()
	{
		return null;
	}

	/**
	 * For serial inserts the statement must give an update count first and a result set second,
	 * matching the appended currval query; the key is column 1 of the first row. Plain inserts
	 * return 0.
	 */
	public int performInsert(PreparedStatement stmt, boolean serial)
	{
	    try
	    {
			if (serial)
			{
				boolean res = stmt.execute();
				if (res)
					throw new JDataRuntimeException("Did not get a count first");
				res = stmt.getMoreResults();
				if (!res)
					throw new JDataRuntimeException("Did not get a resultset second");
				ResultSet rs = stmt.getResultSet();
				if (rs.next())
				{
				    return rs.getInt(1);
				}
				else
				    throw new JDataRuntimeException("POSTGRES : No generated keys.");
			}
			else
			{
			    stmt.executeUpdate();
			    return 0;
			}
	    }
	    catch(SQLException ex)
	    {
	        throw new JDataRuntimeException("SQLINSERT["+stmt.toString()+"]",ex);
	    }
	}


    public boolean needsIncColInserted()
	{
	    return false;
	}

    /**
     * Return the temporary table syntax for this database type
     */
    public String createTemporarySyntax()
    {
        return "create temp table";
    }

    /**
     * Each setting runs in its own try, so one failing does not skip the other; only failing to
     * create the statement is fatal, and the statement is released in finally.
     */
    public void initDB(Connection conn)
	{
		Statement stmt=null;
		try
		{
			String dtstyle = "set datestyle to iso, european";
			stmt = conn.createStatement();
			// this sometimes throws an exception 
			try
			{
				stmt.executeUpdate(dtstyle);
			}
			catch (Exception e)
			{
				logger.warn("Error for ["+dtstyle+"] ** IGNORED **",e);
			}
			
			// Allow dirty reads for this session.
			try
			{
				stmt.executeUpdate("SET SESSION CHARACTERISTICS AS TRANSACTION ISOLATION LEVEL READ UNCOMMITTED");
			}
			catch (Exception e)
			{
				logger.warn(e);
			}
		}
		catch (SQLException ex)
		{
		    throw new JDataRuntimeException("SQL Error initialing a Postgres connection",ex);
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
	 * Digits and slashes in the pattern are copied literally, so every result carries day 01 with
	 * the period's month and year.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("01/MM/yyyy");
	
	//Transform the date in the period  to a format more suitable for postgres
	public String convertDBPeriods(Period period){
		// first day of the period's month, 01/mm/yyyy
		 return formatter.format(period.getSQLDate());
	}
	
	/**
	 * Example: yearFunction("created") gives to_number(to_char(created, 'YYYY'), '9999'), which is
	 * the year as a number.
	 */
	public String yearFunction(String dateCol)
	{
	    return "to_number(to_char("+dateCol+", 'YYYY'), '9999')";
	}

}
