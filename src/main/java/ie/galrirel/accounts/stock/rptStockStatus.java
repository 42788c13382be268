/*
 * Builds the rows of a stock status report, one row per product type and stock location, from
 * either live stock quantities or a stock freeze snapshot. The constructor sets the report layout
 * file, abbreviation, a default title and the company name. A caller then picks a
 * setDeptReportDetails overload, which calls the matching static getDeptTableModel, installs the
 * returned DCSTableModel and sets the title again. getDeptTableModel builds SQL text from its
 * filter arguments and runs it through DCSUtils.getRecords. It turns each result row into visible
 * and shadow values, and looks up bin locations and supplier references for each product type.
 * getDeptGroupTableModel is a separate listing for one department group, whose quantities come
 * from StockDB totals rather than from the grouped query.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.stocktake.StockFreeze;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

/**
 * This Class extends DCSReportJfree8 to provide a Report for
 * the Stock table. This report lists the products held in stock
 * at stock locations.
 */
public class rptStockStatus extends DCSReportJfree8
{
  private DCSTableModel transTable = null;

  /**
   * The company is loaded on every construction. Its name becomes the Company report property,
   * next to a default title that the detail setters set again.
   */
  public rptStockStatus()
  {
    super();
    setXMLFile();
    setReportAbbreviatedName();
    addProperty("ReportTitle", "Stock Status Report");
    Company company = Company.loadCompany();
    addProperty("Company", company.getNam());
  }

  public void setXMLFile()
  {
    super.setXMLFile("StockStatus.xml");//name of the xml file used for the JfreeReport
  }

  public void setReportAbbreviatedName()
  {
    super.abbreviation = "STOCKSTATUS";
  }

  public String getReportName()
  {
    return "Stock Status Report"; //user friendly name
  }

  /**
   * Uses the department-only defaults of the three-argument getDeptTableModel and leaves the title
   * property as the constructor set it. On a DCException the message is only printed, and
   * setTableModel is not reached.
   */
  public void setDeptReportDetails(int deptNsuk, boolean useSnapshot, StockFreeze freeze)
  {
    try
    {
      setTableModel(rptStockStatus.getDeptTableModel(deptNsuk, useSnapshot, freeze));
    }
    catch (DCException dce)
    {
      System.out.println("Error in rptStockStatus.setDeptDetails() " + dce.getOriginalDescription());
    }
  }

  /**
   * Passes null as the product, so no product filter is applied. freeze is read only when
   * useSnapshot is true, and it must then be non-null.
   */
  public void setDeptReportDetails(int deptNsuk, int deptgrpnsuk, Integer loc, String classif, boolean excludeRedund, boolean valueNotZero, boolean isBelowMinimumStock, boolean useSnapshot, StockFreeze freeze, String salesNominal, String purchaseNominal, String stockNominal) 
  {
    try
    {
      setTableModel(rptStockStatus.getDeptTableModel(deptNsuk, deptgrpnsuk, loc, classif, excludeRedund, valueNotZero, isBelowMinimumStock, null, useSnapshot, freeze, salesNominal,
    		  purchaseNominal, stockNominal));
      
      // The title depends on the two flags. Below-minimum gives "Minimum Stock Status Report", and
      // a snapshot adds the freeze's period (formatted through Period) and its description. With
      // neither flag set, the title passed on is null.
      String title = null;
      if (isBelowMinimumStock) {
      	title = "Minimum Stock Status Report";
        if (useSnapshot) {
        	title = title+" based on Snapshot "+new Period(freeze.getSalesPeriod()).toString()+" "+freeze.getDescription();
        }
      }
      else {
        if (useSnapshot) {
        	title = "Stock Status Report based on Snapshot "+new Period(freeze.getSalesPeriod()).toString()+" "+freeze.getDescription();
        }
      }
      addProperty("ReportTitle", title);

    }
    catch (DCException dce)
    {
      // Query errors are only printed. The exception leaves the try block at its first statement,
      // so both setTableModel and the title update are skipped.
      System.out.println("Error in rptStockStatus.setDeptDetails() " + dce.getOriginalDescription());
    }
  }

