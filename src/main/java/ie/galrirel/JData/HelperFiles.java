package ie.galrirel.JData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.log4j.Logger;

/**
 * File helpers, and the local cache of table definitions (see EntityTable, DMD_CACHE).
 */
public final class HelperFiles
{
	private static final Logger logger = Logger.getLogger("JData");

	/** The directory of the local cache of database meta data. */
	public static final String DIR_CACHE = Configuration.DCS_CONFIG_DEFAULTDIR + "cache/";

	private HelperFiles()
	{
	}

	private static File cacheFile(String table)
	{
		return new File(DIR_CACHE + table + ".ser");
	}

	/**
	 * The cached column definitions of table, or null when there are none (or they can't be read).
	 */
	public static ColumnDefs getSerializedColumns(String table)
	{
		File f = cacheFile(table);
		if (!f.exists())
			return null;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f)))
		{
			return (ColumnDefs) in.readObject();
		}
		catch (Exception e)
		{
			logger.warn("Cannot read cached columns of " + table + " from " + f, e);
			return null;
		}
	}

	public static void serializeColumns(String table, ColumnDefs columns)
	{
		File f = cacheFile(table);
		f.getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f)))
		{
			out.writeObject(columns);
		}
		catch (IOException e)
		{
			logger.warn("Cannot write cached columns of " + table + " to " + f, e);
		}
	}

	/**
	 * Deletes the files (not the sub-directories) of dir; a missing dir is ignored.
	 */
	public static void deleteFilesInDirectory(String dir)
	{
		File[] files = new File(dir).listFiles();
		if (files == null)
			return;
		for (int i = 0; i < files.length; i++)
		{
			if (files[i].isFile() && !files[i].delete())
				logger.warn("Cannot delete " + files[i]);
		}
	}

	public static boolean fileExists(String filename)
	{
		return filename != null && new File(filename).exists();
	}

	/**
	 * The text of the file; a null name or a missing file gives an empty buffer.
	 */
	public static StringBuffer getFileContent(String filename)
	{
		if (filename == null || !new File(filename).exists())
			return new StringBuffer();
		try
		{
			return getFileContent(new FileInputStream(filename));
		}
		catch (IOException e)
		{
			throw new JDataRuntimeException("Cannot read " + filename, e);
		}
	}

	/**
	 * The text of the stream, which is closed afterwards.
	 */
	public static StringBuffer getFileContent(InputStream input)
	{
		StringBuffer sb = new StringBuffer();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(input)))
		{
			String line;
			while ((line = in.readLine()) != null)
				sb.append(line).append('\n');
		}
		catch (IOException e)
		{
			throw new JDataRuntimeException("Cannot read stream", e);
		}
		return sb;
	}

	public static void writeFile(File out, String data)
	{
		try (FileWriter w = new FileWriter(out))
		{
			w.write(data);
		}
		catch (IOException e)
		{
			throw new JDataRuntimeException("Cannot write " + out, e);
		}
	}
}
