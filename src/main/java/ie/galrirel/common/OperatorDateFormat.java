/*
 * Reads the operator's date format from operator.properties in the user's home directory.
 * getFormat reloads the file on every call, replaces the shared static OPERATOR_PROPERTIES with
 * the result and returns its date.format entry, or null when that key is absent. Any failure to
 * open or read the file is rethrown as a WrappedException.
 */
package ie.galrirel.common;

import ie.galrirel.JData.WrappedException;

import java.io.FileInputStream;
import java.util.Properties;

public class OperatorDateFormat
{
	public static final String _LOGIN_PROPERTIES_FILENAME = "c://dcs-java//operator.properties";

	public static Properties OPERATOR_PROPERTIES = new Properties();

	public final static String _USER_HOME = System.getProperty("user.home");

	public final static String _SEPARATOR = System.getProperty("file.separator");
	
	public static String getFormat()
	{
		OPERATOR_PROPERTIES = loadProperties(getLoginProperties());
		return OPERATOR_PROPERTIES.getProperty("date.format");
	}
	
	public static Properties loadProperties(String filename)
	{
		Properties properties = new Properties();
		
		try
		{
			FileInputStream input = new FileInputStream(filename);
			properties.load(input);
		}
		catch(Exception exc)
		{
			throw new WrappedException(exc);
		}
		
		return properties;
	}

	public static String getLoginProperties()
	{
		// For example, a home of /home/u on Unix gives /home/u/operator.properties.
		return (_USER_HOME + _SEPARATOR + "operator.properties");
	}
}
