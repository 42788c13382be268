/*
 * Enquiry that compares revenue with purchase costs for each plant description. It builds two
 * temporary tables: invoice goods totals per plant description, and purchase-order costs per plant
 * description. It then returns a query joining them with the plant, department and group tables,
 * filtered by an optional plant code and by department group or department. Both temp tables use
 * the same optional date range, read from the delivery properties, applied to invoice date and
 * order date. Result rows are copied unchanged into a six-column table model.
 */
package ie.torletec.hire;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.util.Date;

import javax.swing.table.TableModel;

/**
 * Enquiry process showing plant revenue and costs by equipment type.
 */
public class ProcessEquipmentTypeCostAnalysis extends AbstractEnquiryProcess {

	public static final String PROPERTY_REGISTER = "register";
	public static final String PROPERTY_PDESC = "pdesc";
	public static final String PROPERTY_COD = "cod";
	public static final String PROPERTY_DEPT = "dept";
	public static final String PROPERTY_DEPT_GROUP = "deptGroup";
	public static final String PROPERTY_LOCATION = "location";

	public static final String PROPERTY_DELIVERY_FROM = "deliveryFrom";
	public static final String PROPERTY_DELIVERY_TO   = "deliveryTo";  

	public static final String PROPERTY_DRIVER = "driver"; 
	public static final String PROPERTY_CUST_DEPOT = "depot"; 
	public static final String PROPERTY_CUST_COD = "customer"; 
	public static final String PROPERTY_CUST_SITE = "site"; 
	
	public static final String PROPERTY_PRODUCT = "product"; 
	public static final String PROPERTY_SUPPLIER = "supplier"; 
	
	public ProcessEquipmentTypeCostAnalysis() {
		super();
	}
	
	protected String buildSQL()	{
	
		Date deliveryFrom = null;
		Date deliveryTo = null;
		// The date range applies only when the from date is set; the to date, when set, closes it,
		// else the range is open-ended.
		if (isValueSet(PROPERTY_DELIVERY_FROM)) {
			deliveryFrom  = getDate(PROPERTY_DELIVERY_FROM);  
			deliveryTo    = getDate(PROPERTY_DELIVERY_TO);	
		}

		String sql1 = null, sql2 = null; String result = null;
		
		// Drops temp tables left by an earlier run so the "into temp" statements below can create
		// them again; any error, such as a table not existing, is ignored.
		try {Helper.executeUpdate("drop table ca_costs");} catch (Throwable e1) {}
		try {Helper.executeUpdate("drop table ca_revenue");} catch (Throwable e2) {}
		
		// Revenue is the sum of invoice detail goods per plant description, with header and detail
		// matched on location, ref and doc_type.
		sql1 ="select plant_desc pdesc, sum(ihdetail.goods) revenue " +
				" from ihead, ihdetail " +
				" where ihead.location = ihdetail.location " +
				" and ihead.ref = ihdetail.ref " +
				" and ihead.doc_type = ihdetail.doc_type ";
		
		// With both dates set this adds "between from and to"; with only the from date it adds ">=
		// from". Each date is formatted as a UK date inside double quotes.
		if( deliveryFrom != null) 
			sql1 = sql1 + " and ihead.dat " + (deliveryTo != null ? "between \"" + Helper.formatUKDate(deliveryFrom) + "\" and \"" + Helper.formatUKDate(deliveryTo) + "\" " : ">= \"" + Helper.formatUKDate(deliveryFrom) + "\" ");
					
		 sql1= sql1 + " group by 1" +
				" into temp ca_revenue";
		
		Helper.executeUpdate(sql1);				

		// Cost is quantity ordered times expected unit cost, summed per plant description, with
		// lines that have no description left out; for example, 3 × 12.50 + 2 × 10 gives 57.50.
		sql2 = "select pdesc, sum(qty_ordered * unitcost_exp) costs from po_detail, po_head where po_detail.po_head = po_head.nsuk and pdesc is not null ";
		
		if( deliveryFrom != null) 
			sql2 = sql2 + " and po_head.date_ordered " + (deliveryTo != null ? "between \"" + Helper.formatUKDate(deliveryFrom) + "\" and \"" + Helper.formatUKDate(deliveryTo) + "\" " : ">= \"" + Helper.formatUKDate(deliveryFrom) + "\" ");	
		
		 sql2= sql2 +				
		" group by pdesc " + 
		" into temp ca_costs; ";				

		Helper.executeUpdate(sql2);				
		
		// These are inner joins, so only plant codes that have both revenue and costs and a group
		// in pdesc_ext appear; costs are rounded to two places, revenue is not.
		result = "select d.descr as dept_name, dg.descr as group_name, ca_costs.pdesc as plant_code, pdesc.desc1 as plant_name, " +
		"ca_revenue.revenue as revenue, round(ca_costs.costs,2) costs " +
		"from ca_costs, ca_revenue, pdesc, hire_dept d, hire_dept_group dg, pdesc_ext " + 
				" where ca_costs.pdesc = ca_revenue.pdesc " +
				"   and ca_costs.pdesc = pdesc.cod and pdesc.cod = pdesc_ext.pdesc " + 
				"   and pdesc_ext.dept_group = dg.nsuk and dg.hire_dept = d.nsuk ";
		
		if (isValueSet(PROPERTY_PDESC))	{
			String pdesc = getString(PROPERTY_PDESC);
			// double any quotes so the value stays inside the string literal
			if (pdesc != null)
				pdesc = pdesc.replace("\"", "\"\"");
			result = result + " and ( ca_costs.pdesc = \"" + pdesc +"\") ";
		}		
		// A department group filter takes precedence; the department filter applies only when no
		// group is set.
		if (isValueSet(PROPERTY_DEPT_GROUP))	{
			Integer deptGroup = getInt(PROPERTY_DEPT_GROUP);
			result = result + " and (dg.nsuk = " + deptGroup +") ";
		} else if (isValueSet(PROPERTY_DEPT))	{
			Integer dept = getInt(PROPERTY_DEPT);
			result = result + " and (d.nsuk = " + dept +") ";
		}
		
		// Sorted by department name, then group name, then plant code.
		result = result + " order by 1, 2, 3"; 
				
		return result;
	}
	


	/**
	 * Gets the table model, creating it on first use.
	 *
	 * @return The table model
	 */
	public TableModel getTM() {
		// Created on first use; the six columns follow the order of the select list in buildSQL.
		if (thisTM == null) {
			Class s = String.class;	
			Class b = BigDecimal.class;	
			Class i = Integer.class;	
			
			String columns[] = { "Dept", "Group", "Code", "Description", "Revenue", "Costs" };
			Class classes[] = {s, s, s, s, b, b };
			thisTM = new DCSTableModel(columns, classes);
		}
		return thisTM;
	}
	
	/**
	 * Appends add to sb using Helper.sepAppend with " AND " as the separator.
	 */
	private static void and(StringBuffer sb, String add) {
		Helper.sepAppend(sb, " AND ", add);
	}


	/**
	 * Adds a result set row to the table model.
	 *
	 * @param resultSetRowData The row data
	 * @param metaData         The result set meta data
	 */
	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData) {
		// The metadata is ignored; each row is added in select-list order.
		thisTM.addDataRow(resultSetRowData);
	}


}
