/*
 * Contract for applying a plant status change, driven by the job type, to an item.
 */
package ie.torletec.hire.workshop.process.factory.plantstatuschange;

import ie.torletec.hire.SingleItem;

public interface PlantStatusChangeManager 
{
    public void processStatusChange(SingleItem singleItem, int jobType);
}
