/*
 * Prints all system properties, loads email.properties from the class path into them, then prints
 * them again. The email password key is only ever shown as asterisks.
 */
package ie.galrirel.common.readinproperties;

import java.util.Enumeration;
import java.util.Properties;

public class ReadInEmailProperties extends AbstractReadInPropertiesFromClassPath
{
	/**
	 * Static and set by both main and the constructor; displaySystemProperties reads it, so it
	 * must be assigned before that call.
	 */
	private static Properties currentSystemProperties;
	private String emailUsername;
	private String emailPassword;

	public ReadInEmailProperties()
	{
		super("email.properties");
		currentSystemProperties = System.getProperties();
	}

	public static void main(String[] args)
	{
		//read in email properties into system properties
		currentSystemProperties  = System.getProperties();
		displaySystemProperties();
		ReadInEmailProperties readprops = new ReadInEmailProperties();
		readprops.assignClassPathProperties();
		
		System.out.println("");
		System.out.println("");
		System.out.println("After reading in email properties");
		System.out.println("");
		displaySystemProperties();
	}

	public static void displaySystemProperties()
	{
		Enumeration propertyNames = currentSystemProperties.propertyNames();
		while (propertyNames.hasMoreElements())
		{
			displayProperty(propertyNames.nextElement());
		}
	}

	private static void displayProperty(Object nextElement)
	{
		// Each key is cast to String and looked up again in the same properties object to print
		// key=value.
		String key = (String)nextElement;
		String value = currentSystemProperties.get(nextElement).toString();
		// never print the mail password
		if (SystemPropertyTypes.EMAILPASSWORD.equals(key))
		{
			value = "********";
		}
		System.out.println(key + "=" + value);	
	}

}
