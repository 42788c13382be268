package ie.galrirel.workshop;

import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
* Table ws_pdesc_trigger.
*/

public class PdescTrigger extends Trigger
{
  /** Trigger NSUK */
  int pt_nsuk = 0;
  /** Description */
  String pdesc = "";
  /** Named Meter ID */
  Integer named_meter = null;
  /** Parent Trigger */
  int parent_trigger = 0;


  /** Default Constructor */
  protected PdescTrigger()
  {
    super();
  }

  /**
  * Constructor 1
  * @param keyCols Column names and type of the indexed columns
  * @exception DCException
  */
  protected PdescTrigger(HashMap keyCols)
    throws DCException
  {
    super(keyCols);
    // The fields are loaded from the row that the base constructor read.
    GetColumns();
  }

  /**
  *  Sets table Name for this class
  */
  protected void setTableName()
  {
    tableName = "ws_pdesc_trigger";
  }

  /**
  *  Get the dB column data and set then to form data
  */
  protected void GetColumns()
  {
    pt_nsuk = getInt("nsuk");
    pdesc = getString("pdesc");
    // After loading, named_meter is never null. It is null only on an object made with the default
    // constructor.
    named_meter = new Integer(getInt("named_meter"));
    parent_trigger = getInt("parent_trigger");
  }

  /**
  *  Set the form to the dB column data
  */
  protected void SetColumns()
  {
    setInteger("nsuk", pt_nsuk);
    setString("pdesc", pdesc);
    setInteger("named_meter", named_meter);
    setInteger("parent_trigger", parent_trigger);
  }

/**
  * Nsuk
  * @param nsuk The NSUK of the trigger
  */
  public void setNsuk(int nsuk)
  {
    this.pt_nsuk = nsuk;
  }

  /**
  * Nsuk
  * @return pt_nsuk The NSUK of the trigger
  */
  public int getNsuk()
  {
    return pt_nsuk;
  }

  /**
  * sets the parts description
  * @param pdesc The partial description for this trigger
  */
  public void setPDesc(String pdesc)
  {
    this.pdesc = pdesc;
  }

  /**
  * gets the parts description
  * @return description
  */
  public String getPDesc()
    {
    return this.pdesc;
  }

  /**
  * Set the named meter NSUK.
  * @param named_meter The NSUK of the named meter.
  */
  public void setNamedMeter(Integer named_meter)
  {
    this.named_meter = named_meter;
  }

  /**
  * Get the named meter NSUK.
  * @return named_meter The NSUK of the named meter
  */
  public Integer getNamedMeter()
  {
    return named_meter;
  }

  /**
  * Set the Parent Trigger
  * @param ptrig The NSUK of the parent trigger.
  */
  public void setParentTrigger(int ptrig)
  {
    this.parent_trigger = ptrig;
  }

  /**
  * Get the parent trigger
  * @return the NSUK of the parent trigger
  */
  public int getParentTrigger()
  {
    return this.parent_trigger;
  }

  /**
  * Insert.
  */
  public void insert()
    throws DCException
  {
    try
    {
      SetColumns();
      // The fields are copied first so the insert writes them.
      super.insert();
      //Set the NSUK as the next number in the sequence
      setNsuk(getSerial());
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
    try
    {
      // The fields are copied to the columns so edits are saved.
      SetColumns();
      super.update();
    }
    catch (DCException l_ex)
    {
      throw l_ex;
    }
  }

  /**
  * Delete. Sets the columns from the form data before deleting this record.
  * @return The number of records deleted or 0 if there was an error.
  */
  public int delete()
  {
    // The columns are refreshed from the fields, so the delete targets the current pt_nsuk.
    SetColumns();
    return super.delete();
  }

  /**
  * namedMeterExists.
  * Check whether a NamedMeter is used in the pdesc trigger database table.
  * @param namedMeter The Named Meter that is being searched for in the database.
  * @return true if the named meter is used in the pdesc trigger table.
  */
  public static boolean namedMeterExists(int namedMeter)
  {
    boolean namedMeterExists = false;
    ResultSet result = null;
    String sql = "SELECT * FROM ws_pdesc_trigger WHERE named_meter = " + namedMeter ;
    result = DCSUtils.getRecords(sql);
    if (result != null)
    {
      try
      {
        // With no matching row, getInt throws SQLException. It is caught and the method returns
        // false. NamedMeter.delete relies on this result.
        result.next();
        if (result.getInt("nsuk") > -1)
        {
          namedMeterExists = true;
        }
      }
      catch (SQLException sqle)
        {
        namedMeterExists = false;
      }
      DCSUtils.killResultSet(result);
    }
    return namedMeterExists;
  }

  /**
  * triggerExists.
  * Check for the existance of a Parent-Trigger in the database table.
  * @param parentTrigger The Parent-Trigger for this Part-Description that is being searched for in the database.
  * @return true if the Parent-Trigger exists in the database.
  */
  public static boolean triggerExists(int parentTrigger)
  {
    boolean triggerExists = false;
    ResultSet result = null;
    // This returns true when any pdesc trigger names this value as its parent_trigger.
    String sql = "SELECT * FROM ws_pdesc_trigger WHERE parent_trigger = " + parentTrigger ;
    result = DCSUtils.getRecords(sql);
    if (result != null)
    {
      try
      {
        result.next();
        if (result.getInt("nsuk") > -1)
        {
          triggerExists = true;
        }
      }
      catch (SQLException sqle)
        {
        triggerExists = false;
      }
      DCSUtils.killResultSet(result);
    }
    return triggerExists;
  }


}
//End of Class -------------------------------------------------------------------------------------
