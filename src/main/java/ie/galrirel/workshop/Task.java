package ie.galrirel.workshop;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
* Table ws_task.
*/

public class Task extends DBTable
{
  /** Default Constructor */
  public Task()
  {
    super();
    // A new task starts with NSUK 0, a placeholder description, and 0 for skill and note.
    setDefaults();
  }

  /**
  * Constructor 1
  * @param keyCols Column names and type of the indexed columns
  * @exception DCException
  */
  public Task(HashMap keyCols)
    throws DCException
  {
    // No defaults are set here. The columns come from the loaded row.
    super(keyCols);
  }

  /**
  *  Sets table Name for this class
  */
  protected void setTableName()
  {
    tableName = "ws_task";
  }

  /**
  * Sets the defaults for this class when a new one is created
  */
  private void setDefaults()
  {
    setInteger("nsuk", 0);
    setString("description","Enter Description here..");
    setInteger("required_skill",0);
    setInteger("note",0);
  }

  /**
  * Insert.
  * @exception DCException
  */
  public void insert()
    throws DCException
  {
    try
    {
      super.insert();
      //Set the NSUK as the next number in the sequence
      setInteger("nsuk",getSerial());
    }
    catch (DCException l_ex)
    {
      throw l_ex;
    }
  }

  /**
  * Update.
  * @exception DCException
  */
  public void update()
    throws DCException
  {
    // Task has no field copies, so the duplicate check reads the description and nsuk columns
    // directly.
    ResultSet lrs_exists = null;
    // The description is trimmed and its quotes are doubled, so text with an apostrophe matches
    // literally.
    String lsql = "SELECT * from ws_task WHERE description = '" + getString("description").trim().replace("'", "''") + "'";
    lrs_exists = DCSUtils.getRecords(lsql);
    //Perform a check just to make sure that another Item with the requested description does not already exist
    if (lrs_exists != null)
    {
      try
      {
        if (lrs_exists.next())
        {
          // Column 1 of SELECT * is treated as the NSUK. A match on this record's own NSUK is
          // allowed.
          if (lrs_exists.getInt(1) != getInt("nsuk"))
          {
            DCSUtils.killResultSet(lrs_exists);
            DCException l_ex = new DCException(DCSError.UPDATE_ERROR.errorNumber(),DCSError.UPDATE_ERROR.errorText());
            l_ex.setMethodName("update");
            l_ex.setOriginalDescription("An Item with that description already exists.");
            throw l_ex;
          }
          else
          {
            DCSUtils.killResultSet(lrs_exists);
            super.update();
          }
        }
        else
        {
          DCSUtils.killResultSet(lrs_exists);
          super.update();
        }
      }
      catch (SQLException l_ex)
      {
        DCSUtils.killResultSet(lrs_exists);
        DCException l_ex2 = new DCException(DCSError.UPDATE_ERROR.errorNumber(),DCSError.UPDATE_ERROR.errorText());
        l_ex2.setMethodName("update");
        l_ex2.setOriginalDescription(l_ex.getMessage());
        throw l_ex2;
      }
    }
    else
    {
      // When no result set is returned, the update runs without a duplicate check.
      super.update();
    }
  }


 /**
  * SearchList.
  * A generic search for a list from the database.
  * @param searchTxt The text to search for in the description column.
  * @return List
  * @exception SQLException
  */
  public static List SearchList(String searchTxt)throws java.sql.SQLException
  {
    List list = new Vector();
    String query = "";

    // The query matches the text as given or in upper case, for example "pump" or "PUMP". Empty
    // text becomes '%%' and matches every non-null description. Null text throws
    // NullPointerException.
    query = "Select * " +
                    "from ws_task " +
                    "where description " +
                    "like '%" + searchTxt.replace("'", "''") + "%'";

    query = query + " or description like '%" + searchTxt.toUpperCase().replace("'", "''") + "%'";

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
  * LoadList.
  * @param aquery The query to run
  * @return List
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
          // Each row is reloaded by its nsuk.
          cols.put("nsuk",new Integer(rs.getInt("nsuk")));
          list.add(new Task(cols));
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
      if (rs != null)
      {
        rs.close();
      }
      if (stmt != null)
      {
        stmt.close();
      }
    }
    return list;
  }




  //Start of Static Methods -------------------------------------------------------------------------

  /**
  * Returns a table model with all Tasks in.
  * @return retModel  DCSTableModel
  */
  public static DCSTableModel getTableModel()
  {

    String[] headers = {"Description"};
    Class[] headerType = {String.class};

    // The hidden NSUK column is set to -1 when nsuk is null.
    String[] dataTypes = {"Nsuk"};
    Class[] dataType = {Integer.class};

    ResultSet result = null;

    String adaptorQuery = "SELECT nsuk, description FROM ws_task ORDER BY description";
    DCSTableModel retModel = new DCSTableModel(headers, headerType,
                                                                                            dataTypes, dataType);
    String des = "";
    try
    {
      result = DCSUtils.getRecords(adaptorQuery);
      while(result.next())
      {
        des = "";
        if (result.getString("description") != null)
        {
          des = result.getString("description");
        }
        int sp = -1;
        if (result.getObject("nsuk") != null)
        {
          sp = result.getInt("nsuk");
        }
        // Descriptions are trimmed, and a null description is shown as an empty string.
        retModel.addDataRow( new Object[] {des.trim()},new Object[] { new Integer(sp) } );
      }
      DCSUtils.killResultSet(result);
    }
    catch (SQLException se)
    {
      System.out.println(se.getMessage());
    }
    result = null;
    return retModel;
  }


//End of Class --------------------------------------------------------------------------------------
}
