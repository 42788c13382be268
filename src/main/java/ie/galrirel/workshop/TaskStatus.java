package ie.galrirel.workshop;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
* Table ws_task_status.
*/

public class TaskStatus extends DBTable
{
  /** Default Constructor */
  public TaskStatus()
  {
    super();
  }

  /**
  * Constructor 1
  * @param keyCols Column names and type of the indexed columns.
  * @exception DCException
  */
  public TaskStatus(HashMap keyCols)
    throws DCException
  {
    // The columns come from the row loaded by the key.
    super(keyCols);
  }

  /**
  *  Sets table Name for this class
  */
  protected void setTableName()
  {
    tableName = "ws_task_status";
  }


  /**
  * Task Status list.
  * A generic search for a list from the database.
  * @param aquery The query to run.
  * @return List.
  * @exception SQLException.
  */
  public static List LoadList(String aquery)throws java.sql.SQLException
  {
    ConnectDB connection = null;
    List list = new Vector();
    Statement stmt = null;
    ResultSet rs = null;
    String query = aquery;

    try
    {
      connection = new ConnectDB();
      stmt = ie.galrirel.common.ConnectDB.getConnection().createStatement();
      stmt.executeQuery(query);
      rs = stmt.getResultSet();

      while(rs.next())
      {
        HashMap cols = new HashMap();
        try
        {
          // Each row is reloaded by its nsuk, so the query must return an nsuk column.
          cols.put("nsuk",new Integer(rs.getInt("nsuk")));
          list.add(new TaskStatus(cols));
          cols = null;
        }
        catch(DCException e)
        {
          throw new SQLException(e.getMessage());
        }
      }
    }
    catch(java.sql.SQLException sqle)
    {
      //Need to get this Exception thrown to the client
      throw sqle;
    }
    finally
    {
      if (rs != null) try { rs.close(); } catch (SQLException ignore) {}
      if (stmt != null) try { stmt.close(); } catch (SQLException ignore) {}
    }
    return list;
  }

  /* Static Methods---------------------------------------------*/

  /**
  * get the task status description for a given status NUSK.
  * @param statusSerial the NUSK for the status required
  * @return the description for the task status
  */
  public static String getStatus(int statusSerial)
  {
    // SQL errors are wrapped in an unchecked RuntimeException, so callers need no throws clause.
    Statement s = null;
    try
    {
      s = ie.galrirel.common.ConnectDB.getConnection().createStatement();
      String query = "SELECT description FROM  ws_task_status WHERE nsuk = " + statusSerial ;
      ResultSet rs = s.executeQuery( query );
      String retVal = "";
      // An unknown NSUK returns "". Only the first row is used, and its description is not
      // trimmed.
      if( rs.next() )
      {
        retVal = rs.getString(1);
      }
      return retVal;
    }
    catch ( SQLException e )
    {
      throw new RuntimeException("Sql", e );
    }
    finally
    {
      // Closing the statement also closes its result set.
      if (s != null) try { s.close(); } catch (SQLException ignore) {}
    }
  }

  //End of Static Methods----------------------------------------

//End of Class --------------------------------------------------------------------------------------
}
