/*
 * Reads the disc_struct table, where each row ties a structure code to a department, optionally a
 * department group, and a discount percentage. getComboModel lists each distinct code once, paired
 * with the nsuk of one of its rows. getDiscountStructureDetailsTableModel returns every row for
 * one code, with department and group names joined in. getCustomerDiscountStructureDescription
 * goes from a customer's assignment to the code of the assigned row. The static queries take their
 * connection from ConnectDB, while the instance form is built through the DBTable base using the
 * table name set below.
 */
package ie.galrirel.quotations;

import ie.galrirel.accounts.sales.CustomerDiscountStructure;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSTableModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Vector;

/**
 * For accessing and updating the disc_struct table.
 */

public class DiscountStructureDB extends DBTable 
{
  /**
   * Constructor - 
   */
  public DiscountStructureDB()
  {
    super();
  }
  
  /**
   * Constructor - 
   * @param ahm_DB HashMap
   */
  public DiscountStructureDB(HashMap ahm_DB) throws DCException
  {
    super(ahm_DB);
  }

  /**
   * setTableName - Set the table name to be the name of the database object for storing
   * a Discount Structure.
   */
  protected void setTableName()
  {
    // Sets the inherited tableName field that the DBTable base works with for instances of this
    // class.
    tableName = "disc_struct";
  }
  
  /**
   * getComboModel - get the distinct codes of all Discount Structures setting the nsuk as the shadow value
   * @return DCSComboBoxModel
   */
  public static DCSComboBoxModel getComboModel()
  {
    // Shadow map keys are combo positions, so i counts only the codes actually added, not every
    // row read.
    HashMap lhm_Shadow = new HashMap();
    Vector lv_Data = new Vector();
    int i=0;
    String lsSQL = new String("SELECT nsuk, cod FROM disc_struct ORDER BY cod");
    Statement stmt = null;
    
    try 
    {
      // Get a result set containing all of the tuples.
      Connection conn = ConnectDB.getConnection();
      stmt = conn.createStatement();
      stmt.executeQuery(lsSQL);
      ResultSet rs = stmt.getResultSet();
      while (rs.next())
      {
        // A code can span several rows, so only the first row returned for it is kept, and codes
        // are compared after trimming. Example: rows (5,'A '), (7,'A'), (9,'B') give items
        // ['A','B'] with shadows {0:5, 1:9}.
        if (!lv_Data.contains(rs.getString(2).trim()))
        {
          // Add the details as the combo (Visible Part).
          lv_Data.add(i, rs.getString(2).trim());
    
          // Add the nsuk as the shadow value.
          lhm_Shadow.put(new Integer(i), new Integer(rs.getInt(1)));
          i++;
        }  
      }
      stmt.close();
    } 
    catch (SQLException e) { System.out.println(e.getMessage()); }
    finally
    {
      // Closing the statement also closes its result set.
      if (stmt != null)
        try { stmt.close(); } catch (SQLException e) { }
    };
    
    // On an SQLException the message is only printed, so the returned model holds whatever rows
    // were read before the failure, possibly none.
    return new DCSComboBoxModel(lv_Data,lhm_Shadow);
  }

  /**
   * Get the Discounts Structure details details
   * @param asDiscountStructure String
   * @return DCSTableModel
   */
  public static DCSTableModel getDiscountStructureDetailsTableModel(String asDiscountStructure)
  throws DCException
  {
    
    // Visible columns
    String[] ls_Columns = { "Department","Dept Group", "% Discount" };
    // The visible and shadow arrays are parallel to the values each row supplies below, so any
    // change to these names or types must be matched in the two row arrays.
    Class[] lcl_DataTypes = { String.class,String.class, Double.class };
    
    //Shadow columns
    String[] ls_ShadowColumns = { "Department Nsuk", "Dept Group Nsuk", "Discount Structure", "Department Copy", "Department Copy" };
    Class[] lcl_ShadowDataTypes = { Integer.class, Integer.class, Integer.class, String.class, String.class };

    Object[] lobj_Visible = null;
    Object[] lobj_Shadow = null;
    
    DCSTableModel obj_Model = new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes);
    
    String lsDept = "";
    String lsDeptGroup= "";
    Double ldDiscount = new Double(0);
    Integer liDeptNsuk = new Integer(0);
    Integer liDeptGroupNsuk= new Integer(0);
    Integer liDiscStructNsuk= new Integer(0);
    
    // Get the data
    String lsSQL =  "SELECT d.descr , '' , ds.discount, d.nsuk , -1, ds.nsuk "
                  + "FROM   dept d, disc_struct ds "
                  + "WHERE  ds.department = d.nsuk " 
                  + "  AND  ds.cod = ?"
                  + "  AND  ds.dept_group is null " 
                  + "UNION ALL "
                  + "SELECT d.descr , dg.descr, ds.discount, d.nsuk, dg.nsuk, ds.nsuk "
                  + "FROM   dept d, dept_group dg, disc_struct ds "
                  + "WHERE  ds.dept_group = dg.nsuk "
                  + "  AND  ds.department = d.nsuk "
                  + "  AND  ds.cod = ? "
                  + "ORDER BY 1";

