package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.ProcessLastrun;
import ie.galrirel.accounts.common.SystemConfiguration;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Calls the procedures that rebuild the customer age records and records
 * the time of the last run on the process lastrun table.
 */
public class ProcessRebuildCustAge 
{
	
	/**
	 * This is the key of this process in process_lastrun; getLastRun's query uses the same value
	 * 1.
	 */
	public static final int PROCESS_RUN_ID = 1;
	
	/**
	 * 	Private Constructor so as to prevent ProcessRebuildCustAge from being instantiated.
	 */

	private ProcessRebuildCustAge() {
		super();
	}
	
	/**
	 * 	Executes the rebuild custage procedure and records the run time.
	 */
	
	public static final void rebuildCustAge()
	{
		// The aged credit setting chooses which rebuild procedure runs.
		if (SystemConfiguration.isAgedCreditStatementsUsed())
		{
			Helper.executeQuery("EXECUTE PROCEDURE rbldcredcustage();");
		}
		else
		{
			Helper.executeQuery("EXECUTE PROCEDURE rbldnewcustage();");
		}
		
		ProcessLastrun plr = null;
		
		try{
			// A missing last run row is created; otherwise the existing row gets the new time.
			plr = ProcessLastrun.findbyPK(PROCESS_RUN_ID);
		}
		catch(JDataNotFoundException jdnfe){
			plr = new ProcessLastrun();
			plr.setProcessRun(PROCESS_RUN_ID);
		}
		
		try{
			plr.setLastRun(new java.util.Date());
			plr.save();
		}
		catch(JDataUserException jdue){
			throw new RuntimeException("Error saving Process LastRun",jdue);		
		}
	}
	
	/**
	 * 	Calls the rbld_custaged_at procedure for the given date and records the run time.
	 * 
	 * @param aDate
	 * @param reverse
	 */

	public static final void rebuildCustAge(java.util.Date aDate, boolean reverse)
	{
		// The procedure takes its flags as the integers 1 or 0.
		int reverseFlag 	= (reverse ? 1 : 0);
		int ageCreditsFlag	= (SystemConfiguration.isAgedCreditStatementsUsed() ? 1 : 0);
		
		String sql = "{call rbld_custaged_at(?,?,?)}";
		PreparedStatement ps = Helper.prepareSP(sql);
		ResultSet rs = null;
		String params = "";
		try {
			ps.setDate(1,new java.sql.Date(aDate.getTime()));
			ps.setInt(2,reverseFlag);
			ps.setInt(3, ageCreditsFlag);
			// params is used only to build error messages.
			params = "("+Helper.UK_FORMAT.format(aDate)		//uk format
					+","+reverseFlag
					+","+ageCreditsFlag+")";
			rs = ps.executeQuery();
			// The procedure reports through its first row, so having no row is treated as a
			// failure.
			if (rs.next()==false) {
				throw new RuntimeException(sql+params+" :: returned NO rows");
			}
			// a non-zero ecode means the procedure failed
			int ecode = rs.getInt(1);
			// Column 1 is an error code where 0 means success, and column 2 carries the message.
			if (ecode != 0) {
				throw new RuntimeException("Call to "+sql+params+"="+ecode+"(" +
						"" + rs.getString(2));
			}
		} catch (SQLException e) {
			throw new RuntimeException("SQL Exception calling ["+sql+params+"]",e);
		} finally {			
			Helper.killResultSet(rs);
			Helper.killStatement(ps);
		}
		
		// This is reached only after the procedure returned code 0, so a failed rebuild leaves the
		// last run time unchanged.
		ProcessLastrun plr = null;		
		try{
			plr = ProcessLastrun.findbyPK(PROCESS_RUN_ID);
		}
		catch(JDataNotFoundException jdnfe){
			plr = new ProcessLastrun();
			plr.setProcessRun(PROCESS_RUN_ID);
		}
		try{
			plr.setLastRun(new java.util.Date());
			plr.save();
		}
		catch(JDataUserException jdue){
			throw new RuntimeException("Error saving Process LastRun",jdue);		
		}				
	}
		
	/**
	 * Regenerates the customer age record of a single customer
	 * 
	 * @param depot
	 * @param cod
	 */
	
	public static final void rebuildCustAge(short depot, String cod)
	{
		// double any quotes so the code cannot break out of the string literal
		String quotedCod = (cod == null ? null : cod.replace("\"", "\"\""));
		if(SystemConfiguration.isAgedCreditStatementsUsed())
		{
			// A null cod is concatenated as the text null inside the quotes.
			Helper.executeQuery("EXECUTE PROCEDURE gen_newcredcustage(" + depot + ", " + "\"" + quotedCod + "\");");
		}
		else
		{
			Helper.executeQuery("EXECUTE PROCEDURE gen_newcustage(" +  depot + ", " + "\"" + quotedCod + "\");");
		}
	}
	
	
	/*
	 * 	Get the last run time of the Cust_Age rebuild procedure.
	 */	
	
	public static final String getLastRun(){
		String unknown = "- Never Run -";
			
		// Rows come newest first, ordered by nsuk descending.
		ResultSet rs = Helper.executeQuery("SELECT * FROM process_lastrun WHERE process_run = 1 order by nsuk desc");

		if (rs==null){
				return unknown;	
		}			
		try {		 				
				rs.next();
				// isFirst is true only when next found a row, so an empty table returns the
				// unknown text.
				if (rs.isFirst()) {
					String mystr = rs.getString(3);
							
					// Column 3 is read as text in the form yyyy-MM-dd HH:mm and rearranged to
					// dd/MM/yyyy HH:mm. A string shorter than 16 characters throws
					// StringIndexOutOfBoundsException.
					String mydate = mystr.substring(8,10) +"/";
					mydate = mydate + mystr.substring(5,7)+"/";
					mydate = mydate + mystr.substring(0,4)+" ";
					mydate = mydate + mystr.substring(11,16);
					return mydate;
				}
			} catch (SQLException exc) {
				throw new RuntimeException("Error getting CustAge last run timestamp.",exc);
			}
			return unknown;
	}	
}
