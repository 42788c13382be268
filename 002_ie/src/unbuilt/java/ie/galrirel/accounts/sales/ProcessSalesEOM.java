/*
 * Runs the sales month-end sequence. It first completes pending credit notes and then invoices
 * under a progress dialog, freezes stock when stock is in use, and calls a series of stored
 * procedures for analysis, plant utilisation and plant costing. Each procedure call uses the same
 * check, reading one integer status where zero means success and anything else throws
 * JDataRuntimeException and stops the sequence. Only the daily batch close, the ledger update and
 * the period advance run inside the explicit transaction, so only those three roll back together
 * on failure.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.task.DlgProgressMonitor;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class is to process sales EOM.
 */
public class ProcessSalesEOM
{
	/**
	 * The private constructor leaves only the static entry points usable.
	 */
	private ProcessSalesEOM()
	{}

	public static void ProcessEOM()
	{
		DlgProgressMonitor progressMonitor = new DlgProgressMonitor();
		// The progress monitor runs credit note completion and then invoice completion, before any
		// month-end procedure reads the sales data.
		progressMonitor.run(new ProcessCompleteCreditNotes());
		progressMonitor.run(new ProcessCompleteInvoices());
		// The stock freeze runs only when the system configuration reports stock in use, and it
		// runs before the transaction is opened.
		if(SystemConfiguration.isStockInUse())
		{			
			generateStockFreeze();
		}	
		eomSanal();
		eomHanal();
		eomDanal();
		eomPutil();
		eomPcost();
		// Everything from here up to the commit forms one unit, and the steps above have already
		// run outside it.
		DBConnection.startTransaction();
		try
		{
			closeDailyBatch();
			eomSledger();
	    	String rsDparamsDB = null;
	    	// When the current period equals the beginning-of-year period, period P moves to P
	    	// plus one month and beginning-of-year B moves to B plus one year. Otherwise only the
	    	// period moves on one month.
	    	if(DparamsDB.currentPeriod().equals(DparamsDB.BOYPeriod()))	    	
	    		rsDparamsDB = "update dparams set dparams.boy_period = dparams.boy_period + 1 units year, dparams.period = dparams.period + 1 units month where 1 = 1";
	    	else
	    		rsDparamsDB = "update dparams set dparams.period = dparams.period + 1 units month where 1 = 1";
	    	// The condition 1 = 1 applies the update to every row of dparams.
	    	Helper.executeUpdate(rsDparamsDB);				
		}
		catch(Throwable e)
		{
			DBConnection.rollback();
			throw new RuntimeException("Error Occured Processing End Of Month", e);
		}		
		// The commit is reached only when no step in the try block threw.
		DBConnection.commit();		
	}
	
	private static void eomSledger()
	{
		try
		{		
			// Success needs a first row whose first column is non-null and equal to 0. A null
			// result set, no row, a null value or any other number all count as failure.
			ResultSet rs = Helper.executeQuery("execute procedure eom_sledger()");
			if(rs == null || !rs.next()
				|| rs.getObject(1) == null || rs.getInt(1) != 0)						
				throw new JDataRuntimeException("Failed to update sledger");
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
			// ci_eod closes the daily batch inside the month-end transaction, ahead of the sales
			// ledger update.
			ResultSet rs = Helper.executeQuery("execute procedure ci_eod()");
			if(rs == null || !rs.next()
				|| rs.getObject(1) == null || rs.getInt(1) != 0)						
				throw new JDataRuntimeException("Failed to close daily batch");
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
			// Runs the same zero-status check as the other month-end procedures.
			ResultSet rs = Helper.executeQuery("execute procedure upd_putil()");
			if(rs == null || !rs.next()
				|| rs.getObject(1) == null || rs.getInt(1) != 0)						
				throw new JDataRuntimeException("Failed to update plant utilisation");
		}
		catch (SQLException exc)
		{
			throw new JDataRuntimeException("Failed to update plant utilisation", exc);
		}		
	}
	
	// Plant costing
	private static void eomPcost()
	{
		try
		{		
			ResultSet rs = Helper.executeQuery("execute procedure pcosteom()");
			if(rs == null || !rs.next()
				|| rs.getObject(1) == null || rs.getInt(1) != 0)						
				throw new JDataRuntimeException("Failed to update plant utilisation");
		}
		catch (SQLException exc)
		{
			throw new JDataRuntimeException("Failed to update plant utilisation", exc);
		}		
	}
	
	private static void eomSanal()
	{
		try
		{		
			// The three analysis procedures run in the order sanal, hanal, danal, outside the
			// transaction.
			ResultSet rs = Helper.executeQuery("execute procedure eom_sanal()");
			if(rs == null || !rs.next()
				|| rs.getObject(1) == null || rs.getInt(1) != 0)						
				throw new JDataRuntimeException("Failed to update sanal");
		}
		catch (SQLException exc)
		{
			throw new JDataRuntimeException("Failed to update sanal", exc);
		}		
	}
	
	private static void eomDanal()
	{
		try
		{		
			ResultSet rs = Helper.executeQuery("execute procedure eom_danal()");
			if(rs == null || !rs.next()
				|| rs.getObject(1) == null || rs.getInt(1) != 0)						
				throw new JDataRuntimeException("Failed to update danal");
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
			if(rs == null || !rs.next()
				|| rs.getObject(1) == null || rs.getInt(1) != 0)						
				throw new JDataRuntimeException("Failed to update hanal");
		}
		catch (SQLException exc)
		{
			throw new JDataRuntimeException("Failed to update hanal", exc);
		}		
	}
	
	/**
	 * This method is public, so the stock freeze can run on its own as well as within month end.
	 */
	public static void generateStockFreeze()
	{	
		try
		{		
			ResultSet rs = Helper.executeQuery("execute procedure gen_freeze_gid()");			
			if(rs == null || !rs.next()
				|| rs.getObject(1) == null || rs.getInt(1) != 0)						
				throw new JDataRuntimeException("Failed to generate stock freeze");			
		}
		catch (SQLException exc)
		{
			throw new JDataRuntimeException("Failed to generate stock freeze", exc);
		}		
	}
	
	private static void generateSnapSledger()
	{		
		try
		{
			// gen_snap_sledger uses the same single-status check as the other procedure calls.
			ResultSet rs = Helper.executeQuery("execute procedure gen_snap_sledger()");			
			if(rs == null || !rs.next()
				|| rs.getObject(1) == null || rs.getInt(1) != 0)						
				throw new JDataRuntimeException("Failed to generate sledger snapshot");						
		}
		catch (SQLException exc)
		{
			throw new JDataRuntimeException("Failed to generate sledger snapshot", exc);
		}
	}	
}
