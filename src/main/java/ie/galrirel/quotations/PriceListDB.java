/*
 * Reads and changes price lists: a pricelist header row and its pricelist_det detail rows, each
 * pointing at a product or a product type. getComboModel lists every list code with its nsuk.
 * getPricelistDetailsTableModel builds one table row per detail with department, group, item,
 * description and prices with and without VAT. deletePriceList removes a list's details and then
 * its header under one named transaction, and copyDetailsFromPriceList runs a stored procedure.
 * The static reads share closeStatement for closing their statements, and isDiscountable reads the
 * discountable column through the DBTable base.
 */
package ie.galrirel.quotations;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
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
 * For accessing and updating the pricelist table.
 */

public class PriceListDB extends DBTable 
{
  /**
   * Constructor - 
   */
  public PriceListDB()
  {
    super();
  }
  
  /**
   * Constructor - 
   * @param ahm_DB HashMap
   */
  public PriceListDB(HashMap ahm_DB) throws DCException
  {
    super(ahm_DB);
  }
  
  /**
   * setTableName - Set the table name to be the name of the database object for storing
   * a Price List header.
   */
  protected void setTableName()
  {
    tableName = "pricelist";
  }

  public boolean isDiscountable() 
  {
    // Any nonzero discountable value, not only 1, counts as discountable.
    if(getInt("discountable") == 0)
     return false;
    else
     return true;
  }
  
  /**
   * deletePriceList - Delete the spefied Price List
   * @param PricelistNsuk int
   * @exception RuntimeException if the price list cannot be deleted
   */
  public static void deletePriceList(int PricelistNsuk) throws DCException
  {
    String transaction = "deletepl";
    boolean success = false;
    // Both deletes run under this transaction name. commitOrRollback in the finally block receives
    // success, which becomes true only once both deletes have returned.
    DBConnection.startTransaction(transaction);
    // The nsuk is an int concatenated into the SQL; for example, 42 gives DELETE FROM
    // pricelist_det WHERE pricelist = 42.
    String sql = new String("DELETE FROM pricelist_det WHERE pricelist = " +
      new Integer(PricelistNsuk).toString());
    String sql2 = new String("DELETE FROM pricelist WHERE nsuk = " + 
      new Integer(PricelistNsuk).toString());

    try 
    {
      // Delete the details first, then the header.
      Connection conn = ConnectDB.getConnection();
      Statement stmt = conn.createStatement();
      stmt.executeUpdate(sql);
      stmt.executeUpdate(sql2);
      // An SQLException skips this line, so success stays false, and the exception is rethrown as
      // an unchecked RuntimeException rather than the declared DCException.
      success = true;
    }
    catch(SQLException e) {throw new RuntimeException(e);}
    finally
    {
      DBConnection.commitOrRollback(transaction, success);
    }
  }

