/*
 * Runs a purchase order line enquiry for AbstractEnquiryProcess. buildSQL joins order heads and
 * lines with supplier, depot, product and department data, then narrows the rows by whichever
 * PROPERTY_ values are set. getTM supplies a fifteen-column model whose columns match the SELECT
 * list by position, and addDataRow copies each fetched row into it. The model is created once and
 * kept in thisTM, and the column classes are resolved once into static fields.
 */
package ie.galrirel.report.po;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.sql.ResultSetMetaData;
import java.util.Date;

import javax.swing.table.TableModel;

public class ProcessPOEnquiry extends AbstractEnquiryProcess
{
	
	public final static String PROPERTY_REGISTER = "register";
	public final static String PROPERTY_PDESC = "pdesc";
	public final static String PROPERTY_COD = "cod";
	public final static String PROPERTY_DEPT = "dept";
	public final static String PROPERTY_DEPT_GROUP = "dept_group";
	public final static String PROPERTY_PART = "part";
	public final static String PROPERTY_DATE_FROM = "from date";
	public final static String PROPERTY_DATE_TO = "to date";
	public final static String PROPERTY_SUPPLIER = "supplier";
	public final static String PROPERTY_PRODUCT = "product";
	
    /*  (non-Javadoc)
     * @see ie.galrirel.accounts.common.AbstractEnquiryProcess#buildSQL()
	 * 
	 * call to build sql string
	 */
	protected String buildSQL()
	{
		// The [1,4] and [1,20] subscripts cut the depot and product descriptions to their leading
		// characters, and outer pdesc keeps order lines that have no matching pdesc row, leaving
		// desc1 null.
		StringBuffer strB = new StringBuffer();
        strB.append("select S.nam supplier, L.descr[1,4] depot, POH.order_no, POH.date_ordered, " +
				"d.descr dept, dg.descr sub_dept, " +
				"PT.plu, PT.descr[1,20] product, " +
				"  POD.qty_ordered, POD.unitcost_exp, round((POD.qty_ordered * POD.unitcost_exp),2), pd.desc1, pod.pdesc, pod.cod, pod.mileage " +
				" from po_head POH, po_detail POD, supplier S, product_type PT, depot L," 
				+ " dept D,dept_group dg, product p, outer pdesc pd"
				+ " where POD.po_head = POH.nsuk"
				+ " and S.cod = POH.supplier"
				+ " and PT.nsuk = POD.product_type and PT.product = p.nsuk and p.dept_group = dg.nsuk and dg.dept = d.nsuk" 
				+ "  and L.cod = POH.location and pd.cod = pod.pdesc " );

        
        if(isValueSet(PROPERTY_SUPPLIER))
        {
            String supplier = getString(PROPERTY_SUPPLIER);
            // Text filters go into double-quoted literals after escape; e.g. supplier AB"C is
            // written as "AB""C".
            strB.append( " and POH.supplier = \"" + escape(supplier) +"\"" );
        }
        
        if(isValueSet(PROPERTY_DATE_FROM))
        {
            Date dtfrom = getDate(PROPERTY_DATE_FROM);
            // Both date bounds are inclusive and either may be set alone; DCSUtils.dbDate supplies
            // the date literal.
            strB.append( " and POH.date_ordered >= " + DCSUtils.dbDate(dtfrom) );
        }
        if(isValueSet(PROPERTY_DATE_TO))
        {
            Date dtto = getDate(PROPERTY_DATE_TO);
            strB.append( " and POH.date_ordered <= " + DCSUtils.dbDate(dtto) );
        }
        
		// A set code picks lines by register, pdesc and code together; a pdesc alone narrows the
		// rows only when no code is set.
		if (isValueSet(PROPERTY_COD))
		{
			String reg  = getString(PROPERTY_REGISTER);
			String pdesc = getString(PROPERTY_PDESC);
			String cod = getString(PROPERTY_COD);
			
			String regClause = new StringBuffer()
			.append(" and POD.asset_reg = \"").append(escape(reg)).append("\"") 
			.append(" and POD.pdesc = \"" ).append(escape(pdesc)).append("\"") 
			.append(" and POD.cod = \"").append(escape(cod)).append("\"")
			.toString();
			strB.append(regClause);
		}
		else 
		if (isValueSet(PROPERTY_PDESC))
		{
			String pdesc = getString(PROPERTY_PDESC);
			String regClause = new StringBuffer()
			.append(" and POD.pdesc = \"" ).append(escape(pdesc)).append("\"") 
			.toString();
			strB.append(regClause);
		}
		
		// A department group is narrower than its department, so when both are set only the group
		// filter is applied.
		if ( isValueSet( PROPERTY_DEPT_GROUP ) )
		{
			Integer deptGroup = getInt( PROPERTY_DEPT_GROUP );
			strB.append( " and dg.nsuk = " + deptGroup.intValue() );
		}
		else 
		if (isValueSet(PROPERTY_DEPT))
		{
			Integer dept = getInt( PROPERTY_DEPT );
			strB.append( " and d.nsuk = " + dept.intValue() );
		} 

		if (isValueSet(PROPERTY_PRODUCT))
		{
			Integer pType = getInt( PROPERTY_PRODUCT );
			strB.append( " and POD.product_type = " + pType.intValue() );
		} 
		
		// These names are the SELECT aliases, so rows come grouped by department text, then
		// sub-department, then supplier.
		strB.append( " order by dept, sub_dept, supplier" );
		
		return strB.toString();
	}

