package ie.galrirel.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * File Utilities
 */
public class FileUtils
{

	/**
	 * only static methods so prevent object creation
	 */
	private FileUtils()
	{
	}


	/**
	 * @param asPrefix String
	 * @return String
	 */
	public static String getDateTimeStampFilename(String asPrefix)
	{
		// "kk" is the 1-24 hour, so a stamp made in the hour after midnight shows 24 rather than
		// 00. The stamp is always 12 digits, minute resolution.
		SimpleDateFormat	obj_Format	= new SimpleDateFormat ("yyyyMMddkkmm");
		Date		obj_Date	= new Date();

		// The directory already ends in a slash, so the prefix is joined straight on.
		String fileName = getFileDirectory() + asPrefix + "_" + obj_Format.format(obj_Date).toString();

		return fileName;
	}

	/**
	 * @return String
	 */
	public static String getFileDirectory()
	{
		return "c:/dcs-java/spooler/";
	}

}
