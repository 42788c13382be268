/*
 * Builds the purchase order enquiry as one SQL string: buildSQL selects order heads and lines,
 * joins them outward to goods-in totals, operator, product and department tables, and appends an
 * "and" clause for each property the caller has set. getTM lazily creates a table model whose 22
 * column types match the 22 selected columns by position. addDataRow copies each result row into
 * that model, so thisTM must already exist, which getTM ensures.
 */
package ie.galrirel.report.po;

import ie.galrirel.JData.Helper;
import ie.galrirel.PurchaseOrder.PoStatus;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.util.Date;

import javax.swing.table.TableModel;

public class ProcessPOEnquiry extends AbstractEnquiryProcess 
{
	/**
	 * Keys under which the caller stores filter values; buildSQL tests each with isValueSet before
	 * reading it through the typed getters.
	 */
	public static final String PROPERTY_REGISTER = "register";
	public static final String PROPERTY_PDESC = "pdesc";
	public static final String PROPERTY_COD = "cod";
	public static final String PROPERTY_DEPT = "dept";	
	public static final String PROPERTY_DEPT_GROUP = "dept_group";
	public static final String PROPERTY_PART = "part";
	public static final String PROPERTY_DATE_FROM = "from date";
	public static final String PROPERTY_DATE_TO = "to date";
	public static final String PROPERTY_SUPPLIER = "supplier";
	public static final String PROPERTY_PRODUCT = "product";
	public static final String PROPERTY_STATUS = "status";
	public static final String PROPERTY_OPERATOR = "operator";
	
	
	
    /**
     * Creates a new ProcessPOEnquiry object.
     */
    public ProcessPOEnquiry() 
    {
        super();
    }

