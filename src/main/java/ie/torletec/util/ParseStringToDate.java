/*
 * Parses a date string by trying each pattern in turn and returning the first successful result;
 * only dd/MM/yyyy is listed. A ParseException is thrown when every pattern fails.
 */
package ie.torletec.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ParseStringToDate {
	private static DateFormat df;
	private static String[] patterns = 
	{
		    "dd/MM/yyyy"
	};

	public static Date parse(String stringDate) throws ParseException
	{
		for (String pattern : patterns)
		{
			try
			{
				df = new SimpleDateFormat(pattern);
				return df.parse(stringDate);
			}
			catch (ParseException ex)
			{
				// Only a ParseException moves on to the next pattern.
				continue;
			}
		}
		// Error offset 0 because no failing position is kept across patterns.
		throw new ParseException("Date is not Valid", 0);
	}
	
	private static Date parsePattern(String stringDate, String parsePattern)
	{
		df = new SimpleDateFormat(parsePattern);
		try
		{
			return df.parse(stringDate);
		}
		catch (ParseException ex)
		{
			return null;
		}
	}
		
}
