/*
 * Background step that reads the chosen file as a collection of text lines and converts them with
 * GoodsInwardConvertor. postGui then fires a "data" property change with the resulting beans.
 */
package ie.galrirel.accounts.goodsin;

import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.extractor.CSVDataGetter;

import java.io.File;
import java.util.Collection;

import org.apache.log4j.Logger;

public class ProcessGoodsInwardFile extends DCSSwingWorker
{
	private static final Logger logger = Logger.getLogger("ie.galrirel.accounts.goodsin");
	private File file;
	private Collection data;
	
	public ProcessGoodsInwardFile(File file)
	{
		super(true);
		this.file = file;
	}
	
	public Void nonGui()
	{
		// A null or missing file leaves data null, so postGui fires nothing.
		if (file != null && file.exists())
		{
			CSVDataGetter getter = new CSVDataGetter(file); // get it as a plain Collection
			Collection<String> data = getter.getData();
			setNote("Converting " + data.size() + " rows...");
			logger.info("Converting " + data.size() + " rows...");
			GoodsInwardConvertor convertor = new GoodsInwardConvertor(data);
			// If conversion throws, this assignment is skipped and no "data" event follows.
			this.data = convertor.convert();
		}
		return null;
	}
	
	public void postGui()
	{
		if (data != null)
			firePropertyChange("data",null,data);
	}

}
