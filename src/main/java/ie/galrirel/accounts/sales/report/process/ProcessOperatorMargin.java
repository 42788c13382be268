/*
 * Builds and runs a per-operator turnover and cost enquiry over invoice headers and their detail
 * lines, and wraps each result row in an OperatorMarginBean. The caller sets TYPE, FROM_DATE and
 * TO_DATE first. prepareSQL reads them to pick the sales or hire detail table and the date bounds,
 * and processRow maps each grouped row into a bean. getColumns names the bean properties shown for
 * the result, and convertMap turns the date bounds into display strings.
 */
package ie.galrirel.accounts.sales.report.process;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.sales.report.beans.OperatorMarginBean;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.enquiry.process.AbstractEnquiry;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class ProcessOperatorMargin extends AbstractEnquiry<OperatorMarginBean> {

	/**
	 * Hire or Sales
	 */
	public static final String TYPE = "Hire_Or_Sales";
	
	public static final String	FROM_DATE = "fromDate",
								TO_DATE = "toDate";
	
	public static final int 	HIRE = 0,
								SALES = 1;
	
	private SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
	
	
	public ProcessOperatorMargin()
	{
		super();
		setPrepared(true);
	}

	@Override
	protected PreparedStatement prepareSQL() 
	{
		DCSPreparedStatement ps = new DCSPreparedStatement();
				
		// credit notes count negative towards goods and cost
		if (getInt(TYPE) == SALES)
		{
			// Sales cost is unit cost times qty, so cost 2.50 with qty 4 adds 10.00, or -10.00 on
			// a CR document.
			ps.addColumns("operator.*,  sum(CASE WHEN (x0.doc_type = 'CR' )             THEN (x1.goods * '-1.00' )             ELSE    x1.goods             END ),  sum(CASE WHEN (x0.doc_type = 'CR' )             THEN ((x1.cost * qty) * '-1.00' )             ELSE   ( x1.cost * qty )            END ) ");
			ps.addTables("ihead as x0 join iodetail as x1 on (x0.doc_type=x1.doc_type and x0.location = x1.location and x0.ref = x1.ref and x0.cust = x1.cust) join operator on (x0.operator = operator.cod)");
		}
		else
		{
			ps.addColumns("operator.*,  sum(CASE WHEN (x0.doc_type = 'CR' )             THEN (x1.goods * '-1.00' )             ELSE    x1.goods             END ),   0 as cost ");
			ps.addTables("ihead as x0 join ihdetail as x1 on (x0.doc_type=x1.doc_type and x0.location = x1.location and x0.ref = x1.ref and x0.cust = x1.cust) join operator on (x0.operator = operator.cod)");
		}

		
		Date	fromDate = (Date) getObject(FROM_DATE),
				toDate = (Date) getObject(TO_DATE);
		
		// Each bound is optional and inclusive on x0.dat; with neither set, every header is
		// summed.
		if (fromDate != null)
			ps.addParameter(new DCSParameter(" and ", "x0.dat", ">=", fromDate));

		if (toDate != null)
			ps.addParameter(new DCSParameter(" and ", "x0.dat", "<=", toDate));
		
		// Grouping and ordering by the full operator column list gives one row per operator, which
		// lets operator.* sit in the select list beside the sums.
		String order = Operator.getET().getColumnList(null);
		
		ps.addGroupBys(order);
		ps.addOrderBys(order);	
		
		PreparedStatement thisSQL = null;
		try 
		{
			thisSQL = ps.getPreparedStatement();
		}
		catch (SQLException e) 
		{
			// SQLException is checked, so it is rethrown unchecked to fit the method signature.
			throw new WrappedException(e);
		}		
		return thisSQL;
	}




	@Override
	public BusinessObject processRow(BusinessObject dObj, ResultSet resultSet) 
	{
		OperatorMarginBean dob = new OperatorMarginBean();
		// dObj must be an Operator, otherwise the cast throws ClassCastException.
		dob.setSalesRep((Operator)dObj);
		try 
		{
			// The two sums are read by position, 8 and 9, right after the operator columns, so
			// changing the operator column set or the select list order moves them.
			dob.setTurnover(resultSet.getBigDecimal(8));
			dob.setTotalCost(resultSet.getBigDecimal(9));
		} 
		catch (SQLException e) 
		{
			throw new RuntimeException(e);
		}
		return dob;
	}


	@Override
	public BusinessObject getBusinessObject() 
	{
		return new OperatorMarginBean();
	}

	@Override
	public boolean isNormal() 
	{
		return false;
	}
	
	/* (non-Javadoc)
	 * @see ie.galrirel.accounts.common.AbstractEnquiryProcess#getColumns()
	 */
	@Override
	public LinkedMap getColumns() 
	{
		LinkedMap columns = new LinkedMap();
		
		// Keys are headings and values are bean property names; margin and markupPercentage are
		// never set by processRow, so the bean has to supply them from turnover and totalCost.
		columns.put("Sales Rep", "salesRepName");
		columns.put("Turnover", "turnover");
		columns.put("Cost", "totalCost");	
		columns.put("Margin", "margin");	
		columns.put("Mark-Up", "markupPercentage");
		return columns;
	}
	
	@Override
	public Map convertMap()
	{
		getMap();
		
		LinkedMap m = new LinkedMap();
		
		// Only bounds that are set are added, formatted as UK dates; a missing bound leaves no key
		// at all rather than an empty value.
		Date d = null;
		d = getDate(FROM_DATE);
		if (d != null)
		{
			m.put(FROM_DATE, Helper.formatUKDate(d));
		}
		d = getDate(TO_DATE);
		if (d != null)
		{
			m.put(TO_DATE, Helper.formatUKDate(d));
		}
		return m;
	}	
}
