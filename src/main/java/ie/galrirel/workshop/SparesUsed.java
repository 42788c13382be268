package ie.galrirel.workshop;

import ie.galrirel.accounts.stock.ProductDB;
import ie.galrirel.accounts.stock.ProductTypeDB;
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
* Table ws_spares_used.
*/

public class SparesUsed extends DBTable
{
  /** Default Constructor */
  public SparesUsed()
  {
    super();
    // A new record starts with NSUK 0 and quantity 1.
    setDefaults();
  }

  /**
  * Constructor 1
  * @param task_nsuk The NSUK of the task
  */
  public SparesUsed(int task_nsuk)
  {
    super();
    setDefaults();
    // The task column ties this spare to its task.
    setInteger("task", task_nsuk);
  }


  /**
  * Constructor
  * @param keyCols Column names and type of the indexed columns
  * @exception DCException
  */
  public SparesUsed(HashMap keyCols)
    throws DCException
  {
    // No defaults are set here. All columns come from the loaded row.
    super(keyCols);

  }

  /**
  *  Sets table Name for this class
  */
  protected void setTableName()
  {
    tableName = "ws_spares_used";
  }

  /**
  * Sets the defaults for this class when a new one is created
  */
  private void setDefaults()
  {
    setInteger("nsuk", 0);
    setInteger("quantity",1);
  }

  /**
  * getProductTypeDesc.
  * @return The product type
  */
  public String getProductTypeDesc()
  {
    // An empty string is returned when plu is unset, the product type is not found, or descr is
    // null.
    if (getColumn("plu") != null )
    {
      HashMap cols = new HashMap();

      cols.put("plu",getString("plu"));
      try
      {
        ProductTypeDB db = new ProductTypeDB(cols);
        if (db.getColumn("descr") != null )
        {
          return db.getString("descr").trim();
        }
        else
        {
          return "";
        }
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
  * getProductDesc.
  * @return the product description
  */
  public String getProductDesc()
  {
    if (getColumn("plu") != null )
    {
      HashMap cols = new HashMap();

      // The product table is keyed by "cod", and the plu value is used as that key.
      cols.put("cod",getString("plu"));
      try
      {
        ProductDB db = new ProductDB(cols);
        if (db.getColumn("description") != null )
        {
          return db.getString("description").trim();
        }
        else
          {
          return "";
        }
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
  * LoadSparesUsed.
  * @param task The NSUK of the task
  * @return List
  * @exception SQLException
  */
  public static List LoadSparesUsed(int task)throws java.sql.SQLException
  {
    List list = new Vector();
    String query = "";

    query = "Select * " +
                    "from ws_spares_used " +
                    "where task = " + task;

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
  * @param aquery
  * @return List
  * @exception SQLException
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
      // The query runs on the connection returned by the static ConnectDB.getConnection.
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
          list.add(new SparesUsed(cols));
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

  /**
  * Insert.
  */
  public void insert()
    throws DCException
  {
    try
    {
      // The NSUK is known only after the insert and is then written to the nsuk column.
      super.insert();
      //Set the NSUK as the next number in the sequence
      setInteger("nsuk",getSerial());
    }
    catch (DCException l_ex)
    {
      throw l_ex;
    }
  }

}
