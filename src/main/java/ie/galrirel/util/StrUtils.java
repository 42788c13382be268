package ie.galrirel.util;

import java.util.StringTokenizer;

public class StrUtils
{
	private StrUtils()
	{
	
	}

	/**
	 * Trim a string, returning either null is the string only contains white spaces or
	 * a trimmed string of length greater than zero. 
	 * 
	 * @param String - normally from user type into text field
	 * @return String or null
	 */
	public static String trimString(String str)
	{
		// Null and whitespace-only input both give null, so callers need only test for null; e.g.
		// "  ab " gives "ab".
		if (str == null)
			return null;
	
		String newStr = str.trim();
		return newStr.length() > 0 ? newStr : null;
		
	}

	
	/**
	 * @param - typically user entered text
	 * @return String - <ul>
	 * 						<li>null if input text null of is blank
	 * 						<li>lines without trailing white space and no empty lines 
	 * 					</ul>   
	 */
	public static String fixMultiLine(String multi)
	{
		if (multi == null)
			return null;
		
		String input = multi.trim(); 
		if (input.length() == 0)
			return null;
				
		StringBuffer output = new StringBuffer();
		
		// lineStart is where the current line begins; lineEnd is the last non-whitespace index
		// seen so far.
		int lineStart = 0;
		int lineEnd = 0;
		
		for (int i = 0; i < input.length(); i++)
		{
			char c = input.charAt(i);
			if (!Character.isWhitespace(c))
				lineEnd = i;
			
			if (c == '\n')
			{				
				// lineEnd below lineStart means the line had nothing visible, so blank lines are
				// dropped; e.g. "a  \n\n b" gives "a\n b", keeping leading spaces.
				if (lineEnd >= lineStart)
				{
					output.append(input.substring(lineStart, lineEnd + 1)).append("\n");
				}	
				
				lineStart = i + 1;
			}
		}
		
		// The last line has no newline after it, so none is added.
		if (lineEnd >= lineStart)
			output.append(input.substring(lineStart, lineEnd + 1)); ;

		return output.toString();
	}

	/**
	 * @param - typically user entered text
	 * @return String - <ul>
	 * 						<li>null if input text null of is blank
	 * 						<li>trimmed lines joined into one line, separated by commas 
	 * 					</ul>   
	 */
	public static String formatCommaSeparated(String multi)
	{
		if (multi == null) return null;
		String input = multi.trim(); 
		if (input.length() == 0) return null;
		StringBuffer output = new StringBuffer();
		int lineNo = 0;
		boolean commaReqd = false;
		// Tokenizing on CR and LF skips empty lines entirely.
		StringTokenizer lines = new StringTokenizer(input, "\r\n"); 
		while (lines.hasMoreTokens())
		{
			String line = lines.nextToken().trim();
			if (lineNo > 0)
			{
				if (commaReqd)
				{
					output.append(',');
				}	
				output.append(' ');
			}
			// A comma goes only between lines, and only when the line before lacks one; e.g.
			// "a\nb,\nc" gives "a, b, c".
			commaReqd = !line.endsWith(",") && lines.hasMoreTokens(); 
			output.append(line);
			lineNo++;
		}
		return output.toString();
	}

}
