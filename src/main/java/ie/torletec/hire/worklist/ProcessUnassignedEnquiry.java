/*
 * Builds one SQL query that lists hire lines from o_rental and sale lines from o_sale that have
 * status 1 or 2 and no worklist. Each line is joined to its department, customer, site and status
 * descriptions, and the two sets are combined with UNION. buildSQL adds optional filters from the
 * enquiry's set values, and addDataRow splits each returned row into visible and shadow columns.
 */
package ie.torletec.hire.worklist;

import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.torletec.hire.HireDept;
import ie.torletec.hire.HireDeptGroup;

import java.sql.ResultSetMetaData;
import java.util.Date;

public class ProcessUnassignedEnquiry extends AbstractWorklistEnquiry
{	
	/**
	 * Both selects return the same fifteen columns in the same order, which UNION needs, so the
	 * hire half selects a null bin_location and the sale half selects a null number.
	 */
	protected String buildSQL()
	{
		// HIRE 
		StringBuffer sql = new StringBuffer()
		.append("select lt.descr type, ls.descr status, d.descr dept, dg.descr dept_group,")
		.append(" r.pdesc code, r.reg as number, p.desc1 description,r.qty::decimal(16,4), ")
		.append(" o.customer, c.nam, site.description location,")
		.append(" r.date_from, r.date_due_back date_to, r.nsuk, null::integer bin_location")
		.append(" from o_rental r, hire_dept d, hire_dept_group dg, pdesc p,")
		.append(" pdesc_ext pe, cust_order o, cust c, custsite site, ")
		.append("line_type lt, line_status ls");
		
		StringBuffer criteria = new StringBuffer()
		.append(" where p.cod=r.pdesc")
		.append(" and pe.pdesc=p.cod")
		.append(" and pe.dept_group=dg.nsuk")
		.append(" and dg.hire_dept=d.nsuk")
		.append(" and o.nsuk=r.order")
		.append(" and (o.depot=c.depot and o.customer=c.cod)")
		.append(" and (site.depot = o.depot and site.cust=o.customer and site.site=o.site)")
		.append(" and r.status in (1,2)")
		.append(" and lt.nsuk=r.line_type ")
		.append(" and ls.nsuk=r.status")
		.append(" and r.worklist is null ");
		
		// SALES
		StringBuffer sql2 = new StringBuffer()
		.append("select 'Sale' type, ls.descr status, d.descr dept, dg.descr dept_group,")
		.append(" pt.plu code, null::char number, pt.descr description,s.qty::decimal(16,4), ")
		.append(" o.customer, c.nam, site.description location,")
		.append(" o.date_from, o.date_to, s.nsuk, bin.bin_location")
		.append(" from o_sale s, cust_order o, cust c, custsite site,  ")
		.append(" product_type pt, line_status ls, outer pt_bin_loc bin,")
		.append(" product prod, dept_group dg, dept d");
		
		StringBuffer criteria2 = new StringBuffer()
		.append(" where pt.nsuk=s.product_type")
		.append(" and prod.nsuk=pt.product")
		.append(" and dg.nsuk=prod.dept_group")
		.append(" and d.nsuk=dg.dept")
		.append(" and o.nsuk=s.order")
		.append(" and (o.depot=c.depot and o.customer=c.cod)")
		.append(" and (site.depot = o.depot and site.cust=o.customer and site.site=o.site)")
		.append(" and s.status in (1,2)")
		.append(" and ls.nsuk=s.status")
		.append(" and pt.nsuk=bin.product_type")
		.append(" and s.worklist is null ");
		
		// range collects filters for the hire select and range2 for the sale select. Each entry
		// begins with and, so it only works when appended after criteria or criteria2.
		StringBuffer range = new StringBuffer();
		StringBuffer range2 = new StringBuffer();
		
		// Both date bounds test the start date: r.date_from on hire lines and the order's
		// o.date_from on sale lines. If only one bound is set, the other end stays open.
		if (isValueSet("date_out"))
		{
			Date dateOut = getDate("date_out");
			range.append(" and r.date_from >= \"")
			.append(ie.galrirel.JData.Helper.UK_FORMAT.format(dateOut))
			.append("\"");
			range2.append(" and o.date_from >= \"")
			.append(ie.galrirel.JData.Helper.UK_FORMAT.format(dateOut))
			.append("\"");
		}
		
		if (isValueSet("date_in"))
		{
			Date dateIn = getDate("date_in");
			range.append(" and r.date_from <= \"")
			.append(ie.galrirel.JData.Helper.UK_FORMAT.format(dateIn))
			.append("\"");
			range2.append(" and o.date_from <= \"")
			.append(ie.galrirel.JData.Helper.UK_FORMAT.format(dateIn))
			.append("\"");
		}
		
		if (isValueSet("customer"))
		{
			Customer cust = (Customer)getObject("customer");
			range.append(" and o.customer = \"")
			.append(cust.getCod())
			.append("\" and o.depot = ")
			.append(cust.getDepot());
			range2.append(" and o.customer = \"")
			.append(cust.getCod())
			.append("\" and o.depot = ")
			.append(cust.getDepot());
		}
		
		// Only the site number is compared here; the customer and depot come from the joins or
		// from the customer filter.
		if (isValueSet("site"))
		{
			CustomerSite site = (CustomerSite)getObject("site");
			range.append(" and site.site=")
			.append(site.getSite());
			range2.append(" and site.site=")
			.append(site.getSite());
		}
		
		// The line type and hire department filters go only to the hire select, and the sales
		// department filters only to the sale select. Setting one still returns the other half's
		// rows unfiltered by it.
		if (isValueSet("line type"))
		{
			Integer type = getInt("line type");
			// getInt can still return null here, and then no line type filter is added.
			if (null != type)
				range.append(" and r.line_type=").append(type);
		}
		
		
		if (isValueSet("dept"))
		{
			HireDept dept = (HireDept)getObject("dept");
			range.append(" and d.nsuk=").append(dept.getNsuk());
		}
		
		if (isValueSet("dept group"))
		{
			HireDeptGroup grp = (HireDeptGroup)getObject("dept group");
			range.append(" and dg.nsuk=").append(grp.getNsuk());
		}
		
		if (isValueSet("sales dept"))
		{
			Department dept = (Department)getObject("sales dept");
			range2.append(" and d.nsuk=").append(dept.getNsuk());
		}
		
		if (isValueSet("sales dept group"))
		{
			DepartmentGroup grp = (DepartmentGroup)getObject("sales dept group");
			range2.append(" and dg.nsuk=").append(grp.getNsuk());
		}
		
		sql.append(criteria).append(range).append(" UNION ").append(sql2).append(criteria2).append(range2);
		
		System.out.println("SQL : \n"+sql.toString());

		return sql.toString();
		
	}
	
	/**
	 * The first colCnt values become the visible row, so those columns must lead the select list.
	 * The next two, nsuk and bin_location, go to shadow slots 0 and 2. Slot 1 holds the worklist,
	 * which is null because these lines have none, so the shadow count must be at least three.
	 */
	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData) 
	{
		int colCnt = thisTM.getColumnCount();
		int shadowCnt = thisTM.getShadowColumnCount();
		
		Object[] data = new Object[colCnt];
		Object[] shadowData = new Object[shadowCnt];
		System.arraycopy(resultSetRowData, 0, data, 0, colCnt);
		
		int ndx = colCnt;
		shadowData[0] = resultSetRowData[ndx++]; // nsuk
		shadowData[1] = null;
		shadowData[2] = resultSetRowData[ndx++]; // bin location
		
		thisTM.addDataRow(data, shadowData);
	}
}
