package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.ProcessLastrun;
import ie.galrirel.accounts.common.SystemConfiguration;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * This is a wrapper around the custage rebuild procedures<br>
 * and records when the rebuild was last run<br>
 * 
 */

public class ProcessRebuildCustAge {

	/**
	 * getLastRun hardcodes process_run = 1 in its query, so that query must stay in step with this
	 * value.
	 */
	public static final int		PROCESS_RUN_ID			= 1;

	private ProcessRebuildCustAge() {
		//	Prevent instantiation
	}
	
	/**
	 * Runs the full custage rebuild stored procedure<br>
	 * and updates the last run timestamp. <br> 
	 *
	 */
	public static final void rebuildCustAge()
	{
		//	Run the Stored Procedure		
		if ( SystemConfiguration.isAgedCreditStatementsUsed() )
			Helper.executeQuery("EXECUTE PROCEDURE rbldcredcustage();");
		else
			Helper.executeQuery("EXECUTE PROCEDURE rbldnewcustage();");

		// Updates the last-run row, creating it with this id if it is not found. The timestamp is
		// the client clock.
		ProcessLastrun plr = null;
		try {
			plr = ProcessLastrun.findbyPK( PROCESS_RUN_ID );
		}
		catch ( JDataNotFoundException jdnfe )
		{	//	Create a Row in the table with that process_run id.
			plr = new ProcessLastrun();
			plr.setProcessRun( PROCESS_RUN_ID );
		}
		try {
			plr.setLastRun( new Date() );
			plr.save();
		}
		catch ( JDataUserException jdue )
		{
			throw new RuntimeException( "Error saving Process LastRun", jdue );
		}
	}

	/**
	 * Rebuilds the custage table as at the given date<br>
	 * and updates the last run timestamp. <br> 
	 *
	 */
	public static final void rebuildCustAge( Date aDate, boolean reverse )
	{
		// Passed to the procedure as literal 0 or 1.
		String	reverseFlag		= "0";
		String	ageCreditsFlag	= "0";

		if ( reverse )
			reverseFlag = "1";
			
		if ( SystemConfiguration.isAgedCreditStatementsUsed() )
			ageCreditsFlag = "1";
			
		// The date is inserted as a double-quoted literal formatted by Helper.formatUKDate.
		Helper.executeQuery("EXECUTE PROCEDURE rbld_custaged_at(\"" + Helper.formatUKDate( aDate ) + "\", " + reverseFlag + ", " + ageCreditsFlag + ")");

		ProcessLastrun plr = null;
		try {
			plr = ProcessLastrun.findbyPK( PROCESS_RUN_ID );
		}
		catch ( JDataNotFoundException jdnfe )
		{	//	Create a Row in the table with that process_run id.
			plr = new ProcessLastrun();
			plr.setProcessRun( PROCESS_RUN_ID );
		}
		try {
			plr.setLastRun( new Date() );
			plr.save();
		}
		catch ( JDataUserException jdue )
		{
			throw new RuntimeException( "Error saving Process LastRun", jdue );
		}
	}
	/**
	 * Regenerates the custage rows for a single customer<br>
	 *
	 */
	public static final void rebuildCustAge( short depot, String cod )
	{
		//	Double any quotes so the customer code cannot break out of the string literal
		String safeCod = ( cod == null ) ? null : cod.replace( "\"", "\"\"" );

		if ( SystemConfiguration.isAgedCreditStatementsUsed() )
			Helper.executeQuery("EXECUTE PROCEDURE gen_newcredcustage(" + depot + ", \"" + safeCod + "\");");
		else
			Helper.executeQuery("EXECUTE PROCEDURE gen_newcustage(" + depot + ", \"" + safeCod + "\");");
	}

	/**
	 * Reads the newest row by nsuk. Column 3 is taken as text laid out year, month, day, time, and
	 * is reformatted as dd/mm/yyyy hh:mm using characters 8-9, 5-6, 0-3 and 11-15.
	 */
	public static final String getLastRun()
	{
		String	unknown	= "- Never Run -";

		ResultSet rs = Helper.executeQuery( "SELECT * FROM process_lastrun WHERE process_run = 1 order by nsuk desc" );
		if (rs == null)
			return unknown;
		
		try
		{
			rs.next();
			// With no rows, next() leaves the cursor off the first row, so this falls through to
			// "- Never Run -".
			if ( rs.isFirst() )
			{
				String mystr = rs.getString( 3 );
				String mydate = mystr.substring( 8, 10 ) + "/";
				mydate += mystr.substring( 5, 7 ) + "/";
				mydate += mystr.substring( 0, 4 ) + " ";
				mydate += mystr.substring( 11, 16 );

				return mydate;
			}
		}
		catch ( SQLException exc )
		{
			throw new RuntimeException( "Error getting CustAge last run timestamp.", exc );
		}
		
		return unknown;
	}
}
