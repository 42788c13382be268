/*
 * Rebuilds customer ageing data by calling database stored procedures and records when the rebuild
 * last ran. Each of the two whole-ledger rebuild overloads first runs a stored procedure and then
 * saves process_lastrun row PROCESS_RUN_ID. That row is created if it is missing; the no-argument
 * overload stamps it with the current time and the dated overload with the requested date. The
 * single-customer rebuild leaves the timestamp alone. getLastRun and getLastRunDate read the
 * newest process_run 1 row back, as display text and as a Date.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.ProcessLastrun;
import ie.galrirel.accounts.common.SystemConfiguration;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class ProcessRebuildCustAge 
{
	/**
	 * Key of the process_lastrun row for this rebuild; getLastRun and getLastRunDate hard-code the
	 * same value 1 in their SQL.
	 */
	public static final int PROCESS_RUN_ID = 1;
	
	private ProcessRebuildCustAge() 
	{
		super();
	}
	
	public static final void rebuildCustAge()
	{
		PreparedStatement s = null;

		// The aged-credit setting decides which procedure rebuilds the data; the call takes no
		// parameters.
		if ( SystemConfiguration.isAgedCreditStatementsUsed() )
		{
			s= Helper.prepareSP("{call rbldcredcustage()}");
		}
		else
		{	
			s=Helper.prepareSP("{call rbldnewcustage()}");
		}		
		try
		{
			s.executeQuery();
		}
		catch(SQLException ex)
		{
			throw new WrappedException(ex);
		}
		finally
		{
			Helper.killStatement(s);
		}
		
		// Add date for this process to lastrun ......
		ProcessLastrun plr = null;
		try
		{
			plr = ProcessLastrun.findbyPK(PROCESS_RUN_ID);
		}
		catch(JDataNotFoundException jdnfe)
		{
			plr = new ProcessLastrun();
			plr.setProcessRun(PROCESS_RUN_ID);
		}
		try
		{
			plr.setLastRun(new java.util.Date());
			plr.save();
		}
		catch(JDataUserException jdue)
		{
			throw new RuntimeException("Error saving Process LastRun", jdue);
		}
	}

	/**
	 * With excludeVat and the setting for new ageing procedures, the four procedure names resolve
	 * to one of vnrbld, vrbld, nrbld and rbld; each takes the date, the reverse flag and the
	 * aged-credit flag.
	 */
	public static final void rebuildCustAge(java.util.Date aDate, boolean reverse, boolean excludeVat)
	{
		int reverseFlag = reverse ? 1 : 0;
		int ageCreditsFlag = SystemConfiguration.isAgedCreditStatementsUsed() ? 1 : 0;
		PreparedStatement ps = null;
		String sql = "";
		if ( excludeVat )
		{
			if ( SystemConfiguration.isUsingNewAgingStoredProcedures() )
			{
				sql = "{call vnrbld_custaged_at(?,?,?)}";				
			}
			else
			{
				sql = "{call vrbld_custaged_at(?,?,?)}";
			}
		}
		else
		{
			if ( SystemConfiguration.isUsingNewAgingStoredProcedures() )
			{
				sql = "{call nrbld_custaged_at(?,?,?)}";
			}
			else
			{
				sql = "{call rbld_custaged_at(?,?,?)}";
			}
		}
		ps = Helper.prepareSP(sql);				
		
		ResultSet rs = null;
		String params = "";
		try
		{
			ps.setDate(1, new java.sql.Date(aDate.getTime()));
			ps.setInt(2, reverseFlag);
			ps.setInt(3, ageCreditsFlag);		
						
			// Built before the call so that later error messages show the arguments, for example a
			// reversed rebuild without aged credits appends ",1,0)" after the date.
			params = "(" + Helper.UK_FORMAT.format(aDate) + "," + reverseFlag + "," + ageCreditsFlag + ")";
			rs = ps.executeQuery();
			// The procedure must return a row whose first column is zero; any other code throws
			// and includes the second column's text, and the lastrun row is then not updated.
			if (rs.next())
			{
				int ecode = rs.getInt(1);
				if (ecode != 0)
				{
					throw new RuntimeException("Call to " + sql + params + "=" + ecode + "("+rs.getString(2));						
				}
			}
			else
			{
				throw new RuntimeException(sql + params + " :: returned NO rows");
			}
		}
		catch (SQLException e)
		{
			throw new RuntimeException("SQL Exception calling [" + sql + params +"]", e);
		}
		finally
		{
			Helper.killResultSet(rs);
			Helper.killStatement(ps);
		}
		
		// Add date for this process to lastrun ......
		ProcessLastrun plr = null;
		try
		{
			plr = ProcessLastrun.findbyPK(PROCESS_RUN_ID);
		}
		catch(JDataNotFoundException jdnfe)
		{
			plr = new ProcessLastrun();
			plr.setProcessRun(PROCESS_RUN_ID);
		}
		try
		{
			// Stamped with the requested date rather than the current time, so getLastRunDate
			// returns the date aged to.
			plr.setLastRun(aDate);
			plr.save();
		}
		catch(JDataUserException jdue)
		{
			throw new RuntimeException("Error saving Process LastRun", jdue);
		}
	}

		
	
	// For individual customers
	public static final void rebuildCustAge(short depot, String cod)
	{
		PreparedStatement s = null;
		if ( SystemConfiguration.isAgedCreditStatementsUsed() )
		{
			s = Helper.prepareSP("{call gen_newcredcustage(?,?)}");			
		}
		else
		{
			s = Helper.prepareSP("{call gen_newcustage(?,?)}");
		}
		try
		{
			s.setObject(1,new Short(depot));
			s.setObject(2,cod);

			s.executeQuery();
		}
		catch(SQLException ex)
		{
			throw new WrappedException(ex);
		}
		finally
		{
			Helper.killStatement(s);
		}
	}
	
	public static final String getLastRun()
	{
		String lastRun = "- Never Run -"; //$NON-NLS-1$
		
		// Sorting by nsuk descending puts the newest record first, and only that first row is
		// formatted.
		ResultSet rs = Helper.executeQuery("SELECT * FROM process_lastrun WHERE process_run = 1 order by nsuk desc");
		if (rs == null) // Table empty !
		{
			return lastRun;
		}
		
		try
		{
		    while ( rs.next() )
		    {
		        if ( rs.isFirst() )
		        {
					String mystr = rs.getString(3);
			
					// The substrings expect the timestamp text to hold the year at 0-4, month at
					// 5-7, day at 8-10 and time at 11-16, and they reorder it as day/month/year
					// hours:minutes.
					String mydate = mystr.substring(8,10) + "/"; //$NON-NLS-1$
					mydate += mystr.substring(5,7) + "/"; //$NON-NLS-1$
					mydate += mystr.substring(0,4) + " "; //$NON-NLS-1$
					mydate += mystr.substring(11,16);
					
					lastRun = mydate;
		        }
		    }
		}
		catch ( SQLException exc )
		{
		    throw new RuntimeException("Error getting CustAge last run timestamp.", exc); //$NON-NLS-1$
		}
		finally
		{
		    Helper.killResultSetandStatement(rs);
		    // Any error is swallowed and the value found so far returned
		    return lastRun;
		}
	}
	
	public static final java.util.Date getLastRunDate()
	{
		// Defaults to now, which is also returned when there are no rows or the newest row's
		// column 3 is null.
		java.util.Date rebuildDate = new java.util.Date();
		
		ResultSet rs = Helper.executeQuery("SELECT * FROM process_lastrun WHERE process_run = 1 order by nsuk desc");
		if (rs == null) // Table empty !
		{
			return rebuildDate;
		}
		
		try
		{
			if ( rs.next() )
			{
			    if ( rs.isFirst() )
			    {
			        if ( rs.getObject(3) != null )
			            rebuildDate = rs.getDate(3);
			    }
			    else
			    {
			        //Table is empty - return the current date
			        rebuildDate = new java.util.Date();
			    }
			}
			else
			{
			    //There are no rows in the table - return the current date
			    rebuildDate = new java.util.Date();
			}
		}
		catch ( SQLException ex )
		{
			throw new RuntimeException("SQL Error: " + ex.getErrorCode(), ex);
		}
		finally
		{
		    Helper.killResultSetandStatement(rs);
		    // Any error is swallowed and the date found so far returned
		    return rebuildDate;
		}
	}
	
}
