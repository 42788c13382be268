/*
 * Lists every invoice or credit-note line behind the operator margin totals, one row per detail
 * line rather than per operator. prepareSQL picks the same rep-or-operator join and sales-or-hire
 * detail table as the summary enquiry. It also joins the customer and a product description,
 * applies the same date, period and depot filters, and can restrict the rows to a single chosen
 * operator. processRow reads the named columns into an OperatorMarginDetailBean, and getColumns
 * lists which bean property each heading shows. convertMap passes back the date range as formatted
 * text.
 */
package ie.galrirel.accounts.sales.report.process;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.sales.report.beans.OperatorMarginDetailBean;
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

public class ProcessOperatorMarginDetail extends 
										  AbstractEnquiry<OperatorMarginDetailBean> 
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
	public static final String PROPERTY_REP = "salesRep";
	public static final String PROPERTY_DEPOT = "depot";
	
	public static final int REP = 0;
	public static final int OPERATOR = 1;
	public static final int SALES = 0;
	public static final int HIRE = 1;
	public static final int ADEPOT = 0;

	private SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

	public ProcessOperatorMarginDetail()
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
		// A REP_TYPE of 0 matches headers by sales_rep; any other value matches them by operator.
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
			// The columns carry aliases because processRow reads them by name: code, doc_type,
			// plu, description, turnover and cost. The CASE turns 'CR' into the label 'Credit
			// Note' and every other type into 'Invoice'. It also negates goods and cost on
			// credits; for example, cost 10 with qty 3 becomes -30.
			sql.addColumns("operator.*, " +
						   "c.depot, c.cod as code, c.nam, " +
					   "CASE WHEN (x0.doc_type = 'CR') THEN 'Credit Note' ELSE 'Invoice' END AS doc_type, " + 
					   "x0.ref, x0.dat,  " +
					   "pt.plu as plu, pt.descr as description, " +
					   "CASE WHEN (x0.doc_type = 'CR' ) " +
						"            THEN (x1.goods * '-1.00' ) " +
						"            ELSE    x1.goods " +
						"            END as turnover, " + 
						" CASE WHEN (x0.doc_type = 'CR' ) " +
						"            THEN ((x1.cost * qty) * '-1.00' ) " +
						"            ELSE   ( x1.cost * qty )" + 
						"           END as cost ");
				
			// The customer is found through the header's ac_location and cust, and the product
			// text comes from product_type through the line's product_type.
			sql.addTables("ihead as x0 join cust as c " +
					  "on (x0.ac_location = c.depot and x0.cust = c.cod) " +
					  "join iodetail as x1 on (x0.doc_type=x1.doc_type " +
					  "and x0.location = x1.location and x0.ref = x1.ref " +
					  "and x0.cust = x1.cust) " +
					  "join product_type as pt on (x1.product_type = pt.nsuk) " +
					  "join operator on (x0." + repColumn + " = operator.cod)");
		}
		else 
		{
			// On hire lines the plant description code and desc1 stand in for plu and description,
			// and cost is a constant 0.
			sql.addColumns("operator.*, " +
					   "c.depot, c.cod as code, c.nam, " +
				   "CASE WHEN (x0.doc_type = 'CR') THEN 'Credit Note' ELSE 'Invoice' END as doc_type, " + 
				   "x0.ref, x0.dat,  " +
				   "pd.cod as plu, pd.desc1 as description, " +
				   "CASE WHEN (x0.doc_type = 'CR' ) " +
					"            THEN (x1.goods * '-1.00' ) " +
					"            ELSE    x1.goods " +
					"            END as turnover, " + 
					" 0 as cost ");
			
	
			sql.addTables("ihead as x0 join cust as c " +
					  "on (x0.ac_location = c.depot and x0.cust = c.cod) " +
					  "join ihdetail as x1 on (x0.doc_type=x1.doc_type " +
					  "and x0.location = x1.location and x0.ref = x1.ref " +
					  "and x0.cust = x1.cust) " +
					  "join pdesc as pd on (x1.plant_desc = pd.cod) " +
					  "join operator on (x0." + repColumn + " = operator.cod)");
		}
		//
		// add params
		Date fromDate = (Date)getObject(FROM_DATE);
		// The date bounds are inclusive, and each is added only when present.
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
			// When only one of the two periods is set, only that bound is applied by the else
			// branches that follow.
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
		
		// The operator filter is added only when salesRep holds an Operator. Any other non-null
		// value is ignored, so the report then covers all operators.
		if (getObject(PROPERTY_REP) != null )
		{
			Object aRep = getObject(PROPERTY_REP);
			if ( aRep instanceof Operator)
			{
				Operator anOperator = ( Operator ) aRep;
				// This compares the same column the join used, so picking operator mode filters on
				// ihead.operator. The code is passed as a Short.
				sql.addParameter(new DCSParameter(" and ", 
              			 "x0." + repColumn, "=", Short.valueOf(anOperator.getCod() ) ) );
				
			}
		}

		String orderCols = Operator.getET().getColumnList(null);
		// With no GROUP BY the lines are only sorted: operator first, then customer, document and
		// product, so each operator's lines appear together.
		orderCols = orderCols + ", c.depot, c.cod, c.nam, x0.doc_type, x0.ref, x0.dat, plu, description"; 
		sql.addOrderBys(orderCols);
		try 
		{
			return sql.getPreparedStatement();
		} 
		catch (SQLException e) 
		{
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
		
		OperatorMarginDetailBean bean = new OperatorMarginDetailBean();
		// The base enquiry must pass an Operator as o.
		bean.setSalesRep( (Operator)o );
		try
		{
			// Every value is read by column label, so the aliases in prepareSQL must keep these
			// names. The code alias is selected but never read.
			bean.setCustName( rs.getString("nam") );
			bean.setDocType( rs.getString("doc_type") );
			bean.setRef( rs.getString("ref") );
			// The date is stored as the driver's string form of dat, not as a Date.
			bean.setDate( rs.getString("dat") );
			// Turnover
			bean.setTurnover( rs.getBigDecimal( "turnover" ) );
		//Cost
			bean.setTotalCost( rs.getBigDecimal( "cost" ) );
			bean.setPlu( rs.getString("plu") );
			bean.setDescription( rs.getString("description") );
		} catch ( SQLException ex )
		{
			// Any read failure stops the whole row and is rethrown unchecked.
			throw new RuntimeException( ex );
		}
		return bean;
	}

	public BusinessObject getBusinessObject( )
	{
		return new OperatorMarginDetailBean();
	}
	
	public boolean isNormal()
	{
		return false;
	}
	
	public LinkedMap getColumns()
	{
		LinkedMap ret = new LinkedMap();
		// Adds customer, reference, date and product columns to the summary headings. Margin and
		// the percentages are bean properties rather than query columns.
		ret.put( "Sales Rep", "salesRepName" );
		ret.put( "Customer", "custName" );
		ret.put( "Ref", "ref" );
		ret.put( "Date", "date" );
		ret.put( "Plu", "plu" );
		ret.put( "Description", "description" );
		ret.put( "Turnover", "turnover");
		ret.put( "Cost", "totalCost" );
		ret.put( "Margin", "margin" );
		ret.put( "Margin Percentage", "marginPercentage" );
		ret.put( "Mark-Up Percentage", "markupPercentage" );
		return ret;
	}
	
	public Map convertMap()
	{
		// The value returned by getMap is ignored.
		getMap();
		LinkedMap ret = new LinkedMap();
		
		// A date that is not set is left out of the returned map.
		Date v = (Date)getDate( FROM_DATE );
		if ( v != null )
			ret.put( FROM_DATE, Helper.formatUKDate( v ) );
		
		v = (Date)getDate( TO_DATE );
		if ( v != null )
			ret.put( TO_DATE, Helper.formatUKDate( v ) );
		
		return ret;
	}

}
