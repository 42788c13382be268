package ie.galrirel.JData;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The Informix helper for connections handed out by an application server's pool (see
 * DBConnection.setSingleConnect(false)): the pool wraps the driver's statements, so the generated
 * serial is read with dbinfo() on the same connection instead of from the driver's statement.
 */
public class DBInformixTomcat extends DBInformix
{
	public DBInformixTomcat()
	{
	}

	public int performInsert(PreparedStatement stmt, boolean retrieveSerial)
	{
		try
		{
			stmt.executeUpdate();
			if (!retrieveSerial)
				return 0;
			Statement s = stmt.getConnection().createStatement();
			try
			{
				ResultSet rs = s.executeQuery("select dbinfo('sqlca.sqlerrd1') from systables where tabid = 1");
				if (!rs.next())
					throw new JDataRuntimeException("INFORMIX : No generated serial.");
				return rs.getInt(1);
			}
			finally
			{
				s.close();
			}
		}
		catch (SQLException ex)
		{
			throw new JDataRuntimeException("SQLINSERT[" + stmt.toString() + "]", ex);
		}
	}
}
