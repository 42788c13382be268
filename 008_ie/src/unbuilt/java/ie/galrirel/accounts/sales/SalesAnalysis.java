package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A static class to that encapsulates the logic used for queries
 * for the Sales and Hire Turnover Analysis.
 * 
 *
 */
public class SalesAnalysis
{

	/**
	 * A method but returns a TableModel contain the Summary Data for the Graphs and queries
	 * 
	 * @param period
	 * @return DCSTableModel representation of the Summary Data
	 */
	public static DCSTableModel getTurnoverSummary( Period period )
	{
		// One summary per view: sales, disposals and hire. The rows are added below in the order
		// Hire, Sales, Disposals.
		TurnoverSummary sSummary = analyseSummary("v_cust_p_sanal", null, period, null );
		TurnoverSummary dSummary = analyseSummary("v_cust_p_danal", null, period, null );
		TurnoverSummary hSummary = analyseSummary("v_cust_p_hanal", null, period, null );

		String[] headers =
		{
			"Type","Current Turnover","YTD Turnover","Ly Current Turnover","LYTD Turnover"
		};
		Class[] classes = new Class[] { String.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class };
		DCSTableModel model = new DCSTableModel( headers, classes );
		Object[] row1 = new Object[5];
		Object[] row2 = new Object[5];
		Object[] row3 = new Object[5];

		row1 = new Object[]
		{
			"Hire", hSummary.getThisMonth(), hSummary.getThisYTD(), hSummary.getLastYear(), hSummary.getLastYTD()
		};
		row2 = new Object[]
		{
			"Sales", sSummary.getThisMonth(), sSummary.getThisYTD(), sSummary.getLastYear(), sSummary.getLastYTD()
		};
		row3 = new Object[]
		{
			"Disposals", dSummary.getThisMonth(), dSummary.getThisYTD(), dSummary.getLastYear(), dSummary.getLastYTD()
		};

		model.addDataRow( row1 );
		model.addDataRow( row2 );
		model.addDataRow( row3 );

		return model;
	}

	/**
	 * Genarates the Prepared Statement to be used to get the Customer Turnover Totals
	 * @param customer
	 * @param start
	 * @param end
	 * @return DCSPreparedStatement
	 */
	public static DCSPreparedStatement prepareTotal( String customer, Period start, Period end, Short depot )
	{
		DCSPreparedStatement statement = new DCSPreparedStatement();

		if( start == null )
		{
			throw new RuntimeException("You must specify a start period for this query!");
		}

		// With no end period, only rows for exactly the start period match. With an end period,
		// the range from start to end is inclusive at both ends.
		String operator = "=";
		if( end != null )
		{
			operator = ">=";
		}

		statement.addColumns("ac_location, t.cust, cust.nam as name, sum(amount) as total ");
		statement.addTables("v_cust_turnover as t, cust");

		statement.addWheres("cust.cod=t.cust and cust.depot=t.ac_location");

		// Orders by the summed total, largest first, grouped by location, customer and name.
		statement.addOrderBys("4 desc");
		statement.addGroupBys("1,2,3");

		if( depot != null )
		{
			statement.addParameter(new DCSParameter("ac_location", depot));
		}

		if( customer != null )
		{
			statement.addParameter(new DCSParameter("t.cust", customer));
		}

		// Converted to java.sql.Date for the prepared statement parameter.
		statement.addParameter(new DCSParameter(" and ", "t.period", operator, new Date(start.getDate().getTime())));

		if( end != null )
		{
			statement.addParameter(new DCSParameter(" and ", "t.period", "<=", new Date(end.getDate().getTime())));
		}

		return statement;
	}

	/**
	 * Generates the Prepared Statement to be run against the a View.
	 * The view to query is passed as table
	 * @param table
	 * @param customer
	 * @param start
	 * @param end
	 * @param depot
	 * @return DCSPreparedStatement
	 */
	public static DCSPreparedStatement prepareSummary( String table, String customer, Period start, Period end, Short depot )
	{
		DCSPreparedStatement statement = new DCSPreparedStatement();

		if( start == null )
		{
			throw new RuntimeException("You must specify a start period for this query!");
		}

		String operator = "=";
		if( end != null )
		{
			operator = ">=";
		}

		statement.addColumns("sum(amount) as amount");
		statement.addTables(table);

		if( depot != null )
		{
			statement.addParameter(new DCSParameter("ac_location", depot));
		}

		if( customer != null )
		{
			statement.addParameter(new DCSParameter("cust", customer));
		}

		statement.addParameter(new DCSParameter(" and ", "period", operator, new Date(start.getDate().getTime())));

		if( end != null )
		{
			statement.addParameter(new DCSParameter(" and ", "period", "<=", new Date(end.getDate().getTime())));
		}

		return statement;
	}

