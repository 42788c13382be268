/*
 * Persists one product_type row, held in the inherited DBTable column map, and keeps the rows that
 * depend on it in step: pt_search words, pt_supplier links, cost_price and sell_price entries, and
 * stock rows. The constructors record the description and both prices, and update() compares
 * against that snapshot to decide whether to rebuild search words or write new price rows before
 * saving the row, all in one transaction. A new row is saved with insert(), which stores the
 * generated nsuk, and then createDependencies() builds its dependent rows; delete() removes them
 * before the row itself. Static helpers search by word prefixes, test and generate PLU codes, and
 * push price changes into a loaded row, while the other queries read barcodes, suppliers, price
 * history and stock figures keyed by the nsuk column.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DBTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class ProductTypeDB extends DBTable
{
  
  /**
   * Parent product row, used only for its VAT code. It stays null until getSellPriceIncVat or
   * setSellPriceIncVat first loads it, because the constructor taking a ProductDB reads its
   * parameter and does not store it here.
   */
  private ProductDB thisProduct = null;
  
  private int nsuk = 0;
  /**
   * Description as it was when this object was built. update rebuilds the search words when the
   * current description differs, or when this is null, as it is after the no-argument constructor.
   */
  private String descOriginal;
  /**
   * Sell price snapshot compared by priceChanged in update. It starts at zero, so an object built
   * by the no-argument constructor treats any non-zero sell price as a change.
   */
  private BigDecimal sellOriginal = new BigDecimal(0);
  /**
   * Cost snapshot; a difference from it makes update write a cost_price row for the supplier that
   * getSupplier returns.
   */
  private BigDecimal costOriginal = new BigDecimal(0);
  /**
   * Cache for getSupplier. An empty value means no supplier has been found yet, so a product type
   * with no pt_supplier row queries the database again on every call.
   */
  private String msSupplier = "";
  
  /**
   * Leaves every column unset. GetResults fills the columns afterwards, and getProductTypeDB
   * returns such an object when loading fails.
   */
  public ProductTypeDB()
  {
  }
  
  /**
   * Builds an unsaved product type from its parent product. The product code becomes the PLU, the
   * product's nsuk becomes the foreign key, its cost fills current, unit and last cost, and the
   * row is marked not redundant. Call insert and then createDependencies to persist it.
   */
  public ProductTypeDB(ProductDB thisProduct) {
    setString("plu", thisProduct.getString("cod") );
    setInteger("product", thisProduct.getInt("nsuk") );
    setString("descr", thisProduct.getString("description") );
    this.descOriginal = thisProduct.getString("description").trim();
    
    setColumn("curr_sell_price", thisProduct.getColumn("sell") ); 
    // The snapshots are read back through the getters after setColumn, so they hold the same
    // values the getters return when update compares them. With unchanged prices, update writes no
    // price rows.
    sellOriginal = getSellPrice();
    
    setColumn("curr_cost_price", thisProduct.getColumn("cost") );
    costOriginal = getCostPrice();
    
    setColumn("unit_cost", thisProduct.getColumn("cost") );
    setColumn("last_cost", thisProduct.getColumn("cost") );
    setString("redundant", "N" );
  }
  
  
  /**
   * After super(map) fills the columns, records the loaded prices and description so a later
   * update can tell what the caller changed.
   */
  public ProductTypeDB(HashMap map)
    throws DCException
  {
    super(map);
    sellOriginal = getSellPrice();
    costOriginal = getCostPrice();
    descOriginal = getDesc();
  }
  
  /**
   * Names the table that the inherited DBTable operations act on.
   */
  protected void setTableName()
  {
    tableName = "product_type";
  }
  
  /**
   * Must run before createDependencies, which keys every dependent row on the nsuk stored here.
   */
  public void insert()
    throws DCException
  {
    try
    {
      super.insert();
      // getSerial supplies the key the database generated for the new row. Without storing it,
      // getNsuk would not return the new row's key.
      setInteger("nsuk", getSerial() );
    }
    
    catch (DCException excp)
    {
      throw excp;
    }
  }
  
  /**
   * Saves the row and its dependents in one transaction. It first rebuilds the search words if the
   * description changed, then writes a cost row and a sell row when a supplier is linked and that
   * price changed, and writes the row itself last. The snapshot fields are not refreshed
   * afterwards, so a second update on the same object compares against the load-time values again.
   */
  public void update()
    throws DCException
  {
    // Every path after this either commits at the end or rolls back in the catch below.
    DBConnection.startTransaction();
    
    Statement aStat = null;
    
    try
    {
      HashMap map 		= null;
      PTSupplierDB ptsupp	= null;
      CostPrice cp		= null;
      SellPrice sp		= null;
    
      // The search words are rebuilt only when the description has changed since the object was
      // loaded, or when no loaded description is known. All old words for the PLU are deleted first, then one upper-cased row is inserted
      // per whitespace-separated word.
      if ( descOriginal == null || ! descOriginal.equals( getDesc() ) )
      {
        // Old words are deleted first so that words removed from the description stop matching in
        // Search.
        String sql = "DELETE FROM pt_search WHERE plu = ?";
        PreparedStatement pStat = ConnectDB.getConnection().prepareStatement(sql);
        aStat = pStat;
        pStat.setString(1, getPLU());
        pStat.executeUpdate();
        Helper.close(aStat);
        aStat = null;
        
        // StringTokenizer splits on spaces, tabs and line breaks and skips empty tokens. For
        // example, "Red  wine 75cl" gives RED, WINE and 75CL, one pt_search row each. An empty or
        // blank description leaves the PLU with no search words.
        StringTokenizer str = new StringTokenizer( getDesc() );
      
        while ( str.hasMoreTokens() )
        {
          StringBuffer strB = new StringBuffer( str.nextToken().toUpperCase() );
        
          strB = DCSUtils.fixSingleApostropheForDB( strB );
        
          sql = "INSERT INTO pt_search VALUES ( ?, ? )";
          pStat = ConnectDB.getConnection().prepareStatement(sql);
          aStat = pStat;
          pStat.setString(1, strB.toString().trim());
          pStat.setString(2, getPLU().trim());
          pStat.executeUpdate();
        }
      }
    
      // Price history is written only when getSupplier finds a linked supplier; otherwise new
      // prices reach only the curr_ columns through super.update. getSupplier may query
      // pt_supplier here on first use.
      if ( getSupplier().trim().length() > 0 )
      {
        // Update the cost price for supplier and product type, inserting a new one if none can be loaded
        if ( priceChanged( costOriginal, getCostPrice() ) )
        {
          map = new HashMap();
          map.put( "product_type", new Integer( getNsuk() ) );
          map.put( "supplier", getSupplier() );
          // The pt_supplier link for this product type and supplier gives the key the cost row is
          // attached to. A DCException here is not caught locally; it reaches the outer catch,
          // which rolls back.
          ptsupp = new PTSupplierDB(map);
          map = new HashMap();
          map.put( "pt_supplier", new Integer( ptsupp.getNsuk() ) );
          map.put( "effective_date", DCSUtils.getDate() );
          try
          {
            // The cost row is looked up by link and by today's date from DCSUtils.getDate. The
            // sell-price lookup below uses only the product type.
            cp = new CostPrice(map);
            cp.setCostPrice( getCostPrice() );
            cp.setEffectiveDate( DCSUtils.getDate() );
            cp.update();
          }
    
          catch (DCException excp)
          {
            cp = new CostPrice();
            cp.setNsuk(0);
            cp.setPTSupplier(ptsupp.getNsuk());
            cp.setCostPrice(getCostPrice());
            cp.setEffectiveDate(DCSUtils.getDate());
            cp.insert();
          }
        }
    
        // Update the sell price for the product type, inserting a new one if none can be loaded
        if ( priceChanged( sellOriginal, getSellPrice() ) )
        {
          map = new HashMap();
          map.put( "product_type", new Integer( getNsuk() ) );
      	
          try
          {
            sp = new SellPrice(map);
            sp.setSellPrice( getSellPrice() );
            sp.setEffectiveDate( DCSUtils.getDate() );
            sp.update();
          }
    
          catch (DCException excp)
          {
            sp = new SellPrice();
            sp.setNsuk(0);
            sp.setProductType(getNsuk());
            sp.setSellPrice(getSellPrice());
            sp.setEffectiveDate(DCSUtils.getDate());
            sp.insert();
          }
        }
    
      }
   
      // The product_type row is written last, inside the same transaction as the dependent rows
      // above.
      super.update();
    }
    catch (Throwable t) {
      // Any failure, checked or unchecked, is rolled back and rethrown wrapped in a
      // RuntimeException, not as the declared DCException. The DCException handlers in
      // setProductCostPrice and setProductTypeSellPrice therefore do not catch it.
      DBConnection.rollback();
      throw new RuntimeException("Error updating ProductType", t);
    }
    finally {
      Helper.close(aStat);
    }
    
    // Reached only when the try block finished without a Throwable.
    DBConnection.commit();
  }
  
  /**
   * The comparison ignores scale: 2.50 against 2.5000 counts as unchanged because compareTo
   * returns 0, whereas equals would report them as different. Two nulls count as unchanged, and a
   * single null counts as changed.
   */
  private static boolean priceChanged( BigDecimal original, BigDecimal current )
  {
    if ( original == null || current == null )
      return original != current;
    return original.compareTo( current ) != 0;
  }
  
  /**
   * Deletes the row and its dependents, returning 1 on success and 0 on failure instead of
   * throwing. For each pt_supplier link it deletes the link's cost_price rows and then the link.
   * It then deletes the sell_price, stock and pt_search rows, and the product_type row last, so no
   * row is removed before the rows that point to it.
   */
  public int delete()
  {
    
    boolean lbExternalTransaction = true;
	  String ls_SQL = "" ;
    
    // Joins a transaction the caller already opened. lbExternalTransaction then stays true, and
    // this method neither commits nor rolls back, leaving that to the caller.
    if ( ConnectDB.isInTransaction()  == false )
    {
      try {
        ConnectDB.startTransaction();
        lbExternalTransaction = false;	  
      } 	
      catch (DCException excp )
      {
        // Nothing has been deleted yet, so returning 0 here leaves the database untouched.
        return 0;
      }
    }
    
    int liPTSupplier = 0 ;
    int liProdType = getNsuk();
    String lsPLU = getPLU();
    
    ls_SQL = "SELECT nsuk FROM pt_supplier WHERE product_type = " +
                    new Integer(liProdType).toString();                    
        try {              
          Statement aStat = myConnection.createStatement();
          aStat.executeQuery( ls_SQL );
                    
          ResultSet rs = aStat.getResultSet();
          // A second statement carries the deletes because executing another statement on aStat
          // would close rs, which the loop is still reading.
          Statement uStat = myConnection.createStatement();
          
          while (rs.next())
          {
             liPTSupplier = rs.getInt(1);
             ls_SQL = "DELETE FROM cost_price WHERE pt_supplier = " +
                      new Integer(liPTSupplier).toString();
    	     uStat.executeUpdate(ls_SQL);
             ls_SQL = "DELETE FROM pt_supplier WHERE nsuk = " +
    		new Integer(liPTSupplier).toString();
    
    	     uStat.executeUpdate(ls_SQL);
          }
          uStat.close();
          // aStat can be reused from here on because the link loop has finished with rs.
          ls_SQL = "DELETE FROM sell_price WHERE product_type = " +
                new Integer(liProdType).toString();
    
          aStat.executeUpdate(ls_SQL);
          ls_SQL = "DELETE FROM stock WHERE product_type = " +
                new Integer(liProdType).toString();
    
          aStat.executeUpdate(ls_SQL);
          ls_SQL = "DELETE FROM pt_search WHERE plu = ?";
          PreparedStatement pStat = myConnection.prepareStatement(ls_SQL);
          pStat.setString(1, lsPLU.trim());
          pStat.executeUpdate();
          pStat.close();
          
          // Runs after the dependents are gone, still inside the same transaction.
          super.delete();
          
	        aStat.close();
	        aStat = null;
	        rs.close();
	        rs = null;
	      }
	      catch ( SQLException sql)
	      {
	        // Only a transaction this method opened is rolled back. Inside a caller's transaction,
	        // the partial deletes stay pending for the caller to commit or roll back.
	        if ( lbExternalTransaction == false )
	        {
	          try
	          {
	            ConnectDB.rollback();
	          }
	          catch ( DCException dcx ) {
	          }
	        }
	        return 0;
	      }
	      
	     // A failed commit is followed by a rollback, and both paths report 0.
	     if ( lbExternalTransaction == false )
	     {	      
	      try
	      {
	        ConnectDB.commit();
	      }
	      catch (DCException exc)
	      {
	        try
	        {
	         ConnectDB.rollback();
	         return 0;
	        }
	        catch ( DCException dcx ) {
	          return 0;
	        }
	      }
		 }
		return 1;
	}
	
  /**
   * Number of barcode rows for this product type, keyed by the nsuk column. Returns 0 when there
   * are none or when the query fails; the error is printed rather than thrown.
   */
  public int BarcodeCount()
  {
    int cnt = 0;
    try
    {
      Statement s = myConnection.createStatement();
      s.executeQuery("select count(*) from barcode where barcode.product_type = " + getColumn("nsuk").toString());
      ResultSet r = s.getResultSet();
      while (r.next())
      {
        cnt = r.getInt(1);
      }
      s = null;
      r = null;
    }
    catch (SQLException e)
    {
      System.out.println(e.getMessage());
    }
    return cnt;
  }
  
  /**
   * EAN strings for this product type in ascending order. An SQL error is printed and returns the
   * list collected so far, which is empty if the query failed before the first row.
   */
  public List BarcodeList()
  {
    List bl = new Vector();
    try
    {
      Statement s = myConnection.createStatement();
      s.executeQuery("select ean from barcode where barcode.product_type = " + getColumn("nsuk").toString() + " order by ean");
      ResultSet r = s.getResultSet();
      while (r.next())
      {
        bl.add(r.getString(1));
        System.out.println(bl.size());
      }
      s = null;
      r = null;
    }
    catch (SQLException e)
    {
      System.out.println(e.getMessage());
    }
    return bl;
  }
  
  public BigDecimal getCost()
  {
    return getBigDecimal("curr_cost_price");
  }
  
  /**
   * Asks the stored procedure get_cost_by_ptdate for the cost in force on the given date, passed
   * as a java.sql.Date. Returns 0.00 when the call fails, including when the procedure returns no
   * row, since getBigDecimal then throws SQLException. A NULL result is returned as null, and a
   * null dt throws NullPointerException before any query.
   */
  public BigDecimal getCost(Date dt)
  {
    BigDecimal cp = new BigDecimal("0.00");
    java.sql.Date sdate = new java.sql.Date(dt.getTime());
    try
    {
      PreparedStatement pstmt = Helper.prepareSP("{call get_cost_by_ptdate(?,?)}");
      pstmt.setObject(1, new Integer(getNsuk()));
      pstmt.setObject(2, sdate);
      ResultSet r = pstmt.executeQuery();
      r.next();
      cp = r.getBigDecimal(1);
      r.close();
      pstmt.close();
    }
    catch (SQLException e)
    {
      System.out.println(e.getMessage());
    }
    return cp;
  }
  
  /**
   * Builds one PriceHistory per row of the stored procedure get_price_history, in the order the
   * procedure returns them. Columns 1 to 8 map by position onto date, change type, cost, sell,
   * sell including VAT, margin, markup and supplier name. Errors are printed and return the rows
   * read so far.
   */
  public List getPriceHistory()
  {
    List ph = new Vector();
    try
    {
      PreparedStatement pstmt = Helper.prepareSP("{call get_price_history(?)}");
      pstmt.setObject(1, getColumn("nsuk"));
      ResultSet r = pstmt.executeQuery();
      while (r.next())
      {
        PriceHistory phist = new PriceHistory();
        phist.setEffectiveDate(r.getDate(1));
        phist.setChangeType(r.getString(2));
        phist.setCostPrice(r.getBigDecimal(3));
        phist.setSellPrice(r.getBigDecimal(4));
        phist.setSellPriceIncludingVat(r.getBigDecimal(5));
        phist.setMargin(r.getBigDecimal(6));
        phist.setMarkUp(r.getBigDecimal(7));
        phist.setSupplierName(r.getString(8));
        ph.add(phist);
      }
      r.close();
      pstmt.close();
    }
    catch (SQLException e)
    {
      System.out.println(e.getMessage());
    }
    return ph;
  }
  
  public String getProductCode()
  {
    return ((String)getColumn("plu"));
  }
  
  /**
   * True when some product_type row has exactly this PLU. An empty code returns false without a
   * query, an SQL error also gives false, and a null code throws NullPointerException at the
   * equals check. Unlike exists, the code is not trimmed.
   */
  public static boolean isMappedPLU( String as_NewCode )
  {
    Statement s = null;
    ResultSet r = null;

    boolean exists = false;
    
    if (as_NewCode.equals(""))
    {
      exists = false;
    }
    else
    {
      try
      {
        String ls_SQL = "SELECT plu FROM product_type WHERE plu = ?";
        PreparedStatement ps = ConnectDB.getConnection().prepareStatement( ls_SQL );
        s = ps;
        ps.setString( 1, as_NewCode );
        r = ps.executeQuery();
      
        if ( r.next() )
        {
          exists = true;
        }
      }
      catch (SQLException e)
      {
        System.out.println(e.getMessage());
        exists = false;
      }
      finally {
        Helper.close(r);
        Helper.close(s);
      }
    }
    return exists;
  }
  
  
  /**
   * Finds the PLU of the product type that the given supplier knows under the given supplier
   * reference, reading only plu from the first matching row. Returns "" when nothing matches or
   * the query fails. The join to product means a product type without a parent product row is not
   * found.
   */
  public String mappedSupplierRef( String as_Supplier, String as_Code )
  {
    String ls_PLU = "";
    try
    {
      String ls_SQL = "SELECT pt_supplier.supplier, product_type.plu, " +
                          "pt_supplier.supplier_ref, descr, curr_cost_price, " +
                          "curr_sell_price, curr_vat_price, barcode, description " +
                      "FROM pt_supplier, product_type, product " +
                      "WHERE pt_supplier.supplier = ? " +
                      "AND pt_supplier.supplier_ref = ? " +
                      "AND pt_supplier.product_type = product_type.nsuk " +
                      "AND product_type.product = product.nsuk"  ;
      PreparedStatement s = myConnection.prepareStatement( ls_SQL );
      s.setString( 1, as_Supplier );
      s.setString( 2, as_Code );
      ResultSet r = s.executeQuery();
      if (r.next())
      {
        ls_PLU = r.getString("plu").trim();
      }
      s = null;
      r = null;
    }
    catch (SQLException e)
    {
      System.out.println(e.getMessage());
      ls_PLU = "";
    }
    return ls_PLU;
  }
  
  
  /**
   * Returns the open ResultSet itself, so the caller must read and close it; returns null when the
   * query fails. Gives one row per pt_supplier link of the product type whose PLU is as_Code,
   * joined to its product and department group, so a PLU without a supplier link gives no rows.
   */
  public ResultSet getItemDetail( String as_Supplier, String as_Code )
  {
    ResultSet r = null;
    try
    {
      String ls_SQL = "SELECT pts.supplier, " +
            "pts.supplier_ref, pt.descr, " +
            "curr_cost_price, curr_sell_price, " +
            "curr_vat_price, barcode, description, p.cod, dg.nsuk as dept_group,  dg.dept as dept " +
            "FROM pt_supplier pts, product_type pt, product p, dept_group dg " +
            "WHERE pt.plu = ? " +
            "AND pts.product_type = pt.nsuk " +
            "AND pt.product = p.nsuk " +
            "AND p.dept_group = dg.nsuk" ;
      PreparedStatement s = myConnection.prepareStatement( ls_SQL );
      s.setString( 1, as_Code );
      r = s.executeQuery();
      s = null;      
    }
    catch (SQLException e)
    {
      System.out.println(e.getMessage());
    }  
    return r;
  }
  
  
  /**
   * Uses the same supplier-reference join as mappedSupplierRef and returns the parent product's
   * nsuk from the first match, or 0 when none is found or the query fails.
   */
  public int getProductNsuk( String as_Supplier, String as_Code )
  {
    int li_Product = 0;
    try
    {
      String ls_SQL = "SELECT product.nsuk AS product " +
                      "FROM pt_supplier, product_type, product " +
                      "WHERE pt_supplier.supplier = ? " +
                      "AND pt_supplier.supplier_ref = ? " +
                      "AND pt_supplier.product_type = product_type.nsuk " +
                      "AND product_type.product = product.nsuk"  ;
      PreparedStatement s = myConnection.prepareStatement( ls_SQL );
      s.setString( 1, as_Supplier );
      s.setString( 2, as_Code );
      ResultSet r = s.executeQuery();
      if (r.next())
      {
        li_Product = r.getInt("product");
      }
      s = null;
      r = null;
    }
    catch (SQLException e)
    {
      System.out.println(e.getMessage());
    }  
    return li_Product;
  }
  
  /**
   * Uses the same join and returns the product type's own nsuk, or 0 when none is found or the
   * query fails.
   */
  public int getProductTypeNsuk( String as_Supplier, String as_Code )
  {
    int li_PType = 0;
    try
    {
      String ls_SQL = "SELECT product_type.nsuk AS product_type " +
                      "FROM pt_supplier, product_type, product " +
                      "WHERE pt_supplier.supplier = ? " +
                      "AND pt_supplier.supplier_ref = ? " +
                      "AND pt_supplier.product_type = product_type.nsuk " +
                      "AND product_type.product = product.nsuk"  ;
      PreparedStatement s = myConnection.prepareStatement( ls_SQL );
      s.setString( 1, as_Supplier );
      s.setString( 2, as_Code );
      ResultSet r = s.executeQuery();
      if (r.next())
      {
        li_PType = r.getInt("product_type");
      }
      s = null;
      r = null;
    }
    catch (SQLException e)
    {
      System.out.println(e.getMessage());
    }  
    return li_PType;
  }

  public BigDecimal getSell()
  {
    return getBigDecimal("curr_sell_price");
  }

  /**
   * Sell-price counterpart of getCost(Date), calling get_sell_by_ptdate with the same fallbacks:
   * 0.00 on failure or when no row comes back, and null for a NULL result.
   */
  public BigDecimal getSell(Date dt)
  {
    BigDecimal sp = new BigDecimal("0.00");
    java.sql.Date sdate = new java.sql.Date(dt.getTime());
    try
    {
      PreparedStatement pstmt = Helper.prepareSP("{call get_sell_by_ptdate(?,?)}");
      pstmt.setObject(1, getColumn("nsuk"));
      pstmt.setObject(2, sdate);
      ResultSet r = pstmt.executeQuery();
      r.next();
      sp = r.getBigDecimal(1);
      r.close();
      pstmt.close();
    }
    catch (SQLException e)
    {
      System.out.println(e.getMessage());
    }
    return sp;
  }

  /**
   * Supplier code from pt_supplier for this product type, cached in msSupplier once found and
   * returned trimmed. When several links exist, the loop keeps the last row read, and the query
   * has no ORDER BY, so which supplier that is depends on the database. Errors are printed and
   * give "".
   */
  public String getSupplier()
  {
    StringBuffer supp = new StringBuffer(msSupplier);
  	if (supp.length() == 0)
  	{
      try
      {
        Statement s = myConnection.createStatement();
        s.executeQuery("select supplier from pt_supplier where product_type = \"" + getColumn("nsuk").toString() + "\"");
        ResultSet r = s.getResultSet();
        while (r.next())
        {
          msSupplier = r.getString(1);
        }
        s.close();
        s = null;
        r.close();
        r = null;
      }
      catch (SQLException e)
      {
        System.out.println(e.getMessage());
      }
	}
	return msSupplier.trim();
  }

  /**
   * Works in two steps: it finds this product type's pt_supplier key for the supplier that
   * getSupplier returns, then asks get_cost_by_ptsupp for that link's cost. If no link is found,
   * the key stays 0 and the procedure is still called with 0. Returns 0.00 when the procedure call
   * fails or returns no row.
   */
  public BigDecimal getSupplierCost()
  {
    int ptsupp = 0;
    try
    {
      PreparedStatement s = myConnection.prepareStatement("select nsuk from pt_supplier where pt_supplier.product_type = " +
                      getColumn("nsuk").toString() + " and pt_supplier.supplier = ?");
      s.setString(1, getSupplier().toString());
      ResultSet r = s.executeQuery();
      while (r.next())
      {
        ptsupp = r.getInt(1);
        System.out.println(ptsupp);
      }
      s = null;
      r = null;
    }
    catch (SQLException e)
    {
      System.out.println(e.getMessage());
    }
    BigDecimal cp = new BigDecimal("0.00");
    try
    {
      PreparedStatement pstmt = Helper.prepareSP("{call get_cost_by_ptsupp(?)}");
      pstmt.setInt(1, ptsupp);
      ResultSet r = pstmt.executeQuery();
      r.next();
      cp = r.getBigDecimal(1);
      r.close();
      pstmt.close();
    }
    catch (SQLException e)
    {
      System.out.println(e.getMessage());
    }
    return cp;
  }

  /**
   * Number of supplier links for this product type; returns 0 on error, which is printed.
   */
  public int SupplierCount()
  {
    int scount = 0;
    try
    {
      Statement s = myConnection.createStatement();
      s.executeQuery("select count(*) from pt_supplier where pt_supplier.product_type = " + getColumn("nsuk").toString());
      ResultSet r = s.getResultSet();
      while (r.next())
      {
        scount = r.getInt(1);
      }
      s = null;
      r = null;
    }
    catch (SQLException e)
    {
      System.out.println(e.getMessage());
    }
    return scount;
  }
  
  /**
   * Names of every supplier linked to this product type. When abIncludePLU is true, each name is
   * prefixed by its code, so code S01 with name Dairy gives "S01 : Dairy". No links gives an empty
   * list, and an SQL error is thrown as a DCException carrying the NO_ROWS_RETURNED_ERROR code.
   */
  public List SupplierNameList( boolean abIncludePLU )
    throws DCException
  {
    List sla = new Vector();
    Statement s;
    ResultSet r;

    try
    {
      s = myConnection.createStatement();
      s.executeQuery("SELECT supplier.cod, supplier.nam FROM pt_supplier, supplier " +
                     "WHERE supplier.cod = pt_supplier.supplier " +
                     "and pt_supplier.product_type = " + getColumn("nsuk").toString());
      r = s.getResultSet();
      while (r.next()) 
      {
        if ( abIncludePLU )
          sla.add(r.getString(1) + " : " + r.getString(2));
        else
          sla.add(r.getString(2));
      }
    }

    catch (SQLException e)
    {
      DCException excp = new DCException(DCSError.NO_ROWS_RETURNED_ERROR.errorNumber(), DCSError.NO_ROWS_RETURNED_ERROR.errorText());
      excp.setMethodName("SupplierList");
      fillException(e);
      throw excp;
    }

  	s = null; 
  	r = null;
    return sla;
  }
  
  /**
   * Codes of the suppliers linked to this product type, other than the one getSupplier returns.
   * Errors are thrown as in SupplierNameList.
   */
  public List SupplierList()
    throws DCException
  {
    List sla = new Vector();
    Statement s;
    ResultSet r;

    try
    {
      PreparedStatement ps = myConnection.prepareStatement("select supplier from pt_supplier where pt_supplier.product_type = " + 
                getColumn("nsuk").toString() + " and pt_supplier.supplier <> ?");
      s = ps;
      ps.setString(1, getSupplier());
      r = ps.executeQuery();
      while (r.next()) 
      {
        sla.add(r.getString(1));
      }
    }

    catch (SQLException e)
    {
      DCException excp = new DCException(DCSError.NO_ROWS_RETURNED_ERROR.errorNumber(), DCSError.NO_ROWS_RETURNED_ERROR.errorText());
      excp.setMethodName("SupplierList");
      fillException(e);
      throw excp;
    }

  	s = null; 
  	r = null;
    return sla;
  }

  /**
   * Finds product types that have a search word starting with word1; the appended % makes it a
   * prefix match, so "WIN" finds WINE and WINDOW. Words are stored upper-cased, so a lower-case
   * prefix matches only where the database compares case-insensitively. Redundant rows are
   * included, and a PLU matched by several words comes back once.
   */
  public static List Search(String word1)
    throws DCException
  {
    String ls_SQL  = "SELECT pt.*  " +
                     "FROM product_type pt, pt_search pts " +
                     "WHERE pt.plu = pts.plu " +
                     "AND pts.word like ? " ;
                     
    ls_SQL = ls_SQL + "ORDER BY pt.plu";
    
    try                     
    {                     
      return GetResults(ls_SQL, new String[] { word1 + "%" });
    }
    
    catch ( DCException d )
    {
      throw d;
    }
  }                     
  
  /**
   * With includeRedundant false, rows whose redundant flag is 'Y' are left out. In SQL a NULL flag
   * also fails the <> test, so those rows are dropped too.
   */
  public static List Search(String word1, boolean includeRedundant)
    throws DCException
  {
    String ls_SQL = "SELECT pt.* " + 
                    "FROM product_type pt, pt_search pts " +
                    "WHERE pt.plu = pts.plu " +
                    "AND pts.word like ? " ;
    
  	if ( !includeRedundant )
  	  ls_SQL = ls_SQL + " AND pt.redundant <> 'Y'" ;
  	
    ls_SQL = ls_SQL + " ORDER BY pt.plu";
    
    try                 
    {                   
      return GetResults(ls_SQL, new String[] { word1 + "%" });
    }
    
    catch ( DCException d )
    {
      throw d;
    }
  }                   
                    
  /**
   * Both prefixes must match words of the same PLU, word1 through the join and word2 through the
   * subquery, so swapping them gives the same set. For example, "RED" and "WIN" find a description
   * "Red Wine" but not "Red Pepper". Redundant rows are included.
   */
  public static List Search(String word1, String word2)
    throws DCException
  {
    String ls_SQL = "SELECT pt.* " +
                    "FROM product_type pt, pt_search pts " +
                    "WHERE pt.plu = pts.plu " +
                    "AND pts.word like ? " +
                    "AND pts.plu IN ( SELECT plu FROM pt_search " +
                    "WHERE word LIKE ?)" +
                    " ORDER BY pt.plu";
                    
    try                 
    {                   
      return GetResults(ls_SQL, new String[] { word1 + "%", word2 + "%" });
    }
    
    catch ( DCException d )
    {
      throw d;
    }
  }
  
  /**
   * Two-prefix search with the same redundant filter as the one-word overload.
   */
  public static List Search(String word1, String word2, boolean includeRedundant)
    throws DCException
  {
    String ls_SQL = "SELECT pt.* " +
                    "FROM product_type pt, pt_search pts " +
                    "WHERE pt.plu = pts.plu " +
                    "AND pts.word like ? " +
                    "AND pts.plu IN ( SELECT plu FROM pt_search " +
                    "WHERE word LIKE ?)" ;
                    
  	if ( !includeRedundant )
  	  ls_SQL = ls_SQL + " AND pt.redundant <> 'Y'" ;
  	
    ls_SQL = ls_SQL + " ORDER BY pt.plu";
  
    try                 
    {                   
      return GetResults(ls_SQL, new String[] { word1 + "%", word2 + "%" });
    }
  
    catch (DCException d)
    {
      throw d;
    }
  }
                   
  
  /**
   * Form for SQL that has no placeholders.
   */
  private static List GetResults( String ls_SQL )       
    throws DCException
  {
    return GetResults( ls_SQL, new String[0] );
  }

  /**
   * Runs the query with params bound as strings in order and builds one ProductTypeDB per distinct
   * PLU, keeping the first row of each. Columns are read by position 1 to 21, so the SELECT must
   * return product_type's columns in that order. The objects come from the no-argument constructor
   * and so have empty snapshots. Calling update on one rebuilds its search words and, when a
   * supplier is linked, writes price rows for any non-zero price.
   */
  private static List GetResults( String ls_SQL, String[] params )
    throws DCException
  {
    
    List lst_Results = new Vector();
    HashMap hm = new HashMap();
                       
    Statement s = null;
    ResultSet r = null;
    
    try
    {
      PreparedStatement ps = ConnectDB.getConnection().prepareStatement( ls_SQL );
      s = ps;
      for ( int i = 0; i < params.length; i++ )
      {
        ps.setString( i + 1, params[i] );
      }
      r = ps.executeQuery();
      
      int li_Cnt = 0 ;
      
      while (r.next())
      {
        ProductTypeDB pt = new ProductTypeDB();
      
        Integer tempInt = new Integer(r.getString(1));
        pt.setColumn("nsuk", tempInt);
        pt.setColumn("plu", r.getString(2) );
        tempInt = new Integer(r.getString(3));
        pt.setColumn("product", tempInt);
        pt.setColumn("descr", r.getString(4) );
        pt.setColumn("last_sell_date", r.getString(5) );
        pt.setColumn("unit_cost", r.getString(6) );
        pt.setColumn("last_cost", r.getString(7) );
        pt.setColumn("stock_value", r.getString(8) );
        pt.setColumn("stock_unit", r.getString(9) );
        pt.setColumn("stock_lock", r.getString(10) );
        pt.setColumn("reorder_level", r.getString(11) );
        pt.setColumn("open_level", r.getString(12) );
        pt.setColumn("open_contract", r.getString(13) );
        pt.setColumn("stock_level", r.getString(14) );
        pt.setColumn("stock_contract", r.getString(15) );
        pt.setColumn("stock_batches", r.getString(16) );
        pt.setColumn("stock_freeze", r.getString(17) );
        pt.setColumn("curr_cost_price", r.getString(18) );
        pt.setColumn("curr_sell_price", r.getString(19) );
        pt.setColumn("curr_vat_price", r.getString(20) );
        pt.setColumn("redundant", r.getString(21) );
        
        // Skip duplicate PLUs (one row per matching search word)
        String str = (String)pt.getColumn("plu");
        
        if ( !hm.containsKey( str )  )
        {
          // li_Cnt always equals the list size here, so this appends.
          lst_Results.add( li_Cnt, pt );
          hm.put( str, str );
          li_Cnt = li_Cnt + 1;
        }
      }
    }
    
    catch ( SQLException e )
    {
      // SQL errors leave as an unchecked JDataRuntimeException, not the declared DCException.
      throw new JDataRuntimeException ( "SQL Exception", e );
    }
    finally {
      Helper.close(r);
      Helper.close(s);
    }
    
    return lst_Results;
  }  
  
  
  
   /**
    * Sum of qty_instock in stock_freeze for this product type and the given period. When no rows
    * match, SUM yields NULL and new Double(null) throws NullPointerException, which the
    * SQLException handler does not convert. SQL errors become a DCException carrying the
    * opening-quantity error code, which getOpeningQuantity shares.
    */
   public double getClosingQuantity( String period )
     throws DCException
   {
     String ls_SQL = "SELECT SUM(qty_instock) FROM stock_freeze WHERE product_type = " + getColumn("nsuk") + " AND period = ?" ;
     Statement s = null;
     ResultSet r = null;
     try               
     {                 
       PreparedStatement ps = ConnectDB.getConnection().prepareStatement( ls_SQL );
       s = ps;
       ps.setString( 1, period );
       r = ps.executeQuery();

       r.next();
       Double total = new Double(r.getString(1));
       return total.doubleValue();
     }

     catch ( SQLException e )
     {
       DCException excp = new DCException(DCSStockError.GET_PERIOD_OPENING_QUANTITY_ERROR.errorNumber(), DCSStockError.GET_PERIOD_OPENING_QUANTITY_ERROR.errorText());
       excp.setMethodName("getClosingQuantity");
       excp.setClassName("ProductTypeDB");
       throw excp;
     } finally {
       Helper.close(r);
       Helper.close(s);
     }
}
  
  
  /**
   * The opening quantity is the closing quantity of the period that StockControlDB.previousPeriod
   * returns.
   */
  public double getOpeningQuantity()
    throws DCException
  {
    String lastperiod = StockControlDB.previousPeriod();
    Double value;
    try
    {
       value = new Double(getClosingQuantity(lastperiod));       
    }

    catch ( DCException d )
    {
      
      throw d;
    }
    return value.doubleValue();
  }

  /**
   * Sum of value in stock_freeze for this product type and period, with the same NULL and error
   * behaviour as getClosingQuantity.
   */
  public double getClosingValue( String period )
    throws DCException
  {
    String ls_SQL = "SELECT SUM(value) FROM stock_freeze WHERE product_type = " + getColumn("nsuk") + " AND period = ?" ;
    Statement s = null;
    ResultSet r = null;
    try
    {
      PreparedStatement ps = ConnectDB.getConnection().prepareStatement( ls_SQL );
      s = ps;
      ps.setString( 1, period );
      r = ps.executeQuery();

      r.next();
      Double total = new Double(r.getString(1));
      return total.doubleValue();
    }

    catch ( SQLException e )
    {
      DCException excp = new DCException(DCSStockError.GET_PERIOD_OPENING_VALUE_ERROR.errorNumber(), DCSStockError.GET_PERIOD_OPENING_VALUE_ERROR.errorText());
      excp.setMethodName("getClosingValue");
      excp.setClassName("ProductTypeDB");
      throw excp;
    } finally {
      Helper.close(r);
      Helper.close(s);
    }
  }
  
  /**
   * The opening value is the closing value of the previous period, with errors passed through
   * unchanged.
   */
  public double getOpeningValue()
    throws DCException
  {
    String lastperiod = StockControlDB.previousPeriod();
    Double value;
    try
    {
       value = new Double(getClosingValue(lastperiod));       
    }

    catch ( DCException d )
    {
      throw d;
    }
    return value.doubleValue();
  }


  /**
   * Builds one StockDB per stock row of this product type, ordered by location, reading columns 1
   * to 7 by position. The map keeps only the first row for each nsuk. SQL errors become a
   * DCException carrying the stock-list error code.
   */
  public List getStockList()
    throws DCException
  {
    List lstStockDB = new Vector();
    HashMap hm = new HashMap();
    
    String ls_SQL = "SELECT * from stock " + 
                    "WHERE product_type = " + getColumn("nsuk") + " ORDER BY location";

    Statement s = null;
    ResultSet r = null;
    
    try
    {
      s = ConnectDB.getConnection().createStatement();
      s.executeQuery( ls_SQL );
      r = s.getResultSet();
      
      int li_Cnt = 0;
      while (r.next())
      {
        StockDB stk = new StockDB();
        Integer tempInt = new Integer(r.getString(1));
        stk.setInteger("nsuk",tempInt);
        tempInt = new Integer(r.getString(2));
        stk.setInteger("product_type",tempInt);
        tempInt = new Integer(r.getString(3));
        stk.setInteger("location",tempInt);
        Double tempDbl = new Double(r.getString(4));
        stk.setDouble("qty_physical",tempDbl);
        tempDbl = new Double(r.getString(5));
        stk.setDouble("qty_allocated",tempDbl);
        tempDbl = new Double(r.getString(6));
        stk.setDouble("qty_onorder",tempDbl);
        tempDbl = new Double(r.getString(7));
        stk.setDouble("qty_onhire", tempDbl);
        
        String str = stk.getColumn("nsuk").toString();
        if (!hm.containsKey(str))
        {
          lstStockDB.add(li_Cnt, stk);
          hm.put(str,str);
          li_Cnt = li_Cnt+1;
        }
      }
    }
  
    catch ( SQLException e )
    {
      DCException excp = new DCException(DCSStockError.PRODUCT_TYPE_STOCKLIST_ERROR.errorNumber(), DCSStockError.PRODUCT_TYPE_STOCKLIST_ERROR.errorText());
      excp.setMethodName("getStockList");
      excp.setClassName("ProductTypeDB");
      throw excp;
    }
    finally {
      Helper.close(r);
      Helper.close(s);
    }
    
    return lstStockDB;
  }

  /**
   * Sums the stock column named by aField for this product type. The name is placed into the SQL
   * text as given, so it must be a stock column such as qty_physical. No rows, or only NULL
   * values, give 0.
   */
  public double getTotalStock( String aField )
    throws DCException
  {
    String ls_SQL = "SELECT sum(" + aField + ") from stock " + 
                    "WHERE product_type = " + getColumn("nsuk") ;

    Statement s = null;
    ResultSet r = null;
    
    try
    {
      s = ConnectDB.getConnection().createStatement();
      s.executeQuery( ls_SQL );
      r = s.getResultSet();

      double result;
      
      if (r.next() && r.getString(1) != null)
      {
        result = (new Double(r.getString(1))).doubleValue();
      }
      else
      {
        result = 0;
      }
      
      return result;
    }

    catch ( SQLException e )
    {
      DCException excp = new DCException(DCSStockError.PRODUCT_TYPE_QTY_SUM_ERROR.errorNumber(), DCSStockError.PRODUCT_TYPE_QTY_SUM_ERROR.errorText());
      excp.setMethodName("getTotalStock");
      excp.setClassName("ProductTypeDB");
      throw excp;
    } finally {
      Helper.close(r);
      Helper.close(s);
    }
  }
  
  /**
   * Physical quantity at the depot in SystemInfo.DEPOT_LOGGED_IN, reading only the first row. No
   * matching row gives 0, because reading past the end throws SQLException and the inner catch
   * turns that into 0.
   */
  public double getStock()
    throws DCException
  {
    String ls_SQL = "SELECT qty_physical from stock " + 
                    "WHERE product_type = " + getColumn("nsuk") + " AND depot = " + 
                    SystemInfo.DEPOT_LOGGED_IN;

    Statement s = null;
    ResultSet r = null;
    
    try
    {
      s = ConnectDB.getConnection().createStatement();
      s.executeQuery( ls_SQL );
      r = s.getResultSet();

      double result;
      System.out.println(ls_SQL);
      System.out.println(r.getFetchSize());
      try
      {
        r.next();
        result = (new Double(r.getString(1))).doubleValue();        
      }
      catch ( SQLException ex)
      {
        result = 0;        
      }      
      return result;
    }

    catch ( SQLException e )
    {
      DCException excp = new DCException(DCSStockError.PRODUCT_TYPE_QTY_SUM_ERROR.errorNumber(), DCSStockError.PRODUCT_TYPE_QTY_SUM_ERROR.errorText());
      excp.setMethodName("getStock");
      excp.setClassName("ProductTypeDB");
      throw excp;
    } finally {
      Helper.close(r);
      Helper.close(s);
    }
  }
  
  public boolean endOfPeriod()
  {
	return false;
  }
  
  
  /**
   * Resolves the department group through the parent product. It loads the product by this row's
   * product key, splits the product's grp code, finds the department by the first part and then
   * the group within that department by the second part. A failed product load becomes a
   * RuntimeException.
   */
  public DepartmentGroup getDepartmentGroup()
  {
	  
	  Department dept = null;
	  DepartmentGroup deptgrp = null;
	  HashMap map = null;
	  ProductDB prod = null;
	  
	  map = new HashMap();
	  map.put("nsuk", this.getString("product"));
	  try{
	  prod = new ProductDB(map);
	  }catch (DCException d)
  	  {
		  throw new RuntimeException("DCException", d);
  	  }
	  
	  // The product group holds the department code followed by the group code
	  StringBuffer sb = new StringBuffer (prod.getString("grp"));
	  
	  // For example, grp "010020" gives department code "010" and group code "020". A grp shorter
	  // than six characters throws StringIndexOutOfBoundsException.
	  String cod = sb.substring(0,3);	  
	  
	  dept = Department.findbyCod(cod);
	  
	  map = new HashMap();
	  
	  cod = sb.substring(3,6);
	  
	  deptgrp = DepartmentGroup.findbyDeptCod(dept.getNsuk(), cod);
	  
	  return deptgrp;
  }

  public int getNsuk()
  {
    return getInt("nsuk");
  }
  
  public void setNsuk(int ai_Value)
  {
    setInteger("nsuk", ai_Value );
  }  
  
  public String getPLU()
  {
    return getString("plu");
  }
  
  public void setPLU(String as_Value)
  {
    setString("plu", as_Value);
  }
  
  public int getProduct()
  {
    return getInt("product");
  }
  
  public void setProduct(int ai_Value)
  {
    setInteger("product", ai_Value);
  }
  
  public String getDesc()
  {
    return getString("descr");
  }
  
  public void setDesc(String as_Value)
  {
    setString("descr", as_Value);
  }
  
  public BigDecimal getCostPrice()
  {
    return getBigDecimal("curr_cost_price");
  }
  
  /**
   * A cost set here reaches cost_price history only through update, and only when a supplier is
   * linked.
   */
  public void setCostPrice(BigDecimal value)
  {
    setBigDecimal("curr_cost_price", value, 4);
  }	
  
  public BigDecimal getSellPrice()
  {
    return getBigDecimal("curr_sell_price");
  }
  
  /**
   * Likewise, a new sell price is written to sell_price by update only when a supplier is linked.
   */
  public void setSellPrice(BigDecimal value)
  {
    setBigDecimal("curr_sell_price", value, 4);
  }	
  
  /**
   * Markup over cost in percent: sell divided by cost, rounded half-up to the sell price's scale,
   * times 100, minus 100. For example, sell 1.5000 and cost 1.0000 give 1.5000, then 150.0000,
   * then 50.0000. A zero cost throws ArithmeticException and returns 100; a null price is not
   * caught.
   */
  public BigDecimal getMarkupPercentage()
  {
  	try
  	{
    BigDecimal bd = getSellPrice().divide(getCostPrice(), BigDecimal.ROUND_HALF_UP);
    bd = bd.multiply(new BigDecimal(100));
    bd = bd.subtract(new BigDecimal(100));
    return bd;
  	}
  	catch(ArithmeticException are)
  	{
  		return new BigDecimal(100);
  	}
  }
  
  /**
   * Sell minus cost, rounded half-up to two places; for example, 2.5000 − 1.2345 = 1.2655 gives
   * 1.27.
   */
  public double getMargin()
  {
    BigDecimal bd = getSellPrice().subtract(getCostPrice());
    return (bd.setScale(2, BigDecimal.ROUND_HALF_UP)).doubleValue();
  }
  
  /**
   * VAT amount as the VAT-inclusive price minus the net price, rounded half-up to two places; for
   * example, 12.30 inclusive over a net 10.0000 gives 2.30. The inclusive figure passes through a
   * double, and new BigDecimal keeps its exact binary value until the final rounding.
   */
  public double getVatValue()
  {
    BigDecimal lBDValue = new BigDecimal( getSellPriceIncVat() );
    lBDValue = lBDValue.subtract(getSellPrice());

    return ( lBDValue.setScale(2, BigDecimal.ROUND_HALF_UP) ).doubleValue();
  }
  
  /**
   * Gross sell price: passes the net price and the parent product's VAT code to Vat.vatInclusive
   * and rounds the result half-up to two places. The product is loaded once and cached in
   * thisProduct. If loading fails, an empty ProductDB is cached instead, and its VAT code is used
   * from then on.
   */
  public double getSellPriceIncVat()
  {
    if ( thisProduct == null )
    {
      HashMap map = new HashMap();
      map.put( "nsuk", new Integer( getProduct() ) );
      
      try
      {
        thisProduct = new ProductDB(map);
      }
      
      catch ( DCException excp )
      {
        System.out.println("Error: Failed to load Product in 'ProductTypeDB.getSellPriceIncVat()'" );
        thisProduct = new ProductDB();
      }
      
      map = null;
    }
    
    double ldValue = Vat.vatInclusive( (short) thisProduct.getVatCode(), new BigDecimal( getSellPrice().doubleValue() ) ).doubleValue() ;
    
    return ( new BigDecimal( ldValue ) ).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
  }
  
  /**
   * Inverse of getSellPriceIncVat: strips VAT from the gross amount with Vat.vatExclusive, rounds
   * half-up to four places and stores the net price. It loads and caches the parent product the
   * same way.
   */
  public void setSellPriceIncVat( double adbl_Value )
  {
    if ( thisProduct == null )
    {
      HashMap map = new HashMap();
      map.put( "nsuk", new Integer( getProduct() ) );
      
      try
      {
        thisProduct = new ProductDB(map);
      }
      
      catch ( DCException excp )
      {
        System.out.println("Error: Failed to load Product in 'ProductTypeDB.setSellPriceIncVat()'");
        thisProduct = new ProductDB();
      }
      
      map = null;
    }
    
    BigDecimal ldValue = Vat.vatExclusive( (short) thisProduct.getVatCode(), new BigDecimal( adbl_Value ) ).setScale(4, BigDecimal.ROUND_HALF_UP);
    setBigDecimal("curr_sell_price", ldValue, 4);
  }
  
  public void setLastCost(BigDecimal value)
  {
    setBigDecimal("last_cost", value, 4);
  }	
  
  public BigDecimal getLastCost()
  {
    return getBigDecimal("last_cost");
  }	
  
  public void setUnitCost(BigDecimal value)
  {
    setBigDecimal("unit_cost", value, 4);
  }	
  
  public BigDecimal getUnitCost()
  {
    return getBigDecimal("unit_cost");
  }	
  
  public void setStockValue(double adbl_Value)
  {
    setDouble("stock_value", adbl_Value);
  }
  
  /**
   * An unset stock value reads as 0; any other value is rounded half-up to two places.
   */
  public double getStockValue()
  {
    if(getColumn("stock_value") == null)
		return Double.valueOf("0").doubleValue();
	else
		 return getBigDecimal("stock_value").setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
  }
  
  /**
   * The flag is stored as "Y" or "N". The Search overloads with includeRedundant false skip "Y"
   * rows.
   */
  public void setRedundant(boolean ab_Value)
  {
    if (ab_Value)
      setString("redundant", "Y");
    else
      setString("redundant", "N");
  }
  
  /**
   * Only exactly "Y" counts as redundant; any other stored value does not.
   */
  public boolean isRedundant()
  {
    if ((getString("redundant")).equals(new String("Y")))
      return true;
    return false;
  }
  
  public boolean getRedundant()
  {
    return isRedundant();
  }
  
  /**
   * Sets the cost of the product type behind a pt_supplier key: loads the link, then its product
   * type, sets curr_cost_price and calls update. update chooses the supplier for the cost row
   * through getSupplier, not from ptsupp. Its failures arrive as a RuntimeException rather than
   * through the DCException handler here.
   */
  public static void setProductCostPrice(int ptsupp, BigDecimal cost)
    throws DCException
  {
    try
    {
      HashMap map = new HashMap();
      int itemnsuk = 0;
      map.put("nsuk", new Integer(ptsupp));
      PTSupplierDB pts = new PTSupplierDB(map);
      itemnsuk = pts.getProductType();
      map = new HashMap();
      map.put("nsuk", new Integer(itemnsuk));
      ProductTypeDB pt = new ProductTypeDB(map);
      pt.setCostPrice(cost);
      pt.update();
      map = null;
      pts = null;
      pt = null;
    }
    
    catch ( DCException excp )
    {
      throw excp;
    }
  }
  
  /**
   * Loads the product type by nsuk, sets its net sell price and saves it through update, which
   * writes a sell_price row when a supplier is linked.
   */
  public static void setProductTypeSellPrice(int prodtype, BigDecimal sell)
    throws DCException
  {
    try
    {
      HashMap map = new HashMap();
      map = new HashMap();
      map.put("nsuk", new Integer(prodtype));
      ProductTypeDB pt = new ProductTypeDB(map);
      pt.setSellPrice(sell);
      pt.update();
      map = null;
      pt = null;
    }
    
    catch ( DCException excp )
    {
      throw excp;
    }
  }
  
  /**
   * Creates the dependent rows for a product type that has already been inserted, in its own
   * transaction unless a caller's transaction is open. Order matters: the pt_supplier link is
   * created before createCostPrice, which loads that link to key the cost row. A DCException from
   * any step triggers a rollback before it is rethrown.
   */
  public void createDependencies( String supplier )
    throws DCException
  {
    boolean lbExternalTransaction = true;

    if ( ConnectDB.isInTransaction()  == false )
    {
      try {
        ConnectDB.startTransaction();
        lbExternalTransaction = false;	  
      }
      catch (DCException excp )
      {
        throw excp;
      }
    }
    
    try
    {
      createSearchWords();
      createPTSupplierLink(supplier);
      createSellPrice();
      createCostPrice(supplier);
    }
    catch (DCException excp )
    {
      try
      {
		ConnectDB.rollback();
		throw excp;
      }
      catch ( DCException dcx )
      {
        throw dcx;
      }
    }		    

    if ( lbExternalTransaction == false )
    {
      try
      {
        ConnectDB.commit();
      }
      catch (DCException exc)
      {
        try
        {
         ConnectDB.rollback();
         throw exc;
        }
        catch ( DCException dcx )
        {
          throw dcx;
        }
      }
    }
  }


  /**
   * Inserts the link between this product type and the given supplier. SQL errors become a
   * DCException carrying the insert error code and the SQL message.
   */
  private void createPTSupplierLink( String supplier )
    throws DCException
  {
    Statement aStat = null;
    try
    {
      // Values are positional, so they must follow pt_supplier's column order. unit_cost is
      // written into the SQL text in its string form, and only the supplier is bound.
      String sql = "INSERT INTO pt_supplier VALUES ( 0, " + getInt("nsuk") + ", " +
      		  "?" +
					", null, " +
					getString("unit_cost")+ ", " + 
					"null, " +
          "null, " +
          "null, " +
          "0 )";
      PreparedStatement pStat = ConnectDB.getConnection().prepareStatement(sql);
      aStat = pStat;
      pStat.setString(1, supplier);
      pStat.executeUpdate();
    }
    
    catch ( SQLException sql )
    {
      DCException excp = new DCException(DCSError.INSERT_ERROR.errorNumber(), DCSError.INSERT_ERROR.errorText());
      excp.setMethodName("createPTSupplierLink");
      excp.setOriginalDescription(sql.getMessage());
      throw excp;
    }
    finally {
      Helper.close(aStat);
    }
  }
      
  /**
   * Rebuilds the search words without checking whether the description changed, unlike update. It
   * deletes the PLU's words and inserts one upper-cased row per whitespace-separated word of the
   * description. SQL errors become a DCException carrying the insert error code and the SQL
   * message.
   */
  private void createSearchWords()
    throws DCException
  {
    Statement aStat = null;
    try
    { 
      String sql = "DELETE FROM pt_search WHERE plu = ?";
      PreparedStatement pStat = ConnectDB.getConnection().prepareStatement(sql);
      aStat = pStat;
      pStat.setString(1, getString("plu"));
      pStat.executeUpdate();
      Helper.close(aStat);
      aStat = null;

      StringTokenizer str = new StringTokenizer( getDesc() );
			
      while( str.hasMoreTokens() )
      {
        sql = "INSERT INTO pt_search VALUES ( ?, ? )";
        pStat = ConnectDB.getConnection().prepareStatement(sql);
        aStat = pStat;
        pStat.setString(1, DCSUtils.fixSingleApostropheForDB( new StringBuffer(str.nextToken().toUpperCase()) ).toString());
        pStat.setString(2, getPLU().trim());
        pStat.executeUpdate();
      }
    }
    
    catch ( SQLException sql )
    {
      DCException excp = new DCException(DCSError.INSERT_ERROR.errorNumber(), DCSError.INSERT_ERROR.errorText());
      excp.setMethodName("createSearchWords");
      excp.setOriginalDescription(sql.getMessage());
      throw excp;
    }
    finally {
      Helper.close(aStat);
    }
  }
  
  /**
   * Loads the link for this product type and supplier, then updates its cost row, or inserts a new
   * one when loading or updating throws DCException. Unlike update, the lookup is by link alone,
   * and the amount set is unit_net_cost taken from the unit_cost column.
   */
  private void createCostPrice( String supplier )
    throws DCException
  {
    HashMap map;
    PTSupplierDB ptsupp;
    CostPrice cp;

    // Update the cost price for supplier and product type, inserting a new one if none can be loaded
    try
    {
      map = new HashMap();
      map.put( "product_type", new Integer( getNsuk() ) );
      map.put( "supplier", supplier );
      ptsupp = new PTSupplierDB(map);
      map = new HashMap();
      map.put( "pt_supplier", new Integer( ptsupp.getNsuk() ) );
      cp = null;
      try
      {
        cp = new CostPrice(map);
        cp.setBigDecimal("unit_net_cost", getBigDecimal("unit_cost"), 4);
        cp.setEffectiveDate( DCSUtils.getDate() );
        cp.update();
      }

      catch (DCException excp)
      {
        cp = new CostPrice();
        cp.setNsuk(0);
        cp.setPTSupplier(ptsupp.getNsuk());
        cp.setBigDecimal("unit_net_cost", getBigDecimal("unit_cost"), 4);
        cp.setEffectiveDate(DCSUtils.getDate());
        cp.insert();
      }
    }
    catch (DCException excp )
    {
      throw excp;	  
    }
    map = null;
    ptsupp = null;
    cp = null;
  }
  
  /**
   * Updates the sell_price row for this product type with the current sell price and today's date,
   * or inserts one when that throws DCException. This is the same pattern as the sell branch of
   * update.
   */
  private void createSellPrice()
    throws DCException
  {
    try
    {
      HashMap map = new HashMap();
      map.put( "product_type", new Integer( getNsuk() ) );
      SellPrice sp = null;
      try
      {
        sp = new SellPrice(map);
        sp.setSellPrice( getSellPrice() );
        sp.setEffectiveDate( DCSUtils.getDate() );
        sp.update();
      }

      catch (DCException excp)
      {
        sp = new SellPrice();
        sp.setNsuk(0);
        sp.setProductType(getNsuk());
        sp.setSellPrice(getSellPrice());
        sp.setEffectiveDate(DCSUtils.getDate());
        sp.insert();
      }
    }    
    catch (DCException excp )
    {
      throw excp;	  
    }
  }      
  
  
  /**
   * True when at least one product_type row has the trimmed code. An SQL error gives false, and a
   * null code throws NullPointerException at trim.
   */
  public static boolean exists( String cod )
  {
	boolean itExists = true;
	Statement stmt = null;
	ResultSet rs = null;
	
    try
    {
      String sql = "SELECT COUNT(*) FROM product_type WHERE plu = ?";
      PreparedStatement ps = ConnectDB.getConnection().prepareStatement(sql);
      stmt = ps;
      ps.setString(1, cod.trim());
      rs = ps.executeQuery();
      rs.next();
      if (rs.getInt(1) > 0)
        itExists = true;
      else
    	itExists = false;
    }
    catch (SQLException sex)
    {
      itExists = false;
    } 
    finally {
      Helper.close(rs);
      Helper.close(stmt);
    }
    return itExists;
  }

  /**
   * Returns a valid PLU to the caller, if one is found.
   * The valid PLU is determined by interpreting the
   * PLU string as a number, adding 1, 2, 3 etc and
   * then checking the mapped PLU table.
   * If a free one is found, the number is returned as
   * a string, if not an empty string is returned.
   */
  public static String getNextAvailablePLU( String plu )
  {
    String nextPLU = "";
    
    try
    {
      // Numeric PLU: candidates count up from plu + 1, each checked with isMappedPLU, so "1000"
      // returns "1001" if it is free, otherwise "1002", and so on. A value too large for an int,
      // such as "12345678901", throws NumberFormatException and is handled by the prefix branch
      // below.
      int pluNumber = (new Integer(plu)).intValue();
    
      boolean isValid = false;
      int i = 1;
      while ( !isValid )
      {
        nextPLU = (new Integer(pluNumber + i)).toString();
      
        if ( !isMappedPLU( nextPLU.trim() ) )
        {
          isValid = true;
        }
        
        // Once the candidate reaches 9999999, the search stops with "", even when that candidate
        // itself was free.
        if ( pluNumber + i >= 9999999)
        {
          nextPLU = "";
          isValid = true;
        }
        i = i + 1;
      }
    }
    
    catch ( NumberFormatException nfe )
    {
      // Non-numeric PLU: keep the first three characters and count up the last four
      String paddedPLU = plu;

      // Codes shorter than seven characters are padded with zeros on the right, so "AB" becomes
      // "AB00000". Anything past the seventh character is ignored.
      while ( paddedPLU.length() < 7 )
      {
        paddedPLU = paddedPLU + "0";
      }
 
      // The first three characters are kept as a prefix and the next four form the counter. So
      // "XYZ1200" yields candidates XYZ1201, XYZ1202 and so on, and "12345678901" yields prefix
      // "123" and counter 4567, giving "1234568" as the first candidate.
      String header = paddedPLU.substring(0, 3);
      String number = paddedPLU.substring(3, 7);
      
      int pluNumber = 0;
      try
      {
        pluNumber = (new Integer(number)).intValue();
      }
      catch ( NumberFormatException nfe1 )
      {
        // Returns "" when characters four to seven are not all digits, as with "ABCDEFG".
        return "";
      }

      boolean isValid = false;
      int i = 1;
      while ( !isValid )
      {
        number = (new Integer(pluNumber + i)).toString();
                
        // Zero-pads the counter back to four digits, so 7 becomes "0007".
        while ( number.length() < 4 )
        {
          number = "0" + number;
        }

        nextPLU = header + number;
      
        if ( !isMappedPLU( nextPLU.trim() ) )
        {
          isValid = true;
        }
        
        // The counter stops at 9999 and returns "", even if that last candidate was free.
        if ( pluNumber + i >= 9999 )
        {
          nextPLU = "";
          isValid = true;
        }
        i = i + 1;      
      }
    }
       
    return nextPLU;
  }
  
  
  /**
   * Loads the product type with the given nsuk. When loading fails, it prints a message and
   * returns an empty ProductTypeDB instead of null, so callers see unset columns rather than an
   * exception.
   */
  public static ProductTypeDB getProductTypeDB( int nsuk )
  {
      HashMap map = new HashMap();
      ProductTypeDB pt = null;
      
      map.put("nsuk", new Integer(nsuk) );
      
      try
      {
        pt = new ProductTypeDB(map);
      }
      
      catch (DCException excp)
      {
        System.out.println("Error in PorductTypeDB.getDesciption()");
        pt = new ProductTypeDB();
      }
      
      return pt;
  }


}
