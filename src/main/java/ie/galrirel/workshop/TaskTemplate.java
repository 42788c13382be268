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
* Table ws_task_template.
*/

public class TaskTemplate extends DBTable
{
  /** Default Constructor */
  public TaskTemplate()
  {
    super();
    // A new template starts with NSUK 0.
    setDefaults();
  }

  /**
  * Constructor 1
  * @param keyCols Column names and type of the indexed columns.
  * @exception DCException
  */
  public TaskTemplate(HashMap keyCols)
    throws DCException
  {
    super(keyCols);
  }

  /**
  *  Sets table Name for this class
  */
  protected void setTableName()
  {
    tableName = "ws_task_template";
  }

  /**
  * Sets the defaults for this class when a new one is created
  */
  private void setDefaults()
  {
    setInteger("nsuk", 0);
  }

  /**
  * get the tasks description.
  * @return The task description.
  */
  public String getTaskDescription()
  {
    // A null or 0 task counts as no task and gives "".
    if (getColumn("task") != null && getInt("task") != 0 )
    {
      HashMap cols = new HashMap();

      // The task column object is passed as the key unchanged.
      cols.put("nsuk",getColumn("task"));
      try
      {
        Task db = new Task(cols);
        return db.getString("description").trim();
      }
      catch(DCException de)
      {
        return "";
      }
    }
    else
    {
      return "";
    }
  }

  /**
  * get all of the tasks for a job as a comma seperated list of NSUKs.
  * @param jobTemplateNsuk the NSUK of the job
  * @return A comma seperated list of task NSUKs for a given Job NSUK.
  * @exception SQLException.
  */
  public static String CommaSeperatedTaskSerialList(int jobTemplateNsuk)throws java.sql.SQLException
  {
    ConnectDB connection = null;
    String tasks = "";
    boolean found = false;
    Statement stmt = null;
    ResultSet rs = null;
    //Search for all of the task templates for the job passed in.
    String query = "Select * from ws_task_template where job_template = " + jobTemplateNsuk + " order by sequence";
    try
    {
      connection = new ConnectDB();
      stmt = ie.galrirel.common.ConnectDB.getConnection().createStatement();
      stmt.executeQuery(query);
      rs = stmt.getResultSet();
      while(rs.next())
      {
        found = true;
        // Every NSUK is followed by " ,". For tasks 4 and 7 this builds "4 ,7 ,", and removing the
        // final character leaves "4 ,7 ". With no tasks the result is "".
        tasks = tasks + rs.getInt("task") + " ,";
      }

      //Only attempt to remove the last comma if the loop above
      //picked up at least one task for the given job
      if (found == true)
      {
        //Setup a buffer to store the string of tasks in
        StringBuffer taskBuff = new StringBuffer(tasks);
        //lose the last comma from the string.
        tasks = taskBuff.substring(0,taskBuff.length() - 1);
        //Setup the buffer to NULL for garbage collection
        taskBuff = null;
      }
    }
    catch(java.sql.SQLException sqle)
    {
      //Need to get this Exception thrown to the client
      throw sqle;
    }
    finally
    {
      try { if (rs != null) rs.close(); } catch (SQLException e) { }
      try { if (stmt != null) stmt.close(); } catch (SQLException e) { }
    }
    return tasks;
  }


  /**
  * find all the tasks for the job NSUK and return them all in a list.
  * @param jobTemplateNsuk the NSUK of the job template.
  * @return list All of the tasks that are generated from a given job NSUK
  * @exception SQLException.
  */
  public static List LoadTaskTemplate(int jobTemplateNsuk)throws java.sql.SQLException
  {
    List list = new Vector();
    String query = "";

    // Ordering by sequence returns the templates in their defined order.
    query = "Select * " +
                    "from ws_task_template " +
                    "where job_template = " + jobTemplateNsuk +
                    " order by sequence";

    try
    {
      list = LoadList(query);
    }
    catch(java.sql.SQLException sqle)
    {
      //Need to get this Exception thrown to the client
      throw sqle;
    }
    return list;
  }

  /**
  * Load the task template list result from a given query.
  * @param aquery A SQL String expression as to what the search criteria.
  * @return list All of the task templates found by the query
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
          // Each row is reloaded by its nsuk through the keyed constructor.
          cols.put("nsuk",new Integer(rs.getInt("nsuk")));
          list.add(new TaskTemplate(cols));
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
      try { if (rs != null) rs.close(); } catch (SQLException e) { }
      try { if (stmt != null) stmt.close(); } catch (SQLException e) { }
    }
    return list;
  }

//End of Class --------------------------------------------------------------------------------------
}
