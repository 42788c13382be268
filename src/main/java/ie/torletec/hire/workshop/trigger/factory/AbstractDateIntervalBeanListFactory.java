/*
 * Base for factories that build lists of date interval beans. A subclass's
 * populateDateIntervalBeans adds entries through addDateIntervalBeanToList. The public methods
 * clear the list, repopulate it, then either return it or search it by unit and unit type. The
 * list is instance state, so each public call rebuilds it.
 */
package ie.torletec.hire.workshop.trigger.factory;

import ie.torletec.hire.workshop.trigger.bean.DateIntervalBean;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDateIntervalBeanListFactory
{
    public static final int ALL = 0;
    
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
    public static final int TWOYEARS = 11;
    public static final int THREEYEARS = 12;
    
    /**
     * Replaced by each public call before populateDateIntervalBeans runs, so entries never pile up
     * across calls.
     */
    protected List<DateIntervalBean> dateIntervalBeans = new ArrayList<DateIntervalBean>();

    public AbstractDateIntervalBeanListFactory()
    {
    }
    
    protected void addDateIntervalBeanToList(int id, int unit, int unitType, String description)
    {
        DateIntervalBean bean = new DateIntervalBean();
        bean.setId(id);
        bean.setUnit(unit);
        bean.setUnitType(unitType);
        bean.setDescription(description);
        dateIntervalBeans.add(bean);
    }
    
    public abstract void populateDateIntervalBeans();
    
    public List<DateIntervalBean> buildDateIntervalBeans()
    {
        dateIntervalBeans = new ArrayList<DateIntervalBean>();
        populateDateIntervalBeans();
        return dateIntervalBeans;
    }
    
    /**
     * Linear search that returns the first bean whose unit and unit type both match, or null when
     * none does.
     */
    protected DateIntervalBean findBeanInList(int unit, int unitType)
    {
        for(DateIntervalBean bean:dateIntervalBeans)
        {
            if(bean.getUnit() == unit && bean.getUnitType() == unitType)
            {
                return bean;
            }
        }
        return null;
    }
    
    public DateIntervalBean getDateIntervalBean(int unit, int unitType)
    {
        dateIntervalBeans = new ArrayList<DateIntervalBean>();
        populateDateIntervalBeans();
        return findBeanInList(unit, unitType);
    }
    
}