	// Doubles embedded double quotes so a value cannot end its quoted literal
	private static String escape(String value)
	{
		return value == null ? null : value.replace("\"", "\"\"");
	}

	public TableModel getTM()
	{
		if(thisTM == null)
		{
		    // Each class is looked up once and kept in a static field, so every instance reuses
		    // it.
		    Class stringType = (stringClass == null 
			        ? (stringClass = classForName("java.lang.String")) 
			        : stringClass);
		    
		    Class dateType = (dateClass == null 
			        ? (dateClass = classForName("java.util.Date")) 
			        : dateClass);
		
		    Class intType = (integerClass == null 
			        ? (integerClass = classForName("java.lang.Integer")) 
			        : integerClass);
		
		    Class decimalType = (decimalClass == null 
			        ? (decimalClass = classForName("java.math.BigDecimal")) 
			        : decimalClass);

		    // The order must track the SELECT list; e.g. the eleventh column, Total, receives
		    // round(qty_ordered * unitcost_exp, 2), so 3 * 2.50 gives 7.50.
		    String[] columns = {  "Supplier", 
                				  "Location",
                  				  "Order", 
                  				  "Date", 
                				  "Group",
                				  "Sub Group",
                  				  "Product",
                  				  "Description",
                  				  "Qty",
                  				  "Unit Cost",
                  				  "Total",
                  				  "Equipment Type",
                  				  "Code",
                  				  "Number",
                  				  "Mileage"
                  				};
		
		    Class[] classes = { 
		        		stringType,
		        		stringType,
		        		intType,
		        		dateType,
		        		stringType,
		        		stringType,
		        		stringType,
		        		stringType,
		        		decimalType,
		        		decimalType,
		        		decimalType,
		        		stringType,
		        		stringType,
		        		stringType,
		        		intType
		        	};
		
		
		    thisTM = new DCSTableModel(columns, classes);
		}
		return thisTM;
	}

	
	private static void and(StringBuffer sb, String add)
	{
		Helper.sepAppend(sb, " AND ", add);	
	}
	
	/* (non-Javadoc)
	 * @see ie.galrirel.accounts.common.AbstractEnquiryProcess#addDataRow(java.lang.Object[], java.sql.ResultSetMetaData)
	 */
	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
	{
		// Rows go straight into thisTM, so getTM must have created the model before the first row
		// arrives.
		thisTM.addDataRow(resultSetRowData);
	}

	  static Class stringClass;
	
	
	  static Class dateClass;
	
	
	  static Class integerClass;
  /**
   * A missing class becomes a NoClassDefFoundError with the lookup failure as its cause, and the
   * outer catch passes every throwable through rethrow unchanged.
   */
  static Class classForName(String className) {
	try {
	    try {
			return Class.forName(className);
		} catch (final ClassNotFoundException e) {
		    throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
	} catch (final Throwable t) {
	    throw rethrow(t);
	}
  }
  /**
   * The unchecked cast to T lets any throwable, checked or not, be thrown without being declared.
   * The RuntimeException return type only lets callers write throw rethrow(t), and no
   * RuntimeException is ever returned.
   */
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T
  {
      throw (T)thrown;
  }

	
	
	
	  static Class decimalClass;


}
