package ie.galrirel.common;

import ie.galrirel.JData.HelperFiles;

import java.io.File;

/**
 * The local cache of database meta data (see HelperFiles): clearing it makes the tables' columns
 * be read from the database again, e.g. after an update has added columns.
 */
public final class FileHelper
{
	private FileHelper()
	{
	}

	/** Clears the cached columns of every table. */
	public static void clearCache()
	{
		HelperFiles.deleteFilesInDirectory(HelperFiles.DIR_CACHE);
	}

	/** Clears the cached columns of one table. */
	public static void clearcache(String table)
	{
		File f = new File(HelperFiles.DIR_CACHE + table + ".ser");
		if (f.exists())
			f.delete();
	}
}
