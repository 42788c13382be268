/*
 * Carries thirteen BigDecimal amounts and one String period through plain getters and setters;
 * nothing is computed, validated or tied between fields, so any mix of values, including all null,
 * is held as set.
 */
package ie.torletec.www.businesslogic.json;

import java.math.BigDecimal;

/**
 * Data carrier with the properties its callers read and write.
 */
public class ChargeLineDTO {

    /**
     * The six day fields are independent of each other; setting day1 leaves day2 to day6
     * unchanged.
     */
    private BigDecimal day1;
    private BigDecimal day2;
    private BigDecimal day3;
    private BigDecimal day4;
    private BigDecimal day5;
    private BigDecimal day6;
    private BigDecimal halfDay;
    private BigDecimal hr;
    /**
     * minCharge is only stored; nothing here compares it with the other amounts.
     */
    private BigDecimal minCharge;
    private BigDecimal month;
    /**
     * period is the one text field; it is stored as given, with no check against the amounts.
     */
    private String period;
    private BigDecimal same;
    private BigDecimal week;
    private BigDecimal weekend;

    /**
     * A new instance has every field null, since all are object types with no initialisers.
     */
    public ChargeLineDTO() {
    }

    public BigDecimal getDay1() {
        return day1;
    }

    public void setDay1(BigDecimal day1) {
        this.day1 = day1;
    }

    public BigDecimal getDay2() {
        return day2;
    }

    public void setDay2(BigDecimal day2) {
        this.day2 = day2;
    }

    public BigDecimal getDay3() {
        return day3;
    }

    public void setDay3(BigDecimal day3) {
        this.day3 = day3;
    }

    public BigDecimal getDay4() {
        return day4;
    }

    public void setDay4(BigDecimal day4) {
        this.day4 = day4;
    }

    public BigDecimal getDay5() {
        return day5;
    }

    public void setDay5(BigDecimal day5) {
        this.day5 = day5;
    }

    public BigDecimal getDay6() {
        return day6;
    }

    public void setDay6(BigDecimal day6) {
        this.day6 = day6;
    }

    public BigDecimal getHalfDay() {
        return halfDay;
    }

    public void setHalfDay(BigDecimal halfDay) {
        this.halfDay = halfDay;
    }

    public BigDecimal getHr() {
        return hr;
    }

    public void setHr(BigDecimal hr) {
        this.hr = hr;
    }

    public BigDecimal getMinCharge() {
        return minCharge;
    }

    public void setMinCharge(BigDecimal minCharge) {
        this.minCharge = minCharge;
    }

    public BigDecimal getMonth() {
        return month;
    }

    public void setMonth(BigDecimal month) {
        this.month = month;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public BigDecimal getSame() {
        return same;
    }

    public void setSame(BigDecimal same) {
        this.same = same;
    }

    public BigDecimal getWeek() {
        return week;
    }

    public void setWeek(BigDecimal week) {
        this.week = week;
    }

    public BigDecimal getWeekend() {
        return weekend;
    }

    /**
     * Like every setter in this class, it replaces the field with the argument, null included, and
     * returns nothing.
     */
    public void setWeekend(BigDecimal weekend) {
        this.weekend = weekend;
    }
}
