/*
 * Replays yearly depreciation for every plant cost item in one asset register, run as a monitored
 * task inside one transaction. run checks that a register is set, then depreciate walks
 * PlantCost.listByAssetRegister, reports progress, and for each matching item calls
 * depreciatePCost. That method steps year by year from the item's date up to the end of 2004. Each
 * year lowers unit_cost and raises unit_depn by the same amount and saves a depreciation plant
 * history row dated 31 December. Cancelling through the monitor rolls everything back.
 */
package ie.torletec.hire;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.task.DlgProgressMonitor;
import ie.galrirel.common.task.IMonitorableTask;
import ie.galrirel.common.task.IProgressMonitor;
import ie.galrirel.hire.plantHistoryType;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class ProcessDepreciteCatchUp implements IMonitorableTask
{
	private static Logger logger = Logger.getLogger( "JData" );

	private AssetRegister assetRegister;

	/**
	 * Progress scale: work done is count × 1000 / list size, so item 5 of 20 reports 250.
	 */
	private static final int TOTAL_TASK_LENGTH = 1000;

	public void run(IProgressMonitor monitor)
	{
		monitor.taskStarted( "What if Depreciation", TOTAL_TASK_LENGTH );
		monitor.changeMessage( "Running What If Depreciation" );

		DBConnection.startTransaction( "Process depreciate catch up" );

		try
		{
			if ( assetRegister == null )
				throw new NullPointerException( "Asset register not selected" );

			depreciate( assetRegister, monitor );
			DBConnection.commit( "Process depreciate catch up");
		}
		catch (CancelException cancelExc )
		{
			monitor.changeMessage( "Performing Rollback" );
			DBConnection.rollback( "Process depreciate catch up" );
		}
		catch (final Throwable finalThrowable)
		{
			DBConnection.rollback( "Process depreciate catch up" );
			// Other errors are rolled back here and rethrown on the Swing event thread, so run
			// itself returns and the monitor below is still finished.
			SwingUtilities.invokeLater(
					new Runnable() {
						public void run()
						{
							throw new JDataRuntimeException( "Error running the depreciation catch up\n" + finalThrowable.getMessage(), finalThrowable );
						}
					}
			);
		}

		monitor.setWorkDone( TOTAL_TASK_LENGTH );
		monitor.taskFinished();
	}

	private void depreciate(AssetRegister assetRegister, IProgressMonitor monitor)
		throws SQLException, JDataUserException, CancelException
	{
		List list = PlantCost.listByAssetRegister( assetRegister.getCod() );
		PlantCost currentPCost;
		Iterator iter;
		int count;

		count = 0;
		iter = list.iterator();
		while ( iter.hasNext() )
		{
			// count rises before the register filter, so skipped items still advance the progress
			// fraction.
			count++;
			if ( monitor.isCancelled() )
				throw new CancelException();

			currentPCost = (PlantCost) iter.next();
			monitor.changeMessage( "Depreciating PCOST.  " +
									"PDesc : " + Helper.pad( currentPCost.getPdesc(), 6 ) +
									"  " +
									"Reg : " + Helper.pad( currentPCost.getReg(), 4 ) +
									"  " +
									"AR : " + Helper.pad( currentPCost.getAssetReg(), 1 ) );

			// Items from another register are skipped and not saved.
			if ( ! assetRegister.getCod().equals( currentPCost.getAssetReg() ) )
				continue;
			
			depreciatePCost( currentPCost );
			currentPCost.save();
			monitor.setWorkDone( ( count * TOTAL_TASK_LENGTH ) / list.size() );
		}
	}


	private void depreciatePCost( PlantCost pCost )
		throws JDataUserException
	{
		Date startDate = pCost.getDat();

		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime( startDate );

		logger.fine( "\n\nNew Pcost : " + pCost.getDat() + "  :  " + pCost.getUnitCost() );

		// Each pass handles one calendar year; items dated 2005 or later get no depreciation,
		// though they are still saved.
		while ( gc.get( Calendar.YEAR ) < 2005 )
		{
			// depreciation is dated at the end of each year
			GregorianCalendar depreciationDate = new GregorianCalendar( gc.get( Calendar.YEAR ), Calendar.DECEMBER, 31 );

			// Only the first year can be partial: an item dated July or later gets the half-year
			// rate, and every later pass starts on 1 January and so gets the full rate.
			if ( gc.get( Calendar.MONTH ) >= Calendar.JULY )
			{
				// second half year
				depreciatePCost( pCost, false, depreciationDate.getTime() );
			}
			else
			{
				// first half year
				depreciatePCost( pCost, true, depreciationDate.getTime() );
			}
			gc.set( Calendar.YEAR, gc.get( Calendar.YEAR ) + 1 );
			gc.set( Calendar.MONTH, 0 );
			gc.set( Calendar.DAY_OF_MONTH, 1 );
		}
	}

	/**
	 * The rate applies to the current unit cost, which earlier years have already reduced: 1000.00
	 * dated March 2003 loses 200.00 in 2003 and 160.00 in 2004, while the same item dated August
	 * 2003 loses 100.00, then 180.00.
	 */
	private void depreciatePCost(PlantCost pCost, boolean fullYear, Date dat) throws JDataUserException
	{
		BigDecimal multiplier = null;
		if ( fullYear )
			multiplier = new BigDecimal( "0.2" );
		else
			multiplier = new BigDecimal( "0.1" );

		// Rounded half up to 2 decimals, so 20% of 333.33 is 66.67.
		BigDecimal depreciation = pCost.getUnitCost().multiply( multiplier ).setScale( 2, BigDecimal.ROUND_HALF_UP );
		logger.fine( "Depreciating ratio : " + multiplier + "\n" + "on " + dat + "\n" + "Depreciation is " + depreciation );

		pCost.setUnitCost( pCost.getUnitCost().subtract( depreciation ) );
		pCost.setUnitDepn( pCost.getUnitDepn().add( depreciation ) );

		logger.fine( "Unit cost is " + pCost.getUnitCost() );

		PlantHistory pHist = new PlantHistory();
		pHist.setPdesc( pCost.getPdesc() );
		pHist.setReg( pCost.getReg() );
		pHist.setAssetReg( pCost.getAssetReg() );
		pHist.setQty( pCost.getQty() );
		// The history location is the system depot's code.
		pHist.setLocation( SystemInfo.getDepot().getCod() );
		pHist.setUnitDepn( depreciation );
		pHist.setNominalPeriod( dat );
		pHist.setDat( dat );
		pHist.setTyp( new Short( (short)plantHistoryType.DEPRECIATION.historyNumber() ) );
		pHist.save();
	}


	/**
	 * Runner: loads config.ini, opens the plant connection, sets up a frame and desktop for
	 * dialogs, and runs the task through a progress dialog for the register found by key.
	 */
	public static void main(String[] args)
	{
		Configuration.create( "config.ini" );
		DBConnection.newConnection( "plant" );

		JFrame testFrame = new JFrame();
		JDesktopPane desktop = new JDesktopPane();
		HelperSwing.setDesktop( desktop );
		Helper.setMasterFrame( testFrame );


		ProcessDepreciteCatchUp processDepreciteCatchUp = new ProcessDepreciteCatchUp();
		processDepreciteCatchUp.setAssetRegister( AssetRegister.findbyPK( "F" ) );

		DlgProgressMonitor progressMonitor = new DlgProgressMonitor();
		progressMonitor.run( processDepreciteCatchUp );
	}



	public AssetRegister getAssetRegister()
	{
		return assetRegister;
	}

	public void setAssetRegister(AssetRegister assetRegister)
	{
		this.assetRegister = assetRegister;
	}

	/**
	 * Thrown from depreciate when the monitor reports cancellation, and caught only in run.
	 */
	private class CancelException extends Exception
	{
		private CancelException()
		{
			super( "Cancelled" );
		}
	}
}
