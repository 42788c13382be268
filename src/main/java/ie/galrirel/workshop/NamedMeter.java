package ie.galrirel.workshop;

import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
* Table ws_named_meter.
*/

public class NamedMeter extends DBTable
{
  /** NSUK */
  int nsuk = 0;

  /** Meter Type */
  int meterType = 0;

  /** Meter Name */
  String meterName = "Enter Description here..";

  /** Reset Allowed */
  boolean reset_Allowed;

  /** Default Constructor */
  public NamedMeter()
  {
    // Creates an empty record. The fields keep their declared defaults until they are set.
    super();
  }

  /**
  * Constructor 1
  * @param keyCols Column names and type of the indexed columns
  * @exception DCException
  */
  public NamedMeter(HashMap keyCols)
    throws DCException
  {
    super(keyCols);
    // GetColumns must run after super(keyCols) so that the fields hold the values of the row the
    // base constructor loaded.
    GetColumns();
  }

  /**
  *  Sets table Name for this class
  */
  protected void setTableName()
  {
    tableName = "ws_named_meter";
  }

  /**
  *  Get the dB column data and set then to form data
  */
  private void GetColumns()
  {
    // The fields are a separate copy of the columns. Edits to the fields reach the database only
    // after SetColumns copies them back.
    nsuk = getInt("nsuk");
    meterType = getInt("meter_type");
    meterName = getString("meter_name");
    // reset_allowed is stored as a number and converted to a boolean here. SetColumns converts it
    // back to a number.
    reset_Allowed  = DCSUtils.getNumericToBooleanValue(getInt("reset_allowed"));
  }

  /**
  *  Set the form to the dB column data
  */
  private void SetColumns()
  {
    setInteger("nsuk", nsuk);
    setInteger("meter_type", meterType);
    setString("meter_name", meterName);
    setInteger("reset_allowed",DCSUtils.getBooleanToNumericValue(reset_Allowed));
  }

  /**
  * Nsuk
  */
  public void setNsuk(int nsuk)
  {
    this.nsuk = nsuk;
  }

  /**
  * Nsuk
  * @return int
  */
  public int getNsuk()
  {
    return nsuk;
  }

  /**
  * Set the meter type.
  * @param meterType The type of the meter
  */
  public void setMeterType(int meterType)
  {
    this.meterType = meterType;
  }

  /**
  * Get the meter type.
  * @return meterType The type of the meter
  */
  public int getMeterType()
  {
    return meterType;
  }

  /**
  * Set the meter name.
  * @param meterName The name of the meter
  */
  public void setMeterName(String meterName)
  {
    this.meterName = meterName;
  }

  /**
  * Get the meter name.
  * @return meterName The name of the meter
  */
  public String getMeterName()
  {
    return meterName;
  }

  /**
  * Set meter as resettable.
  * @param reset The resettable state of the meter
  */
  public void setResetAllowed(boolean reset)
  {
    reset_Allowed = reset;
  }

  /**
  * Get the resettable state of the meter.
  * @return resetAllowed The resettable state of the meter
  */
  public boolean resetAllowed()
  {
    return reset_Allowed;
  }

  /**
  * Insert.
  */
  public void insert()
    throws DCException
  {
    try
    {
      // The fields are copied to the columns first, so the insert writes the current field values
      // and not stale column values.
      SetColumns();
      super.insert();
      //Set the NSUK as the next number in the sequence
      setNsuk(getSerial());
      setInteger("nsuk",getSerial());
    }
    catch (DCException l_ex)
    {
      throw l_ex;
    }
  }

