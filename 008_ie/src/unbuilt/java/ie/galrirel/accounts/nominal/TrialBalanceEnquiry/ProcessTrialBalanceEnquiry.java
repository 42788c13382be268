/*
 * Runs the trial balance enquiry. prepareSQL reads the optional properties set on the enquiry,
 * defaulting both period bounds to the current period, and rebuilds balances for that range. It
 * then builds one query that joins each leaf nominal account to those rebuilt balances. processRow
 * turns each result row into a TrialBalanceBean and stamps it with the to-period and range held in
 * the instance fields, so prepareSQL must run before rows are processed. getColumns maps table
 * headings to bean property names.
 */
package ie.galrirel.accounts.nominal.TrialBalanceEnquiry;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.accounts.nominal.NominalAutoReconciliation;
import ie.galrirel.accounts.nominal.ProcessRebuildBalances;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.common.Period;
import ie.galrirel.common.SimplePreparedStatement;
import ie.galrirel.common.map.LinkedMap;
import ie.galrirel.common.util.ListMap;
import ie.torletec.hire.enquiry.process.AbstractEnquiry;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Process the Enquiry
 */
public class ProcessTrialBalanceEnquiry extends AbstractEnquiry
{
	// Property Name Constants
	public static String PROPERTY_YTD = "ytd";
	/**
	 * Keys read through isValueSet and getObject in prepareSQL; the period values are cast to
	 * Period and the order and exclude flags to Boolean, so callers must store values of those
	 * types.
	 */
	public static String PROPERTY_PERIOD_FROM = "period_from";
	public static String PROPERTY_PERIOD_TO = "period_to";
	public static String PROPERTY_ORDER_ALPHABETICALLY = "order_alphabetically";
	public static String PROPERTY_EXCLUDE_ZERO = "exclude_zero";
	public static String PROPERTY_FILTER = "filter";
	private SimplePreparedStatement simple;
	private List<TrialBalanceBean> trialBalanceBeans;
	
	/**
	 * Map containing the columns for the data
	 */
	private ListMap columnMap = null;
	
	/*
	 * Parameters of the enquiry
	 */
	private String selectedRange = "Current"; 
	/**
	 * Bounds passed to the balance rebuild; toPeriod also labels every row in processRow.
	 */
	private Period fromPeriod = null;
	private Period toPeriod = null;
	private Boolean selectedOrder = false;
	private Boolean selectedExcludeZero = false;
	private Period priorYearFromPeriod = null;
	private Period priorYearToPeriod = null;
	
	/**
	 * default constructor
	 */
	public ProcessTrialBalanceEnquiry() 
	{
		// The same defaults prepareSQL restores at the start of each run.
		selectedRange = "Current";
		fromPeriod = Dparams.getCurrentPeriod();
		toPeriod = Dparams.getCurrentPeriod();
		selectedOrder = false;
		selectedExcludeZero = false;
		
		setPrepared(true);
	}
	
	/**
	 * build sql select statement using defaults
	 */
	public String buildSQL()
	{
		return "";
	}
	
	/**
	 * prepared the sql statement
	 */
	protected PreparedStatement prepareSQL() 
	{
		// defaults
		fromPeriod = Dparams.getCurrentPeriod();
		toPeriod = Dparams.getCurrentPeriod();;
		selectedOrder = false;
		selectedExcludeZero = false;
		
		// selectedRange is not reset with the other defaults, so a range chosen on an earlier run
		// stays in force unless PROPERTY_YTD is set again.
		if( isValueSet( PROPERTY_YTD ) )
		{
			selectedRange = getString(PROPERTY_YTD);
		}
		
		if( isValueSet( PROPERTY_PERIOD_FROM ) )
		{
			fromPeriod = (Period)getObject(PROPERTY_PERIOD_FROM);
		}
		
		if( isValueSet( PROPERTY_PERIOD_TO ) )
		{
			toPeriod = (Period)getObject(PROPERTY_PERIOD_TO);
		}
		
		if( isValueSet( PROPERTY_ORDER_ALPHABETICALLY ) )
		{
			selectedOrder = (Boolean)getObject(PROPERTY_ORDER_ALPHABETICALLY);
		}
		
		if( isValueSet( PROPERTY_EXCLUDE_ZERO ) )
		{
			selectedExcludeZero = (Boolean)getObject(PROPERTY_EXCLUDE_ZERO);
		}
		
		// The filter is appended verbatim after " and ", so it must be a valid SQL condition over
		// the aliases n and t.
		String filterClause = "";
		if( isValueSet( PROPERTY_FILTER ) )
		{
			filterClause = " and " + getString( PROPERTY_FILTER );
		}
		 
		// The query reads temp_new_nlbals, so balances for the chosen range are rebuilt with the
		// temporary-table option before the statement is built.
		ProcessRebuildBalances rebuildBal = new ProcessRebuildBalances();
		rebuildBal.rebuildBalances(fromPeriod, toPeriod, ProcessRebuildBalances.BUILD_TO_TEMPORARY_TABLE);
		
		trialBalanceBeans =  new ArrayList<TrialBalanceBean>();
		
		// A new statement is created on each run before prepareSQLStatement adds its SQL to it.
		simple = new SimplePreparedStatement();
		
		prepareSQLStatement(selectedRange, fromPeriod, toPeriod, selectedOrder, selectedExcludeZero, filterClause);
		
		System.out.println(simple.getSql());
		
		return simple.getPs();
		
	}
	
