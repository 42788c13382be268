/*
 * Builds a Swing table of sales per product code, comparing one month and its year-to-date with
 * the same figures twelve months earlier. The constructor derives both date ranges and two
 * select/where pairs from the period, optional depot and optional sales rep. addCustomerContraint
 * may narrow both where clauses before getModel runs. getModel fills current-year columns from the
 * first query, then merges prior-year figures into rows matched by code, adding rows for codes
 * seen only last year. Subclasses only choose the view read.
 */
package ie.galrirel.accounts.sales.analysis;

import ie.galrirel.JData.HelperTM;
import ie.galrirel.JData.HelperText;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.common.Period;
import ie.galrirel.common.UneditableTableModel;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.table.TableModel;

public class XByProduct
{
	/**
	 * View read as alias v; buildSelect splices it into both selects.
	 */
	String 		view;
	
	/**
	 * Current-year and prior-year select lists, differing only in the month the current columns
	 * pick out.
	 */
	String		select1, select2;
	String		where1, where2;
	String		order;
	
	/**
	 * 
	 * @param view - view to use (essentially the table to use)
	 * @param p Period
	 * @param d Depot - it is optional - can be null
	 */
	public XByProduct(String view, Period p, Short d, Integer customerSalesRep)
	{
		this.view = view;
		
		if ( p == null )
			throw new RuntimeException("Cannot use a null Period");
			
		// Set up two periods - one for the current year
		// and one for the previous year, starting at the
		// beginning of year dates
		Period boy = Dparams.loadBOYPeriod();
		// step BOY back a year at a time until it is not after p
		while ( p.compareTo(boy) < 0 )
			boy = boy.addMonths(-12);		
		
		// After the loop boy has only moved backwards: a loaded start later than p drops twelve
		// months per step; one already on or before p is kept as loaded. ly is the same month a
		// year back.
		Period	ly = p.addMonths(-12);
		
		select1 = buildSelect(p);
		select2 = buildSelect(ly);
		
		// Range runs from boy through p inclusive; the join keeps only codes present in the
		// product table.
		where1 = 	" WHERE v.period between '" + boy.dbformat() +"' and '" + p.dbformat() + 
				"' and P.cod = v.plantorprod" ;
		
		// Both ends shift back twelve months, keeping the same span length as the current range.
		where2 = 	" WHERE v.period between '" + boy.addMonths(-12).dbformat() +"' and '" + ly.dbformat() + 
		"' and P.cod = v.plantorprod" ;
		
		if ( d!= null)
		{
			where1 += " AND v.location = " + d;
			where2 += " AND v.location = " + d;
		}
		
		if ( customerSalesRep!= null)
		{
			where1 += " AND v.sales_rep = " + customerSalesRep;
			where2 += " AND v.sales_rep = " + customerSalesRep;
		}
			
		// Groups by code and description, then orders by code.
		order = " group by 1,2 order by 1";
			
	}
	
	/**
	 * ytd sums every row the where clause keeps; current sums only rows dated on the first day of
	 * p's month. Example: 100 in p's month and 50 earlier give ytd 150, current 100.
	 */
	private String buildSelect(Period p)
	{
		String select =
			"select v.plantorprod, P.description,  " +
			"sum(v.amount) as ytd,  " +
			"sum(v.qty) as ytd_qty, " + 
				"sum( " +
				"CASE date(v.period) " +
	     		"WHEN date('" + p.getFirstDayOfMonthStr () + "') " +
	           "THEN ( v.amount )  " +
	           "ELSE ( 0 ) " +
	               "END " +
	           ") AS current, " +
				"sum( " +
				"CASE date(v.period) " +
	     		"WHEN date('" + p.getFirstDayOfMonthStr () + "') " +
	           "THEN ( v.qty )  " +
	           "ELSE ( 0 ) " +
	               "END " +
	           ") AS current_qty " +
	           "from " + view + " v, product P ";
		
		return select;		
	}
	
	/**
	 * Limits both queries to one customer at one depot, escaping the code through
	 * HelperText.dbSafe; it counts only if called before getModel, and repeated calls stack.
	 */
	public void addCustomerContraint(short depot, String cust)
	{
		String clause = " AND v.ac_location = " + depot + " and v.cust = '" + HelperText.dbSafe(cust) + "'";
		
		where1 += clause;
		where2 += clause;
	}
	
