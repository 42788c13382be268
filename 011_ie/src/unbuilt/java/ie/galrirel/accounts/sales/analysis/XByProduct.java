/*
 * Builds a per-product table comparing one month's and year-to-date amounts and quantities with
 * the figures twelve months before, from the view a subclass supplies. It joins to the product
 * table for descriptions. The constructor prepares a current-year and a prior-year statement, and
 * an optional customer constraint may narrow both. getModel then runs the first statement to
 * create rows and merges the second into them by product code.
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

public class XByProduct
{
	/**
	 * select1 and where1 cover boy to p, and select2 and where2 the same months a year earlier.
	 * They are only turned into SQL inside getModel.
	 */
	String	view, select1, select2, where1, where2, order;
	

	public XByProduct(String view, Period p, Short d)
	{
		this.view = view;
		
		if (p == null)
			throw new RuntimeException("Cannot use a null Period");
		
		Period boy = Dparams.loadBOYPeriod();
		
		// step the start of year back until it is not after the period
		while(p.compareTo(boy)<0)
		{
			boy = boy.addMonths(-12);
		}
		
		// ly anchors the prior-year statement, so its current column reports the month twelve
		// months before p.
		Period ly = p.addMonths(-12);
		
		select1 = buildSelect(p);
		select2 = buildSelect(ly);
		
		// The product join supplies each row's description. Unlike the plant variant, no other
		// product filter is applied.
		where1 = " WHERE v.period between '" + boy.dbformat() + "' and '" + p.dbformat() + "'" +
				 " and P.cod = v.plantorprod";
			

		where2 = " WHERE v.period between '" + boy.addMonths(-12).dbformat() + "' and '" + ly.dbformat() + "'" +
				 " and P.cod = v.plantorprod";
			
		// When d is given, both years are restricted to that location so the comparison stays like
		// for like.
		if (d != null)
		{
			this.where1 += " AND v.location = " + d;
			this.where2 += " AND v.location = " + d;
		}
		
		this.order = " group by 1,2 order by 1";
	}
	
	private String buildSelect(Period p)
	{
		// Two conditional sums split each total: ytd counts every row in range, while current
		// counts only rows whose period falls on the first day of p's month.
		String select = "select v.plantorprod, P.description,  "
			+ "sum(v.amount) as ytd, "
			+ " sum(v.qty) as ytd_qty, "
			+ "sum( CASE date(v.period) WHEN date('"+p.getFirstDayOfMonthStr()+"') "
			+ "THEN ( v.amount )  ELSE ( 0 ) END ) AS current,"
			+ " sum( CASE date(v.period) WHEN date('"+p.getFirstDayOfMonthStr()+"') "
			+ "THEN ( v.qty )  ELSE ( 0 ) END ) AS current_qty"
			+ " from " + view 
			+ " v, product P ";
		
		return select;
	}
	
	/**
	 * Appends one clause to both years to narrow them to one customer at one account location,
	 * quoting the code after HelperText.dbSafe. It has effect only if called before getModel.
	 */
	public void addCustomerContraint(short depot, String cust)
	{
		String clause = " AND v.ac_location = " + depot + " and v.cust = '" + HelperText.dbSafe(cust) + "'";
		
		this.where1 += clause;
		this.where2 += clause;
	}
	
	public TableModel getModel()
	{
		Object[] columns;
		UneditableTableModel model;
				
		columns = new String[] {"Product",  "CM Sales", "CM Qty","YTD Sales", "YTD Qty", 
				"LCM Sales", "LCM Qty","LYTD Sales", "LYTD Qty", "PCode"};
		model = new UneditableTableModel(columns,0); 
		
		String sql1 = select1 + where1 + order;
		String sql2 = select2 + where2 + order;
					
		ResultSet rs = Helper.executeQuery(sql1);
		try
		{
			while (rs.next())
			{
				String	prod = rs.getString("plantorprod");
				// A row with no product code is skipped, since the code is both the label and the
				// merge key.
				if (prod == null)
					continue;
				
				prod = prod.trim();
				
				String 	desc = rs.getString("description");
				if (desc != null)
					desc = desc.trim();
				
				Object[] data = new Object[columns.length];
				data[0] = prod + " " + desc;
				data[1] = fixa(rs.getBigDecimal("current"));
				data[2] = fixq(rs.getBigDecimal("current_qty"));
				data[3] = fixa(rs.getBigDecimal("ytd"));
				data[4] = fixq(rs.getBigDecimal("ytd_qty"));
				data[9] = prod;
				
				model.addRow(data);
			}
			
			Helper.killResultSetandStatement(rs);					
			rs = Helper.executeQuery(sql2);
			
			while (rs.next())
			{
				String	prod = rs.getString("plantorprod");
				if (prod == null)
					continue;
				
				prod = prod.trim();
				
				String 	desc = rs.getString("description");
				if (desc != null)
					desc = desc.trim();
				
				// Looks up the product code in column 9; a hit fills the last-year columns 5 to 8,
				// and a miss appends a row whose this-year cells stay null.
				int existingRow = HelperTM.findRow(model, 9, prod);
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
					data[0] = prod + " " + desc;
					data[5] = fixa(rs.getBigDecimal("current"));
					data[6] = fixq(rs.getBigDecimal("current_qty"));
					data[7] = fixa(rs.getBigDecimal("ytd"));
					data[8] = fixq(rs.getBigDecimal("ytd_qty"));
					data[9] = prod;
						
					model.addRow(data);
				}
			}
		}
		catch(SQLException e )
		{
			throw new RuntimeException("SQL", e);
		}
		finally
		{
			Helper.killResultSetandStatement(rs);
		}
		
		return model;
	}
	
	/**
	 * Rounds quantities half up to whole numbers, with 4.5 becoming 5; null passes through
	 * unchanged.
	 */
	protected static BigDecimal fixq(BigDecimal q)
	{
		return q==null ? null : q.setScale(0, BigDecimal.ROUND_HALF_UP);
	}
	/**
	 * Rounds amounts half up to cents, with 0.125 becoming 0.13; null passes through unchanged.
	 */
	protected static BigDecimal fixa(BigDecimal q)
	{
		return q==null ? null : q.setScale(2, BigDecimal.ROUND_HALF_UP);
	}
}