	/**
	 * The do-while verifies fromPeriod even when it is after toPeriod; for a range of periods 3 to
	 * 5 it verifies 3, 4 and 5.
	 */
	private void verifyNominal(Period fromPeriod, Period toPeriod)
	{
		Period aPeriod = null;
		
		aPeriod = fromPeriod;
		
		do 
		{
			NominalAutoReconciliation.verify(aPeriod);
			aPeriod = aPeriod.nextperiod();
		}
		while (aPeriod.compareTo(toPeriod) <= 0);
	
	}
	
	private void prepareSQLStatement(String type,  Period fromPeriod,  Period toPeriod,  Boolean order,  Boolean excludeZero,  String filter  )
	{
		priorYearFromPeriod = fromPeriod.subtractMonths(12);
		priorYearToPeriod = toPeriod.subtractMonths(12);
		
		String sqlString = null;
		String orderBy =  " order by n.lft";
		// order is unboxed here, so a null Boolean would throw a NullPointerException.
		if(order == true)  //order by alphabet
		{
			orderBy = " order by n.parent, n.description";
		}
		// The left outer join keeps accounts with no balance row, leaving their amounts null. The
		// "not in" subquery keeps only codes that are never a parent, so only leaf accounts are
		// listed. "1=1" lets every later clause start with " and ", and credit is returned as an
		// absolute value.
		sqlString = " select n.*, t.bop_bal, t.debit, abs(t.credit) as credit, t.movement, t.ytd_bal"+ 
					"    from nominal as n" +
					"    left outer join temp_new_nlbals as t on (n.cod = t.cod)" +
					"    where 1=1" +
					" and n.cod not in (select parent from nominal) "
					 + filter + havingClause( excludeZero ) + orderBy;
		
		simple.addSql( sqlString );
	}
	/**
	 * Returns a WHERE condition rather than a HAVING clause. It keeps a row when any of opening,
	 * year-to-date, debit or credit is non-zero, counting null as 0. An account with no balance
	 * row is therefore dropped, while one with opening 0 and debit 50 is kept; movement is not
	 * tested.
	 */
	private String havingClause(Boolean excludeZero)
	{
		if(excludeZero)
		{
			return " and ( case when t.bop_bal is null then 0 else t.bop_bal end <> 0  or\n" + 
	     			 "      case when t.ytd_bal is null then 0 else t.ytd_bal end <> 0  or \n" +
	     			 "      case when t.debit is null then 0 else t.debit end <> 0  or \n" +
	     			 "      case when credit is null then 0 else credit end <> 0  ) "; 
		}
		return "";
	}
	/**
	 * Null amounts are stored as null here; the bean's getters turn them into zero when read.
	 */
	public BusinessObject processRow( BusinessObject object, ResultSet results )
	{
		TrialBalanceBean bean = (TrialBalanceBean)object;
		
		bean.setTbPeriod(toPeriod.toString());
		bean.setTbType(selectedRange);
		
		try 
		{
			bean.setCod(results.getString("cod"));
			bean.setParent(results.getString("parent"));
			bean.setDescription(results.getString("description"));
			
			bean.setOpBal(results.getBigDecimal("bop_bal"));
			bean.setDebit(results.getBigDecimal("debit"));
			bean.setCredit(results.getBigDecimal("credit"));
			bean.setMovement(results.getBigDecimal("movement"));
			bean.setYtdBal(results.getBigDecimal("ytd_bal"));
			
			// When the column is null the setter is skipped, so the bean keeps its default empty
			// external code.
			if (results.getString("external_code") != null)
    		{
    			bean.setExternalCode(results.getString("external_code"));
    	    }
		}
		catch (SQLException e)
    	{
    		
    	}
		
		return bean;
	}
	
	/**
	 * Returns the map of columns to show in the table.
	 */
	public LinkedMap getColumns()
	{
		// Each value names a bean property; for example "opBal" is read through getOpBal.
		LinkedMap map = new LinkedMap();
		map.put("Parent", "parent");
		map.put("TB Type", "tbType");
		map.put("Period", "tbPeriod");
		map.put("Nominal Code", "cod");
		map.put("Nominal Description", "description");
		map.put("Bal b/f", "opBal");
		map.put("Debit", "debit");
		map.put("Credit", "credit");
		map.put("Movement", "movement");
		map.put("Bal c/f", "ytdBal");
		map.put("External", "externalCode");
		
		return map;
	}
	
	/**
	 * Supplies the empty bean that processRow receives, casts and fills.
	 */
	public BusinessObject getBusinessObject()
	{
		return new TrialBalanceBean();
	}
	
	public boolean isNormal()
	{
		return false;
	}
}
