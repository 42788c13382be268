/*
 * Holds one date interval (id, unit count, unit type, description) and builds a combo box model
 * from the factory's list. Descriptions go into a Vector in list order, and a map from each
 * position to its bean lets a selected index be turned back into the bean. Equality and hash use
 * only the id.
 */
package ie.torletec.hire.workshop.trigger.bean;

import ie.galrirel.common.DCSComboBoxModel;
import ie.torletec.hire.workshop.trigger.factory.DateIntervalBeanListFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class DateIntervalBean
{
    private static DateIntervalBeanListFactory factory = new DateIntervalBeanListFactory();
    /**
     * Static, so the combo model containers are shared by all callers; both are replaced on every
     * model build.
     */
    private static HashMap shadow = new HashMap();
    private static Vector data = new Vector();
    private int id;
    private int unit;
    private int unitType;
    private String description;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getUnit()
    {
        return unit;
    }

    public void setUnit(int unit)
    {
        this.unit = unit;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String Description)
    {
        this.description = Description;
    }

    @Override
    public int hashCode()
    {
        int hash = 3;
        hash = 53 * hash + (this.id ^ (this.id >>> 32));
        return hash;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o instanceof DateIntervalBean)
        {
            DateIntervalBean d = (DateIntervalBean) o;
            return d.getId() == this.getId();
        } else
        {
            return false;
        }
    }

    public int getUnitType()
    {
        return unitType;
    }

    public void setUnitType(int unitType)
    {
        this.unitType = unitType;
    }

    public static DCSComboBoxModel getDateIntervalComboBoxModel()
    {
        // Fresh containers on each call keep a second build from appending to the first model's
        // data.
        shadow = new HashMap();
        data = new Vector();
        populateComboBoxModel(factory.buildDateIntervalBeans());

        return new DCSComboBoxModel(data, shadow);

    }

    private static void populateComboBoxModel(List<DateIntervalBean> beans)
    {
        int index = 0;
        for (DateIntervalBean bean : beans)
        {
            // Index 0 is the first bean, e.g. a three-bean list yields keys 0, 1 and 2, matching
            // the Vector positions.
            data.add((index), bean.getDescription());
            shadow.put(new Integer(index), bean);
            index++;
        }
    }
}
