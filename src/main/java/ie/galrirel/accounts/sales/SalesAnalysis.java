/*
 * Builds turnover reports by summing the amount column of database views, filtered by period and
 * optionally by location, depot, customer and sales rep. getTurnoverSummary asks the period-based
 * analyseSummary for each view, which runs four range queries through the range-based
 * analyseSummary, which in turn builds its SQL with prepareSummary. prepareTotal builds a
 * per-customer ranked total query that the caller runs. getPeriods and getDepots build combo box
 * models for choosing a period and a depot.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public class SalesAnalysis {

	/**
	 * Passes a null sales rep, so prepareSummary adds no sales_rep filter.
	 */
	public static DCSTableModel getTurnoverSummary(Period period, Short location, boolean splitCrossHire) {
		return getTurnoverSummary(period, location, splitCrossHire, null);
	}
	
	/**
	 * Builds the Hire row (or Hire and Cross Hire rows), then Sales, Disposals and Total; customer
	 * and depot are always null here, so only location and sales rep narrow the views. Total sums
	 * every row column by column, e.g. Hire 100.00 + Sales 50.25 + Disposals 10.00 gives 160.25.
	 */
	public static DCSTableModel getTurnoverSummary(Period period, Short location, boolean splitCrossHire, Integer salesRep) {

		String[] headers = {"Type", "Current Turnover", "YTD Turnover", "Ly Current Turnover", "LYTD Turnover"};
		Class[] classes = {String.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class };
		DCSTableModel model = new DCSTableModel(headers, classes );
		
		//Rows for the table
		Object[] row1 = new Object[5];
		Object[] row2 = new Object[5];
		Object[] row3 = new Object[5];
		Object[] row4 = new Object[5];
		Object[] row5 = new Object[5];
		Object[] row6 = new Object[5];
		
		//Totals
		BigDecimal thisMonthTotal = BigDecimal.ZERO;
		BigDecimal thisYTDTotal = BigDecimal.ZERO;
		BigDecimal lastYearTotal = BigDecimal.ZERO;
		BigDecimal lastYTDTotal = BigDecimal.ZERO;
		
		// When split, Hire comes from the view without cross hire and Cross Hire from its own
		// view; both are added to the totals.
		if(splitCrossHire) {		
			TurnoverSummary xSummary = SalesAnalysis.analyseSummary("v_cust_p_xanal_salesrep", null, period, null, location, salesRep);
			TurnoverSummary noxSummary = SalesAnalysis.analyseSummary("v_cust_p_hanal_no_x_salesrep", null, period, null, location, salesRep);
			row4 = new Object[]{"Hire", noxSummary.getThisMonth(), noxSummary.getThisYTD(), noxSummary.getLastYear(), noxSummary.getLastYTD()};
			model.addDataRow(row4);
			row5 = new Object[]{"Cross Hire", xSummary.getThisMonth(), xSummary.getThisYTD(), xSummary.getLastYear(), xSummary.getLastYTD()};
			model.addDataRow(row5);

			thisMonthTotal = thisMonthTotal.add(xSummary.getThisMonth()).add(noxSummary.getThisMonth());
			thisYTDTotal = thisYTDTotal.add(xSummary.getThisYTD()).add(noxSummary.getThisYTD());
			lastYearTotal = lastYearTotal.add(xSummary.getLastYear()).add(noxSummary.getLastYear());
			lastYTDTotal = lastYTDTotal.add(xSummary.getLastYTD()).add(noxSummary.getLastYTD());
		}else {
			TurnoverSummary hSummary = SalesAnalysis.analyseSummary("v_cust_p_hanal_salesrep", null, period, null, location, salesRep);
			row1 = new Object[]{"Hire", hSummary.getThisMonth(), hSummary.getThisYTD(), hSummary.getLastYear(), hSummary.getLastYTD()};
			model.addDataRow(row1);
			
			thisMonthTotal = thisMonthTotal.add(hSummary.getThisMonth());
			thisYTDTotal = thisYTDTotal.add(hSummary.getThisYTD());
			lastYearTotal = lastYearTotal.add(hSummary.getLastYear());
			lastYTDTotal = lastYTDTotal.add(hSummary.getLastYTD());
		}

		TurnoverSummary sSummary = SalesAnalysis.analyseSummary("v_cust_p_sanal_salesrep", null, period, null, location, salesRep);
		TurnoverSummary dSummary = SalesAnalysis.analyseSummary("v_cust_p_danal_salesrep", null, period, null, location, salesRep);
		row2 = new Object[]{"Sales", sSummary.getThisMonth(), sSummary.getThisYTD(), sSummary.getLastYear(), sSummary.getLastYTD()};
		row3 = new Object[]{"Disposals", dSummary.getThisMonth(), dSummary.getThisYTD(), dSummary.getLastYear(), dSummary.getLastYTD()};
		model.addDataRow(row2);
		model.addDataRow(row3);

		thisMonthTotal = thisMonthTotal.add(sSummary.getThisMonth()).add(dSummary.getThisMonth());
		thisYTDTotal = thisYTDTotal.add(sSummary.getThisYTD()).add(dSummary.getThisYTD());
		lastYearTotal = lastYearTotal.add(sSummary.getLastYear()).add(dSummary.getLastYear());
		lastYTDTotal = lastYTDTotal.add(sSummary.getLastYTD()).add(dSummary.getLastYTD());
		
		// Each summand already has scale 2 unless the query found nothing and zero came back with
		// scale 0; setScale makes an all-zero column show as 0.00 too.
		row6 = new Object[]{"Total", thisMonthTotal.setScale(2, RoundingMode.HALF_EVEN), 
				thisYTDTotal.setScale(2, RoundingMode.HALF_EVEN), 
				lastYearTotal.setScale(2, RoundingMode.HALF_EVEN), 
				lastYTDTotal.setScale(2, RoundingMode.HALF_EVEN)};
		model.addDataRow(row6);
		
		return model;
	}
	
	
	/**
	 * With no end period the start period is matched exactly with "="; with an end it becomes an
	 * inclusive range, start ">=" and end "<=". Rows join v_cust_turnover to cust on customer code
	 * and depot, and each optional filter is added only when its argument is non-null.
	 */
	public static DCSPreparedStatement prepareTotal(String customer, Period start, Period end, Short depot, Short location) {
		DCSPreparedStatement statement = new DCSPreparedStatement();
		String operator = "=";
		
		// A null start throws before any SQL is built.
		if (start == null) {
			throw new RuntimeException("You must specify a start period for this query!");
		}
		
		if (end != null) {
			operator = ">=";
		}

		statement.addColumns("ac_location, t.cust, cust.nam as name, sum(amount) as total ");
		statement.addTables("v_cust_turnover as t, cust");
		statement.addWheres("cust.cod=t.cust and cust.depot=t.ac_location");
		// Ordinals refer to the select list: group by location, customer and name, and rank by the
		// fourth column, the summed total, highest first.
		statement.addOrderBys("4 desc");
		statement.addGroupBys("1,2,3");
		
		if (location != null) {
			statement.addParameter(new DCSParameter("location", location));
		}
		
		if (depot != null) {
			statement.addParameter(new DCSParameter("ac_location", depot));
		}
		
		if (customer != null) {
			statement.addParameter(new DCSParameter("t.cust", customer));
		}
		
		// The Period is turned into a java.sql.Date through the milliseconds of its getDate value.
		statement.addParameter(new DCSParameter(" and ", "t.period", operator, new java.sql.Date(start.getDate().getTime())));

		if (end != null) {
			statement.addParameter(new DCSParameter(" and ", "t.period", "<=", new java.sql.Date(end.getDate().getTime())));
		}
		
		return statement;
	}
	
	/**
	 * Same period logic as prepareTotal, but on whatever table or view is named, with a single sum
	 * column and no grouping, so the query yields one row; a non-null salesRep adds a sales_rep
	 * filter.
	 */
	public static DCSPreparedStatement prepareSummary(String table, String customer, Period start, Period end, Short depot, Short location, Integer salesRep) {
		DCSPreparedStatement statement = new DCSPreparedStatement();
		String operator = "=";
		
		if (start == null) {
			throw new RuntimeException("You must specify a start period for this query!");
		}
		
		if (end != null) {
			operator = ">=";
		}

		statement.addColumns("sum(amount) as amount");
		statement.addTables(table);
	
		
		if (location != null) {
			statement.addParameter(new DCSParameter("location", location));
		}
		
		if (depot != null) {
			statement.addParameter(new DCSParameter("ac_location", depot));
		}
		
		if (customer != null) {
			statement.addParameter(new DCSParameter("cust", customer));
		}
		
		if( salesRep != null ) {
			statement.addParameter(new DCSParameter("sales_rep", salesRep));
		}
		
		statement.addParameter(new DCSParameter(" and ", "period", operator, new java.sql.Date(start.getDate().getTime())));

		if (end != null) {
			statement.addParameter(new DCSParameter(" and ", "period", "<=", new java.sql.Date(end.getDate().getTime())));
		}
		
		return statement;
	}

	/**
	 * Passes a null sales rep, so no sales_rep filter is applied.
	 */
	public static BigDecimal analyseSummary(String table, String customer, Period start, Period end, Short depot, Short location) {
		return analyseSummary(table, customer, start, end, depot, location, null);
	}
	
	/**
	 * Reads amount from the last row returned, which is the single aggregate row. The result set
	 * goes to Helper.killResultSetandStatement in the finally block even when the query fails, and
	 * SQLException is rethrown wrapped in WrappedException.
	 */
	public static BigDecimal analyseSummary(String table, String customer, Period start, Period end, Short depot, Short location, Integer salesRep) {
		
		DCSPreparedStatement statement = prepareSummary(table, customer, start, end, depot, location, salesRep);
		BigDecimal amount = BigDecimal.ZERO;
		
		ResultSet results = null;
		
		try {
			results = statement.getPreparedStatement().executeQuery();
	
			while (results.next()) {
				amount = results.getBigDecimal("amount");
			}	
		} catch (SQLException sql) {
			throw new WrappedException(sql);
		} finally {
			Helper.killResultSetandStatement(results);
		}

		// SUM over no matching rows gives SQL NULL, returned here as zero. Otherwise the value is
		// rounded half-even to two places, e.g. 12.345 becomes 12.34 and 12.355 becomes 12.36.
		return amount == null ? BigDecimal.ZERO :amount.setScale(2, RoundingMode.HALF_EVEN);
	}
	
	/**
	 * Holder for the four figures of one view; each field is null until analyseSummary sets it.
	 */
	public static class TurnoverSummary {
		private BigDecimal thisMonth;
		private BigDecimal lastYear;
		private BigDecimal thisYTD;
		private BigDecimal lastYTD;
		
		public TurnoverSummary() {
			
		}
		
		public BigDecimal getThisMonth() {
			return thisMonth;
		}
		public void setThisMonth(BigDecimal thisMonth) {
			this.thisMonth = thisMonth;
		}
		public BigDecimal getLastYear() {
			return lastYear;
		}
		public void setLastYear(BigDecimal lastYear) {
			this.lastYear = lastYear;
		}
		public BigDecimal getThisYTD() {
			return thisYTD;
		}
		public void setThisYTD(BigDecimal thisYTD) {
			this.thisYTD = thisYTD;
		}
		public BigDecimal getLastYTD() {
			return lastYTD;
		}
		public void setLastYTD(BigDecimal lastYTD) {
			this.lastYTD = lastYTD;
		}
	}
	
	/**
	 * Passes a null sales rep, so no sales_rep filter is applied.
	 */
	public static TurnoverSummary analyseSummary(String table, String customer, Period period, Short depot, Short location) {
		return analyseSummary(table, customer, period, depot, location, null);
	}
	
	/**
	 * Makes four queries: the single month, the same month twelve months back, this year to date
	 * and last year to date. Each passes end as null or as a range end, which selects the "=" or
	 * range form in prepareSummary.
	 */
	public static TurnoverSummary analyseSummary(String table, String customer, Period period, Short depot, Short location, Integer salesRep) {
		TurnoverSummary summary = new TurnoverSummary();
		
		//The current month
		summary.setThisMonth(SalesAnalysis.analyseSummary(table, customer, period, null, depot, location, salesRep));

		//Last year for this period
		Period lastYearPeriod = period.addMonths(-12);
		summary.setLastYear(SalesAnalysis.analyseSummary(table, customer, lastYearPeriod, null, depot, location, salesRep));
		
		//The YTD
		Period start = period;
		Period end = period;
		
		//Get the current BOY
		Period currentBegin = Dparams.loadBOYPeriod();

		// Steps back a month at a time until the month number matches the beginning-of-year month,
		// which is loaded fresh on each call. E.g. with that month 4: period 7 walks back to month
		// 4 of the same year, while period 2 walks back to month 4 of the previous year. When the
		// months already match, year to date is just this period.
		while( start.getMonth() != currentBegin.getMonth() ) {
			start = start.addMonths(-1);
		}

		end = period;

		//For this year
		summary.setThisYTD(analyseSummary(table, customer, start, end, depot, location, salesRep));

		// Writes the period and the last-year range to standard output on every call.
		System.out.println("period:" + period);
		// Repeats the walk from twelve months back, so last year to date covers the same number of
		// months, ending at the same month last year.
		start = period.addMonths(-12);

		while( start.getMonth() != currentBegin.getMonth() ) {
			start = start.addMonths(-1);
		}
		end = period.addMonths(-12);
		System.out.println("start: " + start);
		System.out.println("end: " + end);

		//Last year to date
		summary.setLastYTD(analyseSummary(table, customer, start, end, depot, location, salesRep));
		
		return summary;
	}

	/**
	 * A blank first entry comes before the periods. With no sledger periods it falls back to the
	 * current period plus 36 earlier ones; each is derived one month back from the previous
	 * string, giving 37 periods in all, newest first.
	 */
	public static DCSComboBoxModel getPeriods() {
		DCSComboBoxModel cmbPeriod = null;
		// get a list of periods from the database
		List periods = Period.getUniquePeriodsP("sledger");
		if (periods.isEmpty()) {
			cmbPeriod = new DCSComboBoxModel();
			String period = DparamsDB.getCurrentPeriod().toString();
			cmbPeriod.addElement("");
			cmbPeriod.addElement(period);
			for (int i = 1; i < 37; i++) {
				period = DCSUtils.derivePeriod(period, -1);
				cmbPeriod.addElement(period);
			}
		} else {
			cmbPeriod = new DCSComboBoxModel();
			cmbPeriod.addElement("");
			Iterator it = periods.iterator();
			while (it.hasNext()) {
				Period aPeriod = (Period) it.next();
				cmbPeriod.addElement(aPeriod.toString());
			}
		}
		return cmbPeriod;
	}

	/**
	 * Returns a DCSComboBoxModel containing a list of all depots including
	 * 'All Depots'
	 */
	public static DCSComboBoxModel getDepots() {
		DCSComboBoxModel dcs_cbxDepot = new DCSComboBoxModel();
		dcs_cbxDepot = Depot.getCBM();

		// The placeholder depot, code -1, is inserted at index 0 with the label "All Depots" and
		// selected, so it is the default choice.
		Depot allDepots = new Depot();
		allDepots.setCod((short) -1);
		dcs_cbxDepot.insertElementAt("All Depots", allDepots, 0);
		dcs_cbxDepot.setSelectedViaShadow(allDepots);
		return dcs_cbxDepot;
	}
}