    @Override
    protected String buildSQL() 
    { 
    	StringBuffer strB = new StringBuffer();
		// The goods-in subquery sums qty_received per order line, so each line joins to at most
		// one row; a line with no receipts gets null, which the CASE turns into 0. Example: 10
		// ordered at 5.00 with 4 received gives value_supplied 20.00 and value_outstanding 30.00.
		// Supplier and depot are inner-joined through this WHERE, so every later filter can start
		// with "and".
		strB.append("select S.nam AS supplier, L.descr AS depot, POH.order_no, POH.date_ordered, d.descr AS dept, dg.descr AS sub_dept, PT.plu, PT.descr AS product, "
				+ "  POD.qty_ordered, POD.unitcost_exp, POD.qty_ordered * POD.unitcost_exp, pd.desc1, pod.pdesc, pod.cod, pod.mileage, poh.manual_ref , "
				+ " case when (POD.unitcost_exp*gd.qty_received) is null then 0 else (POD.unitcost_exp*gd.qty_received) end as value_supplied , "
				+ "(( POD.qty_ordered * POD.unitcost_exp ) - case when (POD.unitcost_exp*gd.qty_received) is null then 0 else (POD.unitcost_exp*gd.qty_received) end ) as value_outstanding,  S.cod as supplierCode , op.username , POH.date_promised , POH.date_required  "
				+ "from po_head as POH LEFT JOIN po_detail as POD on ( POH.nsuk = POD.po_head ) LEFT OUTER JOIN pdesc pd ON (pd.cod = pod.pdesc) LEFT OUTER JOIN (select po_detail, sum(qty_received) as qty_received from gi_detail group by po_detail) as gd on ( POD.nsuk  = gd.po_detail ) "
				+ " LEFT OUTER JOIN operator as op on ( POH.ordered_by = op.cod )  "
				+ "LEFT OUTER JOIN product_type PT ON (PT.nsuk = POD.product_type) "
				+ "LEFT OUTER JOIN product p ON (PT.product = p.nsuk) "
				+ "LEFT OUTER JOIN dept_group dg ON (p.dept_group = dg.nsuk) "
				+ "LEFT OUTER JOIN dept D ON (dg.dept = d.nsuk) " 
				+ ", supplier S, depot L  "
				+ "where S.cod = POH.supplier and L.cod = POH.location"); 		
		// Operator is outer-joined, so filtering on op.cod keeps only orders whose ordered_by
		// matches an operator.
		if( isValueSet(PROPERTY_OPERATOR))
		{
			Integer operator = getInt(PROPERTY_OPERATOR);
			strB.append(" and op.cod = " + operator + " ");
		}
		
		if( isValueSet(PROPERTY_SUPPLIER))
		{
			String supplier = getString(PROPERTY_SUPPLIER);
			// esc doubles embedded double quotes so the supplier code stays inside the
			// double-quoted literal.
			strB.append(" and POH.supplier = \"" + esc(supplier) + "\" ");
		}
		
		//Filter on the required date instead when order dates are hidden
		String dateField = "date_ordered";
		if(SystemConfiguration.hideDatesOnPurchaseOrder()){
			dateField = "date_required";
		}
		
		// Both bounds are inclusive, apply to whichever date column was chosen above, and may be
		// set alone or together.
		if( isValueSet(PROPERTY_DATE_FROM))
		{
			Date dtfrom = (Date) getDate(PROPERTY_DATE_FROM);
			strB.append(" and POH.").append(dateField).append(" >= " + DCSUtils.dbDate(dtfrom));
		}

		if( isValueSet(PROPERTY_DATE_TO))
		{
			Date dtto = (Date) getDate(PROPERTY_DATE_TO);
			strB.append(" and POH.").append(dateField).append(" <= " + DCSUtils.dbDate(dtto));
		}

		// When a code is set, register, description and code must all match; the description-only
		// filter applies only when no code is set.
		if( isValueSet(PROPERTY_COD))
		{
			String reg = getString(PROPERTY_REGISTER);
			String pdesc = getString(PROPERTY_PDESC);
			String cod = getString(PROPERTY_COD);
			String regClause = " and POD.asset_reg = \"" + esc(reg) + "\" and POD.pdesc = \"" + esc(pdesc) + "\" and POD.cod = \"" + esc(cod) + "\"";
			strB.append(regClause);
		}
		else if( isValueSet(PROPERTY_PDESC))
		{
			String pdesc = getString(PROPERTY_PDESC);
			String regClause = " and POD.pdesc = \"" + esc(pdesc) + "\"";
			strB.append(regClause);
		}
		
		// Sub-group takes precedence: when both are set only dg.nsuk is filtered, and department
		// is ignored.
		if( isValueSet(PROPERTY_DEPT_GROUP))
		{
			Integer deptGroup = getInt(PROPERTY_DEPT_GROUP);
			strB.append(" and dg.nsuk = " + deptGroup.intValue());
		}
		else if( isValueSet(PROPERTY_DEPT))
		{
			Integer dept = getInt(PROPERTY_DEPT);
			strB.append(" and d.nsuk = " + dept.intValue());
		}
		
		if( isValueSet(PROPERTY_PRODUCT))
		{
			Integer pType = getInt(PROPERTY_PRODUCT);
			strB.append(" and POD.product_type = " + pType.intValue());
		}
		
		// Only whether the status property is set matters here; its value is not read.
		if( isValueSet(PROPERTY_STATUS))
		{			
			//Exclude completed orders
			strB.append(" and POH.status <> " + PoStatus.COMPLETE_STATUS.getNsuk());					
		}
		
		// Sorts by the select aliases dept, sub_dept and supplier rather than table columns.
		strB.append(" order by dept, sub_dept, supplier");

		System.out.print(strB.toString());
		
        return strB.toString();
    }

    @Override
    public TableModel getTM()
    {
        // Created once and then reused, so later calls return the same model with rows already
        // added.
        if (thisTM == null)
        {
        	Class s = String.class;
        	Class d = Date.class;
        	Class i = Integer.class;
        	Class b = BigDecimal.class;
        	
            String[] columns = { "Supplier", "Location", "Order", "Date", "Group", "Sub Group", "Product", 
            "Description", "Qty", "Unit Cost", "Total", "Equipment Type", "Code", "Number", "Mileage", "Manual Ref", "Value Supplied", "Value Outstanding", "Supplier Code", "Operator", "Order Due Date", "Date Required"};
	        // Each class lines up by position with the select list, e.g. Qty, Unit Cost and Total
	        // as BigDecimal, Mileage and Manual Ref as Integer.
	        Class[] classes = { s, s, i, d, s, s, s, s, b, b, b, s, s, s, i, i, b, b, s, s, d, d };
	        thisTM = new DCSTableModel(columns, classes);
        }
        return thisTM;
        
    }

    private static String esc(String value)
    {
        // Null passes through unchanged; otherwise ab"c becomes ab""c.
        return value == null ? null : value.replace("\"", "\"\"");
    }

    private static void and(StringBuffer sb, String add)
	{
		Helper.sepAppend(sb," AND ",add);
	}
  
	@Override
	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
	{
		// Rows are appended in result set order with no conversion; metaData is not used.
		thisTM.addDataRow(resultSetRowData);
	}
    
}

// EOF
