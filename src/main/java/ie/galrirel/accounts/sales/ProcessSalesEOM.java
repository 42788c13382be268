/*
 * Runs the sales end-of-month close: it completes credit notes and then invoices for the current
 * period, freezes stock when stock is in use, and calls a fixed series of stored procedures for
 * the analysis and plant figures. It then moves the current period forward one month, and the
 * beginning-of-year period forward a year when due, inside one named transaction. Each
 * stored-procedure helper prepares the call and reads the first column of the first returned row.
 * It treats anything other than a non-null 0 as failure and throws JDataRuntimeException, so a
 * failing step stops every step after it. Progress messages go to the LoggingPanel passed in.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.LoggingPanel;
import ie.galrirel.common.Period;
import ie.galrirel.common.task.DlgProgressMonitor;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ProcessSalesEOM 
{
	
	/**
	 * Only static methods are offered, so the private constructor stops instances being made.
	 */
	private ProcessSalesEOM()
	{
	}
	
	/**
	 * The steps run in a fixed order and each one throws on failure. If any step fails, the
	 * remaining steps are skipped and the period is never advanced.
	 */
	public static void ProcessEOM(LoggingPanel panel)
	{
		// The period is read once, before anything changes it, and both completion processes get
		// the same value.
		final Period	myPeriod = Dparams.getCurrentPeriod();

		// Complete the Credit notes/invoices
		DlgProgressMonitor pm = new DlgProgressMonitor();
		// Neither completion run can be cancelled part-way through.
		pm.setCancelable(false);
		
		panel.addMessage("Completing credit notes...", false);
		pm.runNonThreaded(new ProcessCompleteCreditNotes(myPeriod));
		panel.addMessage(" done!");
		
		panel.addMessage("Completing invoices...", false);
		pm.runNonThreaded(new ProcessCompleteInvoices(myPeriod));
		panel.addMessage(" done!");
		
        panel.addMessage("Checking if stock in use...");
		// When stock is not in use, the freeze is skipped entirely and the close goes straight to
		// the analysis procedures.
		if (SystemConfiguration.isStockInUse())
		{
			// Generate freeze gid (stock value)
			// freeze stock
			generateStockFreeze(); 	
		}

		// Scary part
		panel.addMessage("End of month analysis...");
		eomSanal();

		// End of month sale processing
		eomHanal();
		eomDanal();
		
		// update the plant feeds putil for this months defects
		eomPutil();
		
		// update the plant feeds pcost for this months defects
		eomPcost();

		// If we got this far then start transaction and do the final EOM crap
		String trans = "SalesEOM";
		DBConnection.startTransaction(trans);
		// success becomes true only after the save and the messages. Any exception raised before
		// that point leaves it false, so the finally block rolls the transaction back.
		boolean success = false;
		try
		{
			panel.addMessage("End of month sledger...");

			// Update Dparams
			Dparams	dparams = Dparams.getInstance();
			Period 	current = Dparams.getCurrentPeriod();
			// The current period is re-read here rather than using myPeriod. The new period is
			// worked out from this value.
			Period 	boyPeriod = dparams.getBOYPeriod();
			
			// Just calculate the new period
			current = current.addMonths(1);
			
			// whilst the boy may also come through and need updating ...
			if (current.periodDifference(boyPeriod) >= 12)
				boyPeriod = boyPeriod.addMonths(12);
				
			// Update dparams
			try
			{
				// Both dates are set before the single save. A user-level failure is wrapped as a
				// RuntimeException, so it still reaches the finally block and rolls back.
				dparams.setPeriod(current.getDate());
				dparams.setBoyPeriod(boyPeriod.getDate());
				dparams.save();
			}catch (JDataUserException jerr)
			{
				throw new RuntimeException(
					"Failed to update the dparams details ", jerr);
			}
			panel.addMessage("Updating dparams...");
			
			panel.addMessage("Finished!");
			success = true;
		}
		finally
		{
			DBConnection.commitOrRollback(trans, success);
		}
	} // ProcessEOM()

	/**
	 * Runs the eom_sledger procedure with the same success check as the other helpers: a first
	 * column of 0 means success.
	 */
	private static void eomSledger()
	{
		final String EOM_SLEDGER = "{call eom_sledger()}";
		
		PreparedStatement stat = null;
		ResultSet		  rs	= null;
		
		try
		{
			stat = Helper.prepareSP(EOM_SLEDGER);
			rs = stat.executeQuery();
			// Failure is any of four cases: no result set, no row, a null first column, or a
			// non-zero first column. The checks short-circuit, so getInt is reached only when a
			// non-null value exists.
			if ((rs == null)
					|| (!rs.next())
					|| (rs.getObject(1) == null)
					|| (rs.getInt(1) != 0))
				throw new JDataRuntimeException(
					"Failed to update sledger");
		} catch (SQLException exc)
		{
			throw new JDataRuntimeException(
				"Failed to update sledger", exc);
		}finally
		{
			// Runs on every path, whether the check passed or threw.
			Helper.killResultSetandStatement(rs);
		}
	} // eomSledger()
	
	
	/**
	 * Runs the ci_eod procedure. It is reached through POHCloseDailyBatch rather than the
	 * month-end sequence.
	 */
	private static void closeDailyBatch()
	{
		final String CI_EOD = "{call ci_eod()}";
		
		PreparedStatement stat = null;
		ResultSet		  rs	= null;
		
		try
		{
			stat = Helper.prepareSP(CI_EOD);
			rs = stat.executeQuery();
			if ((rs == null)
					|| (!rs.next())
					|| (rs.getObject(1) == null)
					|| (rs.getInt(1) != 0))
				throw new JDataRuntimeException(
					"Failed to close daily batch");
		} catch (SQLException exc)
		{
			throw new JDataRuntimeException(
				"Failed to close daily batch", exc);
		}finally
		{
			Helper.killResultSetandStatement(rs);
		}
	} // closeDailyBatch()

	/**
	 * Update the plant utilisation based on the defects
	 */
	private static void eomPutil()
	{
		final String SP = "{call upd_putil()}";
		
		PreparedStatement stat = null;
		ResultSet		  rs	= null;
		
		try
		{
			stat = Helper.prepareSP(SP);
			rs = stat.executeQuery();
			// Same four-case check: only a non-null 0 in the first column counts as success.
			if ((rs == null)
					|| (!rs.next())
					|| (rs.getObject(1) == null)
					|| (rs.getInt(1) != 0))
				throw new JDataRuntimeException(
					"Failed to update plant utilisation");
		} catch (SQLException exc)
		{
			throw new JDataRuntimeException(
				"Failed to update plant utilisation", exc);
		}finally
		{
			Helper.killResultSetandStatement(rs);
		}
	}
	
	/**
	 * Update the plant cost based on ddefs
	 */
	private static void eomPcost()
	{
		// Runs pcosteom. It uses the same failure text as the plant utilisation step, so a message
		// alone does not tell the two steps apart.
		final String SP = "{call pcosteom()}";
		
		PreparedStatement stat = null;
		ResultSet		  rs	= null;
		
		try
		{
			stat = Helper.prepareSP(SP);
			rs = stat.executeQuery();
			if ((rs == null)
					|| (!rs.next())
					|| (rs.getObject(1) == null)
					|| (rs.getInt(1) != 0))
				throw new JDataRuntimeException(
					"Failed to update plant utilisation");
		} catch (SQLException exc)
		{
			throw new JDataRuntimeException(
				"Failed to update plant utilisation", exc);
		}finally
		{
			Helper.killResultSetandStatement(rs);
		}
	} // eomPcost()

	/**
	 * Once we have generated the necessary stock figures (at cost) then we
	 * can transfer across the sales figures 
	 */
	private static void eomSanal()
	{
		// update the sales nominal for this period
		final String EOM_SANAL = "{call eom_sanal()}";
		ResultSet					rs = null;
		try
		{
			// The statement is local to the try block, and cleanup is passed only the result set.
			PreparedStatement ps = Helper.prepareSP(EOM_SANAL);
			rs = ps.executeQuery();
			// check for errors
			if ((rs == null)
					|| (!rs.next())
					|| (rs.getObject(1) == null)
					|| (rs.getInt(1) != 0))
				throw new JDataRuntimeException(
					"Failed to update sanal");
		} catch (SQLException exc)
		{
			throw new JDataRuntimeException(
				"Failed to update sanal", exc);
		}finally
		{
			Helper.killResultSetandStatement(rs);
		}
	}

	/**
	 * Runs eom_danal; ProcessEOM calls it after eom_hanal.
	 */
	private static void eomDanal()
	{
		// update the defect nominals
		final String sql = "{call eom_danal()}";

		PreparedStatement stat = null;
		ResultSet		  rs	= null;
		try
		{
			stat = Helper.prepareSP(sql);
			rs = stat.executeQuery();
			
			if ((rs == null)
					|| (!rs.next())
					|| (rs.getObject(1) == null)
					|| (rs.getInt(1) != 0))
				throw new JDataRuntimeException(
					"Failed to update danal");
		} catch (SQLException exc)
		{
			throw new JDataRuntimeException(
				"Failed to update danal", exc);
		} finally
		{
			Helper.killResultSetandStatement(rs);
		}
	} // eomDanal()

	private static void eomHanal()
	{
		// The statement is prepared outside the try block, so a failure during preparation is not
		// wrapped by this method's catch.
		PreparedStatement stat =
				Helper.prepareSP("{call eom_hanal()}");

		ResultSet		  rs	= null;
		try
		{
            rs = stat.executeQuery();

            if ((rs == null)
					|| (!rs.next())
					|| (rs.getObject(1) == null)
					|| (rs.getInt(1) != 0))
				throw new JDataRuntimeException(
					"Failed to update hanal");
		} catch (SQLException exc)
		{
			throw new JDataRuntimeException(
				"Failed to update hanal", exc);
		} finally
		{
			Helper.killResultSetandStatement(rs);
		}
	}

	
	/**
	 * Generate a stock freeze based on the total values for this freeze (gid)
	 */
	public static void generateStockFreeze()
	{
	    ResultSet rs = null;
		// Detect if previous unfrozen attempt
		String sql = "select count(*) as cnt from freeze_gid "
			+ "where period = ? ";
		try
		{
            // Looks for freeze_gid rows already stored for the current period.
            PreparedStatement check = DBConnection.getConnection().prepareStatement(sql);
            check.setDate(1, Dparams.getCurrentPeriod().getSQLDate());
            rs = check.executeQuery(); // find the previous runs for the current period
            // A count(*) query always returns exactly one row, so the result of next() is not
            // checked.
            rs.next();
            // A non-zero count means a freeze already exists for this period. In that case the
            // method returns before generating or freezing, so rerunning the close does not freeze
            // the stock a second time.
            if (rs.getInt("cnt") != 0)
            	return;
		}catch (SQLException serr)
		{
			throw new RuntimeException(
			"Failed to check freeze_gid for previous run", serr);
		}
		
		PreparedStatement stat = Helper.prepareSP("{call gen_freeze_gid()}");

		rs = null;

		try
		{
            rs = stat.executeQuery();

            if ((rs == null)
					|| (!rs.next())
					|| (rs.getObject(1) == null)
					|| (rs.getInt(1) != 0))
				throw new JDataRuntimeException(
					"Failed to generate stock freeze");
		} catch (SQLException exc)
		{
			throw new JDataRuntimeException(
				"Failed to generate stock freeze", exc);
		} finally
		{
			Helper.killResultSetandStatement(rs);
		}
		
		// Freeze stock
		int operator = new Short(SystemInfo.getOperator().getCod()).intValue();
		// The description is wrapped in single quotes here because it goes into the call as an SQL
		// string literal, not as a bound parameter.
		String description = "'Sales End of Month : " + 
			Dparams.getCurrentPeriod().dbformat() + "'";
		// The procedure's third argument is the constant 1. For an operator code of 7, the call
		// text reads: {call freeze_stock(7,'Sales End of Month : <period>',1)}.
		sql = "{call freeze_stock(" + operator + "," 
			+ description + "," + 1 + ")} ";

		PreparedStatement stat2 = Helper.prepareSP(sql);

		ResultSet rs2 = null;

		try
		{
            rs2 = stat2.executeQuery();

            if ((rs2 == null)
					|| (!rs2.next())
					|| (rs2.getObject(1) == null)
					|| (rs2.getInt(1) != 0))
				throw new JDataRuntimeException(
					"Failed to generate stock freeze");
		} catch (SQLException exc)
		{
			throw new JDataRuntimeException(
				"Failed to generate stock freeze", exc);
		} finally
		{
			Helper.killResultSetandStatement(rs2);
		}
	} // generateStockFreeze()

    /**
     * Runs gen_snap_sledger and applies the same zero-means-success check.
     */
    private static void generateSnapSledger()
    {
        PreparedStatement stat =  null;
        ResultSet		  rs	  = null;
        try
        {
            stat = Helper.prepareSP("{call gen_snap_sledger()}");
            rs = stat.executeQuery();

            if ((rs == null)
                    || (!rs.next())
                    || (rs.getObject(1) == null)
                    || (rs.getInt(1) != 0))
                throw new JDataRuntimeException(
                        "Failed to generate sledger snapshot");
        } catch (SQLException exc)
        {
            throw new JDataRuntimeException(
                    "Failed to generate sledger snapshot", exc);
        } finally
        {
            Helper.killResultSetandStatement(rs);
        }
    } // generateSnapSledger

    /**
     * Special method to close a daily batch on its own.
     */
    public static void POHCloseDailyBatch()
    {
        closeDailyBatch();
    }
} // class ProcessSalesEOM
