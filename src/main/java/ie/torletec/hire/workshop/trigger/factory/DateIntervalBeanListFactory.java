/*
 * Supplies a fixed table of ten hire intervals, each pairing a count with a java.util.Calendar
 * field and a label, and finds one by that pair. Both public methods rebuild the shared list from
 * scratch first, so a result never depends on earlier calls.
 */
package ie.torletec.hire.workshop.trigger.factory;

import ie.torletec.hire.workshop.trigger.bean.DateIntervalBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateIntervalBeanListFactory {

    /**
     * Ids 1 to 10 name each interval, but the lookup below matches on count and Calendar field,
     * not on these ids.
     */
    public static final int ONEDAY = 1;
    public static final int ONEWEEK = 2;
    public static final int TWOWEEKS = 3;
    public static final int THREEWEEKS = 4;
    public static final int FOURWEEKS = 5;
    public static final int ONEMONTH = 6;
    public static final int TWOMONTHS = 7;
    public static final int FOURMONTHS = 8;
    public static final int SIXMONTHS = 9;
    public static final int ONEYEAR = 10;

    /**
     * A fresh list is assigned on every public call, so a list handed out earlier is not changed
     * by later calls.
     */
    private List<DateIntervalBean> dateIntervalBeans = new ArrayList<>();

    public List<DateIntervalBean> buildDateIntervalBeans() {
        dateIntervalBeans = new ArrayList<DateIntervalBean>();
        populateDateIntervalBeans();
        return dateIntervalBeans;
    }

    private void populateDateIntervalBeans() {

        addDateIntervalBeanToList(ONEDAY, 1, Calendar.DATE, "One Day");
        addDateIntervalBeanToList(ONEWEEK, 1, Calendar.WEEK_OF_MONTH, "One Week");
        addDateIntervalBeanToList(TWOWEEKS, 2, Calendar.WEEK_OF_MONTH, "Two Weeks");
        addDateIntervalBeanToList(THREEWEEKS, 3, Calendar.WEEK_OF_MONTH, "Three Weeks");
        addDateIntervalBeanToList(FOURWEEKS, 4, Calendar.WEEK_OF_MONTH, "Four Weeks");
        addDateIntervalBeanToList(ONEMONTH, 1, Calendar.MONTH, "One Month");
        addDateIntervalBeanToList(TWOMONTHS, 2, Calendar.MONTH, "Two Months");
        addDateIntervalBeanToList(FOURMONTHS, 4, Calendar.MONTH, "Four Months");
        addDateIntervalBeanToList(SIXMONTHS, 6, Calendar.MONTH, "Six Months");
        addDateIntervalBeanToList(ONEYEAR, 1, Calendar.YEAR, "One Year");

    }

    /**
     * unit is how many of the Calendar field unitType make up the interval, e.g. 2 with
     * Calendar.MONTH for Two Months.
     */
    private void addDateIntervalBeanToList(int id, int unit, int unitType, String description) {
        DateIntervalBean bean = new DateIntervalBean();
        bean.setId(id);
        bean.setUnit(unit);
        bean.setUnitType(unitType);
        bean.setDescription(description);
        dateIntervalBeans.add(bean);
    }

    public DateIntervalBean getDateIntervalBean(int unit, int unitType){

        dateIntervalBeans = new ArrayList<>();
        populateDateIntervalBeans();

        return findBeanInList(unit, unitType);
    }

    /**
     * Returns the first bean whose count and Calendar field both match, or null if none does; each
     * pair occurs once, so (2, Calendar.MONTH) gives the bean with id 7 and (5, Calendar.DATE)
     * gives null.
     */
    private DateIntervalBean findBeanInList(int unit, int unitType) {

        for (DateIntervalBean bean: dateIntervalBeans){
            if (bean.getUnit() == unit && bean.getUnitType() == unitType){
                return bean;
            }
        }
        return null;
    }


}