  /**
   * getComboModel - get the codes of all Price Lists setting the nsuk as the shadow value
   * @return DCSComboBoxModel
   */
  public static DCSComboBoxModel getComboModel()
  {
    HashMap lhm_Shadow = new HashMap();
    Vector lv_Data = new Vector();
    int i=0;
    // Unlike the disc_struct combo, codes here are neither trimmed nor de-duplicated. Combo
    // position i maps to the nsuk of row i, held as whatever object type the driver returns from
    // getObject.
    String lsSQL = new String("select nsuk, cod from pricelist order by cod");
    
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
        // Add the price list code as the combo (Visible Part).
        lv_Data.add(i, rs.getString(2));
  
        // Add the nsuk as the shadow value.
        lhm_Shadow.put(new Integer(i), rs.getObject(1));
        i++;
      }
    } 
    catch (SQLException e) { System.out.println(e.getMessage()); }
    finally { closeStatement(stmt); };
    
    // On an SQLException the message is printed, and the returned model holds the rows read so
    // far.
    return new DCSComboBoxModel(lv_Data,lhm_Shadow);
  }

  /**
   * Get the Pricelist details
   * @param aiPricelist int
   * @return TableModel
   */
  public static DCSTableModel getPricelistDetailsTableModel(int aiPricelist)
  throws DCException
  {
    // The int is turned into text and concatenated into both halves of the query.
    String ls_PriceListNsuk = new Integer(aiPricelist).toString();

    // Visible columns
    String[] ls_Columns = { "Dept","Dept Group", "Item", "Description", "Std", "Std Inc", "Sell", "Sell Inc" };
    Class[] lcl_DataTypes = { String.class, String.class, String.class, String.class, Double.class, Double.class, Double.class, Double.class };
    
    //Shadow columns
    String[] ls_ShadowColumns = { "Price List", "Dept", "Dept Group", "Product", "Product Type" };
    // In order, the shadow values are: the detail row's own nsuk (under the Price List name), then
    // the department, group, product and product type nsuks.
    Class[] lcl_ShadowDataTypes = { Integer.class, Integer.class, Integer.class, Integer.class, Integer.class };

    Object[] lobj_Visible = null;
    Object[] lobj_Shadow = null;
    
    DCSTableModel obj_Model = new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes);
    
    String lsDept = "";
    String lsDeptGroup= "";
    String lsItem = "";
    String lsDescription = "";
    Double ldStandard = new Double(0);
    Double ldStandardInc = new Double(0);
    Double ldSellPrice = new Double(0);
    Double ldSellPriceInc = new Double(0);
    Integer liNsuk = new Integer(0);
    Integer liDeptNsuk = new Integer(0);
    Integer liDeptGroupNsuk= new Integer(0);
    Integer liProductNsuk= new Integer(0);
    Integer liProductTypeNsuk = new Integer(0);
    
    // Get the data
    String lsSQL = "SELECT pld.nsuk,d.descr, dg.descr, p.cod, p.description,        pt.plu, pt.descr, pt.curr_sell_price, pld.sell_price,        d.nsuk, dg.nsuk, p.nsuk, pt.nsuk, v.rate "
                 + "FROM dept d, dept_group dg,      product p, product_type pt,      pricelist_det pld, vat v "
                 + "WHERE pld.pricelist = " + ls_PriceListNsuk 
                 + "  AND pld.product_type = pt.nsuk " 
                 + "  AND pt.product = p.nsuk " 
                 + "  AND p.dept_group = dg.nsuk " 
                 + "  AND dg.dept = d.nsuk "
                 + "  AND v.cod = p.vcode "    
                 + "UNION ALL "
                 + "SELECT pld.nsuk,d.descr, dg.descr, p.cod, p.description, "
                 + "       '', '', p.sell, pld.sell_price, "
                 + "       d.nsuk, dg.nsuk, p.nsuk, 0, v.rate "
                 + "FROM dept d, dept_group dg, "
                 + "     product p, "
                 + "     pricelist_det pld, vat v  "
                 + "WHERE pld.pricelist = " + ls_PriceListNsuk 
                 + "  AND pld.product = p.nsuk " 
                 + "  AND pld.product_type is null "
                 + "  AND p.dept_group = dg.nsuk "
                 + "  AND dg.dept = d.nsuk " 
                 + "  AND v.cod = p.vcode "   
                 + "ORDER BY 4,6";

    // The first query half takes details with a product type, using the type's plu, description
    // and current sell price. The second takes details with only a product, putting '' for plu and
    // type description, the product's sell price as standard and 0 as the type nsuk. Rows sort by
    // product code, then plu.
    Statement stmt = null;
    try 
    {
      Connection conn = ConnectDB.getConnection();
      stmt = conn.createStatement();
      stmt.executeQuery(lsSQL);
      ResultSet rs = stmt.getResultSet();
      while (rs.next())
      {
        if (rs.getString(2) != null)
          lsDept = rs.getString(2);
        else
          lsDept = "";
          
        if (rs.getString(3) != null)
          lsDeptGroup = rs.getString(3);
        else
          lsDeptGroup = "";

        // Item and description come from the product when plu is NULL or '' (as in the second
        // query half), and from the product type's plu and description otherwise.
        if (rs.getString(6) != null)
        {
          if (rs.getString(6).equals(""))
          {
            // Ignore the Product Type and used the Product details
            if (rs.getString(4) != null)
              lsItem = rs.getString(4);
            else
              lsItem = "";
            if (rs.getString(5) != null)
              lsDescription = rs.getString(5);
            else
              lsDescription = "";
          }
          else
          {
            // Use the Product Type details
            lsItem = rs.getString(6);
            if (rs.getString(7) != null)
              lsDescription = rs.getString(7);
            else
              lsDescription = "";
          }
        }
        else
        {
          // Use the Product details
          if (rs.getString(4) != null)
            lsItem = rs.getString(4);
          else
            lsItem = "";
          if (rs.getString(5) != null)
            lsDescription = rs.getString(5);
          else
            lsDescription = "";
        }
          
          // Standard is the product type's current sell price or the product's own sell price,
          // while Sell is this list's price for the detail.
          if (rs.getString(8) != null)
            ldStandard = new Double(rs.getDouble(8));
          else
            ldStandard = new Double(0);
            
          // Inclusive prices add the VAT rate as a percentage: a standard of 10.00 at rate 21
          // gives 10.00 * 1.21 = 12.10. A NULL rate leaves the inclusive price equal to the
          // exclusive one.
          if (rs.getString(14) != null)
            ldStandardInc = new Double(ldStandard.doubleValue() * (1 + rs.getDouble(14) / 100));
          else
            ldStandardInc = new Double(ldStandard.doubleValue());
            
          if (rs.getString(9) != null)
            ldSellPrice = new Double(rs.getDouble(9));
          else
            ldSellPrice = new Double(0);
            
          if (rs.getString(14) != null)
            ldSellPriceInc = new Double(ldSellPrice.doubleValue() * (1 + rs.getDouble(14) / 100));
          else
            ldSellPriceInc = new Double(ldSellPrice.doubleValue());
          
          // NULL key columns map to 0. They are tested through getString because getInt also
          // returns 0 for NULL.
          if (rs.getString(1) != null)
            liNsuk = new Integer(rs.getInt(1));
          else
            liNsuk = new Integer(0);
            
          if (rs.getString(10) != null)
            liDeptNsuk = new Integer(rs.getInt(10));
          else
            liDeptNsuk = new Integer(0);
            
          if (rs.getString(11) != null)
            liDeptGroupNsuk = new Integer(rs.getInt(11));
          else
            liDeptGroupNsuk = new Integer(0);
            
          if (rs.getString(12) != null)
            liProductNsuk = new Integer(rs.getInt(12));
          else
            liProductNsuk = new Integer(0);
            
          // Column 13 is 0 for rows from the second query half, so a zero product type nsuk marks
          // a detail priced by product.
          if (rs.getString(13) != null)
            liProductTypeNsuk = new Integer(rs.getInt(13));
          else
            liProductTypeNsuk = new Integer(0);

        lobj_Visible = new Object[]
        { 
          lsDept.trim(), 
          lsDeptGroup.trim(), 
          lsItem.trim(), 
          lsDescription.trim(), 
          ldStandard,
          ldStandardInc,
          ldSellPrice,
          ldSellPriceInc
        };
      
        lobj_Shadow = new Object[]
        {
          liNsuk,
          liDeptNsuk,
          liDeptGroupNsuk,
          liProductNsuk,
          liProductTypeNsuk
        };
      
        obj_Model.addDataRow(lobj_Visible, lobj_Shadow);
      }
      // Every row has been added before this point, so the model is complete when returned. The
      // statement is closed on this path and again in the catch path below.
      closeStatement(stmt);
      return obj_Model;
    } 
    catch (SQLException e) 
    {
      // The SQL failure becomes a DCException with the LOAD_ERROR number and text, this method
      // name and the driver's message.
      DCException excp = new DCException(DCSError.LOAD_ERROR.errorNumber(),
                         DCSError.LOAD_ERROR.errorText());
      excp.setMethodName("getPricelistDetailsTableModel");
      excp.setOriginalDescription(e.getMessage());
      closeStatement(stmt);
      throw excp;
 
    }
    
  }

  
  /*
   * copyDetailsFromPriceList
   * Use the copyPLDetails sp to copy the price list details
   * from one price list to another.
   * Returns the number of items copied
   * @exception RuntimeException
   */
  public static int copyDetailsFromPriceList(int fromPriceList, int toPriceList)
  {
  	int ItemsAdded = 0;
	try
	{
	  // The procedure gets both list nsuks as Integer objects, and the count of copied items is
	  // read from the first column of its first result row. If the procedure returns no row,
	  // getInt fails and the SQLException is rethrown as a RuntimeException.
	  PreparedStatement pstmt = Helper.prepareSP("{call copyPLDetails(?,?)}");
	  pstmt.setObject(1, new Integer(fromPriceList));
	  pstmt.setObject(2, new Integer(toPriceList));
	  ResultSet r = pstmt.executeQuery();
	  r.next();
	  ItemsAdded = r.getInt(1);
	  r.close();
	  pstmt.close();
	}	  
	catch (SQLException e) {
	  throw new RuntimeException("SQL Exception", e);
	}

	return ItemsAdded;
  }
  
  /**
   * Closes the statement, which also closes its open result set.
   */
  private static void closeStatement(Statement stmt)
  {
    // Accepting null and ignoring close failures lets callers use this whether or not the
    // statement was created, without a nested try.
    if (stmt == null)
      return;
    try { stmt.close(); } catch (SQLException e) { }
  }
  
} // class PriceListDB
