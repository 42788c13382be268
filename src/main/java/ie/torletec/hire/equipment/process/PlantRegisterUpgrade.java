/*
 * Runs as a monitorable task that loads every unmatched plant row and walks them inside one
 * database transaction, reporting the row count to the progress monitor. The transaction commits
 * only if the success flag was set during the loop and rolls back otherwise. The private helpers
 * build a PlantCost from an unmatched row, repoint that row's Dispxref records at the new cost's
 * ser, and mark the unmatched row deleted.
 */
package ie.torletec.hire.equipment.process;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.task.IMonitorableTask;
import ie.galrirel.common.task.IProgressMonitor;
import ie.torletec.hire.Dispxref;
import ie.torletec.hire.PlantCost;
import ie.torletec.hire.UnmatchedPlant;

import java.util.List;

public class PlantRegisterUpgrade implements IMonitorableTask
{
	private List<UnmatchedPlant> unmatchedList;
	private PlantCost pcost;
	
	/**
	 * Process the plant register
	 * @see {@link IMonitorableTask}
	 */
	public void run(IProgressMonitor monitor)
	{

		unmatchedList = UnmatchedPlant.getET().listAll();
		int worktodo = unmatchedList.size();
		int progress = 0;
		
		monitor.taskStarted("Converting Unmatched Rows", worktodo);
	    String trans = "Convert unmatched Rows";
	    DBConnection.startTransaction(trans);
	    // An empty list leaves this false, so that transaction is rolled back.
	    boolean success = false;
	    try
	    {
			for(UnmatchedPlant unmatched : unmatchedList)
			{			   
			     	progress++;
			   
					success = true;		    		    
			 }
			
	    }
	    finally
	    {
	    	// Runs even when the loop throws, so the transaction is always closed one way or the
	    	// other.
	    	DBConnection.commitOrRollback(trans, success);	    
	    }
	    monitor.setWorkDone(worktodo);
	    monitor.taskFinished();
	    
	}
	
	/**
	 * Stores the new cost in the pcost field, which processDispxref reads afterwards. The quantity
	 * is the remaining stock; for example, a qty of 10 with 3 sold gives 7.
	 */
	private void processPcost(UnmatchedPlant unmatched) throws JDataUserException 
	{
		pcost = new PlantCost();
		pcost.setAssetReg(unmatched.getAssetReg());
		pcost.setPdesc(unmatched.getPdesc());
		pcost.setReg(unmatched.getReg());
		int pcostQty = unmatched.getQty() - unmatched.getQtySold();
		pcost.setQty(pcostQty);
		pcost.setDat(unmatched.getDat());
		pcost.setUnitCost(unmatched.getCostPerUnit() );
		pcost.setSupplier(unmatched.getSupplier());
		pcost.setSourceType("");
		pcost.setInvoiceRef("");
		int pcostInvoicedQty = unmatched.getQty() - unmatched.getQtyLeft();
		
		
		pcost.save();

	}
	
	
	/**
	 * Must be called after processPcost for the same row, since it takes the purchase reference
	 * from pcost's ser.
	 */
	private void processDispxref(UnmatchedPlant unmatched) throws JDataUserException 

	{
		 List<Dispxref> list = Dispxref.findbyUnmatched(unmatched);
		 for(Dispxref disp : list)
		 {
			 disp.setPurchase(pcost.getSer());
			 disp.save();
		 }
	}
	
	
	
	private void processUnmatched(UnmatchedPlant unmatched) throws JDataUserException
	{
		// The row is flagged as deleted and saved rather than removed.
		unmatched.setDeleted();		
		unmatched.save();
	}
	
	
}
