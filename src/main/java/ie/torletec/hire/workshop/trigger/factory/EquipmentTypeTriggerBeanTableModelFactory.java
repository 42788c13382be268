/*
 * Builds the trigger table for a plant description from a trigger list the caller supplies. It
 * uses a narrower column set than the base factory, and its bean builder looks up no current value
 * or fired count.
 */
package ie.torletec.hire.workshop.trigger.factory;

import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.dao.WorkshopTriggerDAO;
import ie.torletec.hire.workshop.trigger.bean.TriggerTableBean;

import java.util.List;

public class EquipmentTypeTriggerBeanTableModelFactory extends TriggerBeanTableModelFactory
{
    public BeanTableModel buildTriggerBeanTableModelForPlantDesc(List<WorkshopTriggerDAO> myTriggers)
    {
        // Replaces the base factory's list, then buildBeanTableModel turns it into beans using
        // this class's columns.
        this.workshopTriggerDAOs = myTriggers;
        buildBeanTableModel();
        return beanTableModel;
    }

    @Override
    public TriggerTableBean buildTriggerTableBean(WorkshopTriggerDAO dao)
    {
        TriggerTableBean bean = new TriggerTableBean(dao);
        setMeterType(bean, dao);
        setJobType(bean, dao);
        setTriggerValue(bean, dao);
        setReoccurEvery(bean, dao);

        return bean;
    }

    /**
     * Each value names a TriggerTableBean property, so each needs a matching getter there.
     */
    public LinkedMap getColumns()
    {
        LinkedMap map = new LinkedMap();
        map.put("Trigger ID", "triggerId");
        map.put("Meter Type", "meterType");
        map.put("JobType", "jobType");
        map.put("Trigger At", "triggerValue");
        map.put("Re Occur Every", "reoccurEvery");
        return map;
    }
}
