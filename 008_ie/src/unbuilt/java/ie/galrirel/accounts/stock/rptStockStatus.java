/*
 * Builds the stock status report by querying departments, department groups, products and product
 * types, optionally joined to stock, and turning each result row into a DCSTableModel for the
 * DCSReportJfree8 base class to render. Each setDeptReportDetails overload calls getDeptTableModel
 * and passes the model to setTableModel; the two longer overloads then replace the ReportTitle
 * property. If a DCException is thrown, it is printed and setTableModel is not called.
 * getDeptTableModel builds its SQL from select, from and where fragments chosen by the filters,
 * then looks up bin locations and supplier references for each product type.
 * getDeptGroupTableModel is a separate, simpler model whose quantities come from StockDB totals
 * per product type.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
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
 * The constructor fixes the layout file, the abbreviation and a default title. The data is
 * supplied later by one of the setDeptReportDetails overloads.
 */
public class rptStockStatus extends DCSReportJfree8
{
	
	private DCSTableModel	transTable;

    /**
     * Constructor for the rptStockStatus object
     */
    public rptStockStatus()
    {
        // Implement abstract class variables
        this.setXMLFile();
        this.setReportAbbreviatedName();
        // This is a default title; the nine- and ten-argument setDeptReportDetails overloads
        // overwrite it after they build the model.
        this.addProperty("ReportTitle", "Stock Status Report");
    }
	
	
	public void setXMLFile()
	{
		// Passes the layout file name to the base class, which is expected to resolve it.
		super.setXMLFile("StockStatus.xml");
	}
	
	
	public void setReportAbbreviatedName()
	{
		// Writes the base class field directly rather than going through a setter.
		super.abbreviation = "STOCKSTATUS";
	}
	
	
	public String getReportName()
	{
		return "Stock Status Report";
	}
	
   /**
    *	Set the table model for this report from the given department,
    *	optionally using the month-end stock snapshot of the period
    *	@param deptNsuk
    *	@param useSnapshot
    *	@param period
    */

   public void setDeptReportDetails(int deptNsuk, boolean useSnapshot, Period period)
   {

       try
       {
			// Uses the short getDeptTableModel form with its defaults, and leaves the title set by
			// the constructor unchanged.
			this.setTableModel(getDeptTableModel(deptNsuk, useSnapshot, period));
       }
       catch (DCException dce)
       {
           System.out.println("Error in rptStockStatus.setDeptDetails() " + dce.getOriginalDescription());
       }
   }
   
   public void setDeptReportDetails( int deptNsuk, int deptgrpNsuk, Integer loc, String classif,  boolean excludeRedund, boolean valueNotZero, boolean isBelowMinimumStock, boolean useSnapshot, Period period)
   {

       try
       {
           // Passing null as productNsuk tells the full builder to add no product filter.
           setTableModel(getDeptTableModel(deptNsuk, deptgrpNsuk, loc, classif, excludeRedund, valueNotZero, isBelowMinimumStock, null, useSnapshot, period));
           
           String title = null;
           // The below-minimum flag picks the base title, and snapshot mode appends the period's
           // string form. For example, with both flags true the title is "Minimum Stock Status
           // Report based on Snapshot " followed by the period.
           if(isBelowMinimumStock)
           {
           	   title = "Minimum Stock Status Report";
           	   if(useSnapshot)
           	   	  title += " based on Snapshot " + period;
           }
           else
           {
           	   if(useSnapshot)
           	   	  title = "Stock Status Report based on Snapshot " + period;
           }
           addProperty("ReportTitle", title);
       }
       catch (DCException dce)
       {
           System.out.println("Error in rptStockStatus.setDeptDetails() " + dce.getOriginalDescription());
       }
   }
   
