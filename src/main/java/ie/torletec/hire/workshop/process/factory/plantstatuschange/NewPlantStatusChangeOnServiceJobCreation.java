/*
 * Picks the status to set when a service job is created, reading the item stored by the base
 * class; the result depends on the job type and on whether the item is currently on hire.
 */
package ie.torletec.hire.workshop.process.factory.plantstatuschange;

import ie.torletec.hire.ProcessPlantMovement;
import ie.torletec.hire.workshop.data.WsJob;

public class NewPlantStatusChangeOnServiceJobCreation extends AbstractPlantStatusChangeManager
{
    public NewPlantStatusChangeOnServiceJobCreation()
    {
    }

    short newPlantStatus(int jobType)
    {
        // Starting from the current status means SOLD_DISPOSED items and unmatched job types
        // return it unchanged.
        short newPlantStatusValue = singleItem.getStat();

        // status 7 is left unchanged
        if (singleItem.getStat() == ProcessPlantMovement.SOLD_DISPOSED)
        {
            return newPlantStatusValue;
        }

        switch (jobType)
        {
            case WsJob.TYPE_POST_HIRE_INSPECTION:
                newPlantStatusValue = ProcessPlantMovement.NOTREADYFORHIRE;
                // An on-hire item gets UNAVAILABLE instead, e.g. current status ON_HIRE with a
                // post-hire inspection job; IN_REPAIR jobs follow the same pattern with
                // BROKEN_DOWN.
                if (singleItem.getStat() == ProcessPlantMovement.ON_HIRE)
                {
                    newPlantStatusValue = ProcessPlantMovement.UNAVAILABLE;
                }
                break;
            case WsJob.TYPE_IN_REPAIR:
                newPlantStatusValue = ProcessPlantMovement.IN_REPAIR;
                if (singleItem.getStat() == ProcessPlantMovement.ON_HIRE)
                {
                    newPlantStatusValue = ProcessPlantMovement.BROKEN_DOWN;
                }
                break;
            default:
                break;
        }
        return newPlantStatusValue;
    }
}
