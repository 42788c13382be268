/*
 * Logs, when constructed, the first line of each build.number resource the class loader can see,
 * one info entry per resource, and logs read failures as warnings instead of throwing them.
 */
package ie.galrirel.accounts;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;

import org.apache.log4j.Logger;

/**
 * Logs the first line of every build.number resource found on the classpath
 */
public class ConsistencyCheck
{
	private static final Logger logger = Logger.getLogger("ie.galrirel.accounts.ConsistencyCheck");
	
	public ConsistencyCheck()
	{
		BufferedReader input = null;
		try
		{
			Enumeration<URL> urls = ConsistencyCheck.class.getClassLoader().getResources("build.number");
			// An empty enumeration only logs this note, and the loop below then does nothing.
			if (!urls.hasMoreElements())
			{
				logger.info("No build.number found... skipping check!"); 
			}
			
			while (urls.hasMoreElements())
			{
				URL url = urls.nextElement();
				input = new BufferedReader(new InputStreamReader(url.openStream()));
				// Only the first line is read; an empty resource gives null, which is logged as it
				// is.
				String line = input.readLine();
				logger.info("File: " + url + " " + line);
			}
		}
		catch (IOException ex)
		{
			logger.warn("Error in consistency check!", ex);
		}
		finally
		{
			try
			{
				if(input!=null) input.close();
			}
			catch (IOException ex)
			{
				logger.warn("Error closing file", ex);
			}
		}
	}
}
