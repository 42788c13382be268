/*
 * Runs the sales month-end close as a fixed sequence of steps. It completes outstanding credit
 * notes, then invoices, under a progress dialog, creates a stock freeze when stock is in use, and
 * runs the month-end analysis procedures. Only the last group of steps is placed between
 * DBConnection.startTransaction and commit or rollback: closing the daily batch, the sales-ledger
 * month-end and moving the period forward in dparams. Each helper calls one stored procedure and
 * counts it as successful only when the procedure returns a first column of exactly 0. Any other
 * result throws JDataRuntimeException, which stops the sequence.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.LoggingPanel;
import ie.galrirel.common.task.DlgProgressMonitor;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ProcessSalesEOM 
{
	private ProcessSalesEOM()	{}
	
	/**
	 * A failure in any step before startTransaction leaves this method before the transactional
	 * group begins, so the period in dparams is not moved forward.
	 */
	public static void ProcessEOM(LoggingPanel panel)
	{
		DlgProgressMonitor progressMonitor = new DlgProgressMonitor();
		
		panel.addMessage("Completing credit notes...", false);
		progressMonitor.run(new ProcessCompleteCreditNotes(false));
		panel.addMessage(" done!");
		
		panel.addMessage("Completing invoices...", false);
		progressMonitor.run(new ProcessCompleteInvoices(false));
		panel.addMessage(" done!");
		
		// Generate a stock freeze if necessary
		panel.addMessage("Checking if stock in use...");
		// The freeze is only created when configuration says stock is in use; a failure here
		// throws out of ProcessEOM before the analysis steps run.
		if ( SystemConfiguration.isStockInUse() )
			generateStockFreeze();

		
		// Some default mods to the eom_analysis tables
		panel.addMessage("End of month analysis...");
		// These procedures run one after another, and the first one that fails throws, so the
		// later ones in this list are skipped.
		eomSanal();
		eomHanal();
		eomDanal();
		eomPutil();
		eomPcost();
		
		
		/*
		 * We now need the final steps to take 
		 * place in a group. i.e either they 
		 * complete successfully together or 
		 * none of them run. 
		 */
		DBConnection.startTransaction();
		try
		{
			// This runs inside the try block, so a failure here takes the catch path and rolls
			// back with the other final steps.
			closeDailyBatch();
			
			// Sledger
			panel.addMessage("End of month sledger...");
			eomSledger();
			
			// Update dparams with new date
			String rsDparamsDB = null;
			// When the current period equals the beginning-of-year period, boy_period moves
			// forward one year and period moves forward one month in a single update. Otherwise
			// only period moves forward a month. The where 1 = 1 clause applies the update to
			// every dparams row.
			if (DparamsDB.currentPeriod().equals(DparamsDB.BOYPeriod()))
			{
				rsDparamsDB = "update dparams set dparams.boy_period = dparams.boy_period + 1 units year, dparams.period = dparams.period + 1 units month where 1 = 1";
			}
			else
			{
				rsDparamsDB = "update dparams set dparams.period = dparams.period + 1 units month where 1 = 1";
			}
			panel.addMessage("Updating dparams...");
			Helper.executeUpdate(rsDparamsDB);
		
	    	panel.addMessage("Finished!");

		/*
		 * All completed successfully - commit the changes...
		 */
		} 
		catch(Throwable t)
		{
			// Catching Throwable means Errors as well as exceptions trigger the rollback; the
			// cause is then rethrown wrapped in a RuntimeException, so callers still see the
			// failure.
			panel.addMessage("The following error occurred:\n" + t.getLocalizedMessage());
			DBConnection.rollback();
			throw new RuntimeException("Error Occured Processing End Of Month",t);
		}
		// Reached only when the try block completes without throwing, because the catch always
		// rethrows.
		DBConnection.commit();
		
	}
	
	/**
	 * Failure is a null result set, no row, a null first column, or any first-column value other
	 * than 0. SQLExceptions are wrapped with the same message.
	 */
	private static void eomSledger()
	{
	    try
	    {
	      ResultSet rs = Helper.executeQuery("execute procedure eom_sledger()");
	      if ((rs == null) ||
	          (!rs.next()) ||
	          (rs.getObject(1) == null) ||
	          (rs.getInt(1) != 0))
	      {
	        throw new JDataRuntimeException("Failed to update sledger");
	      }
	    }
	    catch (SQLException exc)
	    {
	      throw new JDataRuntimeException("Failed to update sledger", exc);
	    }
	}
	
	private static void closeDailyBatch() 
	{
	    try
	    {
	      ResultSet rs = Helper.executeQuery("execute procedure ci_eod()");
	      if ((rs == null) ||
	          (!rs.next()) ||
	          (rs.getObject(1) == null) ||
	          (rs.getInt(1) != 0))
	      {
	        throw new JDataRuntimeException("Failed to close daily batch");
	      }
	    }
	    catch (SQLException exc)
	    {
	      throw new JDataRuntimeException("Failed to close daily batch", exc);
	    }
	}
	  
	private static void eomPutil()
	{
	    try
	    {
	      ResultSet rs = Helper.executeQuery("execute procedure upd_putil()");
	      if ((rs == null) ||
	          (!rs.next()) ||
	          (rs.getObject(1) == null) ||
	          (rs.getInt(1) != 0))
	      {
	        throw new JDataRuntimeException("Failed to update plant utilisation");
	      }
	    }
	    catch (SQLException exc)
	    {
	      throw new JDataRuntimeException("Failed to update plant utilisation", exc);
	    }
	  }
	  
	private static void eomPcost()
	{
	    try
	    {
	      ResultSet rs = Helper.executeQuery("execute procedure pcosteom()");
	      if ((rs == null) ||
	          (!rs.next()) ||
	          (rs.getObject(1) == null) ||
	          (rs.getInt(1) != 0))
	      {
	        throw new JDataRuntimeException("Failed to update plant utilisation");
	      }
	    }
	    catch (SQLException exc)
	    {
	      throw new JDataRuntimeException("Failed to update plant utilisation", exc);
	    }
	  }

	/**
	 * Unlike the other helpers, this one prepares a JDBC call escape through Helper.prepareSP and
	 * releases the result set and statement in finally, whether the call succeeds or fails.
	 */
	private static void eomSanal()
	{
	    ResultSet rs = null;
		try
	    {
	    	PreparedStatement ps = Helper.prepareSP("{call eom_sanal()}");
	    	
	    	rs = ps.executeQuery();
	    	if ((rs == null) ||
	    			(!rs.next()) ||
	    			(rs.getObject(1) == null) ||
	    			(rs.getInt(1) != 0))
	    	{
	    		throw new JDataRuntimeException("Failed to update sanal");
	    	}
	    }
	    catch (SQLException exc)
	    {
	    	throw new JDataRuntimeException("Failed to update sanal", exc);
	    }
	    finally
	    {
	    	Helper.killResultSetandStatement(rs);
	    }
	}
	  
	private static void eomDanal()
	{
	    try
	    {
	      ResultSet rs = Helper.executeQuery("execute procedure eom_danal()");
	      if ((rs == null) ||
	          (!rs.next()) ||
	          (rs.getObject(1) == null) ||
	          (rs.getInt(1) != 0))
	      {
	        throw new JDataRuntimeException("Failed to update danal");
	      }
	    }
	    catch (SQLException exc)
	    {
	      throw new JDataRuntimeException("Failed to update danal", exc);
	    }
	}
	  
	private static void eomHanal()
	{
	    try
	    {
	      ResultSet rs = Helper.executeQuery("execute procedure eom_hanal()");
	      if ((rs == null) ||
	          (!rs.next()) ||
	          (rs.getObject(1) == null) ||
	          (rs.getInt(1) != 0))
	      {
	        throw new JDataRuntimeException("Failed to update hanal");
	      }
	    }
	    catch (SQLException exc)
	    {
	      throw new JDataRuntimeException("Failed to update hanal", exc);
	    }
	}
	
	/**
	 * Runs in two stages: gen_freeze_gid must succeed first, then freeze_stock is called with the
	 * operator code, a description and the constant 1. Both stages use the same zero-means-success
	 * check as the other helpers.
	 */
	public static void generateStockFreeze()
	{
	    try
	    {
	      ResultSet rs = Helper.executeQuery("execute procedure gen_freeze_gid()");
	      if ((rs == null) ||
	          (!rs.next()) ||
	          (rs.getObject(1) == null) ||
	          (rs.getInt(1) != 0))
	      {
	        throw new JDataRuntimeException("Failed to generate stock freeze");
	      }
	    }
	    catch (SQLException exc)
	    {
	      throw new JDataRuntimeException("Failed to generate stock freeze", exc);
	    }
	    
	    // The operator code is passed through Short and widened to int so it can be concatenated
	    // into the SQL as a bare number.
	    int operator = new Short(SystemInfo.getOperator().getCod()).intValue();
		// The description carries its own surrounding single quotes, so it goes into the procedure
		// call as a SQL string literal that includes the current period in database format.
		String description = "'Sales End of Month : " + Dparams.getCurrentPeriod().dbformat() + "'";
		String sql = 
			"execute procedure freeze_stock(" + operator + "," + 
				description + "," +  
				"1" +   
			") ";
		try
		{
			ResultSet rs = Helper.executeQuery(sql);
			if ((rs == null) ||	(!rs.next()) || (rs.getObject(1) == null) || (rs.getInt(1) != 0))
			{
				throw new JDataRuntimeException("Failed to generate stock freeze");
			}
		}
		catch (SQLException exc)
		{
			throw new JDataRuntimeException("Failed to generate stock freeze", exc);
		}
	}
	
	/**
	 * Same pattern as the other helpers, calling gen_snap_sledger and throwing if it does not
	 * return 0.
	 */
	private static void generateSnapSledger()
	{
	    try
	    {
	      ResultSet rs = Helper.executeQuery("execute procedure gen_snap_sledger()");
	      if ((rs == null) ||
	          (!rs.next()) ||
	          (rs.getObject(1) == null) ||
	          (rs.getInt(1) != 0))
	      {
	        throw new JDataRuntimeException("Failed to generate sledger snapshot");
	      }
	    }
	    catch (SQLException exc)
	    {
	      throw new JDataRuntimeException("Failed to generate sledger snapshot", exc);
	    }
	}	
}
