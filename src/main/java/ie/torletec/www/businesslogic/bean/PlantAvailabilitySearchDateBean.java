/*
 * Holds a date as three separate int fields for day, month and year. Nothing checks their ranges,
 * so any int is accepted.
 */
package ie.torletec.www.businesslogic.bean;

/**
 * Data carrier with the properties its callers read and write.
 */
public class PlantAvailabilitySearchDateBean {

    /**
     * These are primitives, so an unset field reads as 0 rather than null, and a caller cannot
     * tell it from an explicit 0.
     */
    private int day;
    private int month;
    private int year;

    public PlantAvailabilitySearchDateBean() {
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
