/*
 * Runs the supplier ageing rebuild procedures in the database and then records when the rebuild
 * ran. The rebuild methods first execute a stored procedure. They then find the process_lastrun
 * record keyed by PROCESS_RUN_ID, creating it if it is missing, and save a run date on it.
 * getLastRun reads the newest such row back and reformats its timestamp text for display.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.ProcessLastrun;
import ie.galrirel.accounts.common.SystemConfiguration;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ProcessRebuildSuppAge
{
	/**
	 * Key of this process's row in process_lastrun, shared by the save and read paths below.
	 */
	public final static int PROCESS_RUN_ID = 2;
	
	private ProcessRebuildSuppAge()
	{}
		
	/**
	 * Runs rebuild_supp_age with no arguments, then stamps the last run with the current time
	 * instead of an as-at date.
	 */
	public static final void rebuildSuppAge()
	{
		Helper.executeQuery("EXECUTE PROCEDURE rebuild_supp_age();");
				
		ProcessLastrun plr = null;
		try
		{
			plr = ProcessLastrun.findbyPK(ProcessRebuildSuppAge.PROCESS_RUN_ID);
		}
		catch (JDataNotFoundException jdnfe)
		{
			// A missing row is not an error: a new record is built under the same key, so the
			// first run creates the row that later runs update.
			plr = new ProcessLastrun();
			plr.setProcessRun(ProcessRebuildSuppAge.PROCESS_RUN_ID);
		}					
		try
		{
			plr.setLastRun(new Date());
			plr.save();
		}
		catch (JDataUserException jdue)
		{
			// A failed save is rethrown unchecked, after the procedure has already been executed.
			throw new RuntimeException("Error saving Process LastRun", jdue);
		}
	}

	
	/**
	 * Rebuilds the supplier ageing as at the given date by calling the
	 * accounts procedure rbld_suppaged_at, then records the last run date.
	 *
	 * @param reverse		passed to the procedure as the reverse flag.
	 * @param rebuild		if true a 'FULL' rebuild is done, otherwise only 'TOUCHED' records.
	 * @param fx			if true the foreign currency flag is passed to the procedure.
	 */	
	public static final void rebuildSuppAge(Date aDate, boolean reverse, boolean rebuild, boolean fx)
	{
		// Each flag goes into the SQL as a bare 0 or 1. For example, reverse=true, fx=false, aged
		// credits off and rebuild=false give the arguments ('<date>', 1, 0,'TOUCHED',0).
		String reverseFlag = "0";
		String ageCreditsFlag = "0";
		String foreign = "0";
		if(reverse)
		{
			reverseFlag = "1";
		}
		// This flag comes from system configuration, not from a caller argument.
		if(SystemConfiguration.isAgedCreditStatementsUsed())
		{
			ageCreditsFlag = "1";
		}
		if(fx)
		{
			foreign = "1";
			System.out.println("using currency_os");
		}
		if(rebuild)
		{
			Helper.executeQuery("EXECUTE PROCEDURE rbld_suppaged_at('"+Helper.formatUKDate(aDate) + "', "+reverseFlag+", "+ageCreditsFlag+",'FULL',"+foreign+")");
		}
		else
		{
			Helper.executeQuery("EXECUTE PROCEDURE rbld_suppaged_at('"+Helper.formatUKDate(aDate) + "', "+reverseFlag+", "+ageCreditsFlag+",'TOUCHED',"+foreign+")");
		}
		
		ProcessLastrun plr = null;
		try
		{
			plr = ProcessLastrun.findbyPK(ProcessRebuildSuppAge.PROCESS_RUN_ID);
		}
		catch (JDataNotFoundException jdnfe)
		{
			plr = new ProcessLastrun();
			plr.setProcessRun(ProcessRebuildSuppAge.PROCESS_RUN_ID);
		}					
		try
		{
			// The stored last run is the as-at date passed in, not the time the rebuild actually
			// ran.
			plr.setLastRun(aDate);
			plr.save();
		}
		catch (JDataUserException jdue)
		{
			throw new RuntimeException("Error saving Process LastRun", jdue);
		}		
	}

	private static boolean isToday(Date today)
	{
		GregorianCalendar currentDate = new GregorianCalendar();
		GregorianCalendar checkDate = new GregorianCalendar();
		checkDate.setTime(today);

		GregorianCalendar.getInstance();
		if(currentDate.get(Calendar.DAY_OF_MONTH) != checkDate.get(Calendar.DAY_OF_MONTH))
		{
			return false;
		}		
		if(currentDate.get(Calendar.MONTH) != checkDate.get(Calendar.MONTH))
		{
			return false;
		}		
		if(currentDate.get(Calendar.YEAR) != checkDate.get(Calendar.YEAR))
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Finds the last run timestamp for the current process having
	 * id PROCESS_RUN_ID.
	 */
	public static final String getLastRun()
	{
		String unknown = "- Never Run -";
		// Rows come newest first by nsuk, so only the first row is read.
		ResultSet rs = Helper.executeQuery("SELECT * FROM process_lastrun WHERE process_run = " + ProcessRebuildSuppAge.PROCESS_RUN_ID + " order by nsuk desc ");
		
		if (rs == null)
		{
			return unknown;
		}
	
		try
		{
			
			rs.next();
			
			// When the query returns no rows, the cursor is not on the first row, so the method
			// returns the "never run" text.
			if (!rs.isFirst())
			{
				return unknown;			
			}
			// Expects the third column's text laid out as year-month-day then time, and rearranges
			// it by fixed character positions into dd/MM/yyyy HH:mm.
			String mystr = rs.getString(3);
			//dd/MM/yyyy HH:mm
			String mydate;
			
			mydate = mystr.substring(8,10) + "/";
			mydate += mystr.substring(5,7) + "/";
			mydate += mystr.substring(0,4) + " ";
			mydate += mystr.substring(11,16);
			
			return mydate;
		}
		catch (SQLException exc)
		{
			throw new RuntimeException("Error getting CustAge last run timestamp.", exc);
		}
	
	}		
}
