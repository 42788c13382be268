/*
 * Runs the sales end-of-month close as one fixed sequence of steps. ProcessEOM first completes
 * credit notes and invoices through a progress monitor, optionally freezes stock, then runs five
 * analysis stored procedures before any transaction is opened. It then opens a named transaction
 * in which the daily batch is closed, the sales ledger procedure runs and the dparams period is
 * advanced, and commits only if all three finish. Each procedure wrapper applies the same rule:
 * the call must return a row whose first column is a non-null 0, otherwise a JDataRuntimeException
 * is thrown and the sequence stops.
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

public class ProcessSalesEOM extends Object
{
	/**
	 * Every member is static, and the private constructor keeps the class from being instantiated.
	 */
	private ProcessSalesEOM()
	{
		
	}

	/**
	 * Steps run in the order written, and a thrown exception stops all later ones. The credit
	 * note, invoice, stock freeze and analysis steps run before startTransaction, so they are not
	 * part of the transaction that is committed or rolled back at the end.
	 */
	public static void ProcessEOM(LoggingPanel panel) {
		DlgProgressMonitor progressMonitor = new DlgProgressMonitor();

		panel.addMessage("Completing credit notes...", false);
		progressMonitor.run(new ProcessCompleteCreditNotes(false));
		panel.addMessage(" done!");

		panel.addMessage("Completing invoices...", false);
		progressMonitor.run(new ProcessCompleteInvoices(false));
		panel.addMessage(" done!");

		panel.addMessage("Checking if stock in use...");
		// The stock freeze runs only when stock is configured as in use; otherwise this step is
		// skipped without error.
		if (SystemConfiguration.isStockInUse()) {
			generateStockFreeze();
		}

		panel.addMessage("End of month analysis...");
		// These five procedures run in this fixed order, and each throws unless it returns 0, so a
		// failure in one leaves the later ones unrun.
		eomSanal();
		eomHanal();
		eomDanal();
		eomPutil();
		eomPcost();

		String transaction = "SalesEOM";
		// The daily batch close, the ledger procedure and the period update all share this named
		// transaction.
		DBConnection.startTransaction(transaction);
		boolean success = false;
		try {
			closeDailyBatch();

			panel.addMessage("End of month sledger...");
			eomSledger();

			String rsDparamsDB = null;

			// database type 4 uses interval syntax, the others use "units" syntax
			if (DBConnection.getDBType() == 4) {
				// When the period being closed equals the beginning-of-year period, the year start
				// moves on one year as well as the period moving on one month; any other period
				// moves only period.
				if (DparamsDB.currentPeriod().equals(DparamsDB.BOYPeriod())) {
					rsDparamsDB = "update dparams set boy_period = boy_period + interval '1 year', period = period + interval '1 month' where 1 = 1";
				} else {
					rsDparamsDB = "update dparams set period = period + interval '1 month' where 1 = 1";
				}
			} else {
				if (DparamsDB.currentPeriod().equals(DparamsDB.BOYPeriod())) {
					rsDparamsDB = "update dparams set dparams.boy_period = dparams.boy_period + 1 units year, dparams.period = dparams.period + 1 units month where 1 = 1";
				} else {
					rsDparamsDB = "update dparams set dparams.period = dparams.period + 1 units month where 1 = 1";
				}
			}
			panel.addMessage("Updating dparams...");
			Helper.executeUpdate(rsDparamsDB);
			panel.addMessage("Finished!");

			// success is set only after the update returns, so an exception from any of the three
			// steps leaves it false and commitOrRollback is told to roll back.
			success = true;
		} finally {
			DBConnection.commitOrRollback(transaction, success);
		}
	}

	private static void eomSledger()
	{
		PreparedStatement stat = null;
		ResultSet rs = null;
		
		try {
			stat = Helper.prepareSP("{call eom_sledger()}");
			rs = stat.executeQuery();
			// Success needs a first row whose first column is non-null and equal to 0; no row, a
			// null or any other value throws. That throw is a JDataRuntimeException, so the
			// SQLException handler below does not catch it.
			if (rs != null && rs.next() && rs.getObject(1) != null && rs.getInt(1) == 0)
			{
			}
			else
				throw new JDataRuntimeException("Failed to update sledger");
		} catch (SQLException exc) 
		{
			throw new JDataRuntimeException("Failed to update sledger", exc);
		} finally {
			Helper.killResultSetandStatement(rs);
		}
		
	}
	
	
	
	/**
	 * Also reached through POHCloseDailyBatch, where this class opens no transaction around it.
	 */
	private static void closeDailyBatch()
	{
		PreparedStatement stat = null;
		ResultSet rs = null;
		
		try {
			stat = Helper.prepareSP("{call ci_eod()}");
			rs = stat.executeQuery();
			if (rs != null && rs.next() && rs.getObject(1) != null && rs.getInt(1) == 0)
			{
			}
			else
				throw new JDataRuntimeException("Failed to close daily batch");
		} catch (SQLException exc) 
		{
			throw new JDataRuntimeException("Failed to close daily batch", exc);
		} finally {
			Helper.killResultSetandStatement(rs);
		}
		
	}
	

	private static void eomPutil()
	{
		PreparedStatement stat = null;
		ResultSet rs = null;
		
		try {
			stat = Helper.prepareSP("{call upd_putil()}");
			rs = stat.executeQuery();
			if (rs != null && rs.next() && rs.getObject(1) != null && rs.getInt(1) == 0)
			{
			}
			else
				throw new JDataRuntimeException("Failed to update plant utilisation");
		} catch (SQLException exc) 
		{
			throw new JDataRuntimeException("Failed to update plant utilisation", exc);
		} finally {
			Helper.killResultSetandStatement(rs);
		}
		
	}
	private static void eomPcost()
	{
		PreparedStatement stat = null;
		ResultSet rs = null;
		
		try {
			stat = Helper.prepareSP("{call pcosteom()}");
			rs = stat.executeQuery();
			if (rs != null && rs.next() && rs.getObject(1) != null && rs.getInt(1) == 0)
			{
			}
			else
				throw new JDataRuntimeException("Failed to update plant utilisation");
		} catch (SQLException exc) 
		{
			throw new JDataRuntimeException("Failed to update plant utilisation", exc);
		} finally {
			Helper.killResultSetandStatement(rs);
		}
		
	}
	
	private static void eomSanal()
	{
		ResultSet rs = null;
		try
		{
			PreparedStatement ps = Helper.prepareSP("{call eom_sanal()}");
			
			rs = ps.executeQuery();
			if (rs != null && rs.next() && rs.getObject(1) != null && rs.getInt(1) == 0)
			{
			}
			else
				throw new JDataRuntimeException("Failed to update sanal");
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
		PreparedStatement stat = null;
		ResultSet rs = null;
		
		try {
			stat = Helper.prepareSP("{call eom_danal()}");
			rs = stat.executeQuery();
			if (rs != null && rs.next() && rs.getObject(1) != null && rs.getInt(1) == 0)
			{
			}
			else
				throw new JDataRuntimeException("Failed to update danal");
		} catch (SQLException exc) 
		{
			throw new JDataRuntimeException("Failed to update danal", exc);
		} finally {
			Helper.killResultSetandStatement(rs);
		}
		
	}


	private static void eomHanal()
	{
		// Preparing happens outside the try, so any exception it raises propagates as thrown,
		// without this method's message.
		PreparedStatement stat = Helper.prepareSP("{call eom_hanal()}");
		ResultSet rs = null;

		try {
			rs = stat.executeQuery();
			if (rs != null && rs.next() && rs.getObject(1) != null && rs.getInt(1) == 0)
			{
			}
			else
				throw new JDataRuntimeException("Failed to update hanal");
		} catch (SQLException exc) 
		{
			throw new JDataRuntimeException("Failed to update hanal", exc);
		} finally {
			Helper.killResultSetandStatement(rs);
		}
	}
	
	public static void generateStockFreeze()
	{
		// Two procedure calls run in sequence: gen_freeze_gid must return 0 before freeze_stock is
		// built and called, and each is checked the same way.
		PreparedStatement stat = Helper.prepareSP("{call gen_freeze_gid()}");
		ResultSet rs = null;
		
		try {
			rs = stat.executeQuery();
			if (rs != null && rs.next() && rs.getObject(1) != null && rs.getInt(1) == 0)
			{
			}
			else
				throw new JDataRuntimeException("Failed to generate stock freeze");
		} catch (SQLException exc) 
		{
			throw new JDataRuntimeException("Failed to generate stock freeze", exc);
		} finally {
			Helper.killResultSetandStatement(rs);
		}
		
		// The operator code becomes a plain int for the call text.
		int operator = new Short(SystemInfo.getOperator().getCod()).intValue();
		// The description is wrapped in single quotes because it is spliced into the call text as
		// an SQL string literal. For operator 7 the call reads {call freeze_stock(7,'Sales End of
		// Month : <period>',1)}.
		String description = "'Sales End of Month : " + Dparams.getCurrentPeriod().dbformat() + "'";
		String sql = "{call freeze_stock(" + operator + "," + description + ","
		+ 1 + ")} ";
		PreparedStatement stat2= Helper.prepareSP(sql);
		ResultSet rs2 = null;
		
		try {
			rs2 = stat2.executeQuery();
			if (rs2 != null && rs2.next() && rs2.getObject(1) != null && rs2.getInt(1) == 0)
			{
			}
			else
				throw new JDataRuntimeException("Failed to generate stock freeze");
		} catch (SQLException exc) 
		{
			throw new JDataRuntimeException("Failed to generate stock freeze", exc);
		} finally {
			Helper.killResultSetandStatement(rs2);
		}
	}
	
	private static void generateSnapSledger()
	{
		PreparedStatement stat = null;
		ResultSet rs = null;
		
		try {
			stat = Helper.prepareSP("{call gen_snap_sledger()}");
			rs = stat.executeQuery();
			if (rs != null && rs.next() && rs.getObject(1) != null && rs.getInt(1) == 0)
			{
			}
			else
				throw new JDataRuntimeException("Failed to generate sledger snapshot");
		} catch (SQLException exc) 
		{
			throw new JDataRuntimeException("Failed to generate sledger snapshot", exc);
		} finally {
			Helper.killResultSetandStatement(rs);
		}
		
	}

	/**
	 * Public entry point that closes the daily batch on its own, with the same 0 check and
	 * exceptions as closeDailyBatch.
	 */
	public static void POHCloseDailyBatch()
	{
		closeDailyBatch();
	}

}
