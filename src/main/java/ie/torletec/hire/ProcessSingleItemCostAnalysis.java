/*
 * Compares revenue with purchase costs per plant item. buildSQL is not just a query builder: it
 * drops and recreates the temporary tables ca_revenue and ca_costs, filling them with grouped
 * totals bounded by the optional delivery range. It returns a select that joins those tables with
 * plant descriptions, departments, groups and singles, so that select depends on the tables this
 * same call created. getTM lazily defines the seven-column model that addDataRow fills.
 */
package ie.torletec.hire;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.util.Date;

import javax.swing.table.TableModel;

public class ProcessSingleItemCostAnalysis extends AbstractEnquiryProcess
{
	public static final String PROPERTY_REGISTER = "register";

	public static final String PROPERTY_PDESC = "pdesc";
	public static final String PROPERTY_COD = "cod";
	
	public static final String PROPERTY_DEPT = "dept";
	public static final String PROPERTY_DEPT_GROUP = "deptGroup";

	public static final String PROPERTY_LOCATION = "location";
	
	public static final String PROPERTY_DELIVERY_FROM = "deliveryFrom";
	public static final String PROPERTY_DELIVERY_TO = "deliveryTo";


	
	
	// customer properties
	public static final String PROPERTY_DRIVER = "driver";
	public static final String PROPERTY_CUST_DEPOT = "depot";
	public static final String PROPERTY_CUST_COD = "customer";
	public static final String PROPERTY_CUST_SITE = "site";

	// contract properties
	public static final String PROPERTY_PRODUCT = "product";

	// supplier properties
	public static final String PROPERTY_SUPPLIER = "supplier";