   public void setDeptReportDetails( int deptNsuk, int deptgrpNsuk, Integer loc, String classif,  boolean excludeRedund, boolean valueNotZero, boolean isBelowMinimumStock, Integer productNsuk, boolean useSnapshot, Period period)
   {

       try
       {
           // Same as the nine-argument overload, except that a non-null productNsuk limits the
           // rows to that one product.
           setTableModel(getDeptTableModel(deptNsuk, deptgrpNsuk, loc, classif, excludeRedund, valueNotZero, isBelowMinimumStock, productNsuk, useSnapshot, period));
           
           String title = null;
           if(isBelowMinimumStock)
           {
           	   title = "Minimum Stock Status Report";
           	   if(useSnapshot)
           	   	  title += " based on Snapshot " + period;
           }
           else
           {
           	   if(useSnapshot)
           	   	  title = "Stock Status Report based on Snapshot " + period;
           }
           addProperty("ReportTitle", title);
       }
       catch (DCException dce)
       {
           System.out.println("Error in rptStockStatus.setDeptDetails() " + dce.getOriginalDescription());
       }
   }
   
   	public static DCSTableModel getDeptTableModel(int deptNsuk, boolean useSnapshot, Period period) throws DCException
   	{
   		// Defaults: no group, location, classification or product filter, active items only (as
   		// the report's default; false would list the redundant ones alone).
   		return getDeptTableModel(deptNsuk, -1, null, null, true, false, false, null, useSnapshot, period);
   	}

