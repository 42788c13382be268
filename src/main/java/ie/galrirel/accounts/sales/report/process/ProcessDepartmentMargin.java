/*
 * Builds a grouped query that totals turnover and cost per department, or per department group in
 * a detailed report, from either sales item lines or hire lines. It then turns each result row
 * into a DepartmentMarginBean. REV_TYPE and REPORT_TYPE pick one of four query shapes and are read
 * again in processRow, so they must not change between building the query and reading its rows.
 * Optional date, period, department, group and depot settings each add one condition. getColumns
 * names what the screen shows, and convertMap returns the date range formatted for display.
 */
package ie.galrirel.accounts.sales.report.process;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.sales.report.beans.DepartmentMarginBean;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.Period;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.HireDept;
import ie.torletec.hire.HireDeptGroup;
import ie.torletec.hire.enquiry.process.AbstractEnquiry;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class ProcessDepartmentMargin extends AbstractEnquiry<DepartmentMarginBean>
{
	public static final String REV_TYPE = "HireOrSale";
	public static final String REPORT_TYPE = "ReportType";
	public static final String FROM_DATE = "fromDate";
	public static final String TO_DATE = "toDate";
	public static final String PROPERTY_PERIOD_FROM = "PeriodFrom";
	public static final String PROPERTY_PERIOD_TO = "PeriodTo";
	public static final String PROPERTY_HIRE = "hire";
	public static final String PROPERTY_SALE = "sale";
	public static final String PROPERTY_DISP = "disposal";
	public static final String PROPERTY_DEPOT = "depot";
	public static final String DEPARTMENT = "department";
	public static final String DEPARTMENT_GROUP = "department_group";

	/**
	 * SUMMARY, SALES, REP and ADEPOT all equal 0, while DETAILED and HIRE equal 1, so the
	 * constructor's defaults give a summary sales report.
	 */
	public static final int REP = 0;
	public static final int SALES = 0;
	public static final int HIRE = 1;
	public static final int ADEPOT = 0;
	public static final int SUMMARY = 0;
	public static final int DETAILED = 1;
	
	private SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Constuct the Enquiry and set the prepared boolean
     */
    public ProcessDepartmentMargin()
    {
        this.setPrepared(true);
        this.setInt(REPORT_TYPE, REP);
        this.setInt(REV_TYPE, SALES);
    }

    public void setListNull()
	{
    	clearTM();
	}

	protected PreparedStatement prepareSQL()
    {
        DCSPreparedStatement statement = new DCSPreparedStatement();
        
		if ( this.getInt(REV_TYPE) == SALES )
		{
	        String col = "dept.*";
	        // Group columns are selected only in detailed mode, where processRow builds a group
	        // object from the same row.
	        if ( getInt(REPORT_TYPE) == DETAILED )
	        {
	        	col = col + ",dept_group.*";
	        }

	        // Credit notes (doc type CR) are negated so they reduce the totals, and cost is unit
	        // cost times quantity: an invoice line with goods 100 and a credit line with goods 30
	        // sum to 70.
	        statement.addColumns( col + ", " +
					 "sum(CASE WHEN (x0.doc_type = 'CR' )  " + 
					 "           THEN (x1.goods * '-1.00' )  " +
					 "           ELSE    x1.goods  " +
					 "           END ) as goods,  " +
					 "sum(CASE WHEN (x0.doc_type = 'CR' )  " + 
					 "           THEN ((x1.cost * qty) * '-1.00' )  " +
					 "           ELSE   ( x1.cost * qty ) " +
					 "           END ) as cost");
	        	
	        statement.addTables("ihead as x0 join iodetail as x1 on (x0.doc_type=x1.doc_type and x0.location = x1.location and x0.ref = x1.ref and x0.cust = x1.cust) " + 
					"join product_type as pt on (x1.product_type = pt.nsuk) " +
					"join product as p on (pt.product = p.nsuk) " +
					"join dept_group  on (p.dept_group = dept_group.nsuk) " +
					"join dept  on (dept_group.dept = dept.nsuk) ");
		}
		else  // HIRE
		{
	        String col = "hire_dept.*";
	        if ( getInt(REPORT_TYPE) == DETAILED )
	        {
	        	col = col + ",hire_dept_group.*";
	        }
	        
	        // Hire lines carry no cost, so cost is the constant 0. Each hire row then reports
	        // margin equal to turnover, and both percentages come out at 100.
	        statement.addColumns( col + ", " +
	        					 "sum(CASE WHEN (x0.doc_type = 'CR' )  " +  
	        					 "           THEN (x1.goods * '-1.00' )  " + 
	        					 "           ELSE    x1.goods  " + 
	        					 "           END ) as goods,  " +
	        					 " 0 as cost ");

	        // Hire lines reach their department through the plant description's extension row, its
	        // hire group and that group's hire department.
	        statement.addTables("ihead as x0 join ihdetail as x1 on (x0.doc_type=x1.doc_type and x0.location = x1.location and x0.ref = x1.ref and x0.cust = x1.cust) " +
								"join pdesc_ext as pdx on (x1.plant_desc = pdx.pdesc) " +
								" join hire_dept_group  on (pdx.dept_group = hire_dept_group.nsuk) " + 
								" join hire_dept on (hire_dept_group.hire_dept = hire_dept.nsuk)");
		}
	        
        // A null date leaves that end of the range open.
        Date fromDate = (Date) getObject(FROM_DATE) ;
        Date toDate = (Date) getObject(TO_DATE) ;
        if ( fromDate != null )
        {
        	statement.addParameter( new DCSParameter(" and ", "x0.dat", ">=", fromDate ));
        }
        if ( toDate != null )
        {
            statement.addParameter( new DCSParameter(" and ", "x0.dat", "<=", toDate ));
        }
        
		// The period bounds are independent: whichever of from and to is set becomes an inclusive
		// bound on the invoice period, compared as the Period's SQL date.
		if ( isValueSet(PROPERTY_PERIOD_FROM) && isValueSet(PROPERTY_PERIOD_TO) )
		{
			statement.addParameter( new DCSParameter(" and ", "x0.period", ">=", ((Period)getObject(PROPERTY_PERIOD_FROM)).getSQLDate() ));
			statement.addParameter( new DCSParameter(" and ", "x0.period", "<=", ((Period)getObject(PROPERTY_PERIOD_TO)).getSQLDate() ));
		}
		else if ( isValueSet(PROPERTY_PERIOD_FROM) )
		{
			statement.addParameter( new DCSParameter(" and ", "x0.period", ">=", ((Period)getObject(PROPERTY_PERIOD_FROM)).getSQLDate() ));
		}
		else if ( isValueSet(PROPERTY_PERIOD_TO) )
		{
			statement.addParameter( new DCSParameter(" and ", "x0.period", "<=", ((Period)getObject(PROPERTY_PERIOD_TO)).getSQLDate() ));
		}

		
		// The department filter names the department table of the chosen revenue type, using the
		// nsuk of the Department set under DEPARTMENT.
		if ( this.getInt(REV_TYPE) == SALES )
		{
			if ( isValueSet(DEPARTMENT))
			{
				statement.addParameter( new DCSParameter(" and ", "dept.nsuk", "=", 
							Integer.valueOf(((Department)getObject(DEPARTMENT)).getNsuk())  ));
			}
	
			// A group filter applies only to detailed reports; in summary mode a group that is set
			// is ignored.
			if ( getInt(REPORT_TYPE) == DETAILED )
			{
				if ( isValueSet(DEPARTMENT_GROUP) )
				{
					statement.addParameter( new DCSParameter(" and ", "dept_group.nsuk", "=", 
								Integer.valueOf(((DepartmentGroup)getObject(DEPARTMENT_GROUP)).getNsuk())  ) );
				}
			}
		}
		else
		{
			if ( isValueSet(DEPARTMENT))
			{
				statement.addParameter( new DCSParameter(" and ", "hire_dept.nsuk", "=", 
							Integer.valueOf(((Department)getObject(DEPARTMENT)).getNsuk())  ));
			}
			
			if ( getInt(REPORT_TYPE) == DETAILED )
			{
				if ( isValueSet(DEPARTMENT_GROUP) )
				{
					statement.addParameter( new DCSParameter(" and ", "hire_dept_group.nsuk", "=", 
								Integer.valueOf(((DepartmentGroup)getObject(DEPARTMENT_GROUP)).getNsuk())  ) );
				}
			}
		}
				
		// The depot filter is matched against the invoice header's location.
		if ( isValueSet(PROPERTY_DEPOT) )
		{
			statement.addParameter( new DCSParameter(" and ", "x0.location", "=", this.getInt(PROPERTY_DEPOT) ));
		}
		
		String groupBy = "";
		String orderBy = "";
		String deptColList = "";
		String deptGroupColList = "";
		
		// SQL requires every non-aggregated selected column, here all of dept.* or its hire or
		// group equivalent, to appear in GROUP BY. So the group list is the full column list of
		// each selected table, and the ordering follows the same table choice.
		if ( this.getInt(REV_TYPE) == SALES )
		{
			deptColList = Department.getET().getColumnList(null);
			orderBy = "dept.descr";
			if ( getInt(REPORT_TYPE) == DETAILED )
			{
				deptGroupColList = DepartmentGroup.getET().getColumnList(null);
				orderBy = "dept.descr, dept_group.descr";
			}
		}
		else
		{
			deptColList = HireDept.getET().getColumnList(null);
			orderBy = "hire_dept.descr";
			if ( getInt(REPORT_TYPE) == DETAILED )
			{
				deptGroupColList = HireDeptGroup.getET().getColumnList(null);
				orderBy = "hire_dept.descr, hire_dept_group.descr";
			}
			
		}

		groupBy = deptColList;
		// Adding the group columns splits the totals into one row per department group.
		if ( getInt(REPORT_TYPE) == DETAILED )
        {
        	groupBy = groupBy + "," + deptGroupColList;
        }
		
        statement.addGroupBys(groupBy);
        statement.addOrderBys(orderBy);
        
        try
        {
            // A SQLException is rethrown unchecked because prepareSQL declares none.
            return statement.getPreparedStatement();
        }
        catch (SQLException ex)
        {
            throw new WrappedException(ex);
        }
    }

    /**
     * Called once per item in the resultset to be used to populate bean fields from the resultset
     */
    public BusinessObject processRow(BusinessObject object, ResultSet results)
    {
		DepartmentMarginBean bean = new DepartmentMarginBean();
		bean.setDepartment((Department) object);
		
		// In detailed mode the group is generated from the same row, and the department passed in
		// is replaced by the group's own department.
		if ( getInt(REPORT_TYPE) == DETAILED )
		{
			bean.setDepartmentGroup((DepartmentGroup) DepartmentGroup.getET().generateBOfromRS(results));
			bean.setDepartment(bean.getdepartmentGroup().getDeptartment());
		}
	
		try
		{
			// goods and cost are the aliases of the two sums in the select list.
			bean.setTurnover(results.getBigDecimal("goods"));
			bean.setTotalCost(results.getBigDecimal("cost"));
			
			return bean;
		}
		catch (SQLException ex)
		{
			throw new RuntimeException(ex);
		}
    }

    public BusinessObject getBusinessObject()
    {
        return new DepartmentMarginBean();		
    }

    public boolean isNormal()
    {
        return false;
    }

    /**
     * Method that defines what to display on the scree, order and column names.
     */
    public LinkedMap getColumns()
    {
        LinkedMap map = new LinkedMap();
        
   		// Values are bean property names, so departmentName reads getDepartmentName; the group
   		// column is null on summary rows, where no group is set.
   		map.put("Department", "departmentName");
 		map.put("Department Group", "departmentGroupName");
   		map.put("Turnover","turnover");
   		map.put("Cost","totalCost");
   		map.put("Margin","margin");
   		map.put("Margin Percentage","marginPercentage");
   		map.put("Mark-Up Percentage","markupPercentage");
   		
         return map;
    }
    
    /**
     * Returns a new map holding only the from and to dates, each formatted with
     * Helper.formatUKDate under its own key and left out when unset.
     */
    public Map convertMap()
    {
        getMap();
        Map out = new LinkedMap();
        
        Date date = this.getDate(FROM_DATE) ;
		if ( date != null )
		{
			out.put(FROM_DATE, Helper.formatUKDate(date) ) ;
		}
		
        date = this.getDate(TO_DATE);
		if ( date != null )
		{
			out.put(TO_DATE, Helper.formatUKDate(date));
		}

        return out;
    }
}