	/**
	 * Used to get a Summary of turnover.
	 * This method needs to be passed the correct View to query against.
	 * @param table
	 * @param customer
	 * @param start
	 * @param end
	 * @param depot
	 * @return BigDecimal
	 */
	public static BigDecimal analyseSummary( String table, String customer, Period start, Period end, Short depot )
	{
		DCSPreparedStatement statement = prepareSummary(table, customer, start, end, depot);
		BigDecimal amount = null;
		ResultSet results = null;
		try
		{
			results = statement.getPreparedStatement().executeQuery();

			// An ungrouped sum gives a single row, so the last value read is the total. SQL sum
			// over no matching rows is null, so the result can be null.
			while( results.next() )
			{
				amount = results.getBigDecimal("amount");
			}

		}
		catch( SQLException sql )
		{
			throw new WrappedException(sql);
		}
		finally
		{
			Helper.killResultSetandStatement(results);
		}

		return amount;
	}

	/**
	 * Used to get 4 seperate samples of turnover data for a given view for the Graphs.
	 * This needs to be passed the name of the corresponding View.
	 * 
	 * @param table
	 * @param customer
	 * @param period
	 * @param depot
	 * @return TurnoverSummary
	 */
	public static TurnoverSummary analyseSummary( String table, String customer, Period period, Short depot )
	{
		TurnoverSummary summary = new TurnoverSummary();

		summary.setThisMonth(analyseSummary(table, customer, period, null, depot));
		// The same month one year earlier.
		Period lastYearPeriod = period.addMonths(-12);

		summary.setLastYear(analyseSummary(table, customer, lastYearPeriod, null, depot));

		Period start = period;
		Period currentBegin = Dparams.loadBOYPeriod();

		// Walks back month by month to the beginning-of-year month. For example, for March with a
		// year starting in October, start moves back five months to the previous October. If the
		// period is that month itself, start stays unchanged.
		while( start.getMonth() != currentBegin.getMonth() )
		{
			start = start.addMonths(-1);
		}

		Period end = period;
		summary.setThisYTD(analyseSummary(table, customer, start, end, depot));

		System.out.println("period:" + period);

		// Last year's year-to-date uses the same walk, starting from the period twelve months
		// back.
		start = period.addMonths(-12);
		while( start.getMonth() != currentBegin.getMonth() )
		{
			start = start.addMonths(-1);
		}

		end = period.addMonths(-12);

		System.out.println("start: " + start);
		System.out.println("end: " + end);

		summary.setLastYTD(analyseSummary(table, customer, start, end, depot));

		return summary;
	}

	/**
	 * Holds the four turnover figures for one view. Any of them may be null when no rows matched.
	 */
	public static class TurnoverSummary
	{

		private BigDecimal thisMonth;
		private BigDecimal lastYear;
		private BigDecimal thisYTD;
		private BigDecimal lastYTD;

		public BigDecimal getThisMonth()
		{
			return this.thisMonth;
		}

		public void setThisMonth( BigDecimal thisMonth )
		{
			this.thisMonth = thisMonth;
		}

		public BigDecimal getLastYear()
		{
			return this.lastYear;
		}

		public void setLastYear( BigDecimal lastYear )
		{
			this.lastYear = lastYear;
		}

		public BigDecimal getThisYTD()
		{
			return this.thisYTD;
		}

		public void setThisYTD( BigDecimal thisYTD )
		{
			this.thisYTD = thisYTD;
		}

		public BigDecimal getLastYTD()
		{
			return this.lastYTD;
		}

		public void setLastYTD( BigDecimal lastYTD )
		{
			this.lastYTD = lastYTD;
		}

	}

	/**
	 * Genrates a ComboBox Model containing a list of Periods from the current Period backwards 36 months
	 * 
	 * @return DCSComboBoxModel
	 */
	public static DCSComboBoxModel getPeriods()
	{
		DCSComboBoxModel cmbPeriod = new DCSComboBoxModel();
		String period = DparamsDB.getCurrentPeriod().toString();
		// The blank first entry is followed by the current period and the 36 periods before it,
		// making 38 entries in all.
		cmbPeriod.addElement("");
		cmbPeriod.addElement(period);
		for( int i = 1; i < 37; i++ )
		{
			// Each step moves one month earlier than the previous entry.
			period = DCSUtils.derivePeriod( period, -1 );
			cmbPeriod.addElement( period );
		}
		return cmbPeriod;

	}

}
