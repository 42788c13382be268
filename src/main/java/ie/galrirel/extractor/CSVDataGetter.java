/*
 * Reads a text file line by line into a list of strings without splitting fields; open and read
 * errors are rethrown as WrappedException, and the reader is closed in every case.
 */
package ie.galrirel.extractor;

import ie.galrirel.JData.WrappedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

public class CSVDataGetter implements DataGetter 
{
	private File file;
	
	public CSVDataGetter(File file)
	{
		this.file = file;
	}

	public Collection<String> getData()
	{
		Collection list = new ArrayList();
		
		BufferedReader input = null;	
		
		try {
			input = new BufferedReader(new FileReader(file));
		} catch (FileNotFoundException ex) {
			throw new WrappedException(ex);
		}
		// A non-null start lets the loop run; it stops when readLine returns null at end of file,
		// and that null is not added, so an empty file gives an empty list.
		String line = "";
		try {
    
		while(line != null)
		{
			try {
				line = input.readLine();
			}
			catch (IOException io) {
				throw new WrappedException(io);
			}
			if (line != null)
				list.add(line);
		}
		} finally {
			try {
				input.close();
			} catch (IOException io) {
				// nothing to recover when closing a file that was only read
			}
		}
	    
		return list;
		
	}
	
}
