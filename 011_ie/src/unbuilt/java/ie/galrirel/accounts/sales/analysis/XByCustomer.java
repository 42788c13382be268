/*
 * Builds a per-customer table that sets one month's and the year-to-date amounts and quantities
 * beside the same figures twelve months earlier, read from a view chosen by the subclass. The
 * constructor turns the period and an optional location into two SQL statements held in fields. An
 * optional constraint call can narrow both statements, and then getModel runs them in turn. The
 * first query fills the current-year columns, and the second merges prior-year figures into rows
 * matched by depot and customer code.
 */
package ie.galrirel.accounts.sales.analysis;

import ie.galrirel.JData.Helper;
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
	 * Each select and where pair forms one statement, the first for the current year and the
	 * second for the prior year. getModel joins each pair with order, so any change made to where1
	 * or where2 before getModel is called reaches the SQL.
	 */
	String	view, select1, select2, where1, where2, order;
	

	public XByCustomer(String view, Period p, Short d)
	{
		if (p == null)
			throw new RuntimeException("Cannot use a null Period");
		
		this.view = view;
		
		Period boy = Dparams.loadBOYPeriod();
		
		// step the start of year back until it is not after the period
		while(p.compareTo(boy)<0)
		{
			boy = boy.addMonths(-12);
		}
		
		// ly is the same month one year back, and its range starts twelve months before boy, so
		// both years span the same number of months.
		Period ly = p.addMonths(-12);
		
		select1 = buildSelect(p);
		select2 = buildSelect(ly);
		
		// Between is inclusive at both ends, and the join to cust on depot and code supplies the
		// customer name.
		where1 = " WHERE v.period between '" + boy.dbformat() + "' and '" + p.dbformat() + "'" +
				" and C.depot = v.ac_location" +
				" and C.cod = v.cust";
			

		where2 = " WHERE v.period between '" + boy.addMonths(-12).dbformat() + "' and '" + ly.dbformat() + "'" +
				" and C.depot = v.ac_location" +
				" and C.cod = v.cust";
			
		// A null d leaves every location in; otherwise both years are filtered to the same
		// location.
		if (d != null)
		{
			this.where1 += " AND v.location = " + d;
			this.where2 += " AND v.location = " + d;
		}
		
		// Groups by the three plain columns selected (location, customer code and name), so each
		// customer yields one row per statement.
		this.order = " group by 1,2,3 order by 1,2";
	}
	
	/**
	 * ytd sums every row the where clause keeps, while current sums only rows whose period date
	 * equals the first day of p's month. When called with ly, the current column holds last year's
	 * month.
	 */
	private String buildSelect(Period p)
	{
		String select = "select v.ac_location, v.cust, C.nam, "
			+ "sum(v.amount) as ytd, "
			+ " sum(v.qty) as ytd_qty, "
			+ "sum( CASE date(v.period) WHEN date('"+p.getFirstDayOfMonthStr()+"') "
			+ "THEN ( v.amount )  ELSE ( 0 ) END ) AS current,"
			+ " sum( CASE date(v.period) WHEN date('"+p.getFirstDayOfMonthStr()+"') "
			+ "THEN ( v.qty )  ELSE ( 0 ) END ) AS current_qty"
			+ " from " + view 
			+ " v, cust C ";
		
		return select;
	}
	
	/**
	 * Appends the same clause to both statements, so it only takes effect if called before
	 * getModel; the text is passed through HelperText.dbSafe before being quoted.
	 */
	public void addPlantOrProdContraint(String plantorprod)
	{
		String clause = " AND v.plantorprod = '" + (plantorprod == null ? null : HelperText.dbSafe(plantorprod)) + "'";
		
		this.where1 += clause;
		this.where2 += clause;
	}
	
	public TableModel getModel()
	{
		Object[] columns;
		UneditableTableModel model;
				
		columns = new String[] {"Customer",  "CM Sales", "CM Qty","YTD Sales", "YTD Qty", 
				"LCM Sales", "LCM Qty","LYTD Sales", "LYTD Qty", "CCode", "Depot", "Cust"};
		model = new UneditableTableModel(columns,0); 
		
		String sql1 = select1 + where1 + order;
		String sql2 = select2 + where2 + order;
					
		ResultSet rs = Helper.executeQuery(sql1);
		try
		{
			while (rs.next())
			{
				int 	depot = rs.getInt("ac_location");				
				String	cust = rs.getString("cust").trim();
				String 	name = rs.getString("nam");
				if (name != null)
					name = name.trim();
				
				// The key joins depot and code, so depot 5 and code AB1 give 5/AB1. It is stored
				// in column 9 so the second pass can find the row.
				String ccode = "" + depot + "/" + cust;
				
				Object[] data = new Object[columns.length];
				data[0] = ccode + " " + name;
				data[1] = fixa(rs.getBigDecimal("current"));
				data[2] = fixq(rs.getBigDecimal("current_qty"));
				data[3] = fixa(rs.getBigDecimal("ytd"));
				data[4] = fixq(rs.getBigDecimal("ytd_qty"));
				data[9] = ccode;
				data[10] = new Integer(depot);
				data[11] = cust;
				
				model.addRow(data);
			}
			
			// Closes the first result before rs is reused, which leaves the finally block to close
			// whichever result rs holds last.
			Helper.killResultSetandStatement(rs);					
			rs = Helper.executeQuery(sql2);
			
			while (rs.next())
			{
				int 	depot = rs.getInt("ac_location");				
				String	cust = rs.getString("cust").trim();
				String 	name = rs.getString("nam");
				if (name != null)
					name = name.trim();
				
				String ccode = "" + depot + "/" + cust;
				
				// findRow gives -1 when no row holds the key in column 9. A customer seen only
				// last year then gets a new row with its current-year columns left null.
				int existingRow = HelperTM.findRow(model, 9, ccode);
				if (existingRow != -1)
				{
					model.setValueAt(fixa(rs.getBigDecimal("current")), existingRow, 5);
					model.setValueAt(fixq(rs.getBigDecimal("current_qty")), existingRow, 6);
					model.setValueAt(fixa(rs.getBigDecimal("ytd")), existingRow, 7);
					model.setValueAt(fixq(rs.getBigDecimal("ytd_qty")), existingRow, 8);
				}
				else
				{
					Object[] data = new Object[columns.length];
					data[0] = ccode + " " + name;
					data[5] = fixa(rs.getBigDecimal("current"));
					data[6] = fixq(rs.getBigDecimal("current_qty"));
					data[7] = fixa(rs.getBigDecimal("ytd"));
					data[8] = fixq(rs.getBigDecimal("ytd_qty"));
					data[9] = ccode;
					data[10] = new Integer(depot);
					data[11] = cust;
						
					model.addRow(data);
				}
			}
		}
		catch(SQLException e )
		{
			// SQL failures are rethrown unchecked, so callers see a RuntimeException whose cause
			// is the SQLException.
			throw new RuntimeException("SQL", e);
		}
		finally
		{
			Helper.killResultSetandStatement(rs);
		}
		
		return model;
	}
	
	/**
	 * Rounds quantities half up to whole units, so 2.5 becomes 3; a null sum stays null.
	 */
	private static BigDecimal fixq(BigDecimal q)
	{
		return q==null ? null : q.setScale(0, BigDecimal.ROUND_HALF_UP);
	}
	/**
	 * Rounds amounts half up to two decimals, so 12.345 becomes 12.35; a null sum stays null.
	 */
	private static BigDecimal fixa(BigDecimal q)
	{
		return q==null ? null : q.setScale(2, BigDecimal.ROUND_HALF_UP);
	}
}
