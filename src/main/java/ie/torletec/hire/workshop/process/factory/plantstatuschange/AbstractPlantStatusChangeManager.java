/*
 * Template for status managers: processStatusChange stores the item in a field and returns early
 * on null. Otherwise it hands the status chosen by the subclass to ProcessPlantMovement.
 */
package ie.torletec.hire.workshop.process.factory.plantstatuschange;

import ie.torletec.hire.ProcessPlantMovement;
import ie.torletec.hire.SingleItem;

public abstract class AbstractPlantStatusChangeManager implements PlantStatusChangeManager
{
    /**
     * Set by processStatusChange before newPlantStatus runs, so subclasses can read it there.
     */
    SingleItem singleItem;

    public AbstractPlantStatusChangeManager()
    {
    }

    public void processStatusChange(SingleItem singleItem, int jobType)
    {
        this.singleItem = singleItem;
        if(this.singleItem == null)
        {
            return;
        }
        ProcessPlantMovement.processStatusChange(singleItem, Short.valueOf(this.newPlantStatus(jobType)), true);
    }

    abstract short newPlantStatus(int jobType);

}