  /**
   * Works like the overload above, but filters to one product when productNsuk is non-null. The
   * snapshot title appends freeze.getSalesPeriod() as it is, without Period formatting or the
   * freeze description.
   */
  public void setDeptReportDetails(int deptNsuk, int deptgrpNsuk, Integer loc, String classif, boolean excludeRedund, boolean valueNotZero, boolean isBelowMinimumStock, Integer productNsuk, boolean useSnapshot, StockFreeze freeze, String salesNominal, String purchaseNominal, String stockNominal) 
  {
    try
    {
      setTableModel(rptStockStatus.getDeptTableModel(deptNsuk, deptgrpNsuk, loc, classif, excludeRedund, valueNotZero, isBelowMinimumStock, productNsuk, useSnapshot, freeze, salesNominal, purchaseNominal, stockNominal));
      
      String title = null;
      if (isBelowMinimumStock) {
      	title = "Minimum Stock Status Report";
        if (useSnapshot) {
        	title = title+" based on Snapshot "+freeze.getSalesPeriod();
        }
      }
      else {
        if (useSnapshot) {
        	title = "Stock Status Report based on Snapshot "+freeze.getSalesPeriod();
        }
      }
      addProperty("ReportTitle", title);

    }
    catch (DCException dce)
    {
      System.out.println("Error in rptStockStatus.setDeptDetails() " + dce.getOriginalDescription());
    }
  }
  
  
  public static DCSTableModel getDeptTableModel(int deptNsuk, boolean useSnapshot, StockFreeze freeze) throws DCException
  {
    // -1 and null arguments add no dept-group, location, product, classification or nominal
    // filter, and the stock quantity filters are off. As the report's default, only active
    // (non-redundant) product types are listed; false would list the redundant ones alone.
    return getDeptTableModel(deptNsuk, -1, null, null, true, false, false, null, useSnapshot, freeze, null, null, null);
  }
  
  
/**
 * Define all the columns that make up the table and each entities class and id
 */
  public static DCSTableModel getDeptTableModel(int deptNsuk, int deptgrpNsuk, Integer location, String classif, boolean excludeRedund, boolean valueNotZero, boolean isBelowMinimumStock, Integer productNsuk, boolean useSnapshot, StockFreeze freeze, String salesNominal, String purchaseNominal, String stockNominal) throws DCException
  {
    // Columns and dataTypes are matched by position, and each row's visibleValues must follow the
    // same 18-entry order. The four shadow columns carry the keys of the department, group,
    // product and product type.
    String[] columns =
    {
      "Dept", "Dept Group", "Product", "Product Description", "PLU", "Product Type Description", "Bin Location", "Suppliers Ref", "Location", "Physical", "Uninspected", "OnOrder", "CustOrder", "Allocated", "Pending", "Unit Cost", "Value", "Stock Type"
    };

    Class[] dataTypes =
    {
      String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Integer.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, String.class
    };

    String[] shadowColumns =
    {
      "Department Nsuk", "Dept Group Nsuk", "Product Nsuk", "Prod Type Nsuk"
    };

    Class[] shadowDataTypes =
    {
      Integer.class, Integer.class, Integer.class, Integer.class
    };

    Object[] visibleValues = null;
    Object[] shadowValues = null;

    DCSTableModel model = new DCSTableModel(columns, dataTypes, shadowColumns, shadowDataTypes);
    boolean fromStringUpdated = false;
    // The first twelve select items are positional: 1–3 are the department key, code and
    // description, 4–6 the same for the group, 7–9 for the product, and 10–12 the product type
    // key, PLU and description. The row loop and the GROUP BY both refer to these numbers.
    String sqlSelect =  "SELECT d.nsuk, d.cod, d.descr, dg.nsuk, dg.cod, dg.descr, p.nsuk, p.cod, p.description,  pt.nsuk, pt.plu, pt.descr, ";                      
    
    // Location becomes item 13 and unit cost item 14. In a snapshot, the physical quantity is
    // summed from the freeze detail and costed at the unit cost frozen with it. Live, it is summed
    // from the stock table and costed at the product type's current cost price. Either way, the
    // other quantities below come from the live stock table s.
    if (useSnapshot) {
        sqlSelect = sqlSelect + "sfd.location as location, sfd.unit_cost as unitcost, sum(sfd.qty) as qtyphys, ( pt.curr_cost_price * sum( case when (sfd.qty > 0) then sfd.qty else 0 end) ) as stkval ";    
    }
    else {
        sqlSelect = sqlSelect + "s.location as location, pt.curr_cost_price as unitcost, sum(s.qty_physical) as qtyphys, ( pt.curr_cost_price * sum( case when (s.qty_physical > 0) then s.qty_physical else 0 end) ) as stkval ";    
    }
    
    sqlSelect = sqlSelect + ", sum(s.qty_uninspected) as qtyunins,  sum(s.qty_onorder) as qtyonord, sum(s.qty_oncustorder) as qtycusto, sum(s.qty_allocated) as qtyallo, sum(s.qty_onhire) as qtyonhi, p.stock_type ";                
    
    // Stock rows drive the query. Inner joins tie each one to its product type, product,
    // department group and department, so a stock row with any link missing is left out.
    String sqlFrom =  "from stock as s "+ 
             "join product_type as pt on (pt.nsuk=s.product_type) "+
             "join product as p on (p.nsuk = pt.product) "+
             "join dept_group as dg on (dg.nsuk=p.dept_group) "+
             "join dept as d on (d.nsuk=dg.dept) ";
    
    // The freeze detail is matched on both product type and location, so a snapshot row appears
    // only where the live stock table also has a row for that pair.
    if (useSnapshot) {
        sqlFrom = sqlFrom+" join stk_freeze_dtl as sfd on (sfd.product_type_id=s.product_type and sfd.location = s.location) ";
        sqlFrom = sqlFrom + "inner join stk_freeze_hdr as sfh on (sfh.nsuk=sfd.stk_freeze_hdr_id) ";
    }
        
    String sqlWhere = " WHERE  ";
    // andRequired records whether a condition has already been written, so each later condition
    // gets an " and " prefix only when one is needed.
    boolean andRequired = false;

    // The header key limits the detail rows to the chosen freeze, so freeze must be non-null here.
    if (useSnapshot) {
      	if (andRequired)
    		  sqlWhere += " and ";
      	sqlWhere += " sfh.nsuk = "+freeze.getNsuk()+" ";
        andRequired = true;
    }

    // A department group filter takes precedence. The department filter applies only when
    // deptgrpNsuk is -1 or lower, because each group row joins to a single department.
    if (deptgrpNsuk>-1) {
    	if (andRequired)
    		sqlWhere += " and ";
      	sqlWhere += "dg.nsuk = "+deptgrpNsuk+" ";
        andRequired = true;
    }
    else
    if (deptNsuk>-1)
    {
      if (andRequired)
        sqlWhere = sqlWhere+" and ";
      sqlWhere = sqlWhere + "d.nsuk = " + deptNsuk+" ";
      andRequired = true;
    }

    // In a snapshot, the location filter is on the freeze detail. Since the join matches on
    // location, this selects the same stock rows that s.location would.
    if (location!=null)
    {
      if (andRequired)
        sqlWhere = sqlWhere+" and ";
        
      fromStringUpdated = true;
        
      if (useSnapshot)
          sqlWhere += "sfd.location = "+location.intValue()+" ";
      else    
          sqlWhere += "s.location = "+location.intValue()+" ";
      andRequired = true;
    }

    if (productNsuk!=null)
    {
      if (andRequired)
        sqlWhere = sqlWhere+" and ";
            
      sqlWhere += "p.nsuk = "+productNsuk.intValue()+" ";
      andRequired = true;
    }

    // Single quotes in text filters are doubled so they stay inside the SQL literal; a value A'B
    // is written as 'A''B'.
    if (classif!=null)
    {
      if (andRequired)
        sqlWhere = sqlWhere+" and ";
      
      sqlWhere += " p.stock_type = '"+classif.replace("'", "''")+"' ";
      andRequired = true;
    }

    // One of the two redundancy conditions is always written, so " WHERE " is never followed
    // directly by GROUP BY. true keeps product types not flagged 'Y', and false keeps only those
    // flagged 'Y'.
    if (excludeRedund==true)
    {
      if (andRequired)
        sqlWhere = sqlWhere+" and ";
      sqlWhere+= "pt.redundant <> 'Y' ";
      andRequired = true;
    }
    else{
        if (andRequired)
            sqlWhere = sqlWhere+" and ";
          sqlWhere+= "pt.redundant = 'Y' ";
          andRequired = true;
    }

    // These quantity filters act on each joined row before grouping, not on the summed totals.
    // Below-minimum compares that row's quantity with the product type's reorder level.
    if (!useSnapshot) {
        if (valueNotZero==true)
        {
          if (andRequired)
            sqlWhere = sqlWhere+" and ";
          sqlWhere = sqlWhere+ "s.qty_physical <> 0 ";
          andRequired = true;
        }
    
        if (isBelowMinimumStock == true)
        {
          if (andRequired)
            sqlWhere = sqlWhere + " and ";
            sqlWhere = sqlWhere+ "s.qty_physical < pt.reorder_level ";
          andRequired = true;
        }
    }
    else {
        if (valueNotZero==true)
        {
          if (andRequired)
            sqlWhere = sqlWhere+" and ";
          sqlWhere = sqlWhere+ "sfd.qty <> 0 ";
          andRequired = true;
        }
    
        if (isBelowMinimumStock == true)
        {
          if (andRequired)
            sqlWhere = sqlWhere + " and ";
            sqlWhere = sqlWhere+ "sfd.qty < pt.reorder_level ";
          andRequired = true;
        }
    }
    
    // Each nominal filter is skipped when its code is null or empty, so an empty string means no
    // filter.
    if (salesNominal!=null) {
    	if (!salesNominal.isEmpty()) {
    	      if (andRequired)
    	          sqlWhere = sqlWhere+" and ";
    	      sqlWhere += "p.sales_nominal = '"+salesNominal.replace("'", "''")+"' ";
    	      andRequired = true;
    	}
    }
    
    if (purchaseNominal!=null) {
    	if (!purchaseNominal.isEmpty()) {
    	      if (andRequired)
    	          sqlWhere = sqlWhere+" and ";
    	      sqlWhere += "p.purchase_nominal = '"+purchaseNominal.replace("'", "''")+"' ";
    	      andRequired = true;
    	}
    }

    if (stockNominal!=null) {
    	if (!stockNominal.isEmpty()) {
    	      if (andRequired)
    	          sqlWhere = sqlWhere+" and ";
    	      sqlWhere += "p.stock_nominal = '"+stockNominal.replace("'", "''")+"' ";
    	      andRequired = true;
    	}
    }

    // Grouping covers items 1–13 plus unit cost and stock type, so the sums are per product type
    // and location. In a snapshot, each distinct frozen unit cost gives its own row; live, item 14
    // is the product type's cost price and adds no extra split.
    if (useSnapshot) {
        sqlWhere = sqlWhere + "GROUP BY 1,2,3,4,5,6,7,8,9,10,11,12,13,sfd.unit_cost,p.stock_type ";
    }
    else {
        sqlWhere = sqlWhere + "GROUP BY 1,2,3,4,5,6,7,8,9,10,11,12,13,14,p.stock_type ";
    }
    
    // Order By Statement
    sqlWhere = sqlWhere + " ORDER BY d.cod, dg.cod, p.cod, pt.plu";
    // Rows are ordered by department code, group code, product code, PLU and then location, and
    // they are added to the model in that order.
    if (useSnapshot) 
        sqlWhere = sqlWhere + ", sfd.location";
    else    
        sqlWhere = sqlWhere + ", s.location";
    
    String sql = sqlSelect+sqlFrom+sqlWhere;

    // The full SQL text is printed to standard output on every call.
    System.out.println(sql);
    
    ResultSet rs = DCSUtils.getRecords(sql);
    String thisBinLoc = null;
    String thisPtSupplierRef = null;

    Integer myLocation = null;
    String thisDept = null;
    String thisDeptGroup = null;
    String thisProduct = null;
    String thisProductDescription = null;
    String thisProductType = null;
    String thisProductTypeDescription = null;
    
    BigDecimal physicalQty = null;
    BigDecimal uninspectedQty = null;
    BigDecimal onorderQty = null;
    BigDecimal custorderQty = null;
    BigDecimal allocatedQty = null;
    BigDecimal pendingQty = null;
    BigDecimal unitCost = null;
    BigDecimal stockVal = null;
    String thisStockType = null;

    // With no result set, an empty DCSTableModel built without columns is returned in place of the
    // model configured above.
    if (rs == null)
      return new DCSTableModel();

    try
    {
      while (rs.next())
      {
        // By JDBC rules, getInt gives 0 for a NULL location. Each NULL quantity or cost becomes
        // Helper.ZERO, so the value multiplication below always has operands.
        myLocation = new Integer(rs.getInt("location"));
        physicalQty = rs.getBigDecimal("qtyphys");
        if (physicalQty==null)
            physicalQty = Helper.ZERO;
        uninspectedQty = rs.getBigDecimal("qtyunins");
        if (uninspectedQty==null)
            uninspectedQty = Helper.ZERO;
        onorderQty = rs.getBigDecimal("qtyonord");
        if (onorderQty==null)
            onorderQty = Helper.ZERO;
        custorderQty = rs.getBigDecimal("qtycusto");
        if (custorderQty==null)
            custorderQty = Helper.ZERO;
        allocatedQty = rs.getBigDecimal("qtyallo");
        if (allocatedQty==null)
            allocatedQty = Helper.ZERO;
        pendingQty = rs.getBigDecimal("qtyonhi");
        if (pendingQty==null)
            pendingQty = Helper.ZERO;
        unitCost = rs.getBigDecimal("unitcost");
        if (unitCost==null)
            unitCost = Helper.ZERO;

        
        // Text columns are read by position and trimmed, with NULL becoming an empty string. The
        // PLU (item 11) is not trimmed.
        if (rs.getString(3) == null)
          thisDept = "";
        else
          thisDept = rs.getString(3).trim();
        if (rs.getString(6) == null)
          thisDeptGroup = "";
        else
          thisDeptGroup = rs.getString(6).trim();
        if (rs.getString(8) == null)
          thisProduct = "";
        else
          thisProduct = rs.getString(8).trim();
        if (rs.getString(9) == null)
          thisProductDescription = "";
        else
          thisProductDescription = rs.getString(9).trim();
        if (rs.getString(11) == null)
          thisProductType = "";
        else
          thisProductType = rs.getString(11);
        if (rs.getString(12) == null)
          thisProductTypeDescription = "";
        else
          thisProductTypeDescription = rs.getString(12).trim();
          
        // Each row does its own product type lookup by key (item 10), used only for the bin
        // locations and supplier references below.
        ProductType pt = ProductType.findbyPK(rs.getInt(10));
        thisBinLoc = "";
        // Tags are joined with ", " and the trailing separator is removed by cutting the last two
        // characters. For tags A1 and B2, "A1, B2, " becomes "A1, B2"; with no tags the text stays
        // empty. Supplier references are joined the same way.
        Iterator it = pt.listBinLocations().iterator();
        while (it.hasNext()) {
          final PtBinLoc ptbl = (PtBinLoc)it.next();
          thisBinLoc += ptbl.getBinLocationTag()+", ";
        }
        if (thisBinLoc.length()>0) {
          thisBinLoc = thisBinLoc.substring(0, thisBinLoc.length()-2);
        }
      	
        thisPtSupplierRef = "";
        Iterator it1 = pt.listPTSuppliers().iterator();
        while (it1.hasNext()) {
          final ProductTypeSupplier pts = (ProductTypeSupplier)it1.next();
          thisPtSupplierRef += pts.getSupplierRef()+", ";
        }
        if (thisPtSupplierRef.length()>0) {
          thisPtSupplierRef = thisPtSupplierRef.substring(0, thisPtSupplierRef.length()-2);
        }
      	
        // The Value column is computed here rather than read from the query. It is physical
        // quantity times unit cost, rounded half-up to two places: 3.5 at 1.239 gives 4.3365,
        // shown as 4.34. Unlike the query's stkval, a negative quantity gives a negative value.
        stockVal = physicalQty.multiply(unitCost).setScale(2, BigDecimal.ROUND_HALF_UP);
        thisStockType = rs.getString("stock_type").trim();
        
        visibleValues = new Object[]
        {
          thisDept, thisDeptGroup, thisProduct, thisProductDescription, thisProductType, thisProductTypeDescription, thisBinLoc, thisPtSupplierRef, myLocation, physicalQty, uninspectedQty, onorderQty, custorderQty, allocatedQty, pendingQty, unitCost, stockVal, thisStockType
        };
        
        // The shadow values are the trimmed key columns 1, 4, 7 and 10, in the order of
        // shadowColumns.
        shadowValues = new Object[]
        {
          rs.getString(1).trim(), rs.getString(4).trim(), rs.getString(7).trim(), rs.getString(10).trim()
        };
        model.addDataRow(visibleValues, shadowValues);
      }

      return model;
    }
    catch (SQLException sex)
    {
      // A SQLException is rethrown as a DCException with the load error code and text, plus the
      // driver's message as its original description. The setDeptReportDetails overloads print
      // that description.
      DCException dce = new DCException(DCSError.LOAD_ERROR.errorNumber(), DCSError.LOAD_ERROR.errorText());
      dce.setMethodName("getTableModel");
      dce.setOriginalDescription(sex.getMessage());
      throw dce;
    }
  }

/**
 * Define all the columns that make up the table and each entities class and id
 */
  public static DCSTableModel getDeptGroupTableModel(int deptNsuk, int deptGrpNsuk) throws DCException
  {

    // In this listing the quantities and the value are held as Double, while the unit cost stays
    // BigDecimal.
    String[] columns =
    {
      "Dept", "Dept Group", "Product", "Product Description", "PLU", "Product Type Description", "On Contract", "Free", "Physical", "Unit Cost", "Value", "Stock Type"
    };

    Class[] dataTypes =
    {
      String.class, String.class, String.class, String.class, String.class, String.class, Double.class, Double.class, Double.class, BigDecimal.class, Double.class, String.class
    };

    String[] shadowColumns =
    {
      "Department Nsuk", "Dept Group Nsuk", "Product Nsuk", "Prod Type Nsuk"
    };

    Class[] shadowDataTypes =
    {
      Integer.class, Integer.class, Integer.class, Integer.class
    };

    Object[] visibleValues = null;
    Object[] shadowValues = null;

    DCSTableModel model = new DCSTableModel(columns, dataTypes, shadowColumns, shadowDataTypes);
    // Lists only products of stock type 'P' or '0' that are in exactly the given department and
    // group. The tables are joined in the WHERE clause, and rows are ordered by department code,
    // group code and PLU.
    String sql = "SELECT d.nsuk, d.cod, d.descr, "
		         + "dg.nsuk, dg.cod, dg.descr, "
		         + "p.nsuk, p.cod, p.description, "
		         + "pt.nsuk, pt.plu, pt.descr, pt.stock_value, pt.curr_cost_price,p.stock_type " 
    		     + " FROM dept d, dept_group dg, product_type pt, product p "
		         + "WHERE p.nsuk = pt.product "
    		     + "AND p.dept_group = dg.nsuk "
    		     + "AND d.nsuk = dg.dept "
    		     + "AND ( p.stock_type = 'P' or p.stock_type = '0' ) "
    		     + "AND d.nsuk = " + deptNsuk 
    		     + " AND dg.nsuk = " + deptGrpNsuk 
    		     + " ORDER BY d.cod, dg.cod, pt.plu";

    ResultSet rs = DCSUtils.getRecords(sql);
    Double physicalQty = new Double(0.00);
    Double onhireQty = new Double(0.00);
    Double freeQty = new Double(0.00);
    BigDecimal unitCost = new BigDecimal(0);
    Double stockVal = new Double(0.00);

    String thisDept = null;
    String thisDeptGroup = null;
    String thisProduct = null;
    String thisProductDescription = null;
    String thisProductType = null;
    String thisProductTypeDescription = null;
    String thisStockType = null;

    if (rs == null)
      return new DCSTableModel();

    try
    {
      // Quantities do not come from this query. Each row asks StockDB for the product type's total
      // physical stock and total on-hire stock by its key (item 10), which is two extra lookups
      // per row.
      while (rs.next())
      {
        /** get totals required **/
        physicalQty = new Double(StockDB.getTotalPhysicalStock(rs.getInt(10)));
        onhireQty = new Double(StockDB.getTotalOnHireStock(rs.getInt(10)));
        // Free stock is physical minus on-hire, so 10 physical with 3 on hire gives 7. The on-hire
        // total fills the "On Contract" column.
        freeQty = new Double(physicalQty.doubleValue() - onhireQty.doubleValue());

        if (rs.getString(3) == null)
          thisDept = "";
        else
          thisDept = rs.getString(3).trim();
        if (rs.getString(6) == null)
          thisDeptGroup = "";
        else
          thisDeptGroup = rs.getString(6).trim();
        if (rs.getString(8) == null)
          thisProduct = "";
        else
          thisProduct = rs.getString(8).trim();
        if (rs.getString(9) == null)
          thisProductDescription = "";
        else
          thisProductDescription = rs.getString(9).trim();
        if (rs.getString(11) == null)
          thisProductType = "";
        else
          thisProductType = rs.getString(11);
        if (rs.getString(12) == null)
          thisProductTypeDescription = "";
        else
          thisProductTypeDescription = rs.getString(12).trim();
        // The unit cost is the product type's current cost price (item 14), used as read.
        unitCost = rs.getBigDecimal(14);
        // The value comes from pt.stock_value, read as text and parsed into a Double, with NULL
        // shown as 0.
        if (rs.getString(13) == null)
          stockVal = (new Double(0.00));
        else
          stockVal = new Double(rs.getString(13));
          
        visibleValues = new Object[]
        {
          thisDept, thisDeptGroup, thisProduct, thisProductDescription, thisProductType, thisProductTypeDescription, onhireQty, freeQty, physicalQty, unitCost, stockVal
        };
        shadowValues = new Object[]
        {
          rs.getString(1).trim(), rs.getString(4).trim(), rs.getString(7).trim(), rs.getString(10).trim()
        };
        thisStockType = rs.getString("stock_type").trim();
        model.addDataRow(visibleValues, shadowValues);
      }

      return model;
    }
    catch (SQLException sex)
    {
      DCException dce = new DCException(DCSError.LOAD_ERROR.errorNumber(), DCSError.LOAD_ERROR.errorText());
      dce.setMethodName("getTableModel");
      dce.setOriginalDescription(sex.getMessage());

      throw dce;
    }
  }
}