	/**
	 * Every filter is appended to the WHERE text, so the result can only narrow as more flags are
	 * set. With useSnapshot true, snapshotPeriod is placed inside quotes in the SQL, so its string
	 * form must match the stored sales_period.
	 */
	public static DCSTableModel getDeptTableModel(int deptNsuk, int deptgrpNsuk, Integer location, String classif, 
						boolean excludeRedund, boolean valueNotZero, boolean isBelowMinimumStock, Integer productNsuk, boolean useSnapshot, Period snapshotPeriod) throws DCException
   {
	    // Declare the Table Model Columns
	    String [] ls_Columns = { "Dept","Dept Group","Product","Product Description","PLU", "Product Type Description", "Bin Location", "Suppliers Ref","Location","Physical","Uninspected","OnOrder","CustOrder","Allocated", "Pending", "Unit Cost","Value" };
	    // The types match ls_Columns by position: eight String columns, an Integer location, then
	    // eight BigDecimal columns, seventeen in all.
	    Class[] 	lcl_DataTypes = {	String.class, 	String.class, 	String.class, 		String.class, 	String.class,   String.class, String.class,  String.class,  Integer.class, 	BigDecimal.class, 	BigDecimal.class, 	BigDecimal.class, 	BigDecimal.class, 	BigDecimal.class, 	BigDecimal.class, 	BigDecimal.class, 	BigDecimal.class };
	    // Shadow columns carry the nsuk keys of each row. They are filled from result positions 1,
	    // 4, 7 and 10.
	    String [] ls_ShadowColumns = { "Department Nsuk", "Dept Group Nsuk", "Product Nsuk", "Prod Type Nsuk" };
	    Class [] 	lcl_ShadowDataTypes = { Integer.class, Integer.class, Integer.class, Integer.class};
	    Object[] 	lobj_Visible = null;
	    Object[] 	lobj_Shadow = null;
	
	    //Declare the Table Model itself
	    DCSTableModel obj_Model = new DCSTableModel ( ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes );
	    
	    boolean fromStringUpdated = false;
	    
	    // Result positions matter. 1-3 are department nsuk, code and description; 4-6 are the same
	    // for the group; 7-9 are for the product; 10-12 are product type nsuk, PLU and
	    // description; 13 is a constant; 14 is unit cost; 15 is location. The row loop and GROUP
	    // BY both rely on this order.
	    String sqlSelect = "SELECT d.nsuk, d.cod, d.descr, dg.nsuk, dg.cod, dg.descr, p.nsuk, p.cod, p.description, "
	    				+  " pt.nsuk, pt.plu, pt.descr, 0 as stkval, pt.curr_cost_price as unitcost, "
	    				+ " s.location, ";
	                    
	    // Only the physical quantity switches to the snapshot detail. Uninspected, order,
	    // allocated and hire quantities always come from live stock.
	    if(useSnapshot)
	    	sqlSelect += "sum(sfd.qty)";
	    else
	    	sqlSelect += "sum(s.qty_physical)";
	    	
		sqlSelect	+= " as qtyphys, sum(s.qty_uninspected) as qtyunins, "
					+ " sum(s.qty_onorder) as qtyonord, sum(s.qty_oncustorder) as qtycusto, sum(s.qty_allocated) as qtyallo, sum(s.qty_onhire) as qtyonhi ";
	                
	    // The comma-joined tables are linked in the WHERE clause. Stock is left-joined, so a
	    // product type with no stock rows can still appear with null sums.
	    String sqlFrom =  "FROM dept as d, dept_group as dg, product as p, product_type as pt "
	    				+ " left outer join stock as s on (s.product_type=pt.nsuk) ";
	
	    if(useSnapshot)
	    {
	    	// The inner join to the header keeps only detail rows that have a header, so the eom
	    	// and sales_period tests apply to every snapshot row kept.
	    	sqlFrom +=  "left outer join stk_freeze_dtl as sfd on (sfd.product_type_id=pt.nsuk) ";
		    sqlFrom += "inner join stk_freeze_hdr as sfh on (sfh.nsuk=sfd.stk_freeze_hdr_id) ";
		}
	    	
	    // Links each product type to its product, the product to its group, and the group to its
	    // department.
	    String sqlWhere = " WHERE p.nsuk = pt.product AND p.dept_group = dg.nsuk AND d.nsuk = dg.dept ";
	    		    
	    // only month-end snapshots of the requested period
	    if(useSnapshot)
	    	sqlWhere += " and sfh.eom=1 and sfh.sales_period='"+ snapshotPeriod+"' ";
	    	
	    // A group filter takes precedence over a department filter, and -1 turns each one off. For
	    // example, with deptgrpNsuk 5 and deptNsuk 2, only dg.nsuk = 5 is added.
	    if ( deptgrpNsuk > -1 )
	    {
	        sqlWhere += "AND dg.nsuk = "+deptgrpNsuk+" ";
	    }
	    else if ( deptNsuk > -1 )
	    {
	        sqlWhere += "AND d.nsuk = "+deptNsuk+" ";
	    }
	    
	    if( location != null )
	    {
	    	fromStringUpdated = true;
	    	// The test is on the stock row's location, so it also drops product types that have no
	    	// stock row.
	    	sqlWhere += "AND s.location = " + location.intValue() + " ";
	    }
	    if( productNsuk != null )
	    {
	    	sqlWhere += "AND p.nsuk = " + productNsuk.intValue() + " ";
	    }
	    
	    // Only whether classif is null matters. Null allows stock types P and 0, and any non-null
	    // value allows P alone.
	    if(classif == null)
	    	sqlWhere += "AND ( p.stock_type = 'P' or p.stock_type = '0' ) ";
	    else
	    	sqlWhere += "AND p.stock_type = 'P' ";
	    	
	    if( excludeRedund )
	    {
	    	//if excluding redundant then only want non redundant
	    	sqlWhere += "AND pt.redundant <> 'Y' ";
	    }
	    else
	    {
	    	//if including redundant then only want redundant
	    	sqlWhere += "AND pt.redundant = 'Y' ";
	    }
	    
	    // This test runs on each live stock row before grouping, even in snapshot mode. Rows with
	    // zero physical stock are therefore dropped before they are summed.
	    if( valueNotZero )
	    	sqlWhere += "AND s.qty_physical <> 0 ";
	    
	    // Each stock row's live physical quantity is compared with the product type's reorder
	    // level before any summing.
	    if(isBelowMinimumStock)
	    	sqlWhere += "AND s.qty_physical < pt.reorder_level ";
	   	    
	    // Grouping by all fifteen non-aggregate positions gives one result row per product type
	    // and location.
	    sqlWhere += "GROUP BY 1,2,3,4,5,6,7,8,9,10,11,12,13,14,15 ";
	    sqlWhere += "ORDER BY d.cod, dg.cod, p.cod, pt.plu, s.location";
	    
	    String sql = sqlSelect + sqlFrom + sqlWhere;
	   	    
		// Writes the full SQL text to standard output on every call.
		System.out.println(sql);
		
	    // A null result set returns an empty DCSTableModel built without the column definitions
	    // above.
	    ResultSet rs = DCSUtils.getRecords(sql);
	    ResultSet r = null;
	    
	    Integer myLocation = null;
	    BigDecimal physicalQty = null;
	    BigDecimal uninspectedQty = null;
	    BigDecimal onorderQty = null;
	    BigDecimal custorderQty = null;
	    BigDecimal allocatedQty = null;
	    BigDecimal pendingQty = null;
	    BigDecimal unitCost = null;
	    BigDecimal stockVal = null;
	
	    if ( rs == null )
	    {
	        return new DCSTableModel();
	    }
	    try
	    {
			while ( rs.next() )
			{			           
			
				// getInt returns 0 for SQL NULL, so a product type without a stock row shows
				// location 0.
				myLocation = new Integer(rs.getInt("location"));
				// Sums over no joined rows come back as null. Each one is replaced with
				// Helper.ZERO, which keeps the multiply below from failing.
				physicalQty   = rs.getBigDecimal("qtyphys");
			    if (physicalQty  == null)
			    	physicalQty= Helper.ZERO;
			    
			    uninspectedQty= rs.getBigDecimal("qtyunins");
			    if (uninspectedQty == null)
			    	uninspectedQty= Helper.ZERO;
			    	
				onorderQty  = rs.getBigDecimal("qtyonord");
			    if (onorderQty  == null)
			    	onorderQty   = Helper.ZERO;
			    	
				custorderQty  = rs.getBigDecimal("qtycusto");
			    if (custorderQty  == null)
			    	custorderQty = Helper.ZERO;
			    	
			    allocatedQty = rs.getBigDecimal("qtyallo");
			    if (allocatedQty== null)
			    	allocatedQty = Helper.ZERO;
			    	
			    pendingQty = rs.getBigDecimal("qtyonhi");
			    if (pendingQty== null)
			    	pendingQty = Helper.ZERO;
			    	
			    unitCost = rs.getBigDecimal("unitcost");
			    if (unitCost== null)
			    	unitCost = Helper.ZERO;
			    	
			    String thisDept;
			    // Department and group cells show the description, at positions 3 and 6, not the
			    // code. Product cells show the code at 8 and the description at 9.
			    if (rs.getString(3) == null)
		            thisDept = "";
	        	else	            	
		            thisDept = rs.getString(3).trim();
		
			    String thisDeptGroup;
	        	if (rs.getString(6) == null)
		            thisDeptGroup = "";
		        else
		        	thisDeptGroup = rs.getString(6).trim();
		        
	        	String thisProduct;
		        if (rs.getString(8) == null)
		            thisProduct = "";
		        else
	        		thisProduct = rs.getString(8).trim();
	        		
	        	String thisProductDescription;
		        if (rs.getString(9) == null)
		            thisProductDescription = "";
		        else
		            thisProductDescription = rs.getString(9).trim();
		        
	        	String thisProductType;
		        if (rs.getString(11) == null)
		            thisProductType = "";
		        else
		            thisProductType = rs.getString(11);
		            
	        	String thisProductTypeDescription;
		        if (rs.getString(12) == null)
		            thisProductTypeDescription = "";
		        else
		            thisProductTypeDescription = rs.getString(12).trim();
		            
		        // Every result row triggers a product type lookup and two list calls, so database
		        // work grows with the number of rows.
		        ProductType pt = ProductType.findbyPK(rs.getInt(10));
		        String thisBinLoc = "";
		        Iterator it  = pt.listBinLocations().iterator();
		        while(it.hasNext())
		        {
		      		PtBinLoc ptbl = (PtBinLoc)it.next();
		      		// Tags are joined with ", ". For example, A1 and B2 build "A1, B2, ", which is
		      		// then cut to "A1, B2".
		      		thisBinLoc += ptbl.getBinLocationTag() + ", ";
		      	}
		      	// drop the trailing separator
		      	if(thisBinLoc.length() > 0)
		      		thisBinLoc = thisBinLoc.substring(0, thisBinLoc.length() - 2);
		      		
		      		
		      	String thisPtSupplierRef = "";
		        Iterator it1  = pt.listPTSuppliers().iterator();
		        while(it1.hasNext())
		        {
		      		ProductTypeSupplier pts = (ProductTypeSupplier)it1.next();
		      		// Supplier references are joined the same way as bin locations, and the
		      		// trailing ", " is cut below.
		      		thisPtSupplierRef += pts.getSupplierRef() + ", ";
		      	}
		      	if(thisPtSupplierRef.length() > 0)
		      		thisPtSupplierRef = thisPtSupplierRef.substring(0, thisPtSupplierRef.length() - 2);
		            
		        // Value is always physical quantity times unit cost rounded to two places, and the
		        // constant at position 13 is not used. For example, 3 times 2.345 gives 7.035,
		        // which rounds to 7.04 under HALF_UP.
		        stockVal   = physicalQty.multiply(unitCost);
				stockVal   = stockVal.setScale(2, java.math.BigDecimal.ROUND_HALF_UP);
				
				lobj_Visible = new Object[] { 	thisDept,
												thisDeptGroup,
												thisProduct,
												thisProductDescription, 
												thisProductType,
												thisProductTypeDescription,
												thisBinLoc,
												thisPtSupplierRef,
												myLocation,
												physicalQty,
												uninspectedQty,
												onorderQty,
												custorderQty,
												allocatedQty,
												pendingQty,
												unitCost,
												stockVal	};
		
		       	// Shadow keys are read as trimmed strings from the nsuk positions 1, 4, 7 and 10,
		       	// so these must stay non-null.
		       	lobj_Shadow = new Object[]  {   rs.getString(1).trim(),
		                                        rs.getString(4).trim(),
		                                        rs.getString(7).trim(),
		                                        rs.getString(10).trim()
		                                    };
		
		        obj_Model.addDataRow ( lobj_Visible, lobj_Shadow ) ;
	
			}
			return obj_Model;
	    }
	    catch (SQLException sex)
	    {
	        // The SQLException is wrapped in a LOAD_ERROR DCException that keeps the driver
	        // message. The setDeptReportDetails callers print that message through
	        // getOriginalDescription.
	        DCException dce = new DCException(DCSError.LOAD_ERROR.errorNumber(), DCSError.LOAD_ERROR.errorText());
	        dce.setMethodName("getTableModel");
	        dce.setOriginalDescription(sex.getMessage());
	        throw dce;
	    }
	}
	
	
   /**
    * Both the department and the group filter are always applied here. There is no location,
    * redundancy or snapshot option, and stock is not joined in SQL.
    */
   static public DCSTableModel getDeptGroupTableModel(int deptNsuk, int deptGrpNsuk) throws DCException
   {

      // Declare the Table Model Columns
      String [] ls_Columns = { "Dept","Dept Group","Product","Product Description","PLU", "Product Type Description", "On Contract", "Free", "Physical", "Unit Cost", "Value" };
      Class[] 	lcl_DataTypes = {	String.class, 	String.class, 	String.class, 		String.class, 	String.class,   String.class,		Double.class, 	Double.class, 	Double.class, BigDecimal.class, Double.class };
      String [] ls_ShadowColumns = { "Department Nsuk", "Dept Group Nsuk", "Product Nsuk", "Prod Type Nsuk" };
      Class [] 	lcl_ShadowDataTypes = { Integer.class, Integer.class, Integer.class, Integer.class};
      Object[] 	lobj_Visible = null;
      Object[] 	lobj_Shadow = null;

      //Declare the Table Model itself
      DCSTableModel obj_Model = new DCSTableModel ( ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes );
      
      
      // Position 13 is the stored pt.stock_value, which becomes the Value column directly rather
      // than being computed.
      String sql = "SELECT d.nsuk, d.cod, d.descr, dg.nsuk, dg.cod, dg.descr, p.nsuk, p.cod, p.description," +
                   " pt.nsuk, pt.plu, pt.descr, pt.stock_value, pt.curr_cost_price " +
                   " FROM dept d, dept_group dg, product_type pt, product p" +
                   " WHERE p.nsuk = pt.product" +
                   " AND p.dept_group = dg.nsuk" +
                   " AND d.nsuk = dg.dept" +
                   " AND ( p.stock_type = 'P' or p.stock_type = '0' )"+
                   " AND d.nsuk = "+deptNsuk +
                   " AND dg.nsuk = "+deptGrpNsuk+
                   " ORDER BY d.cod, dg.cod, pt.plu";

      
      ResultSet rs = DCSUtils.getRecords(sql);
      Double physicalQty = new Double(0);
      Double onhireQty	 = new Double(0);
      Double freeQty 	 = new Double(0);
      BigDecimal unitCost = new BigDecimal(0);
      Double stockVal = new Double(0);

      if ( rs == null )
      {
          return new DCSTableModel();
      }
      try
      {
          while ( rs.next() )
          {			               
					// Physical and on-hire totals come from StockDB for the product type at
					// position 10. Free stock is the difference: 10 physical and 3 on hire give 7
					// free.
					physicalQty   = new Double(StockDB.getTotalPhysicalStock(rs.getInt(10)));
					onhireQty 	  = new Double(StockDB.getTotalOnHireStock(rs.getInt(10)));
					freeQty		  = new Double(physicalQty.doubleValue() - onhireQty.doubleValue());
                    String thisDept;
                    if (rs.getString(3) == null)
                        thisDept = "";
                    else	            	
                        thisDept = rs.getString(3).trim();

                    String thisDeptGroup;
                    if (rs.getString(6) == null)
                        thisDeptGroup = "";
                    else
                        thisDeptGroup = rs.getString(6).trim();

                    String thisProduct;
                    if (rs.getString(8) == null)
                        thisProduct = "";
                    else
                        thisProduct = rs.getString(8).trim();

                    String thisProductDescription;
                    if (rs.getString(9) == null)
                        thisProductDescription = "";
                    else
                        thisProductDescription = rs.getString(9).trim();

                    String thisProductType;
                    if (rs.getString(11) == null)
                        thisProductType = "";
                    else
                        thisProductType = rs.getString(11);

                    String thisProductTypeDescription;
                    if (rs.getString(12) == null)
                        thisProductTypeDescription = "";
                    else
                        thisProductTypeDescription = rs.getString(12).trim();

                    // Unlike getDeptTableModel, a null unit cost is kept as null here rather than
                    // replaced with zero.
                    unitCost = rs.getBigDecimal(14);

                    // The stored value is parsed from its string form into a Double, and null
                    // becomes 0.
                    if (rs.getString(13) == null)
                        stockVal = new Double(0);
                    else
                        stockVal   = new Double( rs.getString(13) );

                    // The "On Contract" column receives the on-hire total, and "Free" receives
                    // physical minus on-hire.
                    lobj_Visible = new Object[] {
                                                thisDept,
                                                thisDeptGroup,
                                                thisProduct,
                                                thisProductDescription,
                                                thisProductType,
                                                thisProductTypeDescription,
                                                onhireQty,
                                                freeQty,
                                                physicalQty,
                                                unitCost,
                                                stockVal};
              
                     // As in getDeptTableModel, the shadow keys are the trimmed string forms of
                     // the four nsuk columns.
                     lobj_Shadow = new Object[]  {   rs.getString(1).trim(),
                                                    rs.getString(4).trim(),
                                                    rs.getString(7).trim(),
                                                    rs.getString(10).trim()
                                                };

                    obj_Model.addDataRow ( lobj_Visible, lobj_Shadow ) ;

          }
          return obj_Model;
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
