/*
 * Loads a named properties file found through the class loader and copies every entry into the JVM
 * system properties. assignClassPathProperties runs the steps in order: load the file, take the
 * live system properties object, then copy. Existing system properties with the same key are
 * therefore overwritten.
 */
package ie.galrirel.common.readinproperties;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

public abstract class AbstractReadInPropertiesFromClassPath
{
	protected Properties propertiesFromClasspath = new Properties();
	protected Properties systemProperties;
	private String propertiesFilename;

	public AbstractReadInPropertiesFromClassPath( String propertiesFilename )
	{
		this.propertiesFilename = propertiesFilename;
	}

	public void assignClassPathProperties()
	{
		loadPropertiesFromClasspath();
		loadSystemProperties();
		copyClasspathPropertiesIntoSystemProperties();
	}

	private void loadPropertiesFromClasspath()
	{
		// A fresh object on each load, so a second call keeps no entries from the first; if the
		// file is not found, nothing is copied.
		propertiesFromClasspath = new Properties();
		URL config_url = getClass().getClassLoader().getResource(propertiesFilename);
		if (config_url != null)
		{
			loadInUrlStream(config_url);
		}
	}

	private void loadInUrlStream(URL config_url)
	{
		try
		{
			propertiesFromClasspath.load(config_url.openStream());
		}
		catch (IOException ex)
		{
			throw new RuntimeException("Failed to load email properties", ex);
		}
	}

	private void loadSystemProperties()
	{
		systemProperties = System.getProperties();
	}

	private void copyClasspathPropertiesIntoSystemProperties()
	{
		Enumeration propertyNames = propertiesFromClasspath.propertyNames();
		while (propertyNames.hasMoreElements())
		{
			putProperyInSystemProperties(propertyNames.nextElement());
		}
	}

	private void putProperyInSystemProperties(Object key)
	{
		systemProperties.put(key, propertiesFromClasspath.get(key));
	}

}
