package ie.torletec.util.localdirectory;

import ie.galrirel.JData.Configuration;

import java.io.File;

/**
 * The program's local working folders on this workstation, all under the dcs-java folder where
 * config.ini is looked for (Configuration.DCS_CONFIG_DEFAULTDIR). Each path ends with a separator
 * so a file name can be appended directly. The folders are created on first use.
 */
public final class LocalDirectoryManager
{
	public static final String _SEPARATOR = File.separator;

	public static final String DCSJAVA_PATH = Configuration.DCS_CONFIG_DEFAULTDIR;
	public static final String DCSJAVA_CONFIG_INI_PATH = DCSJAVA_PATH + Configuration.DCS_CONFIG_NAME;
	public static final String DCSJAVA_SPOOLER_PATH = DCSJAVA_PATH + "spooler" + _SEPARATOR;
	public static final String DCSJAVA_EMAILSPOOL_PATH = DCSJAVA_PATH + "EmailSpool" + _SEPARATOR;
	public static final String DCSJAVA_IMAGES_PATH = DCSJAVA_PATH + "images" + _SEPARATOR;
	public static final String DCSJAVA_LOGS_PATH = DCSJAVA_PATH + "logs" + _SEPARATOR;
	public static final String DCSJAVA_CACHE_PATH = DCSJAVA_PATH + "cache" + _SEPARATOR;

	static
	{
		String[] folders = {DCSJAVA_SPOOLER_PATH, DCSJAVA_EMAILSPOOL_PATH, DCSJAVA_IMAGES_PATH,
				DCSJAVA_LOGS_PATH, DCSJAVA_CACHE_PATH};
		for (String folder : folders)
		{
			new File(folder).mkdirs();
		}
	}

	private LocalDirectoryManager()
	{
	}
}