  /**
  * Update.
  */
  public void update()
    throws DCException
  {
    // SetColumns runs first because the duplicate check reads meter_name and nsuk from the
    // columns, not from the fields.
    SetColumns();
    ResultSet lrs_exists = null;
    // The name is trimmed and its single quotes are doubled. A name containing an apostrophe is
    // then searched for literally.
    String lsql = "SELECT * from ws_named_meter WHERE meter_name = '" + getString("meter_name").trim().replace("'", "''") + "'";
    lrs_exists = DCSUtils.getRecords(lsql);
    //Perform a check just to make sure that another Item with the requested description does not already exist
    if (lrs_exists != null)
    {
      try
      {
        // Only the first matching row is examined. Column 1 of SELECT * is taken to be the NSUK.
        if (lrs_exists.next())
        {
          // A match with the same NSUK is this record itself, so saving a meter under its own name
          // is allowed.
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
      // When the lookup returns no result set, the update goes ahead without a duplicate check.
      super.update();
    }
  }

  /**
  * Delete this named meter from the database.
  * @return The number of records deleted or 0 if there was an error.
  */
  public int delete()
  {
    // A meter referenced in any of four tables is kept and 0 is returned. The checks stop at the
    // first table that references it.
    int nsuk = getNsuk();
    boolean namedMeterInUse = false;
    int rowCount = 0;

    //Check if this named meter is being used in the equipment type database table
    if (EquipmentTypeMeter.namedMeterExists(nsuk))
    {
      namedMeterInUse = true;
    }
    else
    {
      //Check if this named meter is being used in the PDESC database table
      if (PdescTrigger.namedMeterExists(nsuk))
      {
        namedMeterInUse = true;
      }
      else
      {
        //Check if this named meter is being used in the Category Trigger database table
        if (CategoryTrigger.namedMeterExists(nsuk))
        {
          namedMeterInUse = true;
        }
        else
        {
          //Check if this named meter is being used in the Meter database table
          if (Meter.namedMeterExists(nsuk))
          {
            namedMeterInUse = true;
          }
        }
      }
    }
    if (namedMeterInUse == false)
    {
      rowCount = super.delete();
    }
    return rowCount;
  }

  /**
  * LoadList.
  * @param aquery
  * @return list
  */
  public static List LoadList(String aquery)throws java.sql.SQLException
  {
    List list = new Vector();
    String query = aquery;
    ResultSet rs = null;

    try
    {
      // Each row is reloaded through the keyed constructor using its nsuk, so the query must
      // return an nsuk column. A null result set gives an empty list.
      rs = DCSUtils.getRecords(query);
      if (rs != null)
      {
        while(rs.next())
        {
          HashMap cols = new HashMap();
          try
          {
            cols.put("nsuk",new Integer(rs.getInt("nsuk")));
            list.add(new NamedMeter(cols));
            cols = null;
          }
          catch(DCException e)
          {
            DCSUtils.killResultSet(rs);
            throw new SQLException(e.getMessage());
          }
        }
        DCSUtils.killResultSet(rs);
      }
    }
    catch(java.sql.SQLException sqle)
    {
      //Need to get this Exception thrown to the client
      throw sqle;
    }
    rs = null;
    return list;
  }

   /**
   * add. Adds Named Meter to DB
   *
   * @param meterName The name of the meter
   * @param resetAllowed The resettable state of the meter
   * @param meterType The type of the meter
   */
   protected void add(String meterName, boolean resetAllowed, int meterType)
   {
      // The fields are set before insert because insert copies them into the columns.
      this.setMeterName(meterName);
      this.setResetAllowed(resetAllowed);
      this.setMeterType(meterType);
      try
      {
        this.insert();
      }
      catch(ie.galrirel.common.DCException de)
      {
         System.out.println("NamedMeter:add (" + de.getMessage() + ")");
      }
   }


  //Start of Static Methods -------------------------------------------------------------------------

  /**
  * Returns the meter name of the Named Meter with the given key columns
  * @param cols
  * @return retName String
  */
  public static String getName(HashMap cols)
  {
    // A row that cannot be loaded yields "Not Found" instead of an exception.
    String retName = "";
    try
    {
      NamedMeter lNamedMeter = new NamedMeter(cols);
      retName = lNamedMeter.getMeterName();
    }
    catch(DCException de)
    {
      retName = "Not Found";
    }
    return retName;
  }

  /**
  * Returns ComboBox Model with all NamedMeters.
  * @return the Named Meters from the ws_named_meter table
  */
  public static DCSComboBoxModel getNamedMeters()
  {
    ResultSet result = null;
    HashMap lookupKey = new HashMap();
    Vector values = new Vector();
    int ind = 0;
    // Names are ordered alphabetically. Each name's list position maps to its NSUK in lookupKey,
    // for example meters A (5) and B (9) give {0=5, 1=9}.
    String innerQuery = "SELECT nsuk, meter_name FROM ws_named_meter order by meter_name";
    try
    {
      result =  DCSUtils.getRecords(innerQuery);
      while (result.next())
      {
        values.add(ind, result.getString(2).trim());
        lookupKey.put(new Integer(ind), result.getObject(1));
        ind++;
      }
      DCSUtils.killResultSet(result);
    }
    catch (SQLException se)
    {
      System.out.println(se.getMessage());
    }
    DCSComboBoxModel retModel = new DCSComboBoxModel(values, lookupKey);
    // This runs after the try block, so the "N/A" entry with key 0 is present even when the table
    // is empty or the query fails.
    retModel.insertElementAt("N/A",new Integer(0), 0);
    return retModel;
  }

  /**
  * Returns DCSTableModel Model with all Named Meters.
  * @return the Named Meters from the ws_named_meter table
  */
  public static DCSTableModel getNamedMetersTM()
  {
    String[] headers = {"Meter Name", "Resettable"};
    Class[] headerType = {String.class, Boolean.class};

    // These hidden per-row values follow the visible columns: NSUK, meter type and the reset flag.
    String[] dataTypes = {"nsuk","meter_type","reset_allowed"};
    Class[] dataType = {Integer.class,String.class,Boolean.class};

    Boolean bl_resetAllowed = null;
    boolean value = false;

    ResultSet result = null;

    String sql = null;
    String adaptorQuery = "SELECT * FROM ws_named_meter order by meter_name";

    DCSTableModel retModel = new DCSTableModel(headers, headerType,
                                                                                                dataTypes,dataType);
    try
    {
      result =  DCSUtils.getRecords(adaptorQuery);

      while (result.next())
      {
        String mt = "";
        if (result.getString("meter_name") != null)
        {
          mt = result.getString("meter_name") ;
        }

        // A null NSUK or meter type is stored as -1, and a null reset_allowed is shown as false.
        int sp = -1;
        if (result.getObject("nsuk") != null)
        {
          sp = result.getInt("nsuk");
        }

        int mType = -1;
        if (result.getObject("meter_type") != null)
        {
          mType = result.getInt("meter_type");
        }

        bl_resetAllowed = new Boolean(value);
        if (result.getObject("reset_allowed") != null)
        {
          bl_resetAllowed = new Boolean(DCSUtils.getNumericToBooleanValue(result.getInt("reset_allowed")));
        }

        retModel.addDataRow( new Object[] {mt, bl_resetAllowed},
                                                    new Object[] { new Integer(sp) , new Integer(mType), bl_resetAllowed} );
      }

      DCSUtils.killResultSet(result);

    }
    catch (SQLException se)
    {
      System.out.println(se.getMessage());
    }
    return retModel;
  }


 /**
  * Returns true if the meterType is being used in the database.
  * @param meterType The type of the meter
  * @return True if the meterType is being used in the database
  */
  public static boolean meterTypeExists(int meterType)
  {
    boolean metTypExists = false;
    ResultSet result = null;
    String sql = "SELECT * FROM ws_named_meter WHERE meter_type = " + meterType ;
    result = DCSUtils.getRecords(sql);
    if (result != null)
    {
      try
      {
        // With no matching row, next() returns false and getInt throws SQLException. That
        // exception is caught, so the method returns false.
        result.next();
        if (result.getInt("nsuk") > -1)
        {
          metTypExists = true;
        }
      }
      catch (SQLException sqle)
      {
        metTypExists = false;
      }
      DCSUtils.killResultSet(result);
    }
    return metTypExists;
  }

}

//End of Class -------------------------------------------------------------------------------------
