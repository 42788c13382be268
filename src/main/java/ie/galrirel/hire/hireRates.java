/*
 * Holds one set of hire rates: same-day, half-day, per-day rates for days one to six, weekly and
 * hourly rates, and a minimum charge. They are filled either through the setters or in one pass
 * from the current row of a JDBC ResultSet. The getters simply return the stored values.
 */
package ie.galrirel.hire;

import java.sql.ResultSet;
import java.sql.SQLException;

public class hireRates {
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

    private double minimumCharge;

    /**
     * Leaves every rate at the Java default of 0.0 until the setters are called.
     */
    public hireRates() {
    }

    /**
     * Reads every rate from the row the cursor is already on, so the caller must have positioned
     * the ResultSet (for example with next()) before constructing. The column labels read are
     * same, half_day, day1 to day6, week, hr and min_charge.
     */
    public hireRates(ResultSet rs) {
        // Each column is read in its own try block, so a missing or unreadable column zeroes only
        // that rate and the rest are still read. The SQLException is dropped without being
        // reported.
        try {
            // getDouble returns 0.0 for an SQL NULL, so a NULL column and a failed read both leave
            // 0.0 here and cannot be told apart afterwards.
            setSameDayRate(rs.getDouble("same"));
        } catch (SQLException e) {
            setSameDayRate(0.0);
        }
        try {
            setHalfDayRate(rs.getDouble("half_day"));
        } catch (SQLException e) {
            setHalfDayRate(0.0);
        }
        try {
            setDayOneRate(rs.getDouble("day1"));
        } catch (SQLException e) {
            setDayOneRate(0.0);
        }
        try {
            setDayTwoRate(rs.getDouble("day2"));
        } catch (SQLException e) {
            setDayTwoRate(0.0);
        }
        try {
            setDayThreeRate(rs.getDouble("day3"));
        } catch (SQLException e) {
            setDayThreeRate(0.0);
        }
        try {
            setDayFourRate(rs.getDouble("day4"));
        } catch (SQLException e) {
            setDayFourRate(0.0);
        }
        try {
            setDayFiveRate(rs.getDouble("day5"));
        } catch (SQLException e) {
            setDayFiveRate(0.0);
        }
        try {
            setDaySixRate(rs.getDouble("day6"));
        } catch (SQLException e) {
            setDaySixRate(0.0);
        }
        try {
            setWeeklyRate(rs.getDouble("week"));
        } catch (SQLException e) {
            setWeeklyRate(0.0);
        }
        try {
            setHourlyRate(rs.getDouble("hr"));
        } catch (SQLException e) {
            setHourlyRate(0.0);
        }
        // The minimum charge follows the same fallback as the rates. A read error gives 0.0.
        try {
            setMinimumCharge(rs.getDouble("min_charge"));
        } catch (SQLException e) {
            setMinimumCharge(0.0);
        }
    }

    public double getSameDayRate() {
        return sameDayRate;
    }

    public double getHalfDayRate() {
        return halfDayRate;
    }

    public double getDayOneRate() {
        return dayOneRate;
    }

    public double getDayTwoRate() {
        return dayTwoRate;
    }

    public double getDayThreeRate() {
        return dayThreeRate;
    }

    public double getDayFourRate() {
        return dayFourRate;
    }

    public double getDayFiveRate() {
        return dayFiveRate;
    }

    public double getDaySixRate() {
        return daySixRate;
    }

    public double getHourlyRate() {
        return hourlyRate;
    }

    public double getWeeklyRate() {
        return weeklyRate;
    }

    public double getMinimumCharge() {
        return this.minimumCharge;
    }

    public void setSameDayRate(double dblSame) {
        this.sameDayRate = dblSame;
    }

    public void setHalfDayRate(double dblHalfDay) {
        this.halfDayRate = dblHalfDay;
    }

    public void setDayOneRate(double dblDay1) {
        this.dayOneRate = dblDay1;
    }

    public void setDayTwoRate(double dblDay2) {
        this.dayTwoRate = dblDay2;
    }

    public void setDayThreeRate(double dblDay3) {
        this.dayThreeRate = dblDay3;
    }

    public void setDayFourRate(double dblDay4) {
        this.dayFourRate = dblDay4;
    }

    public void setDayFiveRate(double dblDay5) {
        this.dayFiveRate = dblDay5;
    }

    public void setDaySixRate(double dblDay6) {
        this.daySixRate = dblDay6;
    }

    public void setHourlyRate(double dblHr) {
        this.hourlyRate = dblHr;
    }

    public void setWeeklyRate(double dblWeek) {
        this.weeklyRate = dblWeek;
    }

    public void setMinimumCharge(double minCharge) {
        this.minimumCharge = minCharge;
    }
}
