/*
 * A TriggerTableBean variant for equipment types that adds nothing beyond the base constructor.
 */
package ie.torletec.hire.workshop.trigger.bean;

import ie.torletec.dao.WorkshopTriggerDAO;

public class EquipmentTypeTriggerTableBean extends TriggerTableBean
{
    public EquipmentTypeTriggerTableBean(WorkshopTriggerDAO workshopTriggerDAO)
    {
        super(workshopTriggerDAO);
    }
    
}
