/*
 * Rebuilds supplier ageing data by calling database stored procedures, then records the time of
 * the rebuild in the process_lastrun row keyed by PROCESS_RUN_ID. The no-argument form runs
 * rebuild_supp_age and stamps the current time. The four-argument form calls rbld_suppaged_at with
 * a date and 0/1 flags, checks the status row the procedure returns, and stamps the given date.
 * getLastRun reads the newest stamp back as display text. All members are static, and the private
 * constructor prevents instances.
 */
package ie.galrirel.accounts.purchases;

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
import java.util.GregorianCalendar;

public class ProcessRebuildSuppAge
{
 /**
 * This is the number in the process_lastrun table that keeps
 * track of last run time for this process
 */
  public static final int PROCESS_RUN_ID = 2;

private ProcessRebuildSuppAge()
{

}
/**
 * Updates the supp age table for situations where supplier ageings need to be
 * totally rebuilt for whatever reason.
 */
public static final void rebuildSuppAge()
{
  Helper.executeQuery("EXECUTE PROCEDURE rebuild_supp_age();");

  ProcessLastrun plr = null;
  // The existing record is reused when it is found, or a new one is created under PROCESS_RUN_ID,
  // so repeated runs keep writing to the same process number.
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
    plr.setLastRun(new Date());
    plr.save();
  }
  catch (JDataUserException jdue)
  {
    throw new RuntimeException("Error saving Process LastRun", jdue);
  }


}

public static final void rebuildSuppAge(Date aDate, boolean reverse, boolean rebuild, boolean fx)
{
  String reverseFlag    = "0";
  String ageCreditsFlag = "0";
  String foreign        = "0";

  if (reverse)
  {
    reverseFlag = "1";
  }

  // Whether credits are aged comes from the system configuration, not from a parameter.
  if (SystemConfiguration.isAgedCreditStatementsUsed())
  {
    ageCreditsFlag = "1";
  }

  if (fx)
  {
    foreign = "1";
    System.out.println("using currency_os");
  }

  PreparedStatement ps = null;
  ResultSet         rs = null;
  ProcessLastrun    plr = null;
  String            sql = "";

	// The rebuild flag chooses 'FULL' or 'TOUCHED'. For example, reverse=true, no aged credits,
	// fx=false and rebuild=true give "{call rbld_suppaged_at('<date>', 1, 0,'FULL',0)}".
	if (rebuild)
	{
    sql = "{call rbld_suppaged_at('"
		+ Helper.formatUKDate(aDate) 
		+ "', "
		+ reverseFlag 
		+ ", "
		+ ageCreditsFlag
		+ ","
		+ "'FULL'," 
		+ foreign
		+ ")}";
	}
	else
	{
    sql = "{call rbld_suppaged_at('"
		+ Helper.formatUKDate(aDate) 
		+ "', "
		+ reverseFlag 
		+ ", "
		+ ageCreditsFlag
		+ ","
		+ "'TOUCHED',"
		+ foreign
		+ ")}";
	}
	try
	{
		ps = Helper.prepareSP(sql);
		rs = ps.executeQuery();
		  
		// The procedure must return a row whose first column is a status, where 0 means success;
		// any other status throws with the message from column 2.
		if (!rs.next())
	    	{
		    throw new RuntimeException(sql + " RETURNED NO ROWS");
		}
		int result = rs.getInt(1);
		String err  = rs.getString(2);
	  	if (result != 0)
		{
		    throw new RuntimeException (sql + " : RETURNED " + result + "(" + err + ")");
		}

		        
	    	// The lookup sits inside this try, so a missing record is created by the
	    	// JDataNotFoundException handler.
	    	plr = ProcessLastrun.findbyPK(PROCESS_RUN_ID);
	}
	catch(JDataNotFoundException jdnfe)
	{
	    plr = new ProcessLastrun();
	    plr.setProcessRun(PROCESS_RUN_ID);
	}
	catch (SQLException e) // lossage while executing
	{
	    throw new WrappedException(e);
	}
	finally
	{
	    // Runs on every path, so the result set and prepared statement are released even when a
	    // status check throws.
	    Helper.killResultSet(rs);
	    Helper.killPreparedStatement(ps);
	}
  try
  {
    // Unlike the no-argument form, this stamps the requested ageing date rather than the current
    // time.
    plr.setLastRun(aDate);
    plr.save();
  }
  catch (JDataUserException jdue)
  {
    throw new RuntimeException("Error saving Process LastRun", jdue);
  }




}
  /**
   * True only when day, month and year all equal the current date's in the default calendar; the
   * time of day is ignored.
   */
  private static boolean isToday(Date today)
  {
      GregorianCalendar currentDate = new GregorianCalendar();
      GregorianCalendar checkDate = new GregorianCalendar();
      checkDate.setTime(today);

      GregorianCalendar.getInstance();

      if ( currentDate.get(GregorianCalendar.DAY_OF_MONTH) !=
           checkDate.get(GregorianCalendar.DAY_OF_MONTH))
          return false;

      if ( currentDate.get(GregorianCalendar.MONTH) !=
           checkDate.get(GregorianCalendar.MONTH))
          return false;

      if ( currentDate.get(GregorianCalendar.YEAR) !=
           checkDate.get(GregorianCalendar.YEAR))
          return false;

      return true;
  }

  /**
  * Ostensibly for GUI display - get last run date for the
  * process.
  */
public static final String getLastRun()
{
    String unknown = "- Never Run -";
    String sql = "SELECT * FROM process_lastrun WHERE process_run = 2 order by nsuk desc ";
    ResultSet rs = Helper.executeQuery(sql);
    if (rs == null )
	    return unknown;

    try
    {
      rs.next();
	// isFirst after next is false when next found no row, which is how an empty table is detected.
	if(! rs.isFirst() )
        {
          /* assume if not first is empty set*/
          return unknown;
        }
        // Column 3 is read as text in the form yyyy-mm-dd hh:mm..., and the substrings reorder it
        // to dd/mm/yyyy hh:mm.
        String mystr = rs.getString(3);
        String mydate = mystr.substring(8,10) + "/";
        mydate += mystr.substring(5,7) + "/";
        mydate += mystr.substring(0,4) + " ";
        mydate += mystr.substring(11,16);
        return mydate;
    }
    catch(java.sql.SQLException exc)
    {
        throw new RuntimeException("Error getting CustAge last run timestamp.", exc);
    }
}
}
