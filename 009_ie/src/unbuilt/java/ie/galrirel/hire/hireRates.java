/*
 * Holds eleven hire rates as doubles, filled either through the setters or from the current row of
 * a JDBC ResultSet. The ResultSet constructor reads each column on its own, so a column that
 * cannot be read costs only that one rate, which is set to 0. Getters return the stored values as
 * they are.
 */
package ie.galrirel.hire;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A simple data bean for containing hire rates
 */
public class hireRates
{
	private double sameDayRate;

	private double halfDayRate;
	
	private double dayOneRate;
	
	private double dayTwoRate;
		
	private double dayThreeRate;
	
	private double dayFourRate;
		
	private double dayFiveRate;
	
	private double daySixRate;
	
	
	private double weeklyRate;

	private double hourlyRate;
	
	private double minimumCharge; // read from the min_charge column
	
	/**
	 * Every rate starts at 0.0, the Java default for double, until a setter is called.
	 */
	public hireRates()
	{
	}
	
	/*
	 * Reads each rate from the current row; a rate that can't be read is set to 0
	 */
	public hireRates(ResultSet rs) {		
		// Each read has its own try block. If the query lacks a column, for example "hr", the
		// SQLException zeroes only hourlyRate and the remaining rates still load. getDouble also
		// returns 0 for SQL NULL, so a null column and a missing column give the same result. The
		// cursor must already be on a row.
		try
		{
			// Column names differ from the field names: "same", "half_day", "day1" to "day6",
			// "week", "hr" and "min_charge".
			this.setSameDayRate(rs.getDouble("same"));
		}
		catch (SQLException sqle)
		{
			this.setSameDayRate((double) 0);
		}
		try
		{
			this.setHalfDayRate(rs.getDouble("half_day"));
		}
		catch (SQLException sqle)
		{
			this.setHalfDayRate((double) 0);
		}
		try
		{
			this.setDayOneRate(rs.getDouble("day1"));
		}
		catch (SQLException sqle)
		{
			this.setDayOneRate((double) 0);
		}
		try
		{
			this.setDayTwoRate(rs.getDouble("day2"));
		}
		catch (SQLException sqle)
		{
			this.setDayTwoRate((double) 0);
		}
		try
		{
			this.setDayThreeRate(rs.getDouble("day3"));
		}
		catch (SQLException sqle)
		{
			this.setDayThreeRate((double) 0);
		}
		try
		{
			this.setDayFourRate(rs.getDouble("day4"));
		}
		catch (SQLException sqle)
		{
			this.setDayFourRate((double) 0);
		}
		try
		{
			this.setDayFiveRate(rs.getDouble("day5"));
		}
		catch (SQLException sqle)
		{
			this.setDayFiveRate((double) 0);
		}
		try
		{
			this.setDaySixRate(rs.getDouble("day6"));
		}
		catch (SQLException sqle)
		{
			this.setDaySixRate((double) 0);
		}
		try
		{
			this.setWeeklyRate(rs.getDouble("week"));
		}
		catch (SQLException sqle)
		{
			this.setWeeklyRate((double) 0);
		}
		try
		{
			this.setHourlyRate(rs.getDouble("hr"));
		}
		catch (SQLException sqle)
		{
			this.setHourlyRate((double) 0);
		}
		try
		{
			this.setMinimumCharge(rs.getDouble("min_charge"));
		}
		catch (SQLException sqle)
		{
			this.setMinimumCharge((double) 0);
		}	
	}
	
	public double getSameDayRate()
	{
		return sameDayRate;
	}
	
	public double getHalfDayRate()
	{
		return halfDayRate;
	}
	
	public double getDayOneRate()
	{
		return dayOneRate;
	}	
	
	public double getDayTwoRate()
	{
		return dayTwoRate;
	}
	
	public double getDayThreeRate()
	{
		return dayThreeRate;
	}
	
	public double getDayFourRate()
	{
		return dayFourRate;
	}
	
	public double getDayFiveRate()
	{
		return dayFiveRate;
	}
	
	public double getDaySixRate()
	{
		return daySixRate;
	}
	public double getHourlyRate()
	{
		return hourlyRate;
	}
	
	public double getWeeklyRate()
	{
		return weeklyRate;
	}
	
	public double getMinimumCharge() {
		return minimumCharge;
	}

	/**
	 * The setters do no checking, so any double, including a negative value, is stored unchanged.
	 */
	public void setSameDayRate(double rate) {
		sameDayRate = rate;
	}

	public void setHalfDayRate(double rate) {
		halfDayRate = rate;
	}

	public void setDayOneRate(double rate) {
		dayOneRate = rate;
	}

	public void setDayTwoRate(double rate) {
		dayTwoRate = rate;
	}

	public void setDayThreeRate(double rate) {
		dayThreeRate = rate;
	}

	public void setDayFourRate(double rate) {
		dayFourRate = rate;
	}

	public void setDayFiveRate(double rate) {
		dayFiveRate = rate;
	}

	public void setDaySixRate(double rate) {
		daySixRate = rate;
	}

	public void setHourlyRate(double rate) {
		hourlyRate = rate;
	}
	
	public void setWeeklyRate(double rate) {
		weeklyRate = rate;
	}
	
	public void setMinimumCharge(double charge) {
		minimumCharge = charge;
	}

}
