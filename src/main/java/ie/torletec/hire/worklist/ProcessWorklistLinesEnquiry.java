/*
 * Builds a UNION query listing the hire and sale lines assigned to one worklist, with the same
 * fifteen columns as the unassigned enquiry, and turns each row into visible and shadow data.
 * setWorklist must be called before buildSQL, because the query is completed with that worklist's
 * nsuk.
 */
package ie.torletec.hire.worklist;

import java.sql.ResultSetMetaData;

public class ProcessWorklistLinesEnquiry extends AbstractWorklistEnquiry 
{
	private static final String sql = "select lt.descr type,"		
		+ " ls.descr status, d.descr dept, dg.descr dept_group,"
		+ " r.pdesc code, r.reg as number, p.desc1 description,"
		+ " r.qty::decimal(16,4), o.customer, c.nam, site.description location,"
		+ " r.date_from, r.date_due_back date_to, r.nsuk, null::integer bin_location"
		+ " from o_rental r, hire_dept d, hire_dept_group dg, pdesc p,"
		+ " pdesc_ext pe, cust_order o, cust c, custsite site,"
		+ " line_type lt, line_status ls";
	/**
	 * The clause ends with "r.worklist = " so buildSQL can append the worklist nsuk straight after
	 * it. Unlike the unassigned enquiry, there is no status filter, so lines of every status
	 * appear.
	 */
	private static final String where = " where p.cod=r.pdesc"
		+ " and pe.pdesc=p.cod"
		+ " and pe.dept_group=dg.nsuk"
		+ " and dg.hire_dept=d.nsuk"
		+ " and o.nsuk=r.order"
		+ " and (o.depot=c.depot and o.customer=c.cod)"
		+ " and (site.depot = o.depot and site.cust=o.customer and site.site=o.site)"
		+ " and lt.nsuk=r.line_type " 
		+ " and ls.nsuk=r.status"
		+ " and r.worklist = ";

	// SALES
	StringBuffer sqlSales = new StringBuffer()
	.append("select 'Sale' type, ls.descr status, d.descr dept, dg.descr dept_group,")
	.append(" pt.plu code, null::char number, pt.descr description,s.qty::decimal(16,4), ")
	.append(" o.customer, c.nam, site.description location,")
	.append(" o.date_from, o.date_to, s.nsuk, bin.bin_location")
	.append(" from o_sale s, cust_order o, cust c, custsite site,  ")
	.append(" product_type pt, line_status ls, outer pt_bin_loc bin,")
	.append(" product prod, dept_group dg, dept d")
	
	.append(" where pt.nsuk=s.product_type")
	.append(" and prod.nsuk=pt.product")
	.append(" and dg.nsuk=prod.dept_group")
	.append(" and d.nsuk=dg.dept")
	.append(" and o.nsuk=s.order")
	.append(" and o.nsuk=s.order")
	.append(" and (o.depot=c.depot and o.customer=c.cod)")
	.append(" and (site.depot = o.depot and site.cust=o.customer and site.site=o.site)")
	.append(" and ls.nsuk=s.status")
	.append(" and pt.nsuk=bin.product_type")
	.append(" and s.worklist = ");

	private Worklist _worklist = null;
	
	public ProcessWorklistLinesEnquiry()
	{
	    _worklist = null;
	}
	
	/**
	 * The nsuk is appended twice: once to close the hire where clause and once after sqlSales,
	 * which also ends with "s.worklist = ".
	 */
	protected String buildSQL()
	{
		StringBuffer query = new StringBuffer();
		query.append(sql).append(where)
			 .append(_worklist.getNsuk())
			 .append(" UNION ")
			 .append(sqlSales).append(_worklist.getNsuk());
		
		System.out.println("SQL : \n"+query.toString());
		return query.toString();
	}
	
	public void setWorklist(Worklist w)
	{
	    _worklist = w;
	}
	
	/**
	 * This works like the unassigned enquiry's split, except shadow slot 1 holds this enquiry's
	 * worklist, which ties every row to it.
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
		shadowData[1] = _worklist;
		shadowData[2] = resultSetRowData[ndx++]; // bin_location
		
		thisTM.addDataRow(data, shadowData);
	}
}
