/*
 * Builds a Swing table of sales per customer, comparing one month and its year-to-date with the
 * same figures twelve months earlier. The constructor turns the period, optional depot and
 * optional sales rep into two select/where pairs that share one grouping clause.
 * addPlantOrProdContraint may then narrow both where clauses, and getModel runs the current-year
 * query first, then the prior-year query, merging its figures into rows keyed by depot/customer
 * code. Subclasses only choose the view read.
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

public class XByCustomer
{
	/**
	 * View read as alias v; it is spliced into both selects, so it is assigned before buildSelect
	 * runs.
	 */
	String 		view;
	
	/**
	 * Current-year and prior-year select lists; they differ only in which month the current
	 * columns pick out.
	 */
	String		select1, select2;
	/**
	 * Both filters start with a year-to-date range and customer join, then gain identical optional
	 * clauses so the two years are filtered alike.
	 */
	String		where1, where2;
	String		order;
	
	/**
	 * 
	 * @param view - view to use (essentially the table to use)
	 * @param p Period
	 * @param d Depot - it is optional - can be null
	 */
	public XByCustomer(String view, Period p, Short d, Integer customerSalesRep)
	{
		// Every range and month below is derived from p, so a null period is rejected before any
		// SQL is built.
		if ( p == null )
			throw new RuntimeException("Cannot use a null Period");
			
		this.view = view;
		
		// Set up two periods - one for the current year
		// and one for the previous year, starting at the
		// beginning of year dates
		Period boy = Dparams.loadBOYPeriod();
		// step BOY back a year at a time until it is not after p
		while ( p.compareTo(boy) < 0 )
			boy = boy.addMonths(-12);		
		
		// After the loop boy has only moved backwards: a loaded start later than p drops twelve
		// months per step, e.g. start month 4 with p in month 2 of that year ends at month 4 of
		// the previous year; a start already on or before p is kept as loaded.
		Period	ly = p.addMonths(-12);
		
		select1 = buildSelect(p);
		select2 = buildSelect(ly);
		
		// Range runs from boy through p inclusive; the join to cust on depot and code drops rows
		// with no matching customer.
		where1 = 	" WHERE v.period between '" + boy.dbformat() +"' and '" + p.dbformat() + 
				"' and C.depot = v.ac_location and C.cod = v.cust" ;
		
		// Both ends shift back twelve months, so the prior-year span has the same length as the
		// current one.
		where2 = 	" WHERE v.period between '" + boy.addMonths(-12).dbformat() +"' and '" + ly.dbformat() + 
		"' and C.depot = v.ac_location and C.cod = v.cust" ;
		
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
			
		// Positions 1,2,3 are location, customer code and name in buildSelect's list, so
		// reordering that list changes the grouping.
		order = " group by 1,2,3 order by 1,2";
			
	}
	
	/**
	 * ytd sums every row the where clause keeps; current sums only rows dated on the first day of
	 * p's month, adding zero otherwise. Example: 100 in p's month and 50 earlier give ytd 150,
	 * current 100.
	 */
	private String buildSelect(Period p)
	{
		String select =
			"select v.ac_location, v.cust, C.nam, " +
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
			"from " + view + " v, cust C ";
		
		return select;		
	}
	
	
	/**
	 * Appends an exact match, escaped by HelperText.dbSafe, to both filters; it counts only if
	 * called before getModel, and repeated calls stack further AND conditions. A null argument
	 * concatenates as the text null between the quotes.
	 */
	public void addPlantOrProdContraint(String plantorprod)
	{
		String clause = " AND v.plantorprod = '" + (plantorprod == null ? null : HelperText.dbSafe(plantorprod)) + "'";
		
		where1 += clause;
		where2 += clause;
	
	}
	
	
	public TableModel getModel()
	{
		// Columns 1-4 hold the current year, 5-8 the prior year; column 9 is the key the second
		// pass matches on.
		String [] cn = {"Customer", "CM Sales", "CM Qty", "YTD Sales", "YTD Qty",
				"LCM Sales", "LCM Qty", "LYTD Sales", "LYTD Qty", "CCode", "Depot", "Cust"};
		
		UneditableTableModel ret = new UneditableTableModel(cn, 0);
		
		// Statements are assembled at call time, so constraints added after construction are
		// included.
		String sql1 = select1 + where1 + order;
		String sql2 = select2 + where2 + order;
		
		ResultSet rs = ie.galrirel.JData.Helper.executeQuery(sql1);
		try
		{
			while(rs.next())
			{
				int depot = rs.getInt("ac_location");
				String cust = rs.getString("cust").trim();
				String name = rs.getString("nam");
				if ( name != null )
					name = name.trim();
				
				// Key such as 7/ABC combines depot and trimmed code because the query groups by
				// both.
				String ccode = "" + depot + "/" + cust; 
				
				Object data[] = new Object[cn.length];
					data[0] = ccode + " " + name;
					
					data[1] = fixa(rs.getBigDecimal("current"));
					data[2] = fixq(rs.getBigDecimal("current_qty"));
										
					data[3] = fixa(rs.getBigDecimal("ytd"));
					data[4] = fixq(rs.getBigDecimal("ytd_qty"));
										
					data[9] = ccode;
					data[10] = new Integer(depot);
					data[11] = cust;
	
					ret.addRow(data);
			}
			
			// do the rest
			ie.galrirel.JData.Helper.killResultSetandStatement(rs);
			
			// The first result set is released before rs is reassigned; the finally block then
			// releases the second.
			rs = ie.galrirel.JData.Helper.executeQuery(sql2);
			while(rs.next())
			{
				int depot = rs.getInt("ac_location");
				String cust = rs.getString("cust").trim();
				String name = rs.getString("nam");
				if ( name != null )
					name = name.trim();
				
				String ccode = "" + depot + "/" + cust; 
				
				// Looks up the prior-year customer by key; -1 means no current-year row exists for
				// it.
				int existingRow = HelperTM.findRow(ret, 9, ccode);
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
					// Customers seen only last year get a new row whose current-year columns stay
					// null.
					Object data[] = new Object[cn.length];
					
					data[0] = ccode + " " + name;
					
					data[5] = fixa(rs.getBigDecimal("current"));
					data[6] = fixq(rs.getBigDecimal("current_qty"));
										
					data[7] = fixa(rs.getBigDecimal("ytd"));
					data[8] = fixq(rs.getBigDecimal("ytd_qty"));
										
					data[9] = ccode;
					data[10] = new Integer(depot);
					data[11] = cust;
	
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
	private static BigDecimal fixq(BigDecimal q)
	{
		return ( q == null ? null : q.setScale(0, BigDecimal.ROUND_HALF_UP));
	}
	
	/**
	 * Rounds half up to two decimals, e.g. 10.005 becomes 10.01; null passes through.
	 */
	private static BigDecimal fixa(BigDecimal q)
	{
		return ( q == null ? null : q.setScale(2, BigDecimal.ROUND_HALF_UP));
	}
}
