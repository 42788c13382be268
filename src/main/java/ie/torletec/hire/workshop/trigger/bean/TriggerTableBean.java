/*
 * One display row of a workshop trigger table. The display fields are plain strings filled in by
 * the table model factories, while the row keeps the trigger record it came from and reads the
 * trigger id from it.
 */
package ie.torletec.hire.workshop.trigger.bean;

import ie.torletec.dao.WorkshopTriggerDAO;

public class TriggerTableBean 
{
    /**
     * Source record for the row; getTriggerId reads through it, so it must be non-null when that
     * column is shown.
     */
    protected WorkshopTriggerDAO workshopTriggerDAO;
    protected String meterType;
    protected String jobType;
    /**
     * The factories fill this with either a dd/MM/yyyy date or a meter reading as text, depending
     * on the trigger kind.
     */
    protected String currentValue;
    protected String triggerValue;
    protected String reoccurEvery;
    protected int triggerFiredCount;

    public TriggerTableBean(WorkshopTriggerDAO workshopTriggerDAO) 
    {
        this.workshopTriggerDAO = workshopTriggerDAO;
    }
    
    public WorkshopTriggerDAO getWorkshopTriggerDAO()
    {
        return workshopTriggerDAO;
    }

    public void setWorkshopTriggerDAO(WorkshopTriggerDAO workshopTriggerDAO)
    {
        this.workshopTriggerDAO = workshopTriggerDAO;
    }

    public String getMeterType()
    {
        return meterType;
    }

    public void setMeterType(String meterType)
    {
        this.meterType = meterType;
    }

    public String getJobType()
    {
        return jobType;
    }

    public void setJobType(String jobType)
    {
        this.jobType = jobType;
    }

    public String getTriggerValue()
    {
        return triggerValue;
    }

    public void setTriggerValue(String triggerValue)
    {
        this.triggerValue = triggerValue;
    }

    public String getReoccurEvery()
    {
        return reoccurEvery;
    }

    public void setReoccurEvery(String reoccurEvery)
    {
        this.reoccurEvery = reoccurEvery;
    }

    public int getTriggerFiredCount()
    {
        return triggerFiredCount;
    }

    public void setTriggerFiredCount(int triggerFiredCount)
    {
        this.triggerFiredCount = triggerFiredCount;
    }

    public String getCurrentValue()
    {
        return currentValue;
    }

    public void setCurrentValue(String currentValue)
    {
        this.currentValue = currentValue;
    }    
    
    /**
     * Not backed by a field: the "triggerId" column resolves here and reflects the record's
     * current id.
     */
    public int getTriggerId()
    {
        return this.getWorkshopTriggerDAO().getId();
    }
}
