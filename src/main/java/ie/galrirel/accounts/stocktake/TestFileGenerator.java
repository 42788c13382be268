/*
 * Reads the file named by the first argument, reformats its lines with TestDataConvertor and saves
 * the result to the file named by the second; both arguments are required.
 */
package ie.galrirel.accounts.stocktake;

import ie.galrirel.extractor.CSVDataGetter;
import ie.galrirel.extractor.CSVDataSaver;

import java.io.File;
import java.util.Collection;

public class TestFileGenerator 
{
	public static void main(String[] args)
	{
		String filename = args[0];
		String outfile = args[1];
		
		CSVDataGetter getter = new CSVDataGetter(new File(args[0]));
		// The raw collection is passed on as the convertor's lines of strings.
		Collection data = getter.getData();
		
		TestDataConvertor conv = new TestDataConvertor(data);
		new CSVDataSaver(outfile, conv.convert()).save();
	}

}
