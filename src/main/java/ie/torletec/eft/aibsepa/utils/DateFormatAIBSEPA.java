package ie.torletec.eft.aibsepa.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The date forms of the SEPA file: ISO date-time for the creation time, ISO date for the
 * requested execution date.
 */
public final class DateFormatAIBSEPA
{
	private DateFormatAIBSEPA()
	{
	}

	public static String getCreDtTmDateFormat(Date date)
	{
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date);
	}

	public static String getReqdExctnDtDateFormat(Date date)
	{
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
