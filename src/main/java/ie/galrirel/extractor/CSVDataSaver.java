/*
 * Writes each string of the held collection as one line of the named file, creating or truncating
 * it; a file that cannot be opened surfaces as WrappedException.
 */
package ie.galrirel.extractor;

import ie.galrirel.JData.WrappedException;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.Collection;

public class CSVDataSaver implements DataSaver
{
	private Collection<String> data;
	private String filename;
	
	public CSVDataSaver(String filename, Collection data)
	{
		this.filename = filename;
		this.data = data;
	}
	
	public void save()
	{
		
		PrintWriter writer = null;
		
		try {
			
			writer = new PrintWriter(filename);
		}
		catch(FileNotFoundException ex){
			throw new WrappedException(ex);
		}

		// println adds a line separator after any newline the row already holds.
		for (String row : data)
			writer.println(row);
			       
		
		writer.flush();
		writer.close();
		
	}

}
