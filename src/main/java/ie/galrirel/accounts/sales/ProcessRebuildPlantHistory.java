/*
 * Runs again every plant history entry for a period under one database transaction and reports
 * progress to a monitor. Type codes 1 and 7 go to ProcessPlantMovement.reprocessNewPlant, codes 3
 * and 8 to a fresh ProcessDisposal, and other codes are skipped. Cancelling or any failure leaves
 * the transaction rolled back. Failures are rethrown later on the Swing event thread rather than
 * from run.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.Period;
import ie.galrirel.common.task.IMonitorableTask;
import ie.galrirel.common.task.IProgressMonitor;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.PlantHistory;
import ie.torletec.hire.ProcessDisposal;
import ie.torletec.hire.ProcessPlantMovement;
import ie.torletec.hire.SingleItem;

import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

public class ProcessRebuildPlantHistory implements IMonitorableTask
{ 
	private boolean displayResult = true;
	private String source = null;
	private int batch = 0;
	private String statusText = null;
	private Period myPeriod = null;
	
	private PlantHistory currentPlantHistory = null;
	private PlantDesc thisPlantDesc = null;
	private SingleItem thisSingleItem = null;
	private ProcessDisposal thisProcessDisposal = null;
	
    public ProcessRebuildPlantHistory()
	{
    	this(true);
	
	}
    
    /**
     * Only this constructor sets the period passed to PlantHistory.listForPeriod; the others leave
     * it null.
     */
    public ProcessRebuildPlantHistory(Period aPeriod)
	{
    	this(true);
	
    	myPeriod = aPeriod;
	}
    
	public ProcessRebuildPlantHistory(boolean displayResult)
	{
		this.displayResult = displayResult;		
	}
	
	public ProcessRebuildPlantHistory(boolean displayResult, String source, int batch, String aStatus)
	{
		this.displayResult = displayResult;
		this.source = source;
		this.batch = batch;
		this.statusText = aStatus;
	}
	
	@Override
	public void run(IProgressMonitor monitor)
	{
		monitor.changeMessage("Searching for Plant History");
		
		final List listHistory = PlantHistory.listForPeriod(myPeriod);
		// With no entries the monitor is never started and taskFinished is not called.
		if (listHistory.size() > 0)
		{		
			final int totalWork = listHistory.size();
			int progress = 0; 
			final String transDesc = "Re-Build Plant History";
			monitor.taskStarted(transDesc, totalWork);
			monitor.setWorkDone(progress);
			final int increment = 1;
					
			boolean success = false;
			DBConnection.startTransaction(transDesc);
			try
			{		
				int i = 0;
				Iterator iter = listHistory.iterator();
				while (iter.hasNext())
				{
					currentPlantHistory = (PlantHistory)iter.next();
					monitor.changeMessage("Re-processing History " + (++i) + " of " + totalWork + " Item: " + currentPlantHistory.getPdesc() + "/" + currentPlantHistory.getReg());
											
					switch(currentPlantHistory.getTyp()) 
					{
						case 1:
							ProcessPlantMovement.reprocessNewPlant(currentPlantHistory);
						
							break;
			
						case 3:
							thisProcessDisposal = new ProcessDisposal();
							thisProcessDisposal.loadPlantHistory(currentPlantHistory);
							thisProcessDisposal.processDisposal();
							
							break;
					
						case 7:
							ProcessPlantMovement.reprocessNewPlant(currentPlantHistory);
						
							break;
						
						case 8:
							thisProcessDisposal = new ProcessDisposal();
							thisProcessDisposal.loadPlantHistory(currentPlantHistory);
							thisProcessDisposal.processDisposal();
							
							break;
					
						default:
							
							break;
					}									
				
					progress += increment;
					monitor.setWorkDone(progress);			
				
					// Checked after the current entry has been processed; cancelling then rolls
					// back that entry along with all earlier ones, because success stays false.
					if (monitor.isCancelled()) throw new CancelException();			
										
					// Each handled entry is removed from the list that listForPeriod returned.
					iter.remove();
				}					
				
				success = true;
			}
			catch(CancelException cancelexc)
			{								
			}
			catch(final Throwable finalThrowable)
			{
				// The failure is posted to the event thread, so run itself returns normally, and
				// the rollback in finally has already been requested by the time that exception is
				// thrown.
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						throw new JDataRuntimeException("Could not complete invoices: " + finalThrowable.getClass().getName() + " " + finalThrowable.getMessage(), finalThrowable);
					}
				});				
			}
			finally
			{
				DBConnection.commitOrRollback(transDesc, success);
			}
			
			// Called after completion, cancellation and failure alike, once the transaction has
			// been committed or rolled back.
			monitor.taskFinished();
		}
				
		
}

    
	/**
	 * Checked exception used only to leave the processing loop when the monitor reports
	 * cancellation.
	 */
	private class CancelException extends Exception
	{
		private CancelException()
		{
			super("Cancelled");
		}
	}
}
