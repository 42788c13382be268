package ie.galrirel.common.databaseupdate;

import ie.galrirel.JData.DBConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Turns an update script, read from the class path (e.g.
 * /ie/galrirel/common/databaseupdate/script/postgres/generic12.txt), into a statement on the
 * current connection.
 */
public class ScriptToQuery
{
	private final String filename;

	public ScriptToQuery(String filename)
	{
		this.filename = filename;
	}

	/**
	 * @return the whole script as one prepared statement
	 * @throws NullPointerException when there is no such script
	 */
	public PreparedStatement generatePreparedStatement() throws SQLException
	{
		return DBConnection.getConnection().prepareStatement(readScript());
	}

	private String readScript()
	{
		InputStream in = ScriptToQuery.class.getResourceAsStream(filename);
		if (in == null)
		{
			throw new NullPointerException("Script " + filename + " not found");
		}
		StringBuilder script = new StringBuilder();
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8))
		{
			char[] buffer = new char[4096];
			int read;
			while ((read = reader.read(buffer)) != -1)
			{
				script.append(buffer, 0, read);
			}
		}
		catch (IOException e)
		{
			throw new RuntimeException("Failed to read script " + filename, e);
		}
		return script.toString();
	}
}
