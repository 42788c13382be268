/*
 * Reads a stock-take CSV file on a background worker, converts its rows with StockTakeConvertor,
 * and fires the converted collection as the "data" property. A null or missing file yields an
 * empty list instead of an error, so listeners always receive a collection.
 */
package ie.galrirel.accounts.stocktake;

import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.extractor.CSVDataGetter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Logger;

public class ProcessStockTakeFile extends DCSSwingWorker
{
	private static final Logger		logger	= Logger.getLogger("ie.galrirel.accounts.ProcessStockTakeFile");
	
	private File file;
	private Collection	data;
	
	public ProcessStockTakeFile(File file)
	{
		super(true);
		this.file = file;
	}

	public Void nonGui()
	{
		setIndeterminate(true);
		setNote("Loading data...");
		logger.info("Loading data...");
		if (file != null && file.exists())
		{
			CSVDataGetter getter = new CSVDataGetter(file);
			// This local holds the raw CSV rows and hides the field, which receives the converted
			// result below.
			Collection<String>  data = getter.getData();	
			setNote("Converting " + data.size() + " rows...");
			logger.info("Converting " + data.size() + " rows...");
			StockTakeConvertor convertor = new StockTakeConvertor(data);
			this.data = convertor.convert();
		}
		else
		{
			this.data = new ArrayList();
		}
		return null;
	}

	public void postGui()
	{
		firePropertyChange("data", null, data);
	}
	
}