	public TableModel getModel()
	{
		// Columns 1-4 hold the current year, 5-8 the prior year; column 9 is the merge key.
		String [] cn = {"Product", "CM Sales", "CM Qty", "YTD Sales", "YTD Qty",
				"LCM Sales", "LCM Qty", "LYTD Sales", "LYTD Qty", "PCode"};
		
		UneditableTableModel ret = new UneditableTableModel(cn, 0);
		
		String sql1 = select1 + where1 + order;
		String sql2 = select2 + where2 + order;
		
		ResultSet rs = ie.galrirel.JData.Helper.executeQuery(sql1);
		try
		{
			while(rs.next())
			{
				String prod = rs.getString("plantorprod");
				// Rows without a code cannot be keyed, so they are skipped.
				if ( prod == null )
					continue;
				prod = prod.trim();
				String desc = rs.getString("description");
				if ( desc != null )
					desc = desc.trim();
	
				Object data[] = new Object[cn.length];
					// A null description shows as the text null after the code.
					data[0] = prod + " " + desc;
					
					data[1] = fixa(rs.getBigDecimal("current"));
					data[2] = fixq(rs.getBigDecimal("current_qty"));
										
					data[3] = fixa(rs.getBigDecimal("ytd"));
					data[4] = fixq(rs.getBigDecimal("ytd_qty"));
										
					data[9] = prod;
	
					ret.addRow(data);
			}
			
			// do the rest
			ie.galrirel.JData.Helper.killResultSetandStatement(rs);
			
			// The first result set is released before rs is reassigned; finally releases the
			// second.
			rs = ie.galrirel.JData.Helper.executeQuery(sql2);
			while(rs.next())
			{
				String prod = rs.getString("plantorprod");
				if ( prod == null )
					continue;
				prod = prod.trim();
				String desc = rs.getString("description");
				if ( desc != null )
					desc = desc.trim();
				
				
				// Looks up the prior-year code in column 9; -1 means no current-year row exists
				// for it.
				int existingRow = HelperTM.findRow(ret, 9, prod);
				if ( existingRow != -1 )
				{
					// if its there then it goes in 5 thru 8
					ret.setValueAt(fixa(rs.getBigDecimal("current")), existingRow, 5);
					ret.setValueAt(fixq(rs.getBigDecimal("current_qty")), existingRow, 6);
										
					ret.setValueAt(fixa(rs.getBigDecimal("ytd")), existingRow, 7);
					ret.setValueAt(fixq(rs.getBigDecimal("ytd_qty")), existingRow, 8);
										
				}
				else
				{
					// Codes seen only last year get a new row whose current-year columns stay
					// null.
					Object data[] = new Object[cn.length];
					
					data[0] = prod + " " + desc;
					
					data[5] = fixa(rs.getBigDecimal("current"));
					data[6] = fixq(rs.getBigDecimal("current_qty"));
										
					data[7] = fixa(rs.getBigDecimal("ytd"));
					data[8] = fixq(rs.getBigDecimal("ytd_qty"));
										
					data[9] = prod;
	
					ret.addRow(data);				
				} 

			}
		}
		catch (SQLException e)
		{
			// SQL failures are rethrown unchecked, so callers need no throws clause.
			throw new RuntimeException("SQL", e);
		}
		finally
		{
			ie.galrirel.JData.Helper.killResultSetandStatement(rs);
		}
		
		return ret;
	}
	
	/**
	 * Rounds half up to whole units, e.g. 2.5 becomes 3; null passes through.
	 */
	protected static BigDecimal fixq(BigDecimal q)
	{
		return ( q == null ? null : q.setScale(0, BigDecimal.ROUND_HALF_UP));
	}
	
	/**
	 * Rounds half up to two decimals, e.g. 10.005 becomes 10.01; null passes through.
	 */
	protected static BigDecimal fixa(BigDecimal q)
	{
		return ( q == null ? null : q.setScale(2, BigDecimal.ROUND_HALF_UP));
	}
}
