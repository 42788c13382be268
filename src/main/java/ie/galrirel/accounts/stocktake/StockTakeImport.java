package ie.galrirel.accounts.stocktake;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.extractor.BusinessObjectSaver;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Logger;

/**
 * Worker thread class to handle all the processing required
 * to import a batch of stock take rows
 */
public class StockTakeImport extends DCSSwingWorker
{
	private static final Logger logger = Logger.getLogger("ie.galrirel.accounts.stocktake.StockTakeImport");
	
	private Collection<StockTake> data;
	private Collection<StockImportBean> beans;
	private boolean success = false;
	private String reference;
	private boolean full;

	public StockTakeImport(Collection<StockTake> data, Collection<StockImportBean> beans, boolean full, String reference)
	{
		super(true);
		setNote("Starting import...");
		
		this.data = data;
		this.beans = beans;
		this.full = full;
		this.reference = reference;
	}
	
	/**
	 * Save, adjustments and work-table delete share one transaction. It commits only if cyclical
	 * reaches success, so any exception rolls back all three.
	 */
	public Void nonGui() 
	{
		DBConnection.startTransaction("StockTakeImport");
		try
		{
			cyclical();
		}
		finally
		{
			DBConnection.commitOrRollback("StockTakeImport", success);
		}
		
		return null;
	}

	public void cyclical()
	{
		logger.info("Running cyclical import");
		//All threads need to be done with the swing sense of the word plus have the side
		//effect of this thing being run in a separate transaction block which is good.
		setIndeterminate(false);
		
		setNote("Saving count details...");
		logger.info("Saving count details...");
		
		BusinessObjectSaver saver = new BusinessObjectSaver(data);
		saver.addPropertyChangeListener(this); //this is for progress bar
		saver.save();
		
		//Let gc take care of saver, set data to null incase
		data = null;
		// The saved rows are dropped before the adjustment job so they can be collected, and this
		// worker cannot rerun.
		saver = null;
		
		setNote("Running primary adjustment job...");
		logger.info("Running primary adjustment job...");
		adjustmentJob(beans); //Run adjustment job
		
		setNote("Deleting work data...");
		logger.info("Deleting work data...");
		
		PreparedStatement del = null;
		try
		{
			// Clears the whole work table, not only rows from this import.
			del = DBConnection.getConnection().prepareStatement("delete from stk_take_wrk");
			Helper.executeUpdate(del);
		}
		catch(SQLException sql)
		{
			throw new WrappedException(sql);
		}
		finally
		{
			Helper.killStatement(del);
		}
		
		// Set last so that any earlier throw leads to rollback.
		success = true;
	}
	
	public void adjustmentJob(Collection<StockImportBean> beans)
	{
		StockAdjustmentJob job = new StockAdjustmentJob(SystemInfo.getOperatingDate(), reference, SystemInfo.getDepot().getCod());

		setProgress(0);
		setNote("Building adjustment job...");
		logger.info("Building adjustment job...");
		
		// Percent per bean, e.g. 400 beans gives 0.25. An empty collection gives zero, as no
		// bean is processed.
		BigDecimal unit = beans.isEmpty() ? BigDecimal.ZERO : BigDecimal.valueOf(100).divide(BigDecimal.valueOf(beans.size()), 10, BigDecimal.ROUND_HALF_UP);
		
		double p = 0;
		for (Iterator iter = beans.iterator(); iter.hasNext();)
		{
			StockImportBean bean = (StockImportBean) iter.next();
			
			job.add(bean.getPlu(), bean.getAdjustment());
			// Empties the caller's collection as it goes, so the collection must support removal.
			iter.remove();
			
			// p is reported before it advances, and rounding can carry it just past 100. It is
			// then capped instead of being sent to setProgress.
			if (p > 100)
			{
				//At just over 100 job is finished, must never set progress above 100
				setIndeterminate(true);
				setNote("Finished building job.");
			}
			else
			{
				setProgress((int)p);
				p = p + unit.doubleValue();
				setNote("Building adjustment job... " + (int)p + "% done");
			}
		}
		
		setProgress(0);
		setIndeterminate(false);
		
		setNote("Processing adjustments...");
		logger.info("Processing adjustments...");
		
		job.addPropertyChangeListener(this); //This is for progress bar
		job.process();	
	}	
	
	public void postGui() 
	{
		if (success)
		{
			firePropertyChange("success", null, null);
		}
	}
}
