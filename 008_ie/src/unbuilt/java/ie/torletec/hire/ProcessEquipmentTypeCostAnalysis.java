/*
 * Builds a plant cost analysis enquiry that compares revenue with purchase costs for each plant
 * description. buildSQL first recreates two temp tables, ca_revenue from invoice goods and
 * ca_costs from purchase order lines, both optionally limited to a delivery date range. It then
 * returns a select joining those tables to plant, department and group tables, filtered by plant,
 * group or department. getTM lazily builds a six-column model whose columns match that select, and
 * addDataRow appends result rows to it, so getTM must run first.
 */
package ie.torletec.hire;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.util.Date;

import javax.swing.table.TableModel;

public class ProcessEquipmentTypeCostAnalysis extends AbstractEnquiryProcess
{
	public static final String PROPERTY_REGISTER = "register";
	public static final String PROPERTY_PDESC = "pdesc";
	public static final String PROPERTY_COD = "cod";
	
	public static final String PROPERTY_DEPT = "dept";
	public static final String PROPERTY_DEPT_GROUP = "deptGroup";
	public static final String PROPERTY_LOCATION = "location";
	
    public static final String PROPERTY_DELIVERY_FROM = "deliveryFrom";
    public static final String PROPERTY_DELIVERY_TO = "deliveryTo";
    public static final String PROPERTY_DRIVER = "driver";
    
    public static final String PROPERTY_CUST_DEPOT = "depot";
    public static final String PROPERTY_CUST_COD = "customer";
    public static final String PROPERTY_CUST_SITE = "site";

    public static final String PROPERTY_PRODUCT = "product";
    public static final String PROPERTY_SUPPLIER = "supplier";
	
    /**
     * Build equipment type cost analysis SQL, filling the temporary revenue and cost tables first.
	 * @see ie.galrirel.accounts.common.AbstractEnquiryProcess#buildSQL()
	 */
	protected String buildSQL()
	{
	    // Both dates stay null unless the from date is set, and the to date is read only alongside
	    // it; deliveryFrom != null later decides whether both temp queries get a date range.
	    Date deliveryFrom = null;
	    Date deliveryTo = null;

	    if (isValueSet(PROPERTY_DELIVERY_FROM))
		{
	        deliveryFrom = getDate(PROPERTY_DELIVERY_FROM);
	        deliveryTo = getDate(PROPERTY_DELIVERY_TO);
		}
	    
	    
	    // Drop failures are swallowed so a run where the temp tables don't exist yet still
	    // proceeds, and "into temp" can then recreate them with fresh totals.
	    try
	    {
	        Helper.executeUpdate("drop table ca_costs");
	    }
	    catch (Throwable sql)
	    {}
	    
	    try
	    {
	        Helper.executeUpdate("drop table ca_revenue");
	    }
	    catch (Throwable sql)
	    {}
	    

	    
	    
	    // Sums invoice detail goods per plant description, joining header to detail on location,
	    // ref and doc_type.
	    String sql = "select plant_desc pdesc, sum(ihdetail.goods) revenue  from ihead, ihdetail  where ihead.location = ihdetail.location  and ihead.ref = ihdetail.ref  and ihead.doc_type = ihdetail.doc_type ";
	    
	    if (deliveryFrom != null)
		{
			sql += (" and ihead.dat between \"" + Helper.formatUKDate(deliveryFrom) + "\" and \"" + Helper.formatUKDate(deliveryTo) + "\" ");
		}
	    
	    // group by 1 groups on the first select column, plant_desc, saved as pdesc.
	    sql += " group by 1"
	    	+ " into temp ca_revenue";

	    Helper.executeUpdate(sql);

	    
	    // Cost per pdesc is quantity ordered times expected unit cost (4 at 12.50 gives 50.00);
	    // lines with null pdesc are left out.
	    sql = "select pdesc, sum(qty_ordered * unitcost_exp) costs from po_detail, po_head where po_detail.po_head = po_head.nsuk and pdesc is not null ";
	    
	    if (deliveryFrom != null)
	    {
	        sql += (" and po_head.date_ordered between '" + Helper.formatUKDate(deliveryFrom) + "' and '" + Helper.formatUKDate(deliveryTo) + "' ");
	    }
	    
	    sql += " group by pdesc "
	        + " into temp ca_costs; ";
	    
	    Helper.executeUpdate(sql);
	    
	    
	    // Inner joins keep a plant only if it has both revenue and costs and an extension row
	    // linked to a group and department.
	    String result = "select d.descr as dept_name, dg.descr as group_name, ca_costs.pdesc as plant_code, pdesc.desc1 as plant_name, ca_revenue.revenue as revenue, round(ca_costs.costs,2) costs" +
	    		" from ca_costs, ca_revenue, pdesc, hire_dept d, hire_dept_group dg, pdesc_ext " +
	    		" where ca_costs.pdesc = ca_revenue.pdesc  " +
	    		" and ca_costs.pdesc = pdesc.cod and pdesc.cod = pdesc_ext.pdesc  " +
	    		" and pdesc_ext.dept_group = dg.nsuk and dg.hire_dept = d.nsuk ";
	    
	    if (isValueSet(PROPERTY_PDESC))
	    {
	        String pdesc = getString(PROPERTY_PDESC);
	        // double any quote so the value stays inside the quoted literal
	        if (pdesc != null)
	        {
	            pdesc = pdesc.replace("\"", "\"\"");
	        }

	        result += (" and ( ca_costs.pdesc = \"" + pdesc + "\") ");
	    }
	    
	    // A group filter takes precedence, so the department filter applies only when no group is
	    // set.
	    if (isValueSet(PROPERTY_DEPT_GROUP))
		{
			Integer deptGroup = getInt(PROPERTY_DEPT_GROUP);
			result += ( " and (dg.nsuk = " + deptGroup + ") ");
		}
	    else if (isValueSet(PROPERTY_DEPT))
	    {
	        Integer dept = getInt(PROPERTY_DEPT);
	        result += (" and (d.nsuk = " + dept + ") ");
	    }

	    // Sorts by department name, group name, then plant code.
	    result += " order by 1, 2, 3";

	    return result;
	}

	public TableModel getTM()
	{
		// The model is built once and reused on later calls.
		if ( thisTM == null )
		{
			@SuppressWarnings("rawtypes")
			Class stringClass = String.class;
			@SuppressWarnings("rawtypes")
			Class decimalClass = BigDecimal.class;
			@SuppressWarnings("rawtypes")
			Class integerClass = Integer.class;
			
			String[] columns = {"Dept", "Group", "Code", "Description", "Revenue", "Costs"};
			
			
			@SuppressWarnings("rawtypes")
			Class[] classes = {stringClass, stringClass, stringClass, stringClass,
							   decimalClass, decimalClass};
			
			thisTM = new DCSTableModel( columns, classes);
		}
		
		return thisTM;
	}
	
	
	/**
	 * Delegates to Helper.sepAppend with " AND " as the separator.
	 */
	private static void and( StringBuffer sb, String add )
	{
		Helper.sepAppend(sb, " AND ", add );
	}


	public void addDataRow(Object [] resultSetRowData, ResultSetMetaData metaData)
	{
        // Rows go to the model as they come, in select column order; metaData is not consulted.
        thisTM.addDataRow(resultSetRowData);
	}
	
}
