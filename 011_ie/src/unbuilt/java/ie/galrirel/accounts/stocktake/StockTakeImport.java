/*
 * Runs a stock take import as a background job inside one database transaction. It saves the
 * counted StockTake records, then builds and processes a stock adjustment job from the import
 * beans, then empties the stk_take_wrk table. The success flag is set only after all three steps
 * finish, and it decides what nonGui passes to commitOrRollback and whether postGui reports
 * success. The saver and the adjustment job report progress through this worker, which listens to
 * both for property changes.
 */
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

import org.apache.log4j.Logger;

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

	@Override
	public Void nonGui()
	{
		DBConnection.startTransaction("StockTakeImport");
		try
		{
			cyclical();
		}
		finally
		{
			// This runs even when cyclical throws, so any failure leaves success false for this
			// call.
			DBConnection.commitOrRollback("StockTakeImport", this.success);
		}
		return null;
	}

	/**
	 * Saves the counted records, runs the adjustment job and clears the work
	 * table.
	 */
	public void cyclical()
	{
		logger.info("Running cyclical import");

		this.setIndeterminate(false);

		this.setNote("Saving count details...");
		logger.info("Saving count details...");

		BusinessObjectSaver saver = new BusinessObjectSaver(this.data);
		saver.addPropertyChangeListener(this);

		saver.save();

		this.data = null;
		saver = null;

		this.setNote("Running primary adjustment job...");
		logger.info("Running primary adjustment job...");
		this.adjustmentJob(this.beans);

		this.setNote("Deleting work data...");
		logger.info("Deleting work data...");

		PreparedStatement del = null;
		try
		{
			// This removes every row of the work table, not only rows tied to this import. An SQL
			// failure is rethrown wrapped, which leaves success false.
			del = DBConnection.getConnection().prepareStatement("delete from stk_take_wrk");
			Helper.executeUpdate(del);
		}
		catch (SQLException sql)
		{
			throw new WrappedException(sql);
		}
		finally
		{
			Helper.killStatement(del);
		}

		this.success = true;
	}

	/**
	 * Process adjustment job from the collection of stock import beans
	 * 
	 * @param beans
	 *            to process adjustments for
	 */
	public void adjustmentJob(Collection<StockImportBean> beans)
	{
		// The job is dated with the system operating date and tied to the current depot's code and
		// this import's reference.
		StockAdjustmentJob job = new StockAdjustmentJob(SystemInfo.getOperatingDate(), this.reference, SystemInfo
				.getDepot().getCod());
		this.setProgress(0);
		this.setNote("Building adjustment job...");
		logger.info("Building adjustment job...");

		// This is the percentage each bean adds; 8 beans give 12.5. An empty collection gives
		// zero, as no bean is processed.
		BigDecimal unit = beans.isEmpty() ? BigDecimal.ZERO : BigDecimal.valueOf(100).divide(BigDecimal.valueOf(beans.size()), 10, BigDecimal.ROUND_HALF_UP);

		double p = 0.0;
		for (Iterator<StockImportBean> iter = beans.iterator(); iter.hasNext();)
		{
			StockImportBean bean = iter.next();
			job.add(bean.getPlu(), bean.getAdjustment());
			// Each bean is removed from the caller's collection once it is added, so beans is
			// empty after the loop. The collection's iterator must support remove.
			iter.remove();

			if (p > 100.0)
			{
				this.setIndeterminate(true);
				this.setNote("Finished building job.");
				continue;
			}

			// Progress is set from p before it grows, so the bar trails the note by one bean. With
			// 8 beans, the last pass sets 87 while the note reads 100%.
			this.setProgress((int) p);
			p += unit.doubleValue();
			this.setNote("Building adjustment job... " + (int) p + "% done");
		}
		this.setProgress(0);
		this.setIndeterminate(false);
		this.setNote("Processing adjustments...");
		logger.info("Processing adjustments...");
		job.addPropertyChangeListener(this);
		job.process();
	}

	public void postGui()
	{
		// Only a successful run sends listeners a "success" property change.
		if (this.success)
			this.firePropertyChange("success", null, null);
	}
}
