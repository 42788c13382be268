/*
 * Collects a workshop job and the spares used on it, and saves them together. The job is created
 * new, created new for a given single item, or loaded by its key. Spares are added to a list that
 * getSparesUsedTM turns into a fresh four-column table model on each call. completeProcess saves
 * everything in one named transaction.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.workshop.data.WsJob;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ProcessWsJob
{
	
	private WsJob thisJob = null;
	
	/**
	 * Spares are held in memory until completeProcess saves them, and the list is not cleared
	 * afterwards.
	 */
	List mySparesUsed = new Vector();
	DCSTableModel mySparesUsedTM = null;
	
	
	public ProcessWsJob()
	{
		thisJob = new WsJob();
	}

	public ProcessWsJob(Integer aJobNusk)
	{
		thisJob = WsJob.findbyPK(aJobNusk);
	}

	public ProcessWsJob(SingleItem mySingle)
	{
		thisJob = new WsJob();
		thisJob.setSingleItem(mySingle);
	}

	public WsJob getJob()
	{
		return thisJob;
	}
	
	public boolean isPersistent()
	{
		return thisJob.isPersistent();
	}
	
	public void addSparesUsed(WsSparesUsed anItem)
	{
		mySparesUsed.add(anItem);
	}
	
	public List getSparesUsed() 
	{
		return mySparesUsed;
	}
	
	public DCSTableModel getSparesUsedTM()
	{
		buildSparesModel();
		Object[] anItem;
		for (Iterator i = mySparesUsed.iterator(); i.hasNext();)
		{
			WsSparesUsed elem = (WsSparesUsed) i.next();
			anItem = new Object[4];
			anItem[0] = elem.getPlu();
			anItem[1] = elem.getProductType().getDescription();
			anItem[2] = new Integer(elem.getQuantity());
			anItem[3] = elem.getUnitCost().setScale(2, BigDecimal.ROUND_HALF_UP);
			// Each row also stores its WsSparesUsed object in the "item" shadow column declared in
			// buildSparesModel.
			mySparesUsedTM.addDataRow(anItem, new Object[]{elem});
		}
		
		return mySparesUsedTM;
	}
	
	private void buildSparesModel()
	{
		String[] colHeaders = { "Plu", "Description", "Qty", "Unit Cost" };
		Class[] colClasses = { 
				String.class, 
				String.class, 
				Integer.class, 
				BigDecimal.class };  
		String[] colShadow = { "item" };
		Class[] colShadowClasses = { WsSparesUsed.class };
		mySparesUsedTM = new DCSTableModel(colHeaders, colClasses, colShadow, colShadowClasses);
	}

	public void completeProcess()
	{
		DBConnection.startTransaction("ProcessWsJob.completeProcess");
		try
		{
			if (thisJob.isPersistent() == false)
			{
				// Only a job not yet saved draws the next job number for its location, so saving
				// the same job again keeps its number.
				thisJob.setJobNumber(WsJobNumber.getNext(WsJobNumber.FIELD_JOB_NUMBER, thisJob.getLocation()));
			}
			thisJob.save();
			
			for (Iterator i = mySparesUsed.iterator(); i.hasNext();)
			{
				WsSparesUsed elem = (WsSparesUsed) i.next();
				// Spares are linked only after the job is saved, so they pick up the nsuk the job
				// holds at that point.
				elem.setTask(thisJob.getNsuk());
				elem.save();
			}
		}
		catch (Exception e)
		{
			// Any failure in numbering or in either save rolls back the whole transaction and is
			// rethrown wrapped, so commit is reached only when every save succeeds.
			DBConnection.rollback("ProcessWsJob.completeProcess");
			throw new JDataRuntimeException("Error completing Process Ws Job", e);
		}
		DBConnection.commit("ProcessWsJob.completeProcess");
		
	}
	
}
