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

/**
 * The base class to construct the model for all the <code>ByPlant</code> views. This class constructs the model displaying 
 * values reequired for a requested peroid, and also for the year back from then. 
 * 
 */
public class XByPlant
{
	// The view to be used
	String view;
	// The main select criteria 
	String select1;
	// The main select criteria 
	String select2;
	// The where restriction on YTD
	String where1;
	// The where restriction on LYTD
	String where2;
	// The actual ordering within the table
	String order;

	/**
	 * Both queries are built here but run only in getModel, so addCustomerContraint must be called
	 * before it.
	 */
	public XByPlant(String view, Period p)
	{
		this.view = view;
		
		// This check must come before the BOY loop, which calls compareTo on p.
		if ( p == null)
			throw new RuntimeException("Cannot use a null Period");

		// Need to establist the correct range for the Begining Of Year
		// Get the BOYPeriod and see if this is before or after our period
		// if it's after then we need to take (one, two, etc) years off that BOP
		// Period so my column starts in the same part as the PPeriod 
		Period boy = Dparams.loadBOYPeriod();
		// Steps the start of year back whole years until it is not after p, so the range boy to p
		// never runs backwards.
		while ( p.compareTo(boy) < 0 )
		{
			// The period we want is before the BOY, so need to take a year off
			boy = boy.addMonths(-12);
		}

		// This is the same month a year earlier, and it feeds the last-year current columns.
		Period ly = p.addMonths(-12);
		select1 = buildSelect(p);
		select2 = buildSelect(ly);
		// Only plant codes whose pdesc row has asset_reg H are joined, so other codes never
		// appear.
		where1 = " WHERE v.period between '" + boy.dbformat() + "' and '" + p.dbformat() + "'" +
						" and PD.cod = v.plantorprod" +
						" and PD.asset_reg = 'H'";
		// The last-year range is the current range shifted back twelve months at both ends.
		where2 = " WHERE v.period between '" + boy.addMonths(-12).dbformat() + "' and '" + ly.dbformat() + "'" +
						" and PD.cod = v.plantorprod" +
						" and PD.asset_reg = 'H'";
		// Positional: this groups by plantorprod and desc1, the first two select columns.
		order = " group by 1,2 order by 1";
	}
	
	/**
	 * Create the standard select string for any period in this class
	 * 
	 * @param p Period requested
	 * @return the select string
	 */
	private String buildSelect(Period p)
	{
		// ytd sums the whole WHERE range, while current sums only rows on the first day of p's
		// month.
		String select = "select v.plantorprod, PD.desc1,  sum(v.amount) as ytd,  sum(v.qty) as ytd_qty, sum( CASE date(v.period) WHEN date('" + p.getFirstDayOfMonthStr() + "') THEN ( v.amount )  ELSE ( 0 ) END ) AS current," +
						" sum( CASE date(v.period) WHEN date('" + p.getFirstDayOfMonthStr() + "') THEN ( v.qty )  ELSE ( 0 ) END ) AS current_qty" +
						" from " + view + " v, pdesc PD ";
		return select;				
	}
	
	/**
	 * Adds a restriction on the cust
	 * @param depot required
	 * @param cust required
	 */
	public void addCustomerContraint(short depot, String cust)
	{
		// depot goes in unquoted as a number and cust is quoted. The clause goes on both years
		// alike.
		String clause = " AND v.ac_location = " + depot + " and v.cust = '" + HelperText.dbSafe(cust) + "'";
		where1 = where1 + clause;
		where2 = where2 + clause;
	}

	/**
	 * Create and return the required model.
	 * Combine the two queries together.
	 * @return the TableModel
	 */
	public TableModel getModel()
	{
		Object[] columns = new String[]
			{
			"Plant",
			"CM Sales",
			"CM Qty",
			"YTD Sales",
			"YTD Qty",
			"LCM Sales",
			"LCM Qty",
			"LYTD Sales",
			"LYTD Qty",
			"PCode",
			};
		UneditableTableModel model = new UneditableTableModel(columns, 0);
		//build the sql
		String sql1 = select1 + where1 + order;
		String sql2 = select2 + where2 + order;
		//get the resultset
		ResultSet rs = Helper.executeQuery(sql1);
		try
		{
			while ( rs.next() )
			{
				String pdesc = rs.getString("plantorprod");
				// Rows without a plant code are skipped because they would have no merge key.
				if ( pdesc == null)
					continue;
				// The code is trimmed so both passes look up the same key.
				pdesc = pdesc.trim();

				String desc = rs.getString("desc1");
				if( desc != null)
					desc = desc.trim();

				Object[] data = new Object[ columns.length ];
				data[0] = pdesc + " " + desc; 
				data[1] = fixa(rs.getBigDecimal("current"));
				data[2] = fixq(rs.getBigDecimal("current_qty"));
				data[3] = fixa(rs.getBigDecimal("ytd"));
				data[4] = fixq(rs.getBigDecimal("ytd_qty"));

				// Column 9 is the key the second pass searches.
				data[9] = pdesc;
				model.addRow(data);
			}
			//now get the second query
			Helper.killResultSetandStatement(rs);
			rs = Helper.executeQuery(sql2);
			while ( rs.next() )
			{
				String pdesc = rs.getString("plantorprod");
				if ( pdesc == null)
					continue;
				pdesc = pdesc.trim();

				String desc = rs.getString("desc1");
				if( desc != null)
					desc = desc.trim();

				//find the existing row
				int existingRow = HelperTM.findRow(model, 9, pdesc);
				if ( existingRow != -1)
				{
					//found an existing row, so just change the values at the correct offsets
					model.setValueAt(fixa(rs.getBigDecimal("current")), existingRow, 5);
					model.setValueAt(fixq(rs.getBigDecimal("current_qty")), existingRow, 6);
					model.setValueAt(fixa(rs.getBigDecimal("ytd")), existingRow, 7);
					model.setValueAt(fixq(rs.getBigDecimal("ytd_qty")), existingRow, 8);
				}
				else
				{
					//create the new row
					Object[] data = new Object[ columns.length ];
					data[0] = pdesc + " " + desc; 
					data[5] = fixa(rs.getBigDecimal("current"));
					data[6] = fixq(rs.getBigDecimal("current_qty"));
					data[7] = fixa(rs.getBigDecimal("ytd"));
					data[8] = fixq(rs.getBigDecimal("ytd_qty"));

					data[9] = pdesc;
					model.addRow(data);
				}			
			}
		}
		catch (SQLException e)
		{
			// The checked error is rethrown unchecked, so no partial model is returned.
			throw new RuntimeException("SQL",e);
		}
		finally
		{
			Helper.killResultSetandStatement(rs);
		}
		return model;
	}

	/**
	 * Round a Big Dec for number of deciman places.
	 * @param q BigDec 
	 * @return scaled BigDec
	 */
	protected static  BigDecimal fixq(BigDecimal q)
	{
		// Rounds to whole units, half up, so 12.5 gives 13, and null stays null.
		return q == null ? null : q.setScale(0, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Round a Big Dec for number of deciman places.
	 * @param q BigDec 
	 * @return scaled BigDec
	 */
	protected static  BigDecimal fixa(BigDecimal q)
	{
		// Rounds to two places, half up, so 10.005 gives 10.01, and null stays null.
		return q == null ? null : q.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	
}