    // The query's first half takes rows with no department group, filling the group name with ''
    // and the group nsuk with -1. The second half joins dept_group. Both halves filter on the same
    // code, so both placeholders are bound to it below, and results sort by department
    // description.
    PreparedStatement stmt = null;
    try
    {
      Connection conn = ConnectDB.getConnection();
      stmt = conn.prepareStatement(lsSQL);
      stmt.setString(1, asDiscountStructure);
      stmt.setString(2, asDiscountStructure);
      ResultSet rs = stmt.executeQuery();
      while (rs.next())
      {
        // Each column is tested with getString first because getDouble and getInt return 0 for SQL
        // NULL and cannot tell it apart. A NULL maps to "" or 0 here. The -1 group nsuk of
        // ungrouped rows is not NULL, so it stays -1.
        if (rs.getString(1) != null)
          lsDept = rs.getString(1);
        else
          lsDept = "";
          
        if (rs.getString(2) != null)
          lsDeptGroup = rs.getString(2);
        else
          lsDeptGroup = "";
          
        if (rs.getString(3) != null)
          ldDiscount = new Double(rs.getDouble(3));
        else
          ldDiscount = new Double(0);
          
        if (rs.getString(4) != null)
          liDeptNsuk = new Integer(rs.getInt(4));
        else
          liDeptNsuk = new Integer(0);
          
        if (rs.getString(5) != null)
          liDeptGroupNsuk = new Integer(rs.getInt(5));
        else
          liDeptGroupNsuk = new Integer(0);
          
        if (rs.getString(6) != null)
          liDiscStructNsuk = new Integer(rs.getInt(6));
        else
          liDiscStructNsuk = new Integer(0);

        lobj_Visible = new Object[]
        {
          lsDept.trim(),
          lsDeptGroup.trim(),
          ldDiscount
        };
        
        // The last two shadow values keep trimmed copies of the department and group names next to
        // their nsuks.
        lobj_Shadow = new Object[]
        {
          liDeptNsuk,
          liDeptGroupNsuk,
          liDiscStructNsuk,
          lsDept.trim(),
          lsDeptGroup.trim()
        };
      
        obj_Model.addDataRow(lobj_Visible, lobj_Shadow);
      }
      stmt.close();
      return obj_Model;
    }
    catch (SQLException e)
    {
      // Any SQL failure becomes a DCException carrying the LOAD_ERROR number and text, this method
      // name and the driver's message. The finally block still closes the statement.
      DCException excp = new DCException(DCSError.LOAD_ERROR.errorNumber(),
                         DCSError.LOAD_ERROR.errorText());
      excp.setMethodName("getDiscountStructureDetailsTableModel");
      excp.setOriginalDescription(e.getMessage());
      throw excp;
    }
    finally
    {
      // Closing the statement also closes its result set.
      if (stmt != null)
        try { stmt.close(); } catch (SQLException e) { }
    }
    
  }

  /**
   * getCustomerDiscountStructureDescription - get the Discount Structure Description assigned to a Customer
   * @param asCustCod String
   * @param anLocation int
   * @return String
   */
  public static String getCustomerDiscountStructureDescription(int anLocation, String asCustCod)
  {
    String lsResult = "";
    CustomerDiscountStructure lob_CDS = null;
    
    try
    {
      // The location is narrowed to short, so values outside -32768..32767 wrap around before the
      // lookup.
      lob_CDS = CustomerDiscountStructure.findbyLocationCust((short)anLocation, asCustCod);
      // The assignment's disc_struct nsuk is handed to the DBTable constructor in a map under the
      // key nsuk, and cod is read from the resulting object. The trimmed cod is the result, not a
      // separate description column.
      if (lob_CDS != null)
      {
        HashMap lhmTemp = new HashMap();
        lhmTemp.put("nsuk",new Integer(lob_CDS.getDiscStruct()));
          
        DiscountStructureDB lobTemp = new DiscountStructureDB(lhmTemp);
        lsResult = lobTemp.getString("cod").trim();
          
        lhmTemp = null;
        lobTemp = null;        
      }
      else
        lsResult = null;
        
      lob_CDS = null;
    }
    catch (DCException excp)
    {
      // some problem occured so return null;
      lsResult = null;
    }
    // Returns null both when the customer has no assignment at this location and when loading
    // fails with a DCException, so callers cannot tell those cases apart. The initial empty string
    // is always overwritten.
    return lsResult;
  }

} // class DiscountStructureDB
