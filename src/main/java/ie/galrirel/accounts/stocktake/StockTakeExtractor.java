/*
 * Imports a stock take file by reading it with CSVDataGetter, turning its lines into StockTake
 * records with StockTakeConvertor, and handing them to BusinessObjectSaver. The convertor stops at
 * the first bad line and returns the lines before it, so those earlier lines are still saved.
 */
package ie.galrirel.accounts.stocktake;

import ie.galrirel.extractor.AbstractDataExtractor;
import ie.galrirel.extractor.BusinessObjectSaver;
import ie.galrirel.extractor.CSVDataGetter;

import java.io.File;
import java.util.Collection;

/**
 * This class does the importing from the stock take screen
 *
 *
 */
public class StockTakeExtractor extends AbstractDataExtractor
{
	private File file;
	private Collection data;

	/**
	 * Constructor
	 * 
	 * @param file
	 */
	public StockTakeExtractor(File file)
	{
		this.file = file;
	}

	public void extract()
	{
		this.getter = new CSVDataGetter(this.file);
		Collection list = this.getter.getData();

		this.convertor = new StockTakeConvertor(list);
		this.saver = new BusinessObjectSaver(this.convertor.convert());

		this.saver.save();
	}
}
