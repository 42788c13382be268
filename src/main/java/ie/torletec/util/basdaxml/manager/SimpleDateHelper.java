/*
 * Formats a date with the given pattern, creating a new formatter on each call so no instance is
 * shared.
 */
package ie.torletec.util.basdaxml.manager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SimpleDateHelper
{
	public static String format(String pattern, Date date)
	{
		return new SimpleDateFormat(pattern).format(date);
	}
}
