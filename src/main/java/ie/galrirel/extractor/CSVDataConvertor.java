/*
 * Turns rows, each a collection of column values, into CSV lines that end in "\n". Numbers are
 * written bare; anything else is trimmed, wrapped in the delimiter with inner delimiters doubled,
 * and null becomes an empty quoted field.
 */
package ie.galrirel.extractor;

import java.util.ArrayList;
import java.util.Collection;

public class CSVDataConvertor implements DataConvertor 
{
	protected Collection<Collection> data;
	private String stringDelimiter = "\"";
	private String separator = ",";
	
	
	public CSVDataConvertor(Collection data)
	{
		this.data = data;
	}
	
	public CSVDataConvertor(Collection data, String stringdelimiter, String separator)
	{
		this.data = data;
		this.stringDelimiter = stringdelimiter;
		this.separator = separator;
	}
	
	public Collection<String> convert()
	{
		Collection<String> converted = new ArrayList<String>();
		
		//for each row
		for (Collection row : data){
			
			//construct the csv line
			StringBuffer line = new StringBuffer();
			//for each column in row
			for (Object object : row) {
				
				//set null strings as empty strings
				if (object==null){
					object = new String();
				}
				
				if (object instanceof Number)
					line.append(object.toString());
				else
					line.append(stringDelimiter + escapeDelimiter(object.toString().trim()) + stringDelimiter);
				
				// Only the last character is deleted below, so a one-character separator is
				// assumed; the row [1, a"b] gives 1,"a""b" and then a newline.
				line.append(separator); 
			}
			
			//remove the trailing separator
			if (separator != null)
				line.delete(line.length()-1, line.length()); //remove trailing comma
			line.append("\n");
			
				converted.add(line.toString());
			
		}
		return converted;
	}
	
	private String escapeDelimiter(String value)
	{
		if (stringDelimiter == null || stringDelimiter.length() == 0)
			return value;
		// With the default quote, say "x" becomes say ""x"".
		return value.replace(stringDelimiter, stringDelimiter + stringDelimiter);
	}

}
