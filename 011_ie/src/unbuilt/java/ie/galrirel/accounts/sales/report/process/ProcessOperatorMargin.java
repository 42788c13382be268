/*
 * Builds a turnover-and-cost enquiry totalled per operator record, and turns its rows into
 * OperatorMarginBean objects. prepareSQL first chooses whether invoice headers (ihead) are matched
 * to operators through their sales_rep or their operator column. It then chooses whether sales
 * lines (iodetail) or hire lines (ihdetail) are summed, and adds the optional date, period and
 * depot filters. processRow then turns each grouped row into a bean carrying the operator and its
 * two totals. convertMap returns the date range as formatted strings.
 */
package ie.galrirel.accounts.sales.report.process;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.sales.report.beans.OperatorMarginBean;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.Period;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.hire.enquiry.process.AbstractEnquiry;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class ProcessOperatorMargin extends 
										  AbstractEnquiry<OperatorMarginBean> 
{
	public static final String REP_TYPE = "Rep_Or_Operator";
	public static final String REV_TYPE = "HireOrSale";
	
	public static final String FROM_DATE = "fromDate";
	public static final String TO_DATE = "toDate";
	public static final String PROPERTY_PERIOD_FROM = "PeriodFrom";
	public static final String PROPERTY_PERIOD_TO = "PeriodTo";
	
	public static final String PROPERTY_HIRE = "hire";
	public static final String PROPERTY_SALE = "sale";
	public static final String PROPERTY_DISP = "disposal";
	public static final String PROPERTY_DEPOT = "depot";
	
	public static final int REP = 0;
	public static final int OPERATOR = 1;
	public static final int SALES = 0;
	public static final int HIRE = 1;
	public static final int ADEPOT = 0;

	private SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

	public ProcessOperatorMargin()
	{
		setPrepared(true);
	}

	/**
	 * prepareSQL
	 * @return PreparedStatement
	 */
	protected PreparedStatement prepareSQL() 
	{	
		DCSPreparedStatement sql = new DCSPreparedStatement();
		// A REP_TYPE of 0 joins on sales_rep; any other value joins on operator.
		String repColumn = "sales_rep";
		//
		// rep type
		if ( getInt( REP_TYPE ).intValue() == REP )
			repColumn = "sales_rep";
		else
			repColumn = "operator";
		//	
		// sales or hire
		if ( getInt( REV_TYPE ).intValue() == SALES)
		{
			// Credit notes count negatively: an invoice line with goods 80 and a 'CR' line with
			// goods 50 sum to 30. Cost is unit cost times qty, negated the same way.
			sql.addColumns("operator.*,  " +
						   "sum(CASE WHEN (x0.doc_type = 'CR' ) " +
							"            THEN (x1.goods * '-1.00' ) " +
							"            ELSE    x1.goods " +
							"            END ), " + 
							" sum(CASE WHEN (x0.doc_type = 'CR' ) " +
							"            THEN ((x1.cost * qty) * '-1.00' ) " +
							"            ELSE   ( x1.cost * qty )" + 
							"           END ) ");
				
			sql.addTables("ihead as x0 join iodetail as x1 on " +
						  "(x0.doc_type=x1.doc_type and x0.location = x1.location and " +
						  "x0.ref = x1.ref and x0.cust = x1.cust) " +
						  "join operator on (x0." + repColumn + " = operator.cod)");
		}
		else 
		{
			// Hire lines carry no cost here, so the second column is a constant 0 and the cost
			// total is always zero.
			sql.addColumns("operator.*,  " +
					   "sum(CASE WHEN (x0.doc_type = 'CR' ) " +
				"            THEN (x1.goods * '-1.00' ) " +
				"            ELSE    x1.goods " +
				"            END ), " + 
				" 0 as cost ");
			
	
			sql.addTables("ihead as x0 join ihdetail as x1 on " +
					  "(x0.doc_type=x1.doc_type and x0.location = x1.location and " +
					  "x0.ref = x1.ref and x0.cust = x1.cust) " +
					  "join operator on (x0." + repColumn + " = operator.cod)");
		}
		//
		// add params
		Date fromDate = (Date)getObject(FROM_DATE);
		// Each date bound is optional and inclusive on the header's dat column; with neither set,
		// there is no date restriction.
		Date toDate = (Date)getObject(TO_DATE);
		if (fromDate != null)
			sql.addParameter(new DCSParameter(" and ", 
												"x0.dat", ">=", fromDate ) );
		if (toDate != null)
			sql.addParameter(new DCSParameter(" and ", 
												"x0.dat", "<=", toDate ) );
		
		//
		// accounting period
		if ( (isValueSet( PROPERTY_PERIOD_FROM )) && 
			 (isValueSet( PROPERTY_PERIOD_TO )) )
		{
			// With both periods set this gives an inclusive range; the two else branches below add
			// just the single bound that is present.
			sql.addParameter( new DCSParameter(" and ",
											   "x0.period", ">=",
											   ((Period)getObject( PROPERTY_PERIOD_FROM )).getSQLDate() ) );
			sql.addParameter(new DCSParameter(" and ", 
						   "x0.period", "<=",
						   ((Period)getObject(PROPERTY_PERIOD_TO)).getSQLDate() ) );
		}
		else if ( isValueSet(PROPERTY_PERIOD_FROM) )
		     sql.addParameter(new DCSParameter(" and ", 
					   "x0.period", ">=",
					   ((Period)getObject(PROPERTY_PERIOD_FROM)).getSQLDate() ) );
		else if ( isValueSet(PROPERTY_PERIOD_TO) )
		     sql.addParameter(new DCSParameter(" and ", 
					   "x0.period", "<=",
					   ((Period)getObject(PROPERTY_PERIOD_TO)).getSQLDate() ) );

		//
		// Depot
		if ( isValueSet(PROPERTY_DEPOT))
			sql.addParameter(new DCSParameter(" and ", 
					   			 "x0.location", "=", getInt( PROPERTY_DEPOT) ) );

		// Grouping and ordering use the same operator column list so that operator.* can sit
		// beside the two sums and each operator yields one summed row.
		String orderCols = Operator.getET().getColumnList(null);
		sql.addGroupBys(orderCols);
		sql.addOrderBys(orderCols);
		try 
		{
			return sql.getPreparedStatement();
		} 
		catch (SQLException e) 
		{
			// SQLException is checked, so it is rethrown unchecked because prepareSQL declares
			// none.
			throw new WrappedException(e);
		}
	}

	/**
	 * processRow
	 * @param o BusinessObject
	 * @param rs ResultSet
	 * @return BusinessObject
	 */
	public BusinessObject processRow(BusinessObject o, ResultSet rs) 
	{
		//hook into Operator class fields 
		
		OperatorMarginBean bean = new OperatorMarginBean();
		// o must be an Operator, or this cast fails.
		bean.setSalesRep( (Operator)o );
			// Turnover
		try
		{
		// Positions 8 and 9 are the two sums only while operator.* expands to seven columns; a
		// column added to operator would shift them.
		bean.setTurnover( rs.getBigDecimal( 8 ) );
			//Cost
		bean.setTotalCost( rs.getBigDecimal( 9 ) );
		} catch ( SQLException ex )
		{
			throw new RuntimeException( ex );
		}
		return bean;
	}

	public BusinessObject getBusinessObject( )
	{
		return new OperatorMarginBean();
	}
	
	public boolean isNormal()
	{
		return false;
	}
	
	public LinkedMap getColumns()
	{
		LinkedMap ret = new LinkedMap();
		// Maps each report heading to the bean property it displays.
		ret.put( "Sales Rep", "salesRepName" );
		ret.put( "Turnover", "turnover");
		ret.put( "Cost", "totalCost" );
		ret.put( "Margin", "margin" );
		ret.put( "Margin Percentage", "marginPercentage" );
		ret.put( "Mark-Up Percentage", "markupPercentage" );
		return ret;
	}
	
	public Map convertMap()
	{
		// The value returned by getMap is not used here.
		getMap();
		LinkedMap ret = new LinkedMap();
		
		// Each date is put only when set, so an unset bound leaves its key absent rather than
		// null.
		Date v = (Date)getDate( FROM_DATE );
		if ( v != null )
			ret.put( FROM_DATE, Helper.formatUKDate( v ) );
		
		v = (Date)getDate( TO_DATE );
		if ( v != null )
			ret.put( TO_DATE, Helper.formatUKDate( v ) );
		
		return ret;
	}
}
