/*
 * Builds the row list for a stock take import by merging counted stock take records with snapshot
 * detail lines, running as a background worker that reports percentage progress. Every stock take
 * record first becomes a bean. A snapshot detail whose bean equals an existing one replaces it
 * with a combined bean, and unmatched details are added only in full mode. The number of combined
 * or added rows with a nonzero adjustment is published with the list as a BuildModel under the
 * "model" property.
 */
package ie.galrirel.accounts.stocktake;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.common.DCSSwingWorker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class BuildStockImportTableModel extends DCSSwingWorker {

    private static final Logger logger = Logger.getLogger("ie.galrirel.accounts.stocktake.BuildStockImportTableModel");
	private ArrayList<StockImportBean> model;
	private ArrayList<StockFreezeDetail> details;
	private ArrayList<StockTake> stockTake = new ArrayList<StockTake>();
	private ArrayList<StockFreezeDetail> freeze;
	private boolean full;
	private StockFreeze fr;
	private int nonZeroLines = 0;

	/**
	 * The collections are cast, not copied, so callers must pass ArrayList instances, and stock
	 * must not be null. A null details collection becomes an empty list.
	 */
	public BuildStockImportTableModel(Collection<StockTake> stock, StockFreeze freeze, Collection<StockFreezeDetail> details, boolean full) {
            super(true);
            this.stockTake = (ArrayList<StockTake>) stock;
            this.fr = freeze;
            this.full = full;
            this.freeze = (ArrayList<StockFreezeDetail>) details;
            if(this.freeze == null)
                this.freeze = new ArrayList<StockFreezeDetail>();
	}

	public Void nonGui()
	{
		// A snapshot given to the constructor takes priority: its own details replace the detail
		// list passed in.
		if (fr != null)
			freeze = (ArrayList<StockFreezeDetail>) fr.getDetails();
		else if (details != null)
			freeze = details;
		
		int dataSize = stockTake.size();
		int freezeSize = freeze.size();
		// Every record in either list advances progress by one unit, which is 100 divided by the
		// total, kept to ten decimal places. For example, 3 stock lines and 5 details give 12.5
		// per item. An empty total is replaced by 100 only so the division has a nonzero divisor.
		BigDecimal size = BigDecimal.valueOf(dataSize + freezeSize);
		if(size.compareTo(BigDecimal.valueOf(0))== 0)
                    size = BigDecimal.valueOf(100);
		BigDecimal unit = BigDecimal.valueOf(100).divide(size, 10, BigDecimal.ROUND_HALF_UP);

		model = new ArrayList<StockImportBean>();

		// 2. Loop through the stock take data, populating the model with data.
		float p = 0;
                setNote("Scanning stock take file...");
                logger.info("Scanning stock take file...");
		for(StockTake stock: stockTake)
		{
			model.add(new StockImportBean(stock));
			if(p > 100)
				setIndeterminate(true);
			else
			{
				setProgress((int)p);
				p+=unit.floatValue();
                                // The note shows p after the increment, so it runs one unit ahead
                                // of the value passed to setProgress.
                                setNote("Scanning stock take file... " + (int)p + "% done");
			}
		}

		// 3. Populate the model and compare with existing freeze items.
                setNote("Scanning snapshot details...");
                logger.info("Scanning snapshot details...");
		for(StockFreezeDetail detail:freeze)
		{
			StockImportBean bean = null;
			// A detail that raises JDataNotFoundException is skipped but still counts toward
			// progress.
			try{bean = new StockImportBean(detail);}catch(JDataNotFoundException jd){}
			if(bean != null)
			{
                            if(model.contains(bean))
                            {
                                // The first equal bean is removed and a bean pairing its stock
                                // line with this detail is appended, so merged rows end up after
                                // unmerged ones.
                                int index = model.indexOf(bean);
                                if(index > -1)
                                {
                                    StockImportBean alreadyThere = model.get(index);
                                    model.remove(alreadyThere);
                                    StockImportBean sib = new StockImportBean(alreadyThere.getStock(), bean.getDetail());
                                    model.add(sib);
                                    // Only rows built from a detail are counted; beans made from
                                    // stock take records alone never add to nonZeroLines.
                                    if(sib.getAdjustment().compareTo(Helper.ZERO) != 0)
                                        nonZeroLines++;
                                }
                            }
                            else
                            {
                                // Without full mode, snapshot items that were not counted are left
                                // out of the result.
                                if(full)
                                {
                                    model.add(bean);
                                    if(bean.getAdjustment().compareTo(Helper.ZERO) != 0)
                                        nonZeroLines++;
                                }
                            }
			}
			if(p > 100)
				setIndeterminate(true);
			else
			{
				setProgress((int)p);
				p+=unit.floatValue();
                                setNote("Scanning snapshot details... " + (int)p + "% done");
			}
		}
                return null;
	}

	public void postGui()
	{
                firePropertyChange("model", null, new BuildModel(model, nonZeroLines));
	}
	
        /**
         * Read-only holder pairing the built rows with their nonzero-adjustment count; the
         * collection is held by reference.
         */
        public static class BuildModel
        {
            private Collection data;
            private int nonZeroAdjustments;

            public BuildModel(Collection data, int nonZeroAdjustments)
            {
                this.data = data;
                this.nonZeroAdjustments = nonZeroAdjustments;
            }

            public Collection getData()
            {
                return data;
            }

            public int getNonZeroAdjustments()
            {
                return nonZeroAdjustments;
            }

        }

}