	@SuppressWarnings("deprecation")
	/**
	 * Building two queries seperating revenue and costs. Then linking togeter for the enquiry.
	 */
	protected String buildSQL()
	{
		Date deliveryFrom = null;
		Date deliveryTo = null;

		// The end date is read only together with the start date and serves as the upper bound of
		// both between ranges.
		if (isValueSet(PROPERTY_DELIVERY_FROM))
		{
			deliveryFrom = getDate(PROPERTY_DELIVERY_FROM);
			deliveryTo = getDate(PROPERTY_DELIVERY_TO);
		}
		
		try
		{
			// Each temp table is dropped before it is recreated, so a repeat run does not fail on
			// an existing table; a failed drop is ignored.
			Helper.executeUpdate("drop table ca_costs");
		}
		catch (Throwable t)
		{
			// ignored, the temp table may not exist yet
		}
		
		try
		{
			Helper.executeUpdate("drop table ca_revenue");
		}
		catch (Throwable t)
		{
			// ignored, the temp table may not exist yet
		}

		// Every revenue row has asset_reg 'H', so only cost rows with asset_reg 'H' can match a
		// revenue total in the final join.
		String sql1 = "select 'H' asset_reg, plant_desc pdesc, plant_ref cod, sum(ihdetail.goods) revenue "
				+ " from ihead, ihdetail " 
				+ " where ihead.location = ihdetail.location "
				+ " and ihead.ref = ihdetail.ref " 
				+ " and ihead.doc_type = ihdetail.doc_type ";

		if (deliveryFrom != null)
		{
			// The revenue range uses the invoice header date; between includes both ends.
			sql1 = sql1 + " and ihead.dat between \"" + Helper.formatUKDate(deliveryFrom) + "\"" + " and \"" + Helper.formatUKDate(deliveryTo) + "\" ";
		}
		
		sql1 = sql1 + " group by 1,2,3 " + " into temp ca_revenue";
		
		// 	 execute this
		Helper.executeUpdate(sql1);
		
		// Each line contributes qty_ordered times unitcost_exp, so 3 at 12.50 adds 37.50. Lines
		// with a null pdesc are left out.
		String sql2 = "select asset_reg, pdesc, cod,  sum(qty_ordered * unitcost_exp) costs from po_detail, po_head"
			+ " where po_detail.po_head = po_head.nsuk"
			+ " and pdesc is not null";
		
		if (deliveryFrom != null)
		{
			// Costs are bounded by order date, while revenue is bounded by invoice date.
			sql2 = sql2 + " and po_head.date_ordered between \"" + Helper.formatUKDate(deliveryFrom) + "\"" + " and \"" + Helper.formatUKDate(deliveryTo) + "\" ";
		}
		
		sql2 = sql2	+ " group by 1,2,3 " + " into temp ca_costs; ";
		
		Helper.executeUpdate(sql2);
		
		// The outer join keeps cost rows that have no revenue, with a null revenue, while revenue
		// with no cost row does not appear. The Code column joins pdesc and cod, and costs are
		// rounded to two places.
		String result = "select d.descr, dg.descr, ca_costs.pdesc || ca_costs.cod pdesc, pdesc.desc1 desc, singles.serial_no,"
				+ " ca_revenue.revenue revenue, round(ca_costs.costs,2) costs " 
				+ " from ca_costs, pdesc, hire_dept d, hire_dept_group dg, pdesc_ext, singles, outer ca_revenue "
				+ " where ca_costs.pdesc = ca_revenue.pdesc and ca_costs.asset_reg = ca_revenue.asset_reg and ca_costs.cod = ca_revenue.cod "
				+ "   and ca_costs.pdesc = pdesc.cod and pdesc.cod = pdesc_ext.pdesc "
				+ "   and ca_costs.pdesc = singles.pdesc and ca_costs.cod = singles.cod and ca_costs.asset_reg = singles.asset_reg "
				+ "   and pdesc_ext.dept_group = dg.nsuk and dg.hire_dept = d.nsuk ";
		
		// add a where clause if we are limiting by plant item
		if (isValueSet(PROPERTY_PDESC))
		{
			// Register and cod are read with pdesc, but only pdesc decides whether this item
			// filter is applied.
			String reg = getString(PROPERTY_REGISTER);
			String pdesc = getString(PROPERTY_PDESC);
			String cod = getString(PROPERTY_COD);

			result = result + " and (ca_costs.asset_reg = \"" + escape(reg) + "\" and ca_costs.pdesc = \"" + escape(pdesc) + "\" and ca_costs.cod = \"" + escape(cod) + "\") ";
		}

		
		// If both are set, the group filter is used and the department is ignored.
		if (isValueSet(PROPERTY_DEPT_GROUP))
		{
			Integer deptGroup = getInt(PROPERTY_DEPT_GROUP);
			result = result + " and (dg.nsuk = " + deptGroup + ") ";
		}
		else if (isValueSet(PROPERTY_DEPT))
		{
			Integer dept = getInt(PROPERTY_DEPT);
			result = result + " and (d.nsuk = " + dept + ") ";
		}
		
		// Sorts by department, then group, then combined code.
		result = result	+ " order by 1, 2, 3";

		return result;
	}

	public TableModel getTM()
	{
		if (thisTM == null)
		{
			Class stringType = String.class;
			Class decimalType = BigDecimal.class;
			Class integerType = java.lang.Integer.class;

			String[] columns =
			{ "Dept", "Group", "Code", "Description", "Serial No", "Revenue", "Costs" };

			Class[] classes =
			{ stringType, stringType, stringType, stringType, stringType, decimalType, decimalType };

			thisTM = new DCSTableModel(columns, classes);
		}

		return thisTM;
	}

	private static void and(StringBuffer sb, String add)
	{
		Helper.sepAppend(sb, " AND ", add);
	}

	/**
	 * Doubles each double quote so the value stays inside its double-quoted literal; null stays
	 * null.
	 */
	private static String escape(String value)
	{
		return value == null ? null : value.replace("\"", "\"\"");
	}
	
	/**
	 * Rows are added in select order, which must match the seven column classes in getTM.
	 */
	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
	{
		thisTM.addDataRow(resultSetRowData);
	}


}
