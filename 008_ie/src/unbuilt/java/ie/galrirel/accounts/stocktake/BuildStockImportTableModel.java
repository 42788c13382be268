/*
 * Builds, on a background worker, the list of StockImportBean rows that pairs counted stock-take
 * lines with snapshot (freeze) detail lines, and counts how many of the paired lines have a
 * non-zero adjustment. nonGui first wraps every StockTake line in a bean. It then walks the freeze
 * details: a detail that matches an existing bean replaces it with a combined bean, and an
 * unmatched detail is added only in full mode. postGui wraps the list and the count in a
 * BuildModel and fires it as the "model" property, so it relies on nonGui having run first.
 */
package ie.galrirel.accounts.stocktake;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.common.DCSSwingWorker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Logger;

public class BuildStockImportTableModel extends DCSSwingWorker
{
	private static final Logger		logger	= 	Logger.getLogger("ie.galrirel.accounts.stocktake.BuildStockImportTableModel");
	
	private ArrayList<StockImportBean>			model;
	private ArrayList<StockFreezeDetail>	details;
	private ArrayList<StockTake>			stockTake	=	new ArrayList<StockTake>();
	private ArrayList<StockFreezeDetail>	freeze;
	private boolean							full;
	private StockFreeze						fr;
	private int								nonZeroLines;

	public BuildStockImportTableModel(Collection<StockTake> stock, StockFreeze freeze,
									  Collection<StockFreezeDetail> details, boolean full)
	{
		super(true);
		this.nonZeroLines = 0;
		
		// Both collections are cast to ArrayList, so a caller passing any other Collection type
		// gets a ClassCastException here.
		this.stockTake = (ArrayList)stock;
		this.fr = freeze;
		this.full = full;
		this.freeze = (ArrayList<StockFreezeDetail>)details;		
		// A null details collection becomes an empty list, so the snapshot loop in nonGui runs
		// zero times unless a freeze header is given.
		if (this.freeze == null)
		{
			this.freeze = new ArrayList<StockFreezeDetail>();
		}
	}

	public Void nonGui()
	{		
		int dataSize = 0;
		int freezeSize = 0;
		float p = 0;
		
		// When a freeze header is given, its details are read from the database here and replace
		// the list passed to the constructor.
		if (fr != null)
		{
			freeze = (ArrayList<StockFreezeDetail>)fr.getDetails();	
		}
		else if (details != null)
		{
			freeze = details;			
		}
		
		dataSize = stockTake.size();
		freezeSize = freeze.size();
		
		// The unit is the percentage each item adds across both loops. For example, 30 stock lines
		// plus 20 details gives 100/50 = 2 per item. With no items the divisor becomes 100 so the
		// division cannot fail, though neither loop then runs.
		BigDecimal size = BigDecimal.valueOf(dataSize + freezeSize);
		if (size.compareTo(BigDecimal.valueOf(0)) == 0)
		{
			size = BigDecimal.valueOf(100);
		}
		BigDecimal unit = BigDecimal.valueOf(100).divide(size, 10, BigDecimal.ROUND_HALF_UP);
		
		this.model = new ArrayList<StockImportBean>();		
		
		setNote("Scanning stock take file...");
		logger.info("Scanning stock take file...");
		for (StockTake stock : stockTake)
		{			
			model.add(new StockImportBean(stock));
		
			// Float accumulation can drift past 100; once it does, the bar switches to
			// indeterminate instead of reporting more than 100 percent.
			if (p > 100)
			{
				this.setIndeterminate(true);
			}
			else
			{
				this.setProgress((int)p);
				p+=unit.floatValue();
				setNote("Scanning stock take file... " + (int)p	+ "% done");
			}
		}
	
		setNote("Scanning snapshot details...");
		logger.info("Scanning snapshot details...");
		for (StockFreezeDetail detail : freeze)
		{
			StockImportBean bean = null;
			try
			{
				bean = new StockImportBean(detail);
			}
			catch (JDataNotFoundException jd)
			{
			}
			// Details whose bean could not be built are skipped
			if (bean != null)
			{			
				// Matching uses StockImportBean equality. The matched bean is removed and a
				// combined bean built from its stock line and this detail is appended at the end
				// of the list.
				if (model.contains(bean))
				{
					int index = model.indexOf(bean);
					if (index > -1)
					{
						StockImportBean alreadyThere = model.get(index);
						model.remove(alreadyThere);
						StockImportBean sib = new StockImportBean(alreadyThere.getStock(), bean.getDetail());
						model.add(sib);
						if (sib.getAdjustment().compareTo(Helper.ZERO) != 0)
						{
							nonZeroLines++;
						}
					}				
				}
				else if (full)
				{
					// In full mode, snapshot lines with no counted stock line are kept as well,
					// and they count toward the non-zero total in the same way.
					model.add(bean);
					if (bean.getAdjustment().compareTo(Helper.ZERO) != 0)
					{
					nonZeroLines++;
				}
				}
			}
						
			if (p > 100)
			{
				this.setIndeterminate(true);
			}
			else
			{
				this.setProgress((int)p);
				p+=unit.floatValue();
				setNote("Scanning snapshot details... " + (int)p	+ "% done");
			}
		}		
		return null;
	}

	public void postGui()
	{
		BuildModel bMod = new BuildModel(model, nonZeroLines);
		firePropertyChange("model", null, bMod);
	}

	/**
	 * Carries the built bean list and its non-zero adjustment count as the new value of the
	 * "model" property change.
	 */
	public static class BuildModel
	{
		private Collection data;
		private int nonZeroAdjustments;
		
		public BuildModel(Collection data, int adj)
		{
			this.data = data;
			this.nonZeroAdjustments = adj;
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
