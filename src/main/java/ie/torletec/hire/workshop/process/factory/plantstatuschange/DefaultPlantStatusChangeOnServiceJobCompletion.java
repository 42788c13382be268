/*
 * Works out the status a plant item takes when a service job completes, starting from the current
 * status of the inherited singleItem. The system-wide auto update setting chooses between a full
 * status mapping and a narrow rule that applies only to post-hire inspection jobs.
 */
package ie.torletec.hire.workshop.process.factory.plantstatuschange;

import ie.galrirel.accounts.common.SystemConfiguration;
import ie.torletec.hire.ProcessPlantMovement;
import ie.torletec.hire.workshop.data.WsJob;

public class DefaultPlantStatusChangeOnServiceJobCompletion extends AbstractPlantStatusChangeManager
{
    public DefaultPlantStatusChangeOnServiceJobCompletion()
    {
    }

    /**
     * With auto update on, statuses 3 and 11 become 1 and status 5 becomes 2. With it off, only
     * status 11 on job type 1 becomes 1. Any other status stays unchanged.
     */
    short newPlantStatus(int jobType)
    {
        // Because the result starts as the current status, any status the branches below do not
        // match is returned as it was read.
        short newPlantStatusValue = singleItem.getStat();

        if (SystemConfiguration
                .autoUpdateSingleItemStatusInJob())
        {
            switch (singleItem.getStat())
            {
                case ProcessPlantMovement.IN_REPAIR:
                    newPlantStatusValue = ProcessPlantMovement.AVAILABLE;
                    break;
                case ProcessPlantMovement.BROKEN_DOWN:
                    newPlantStatusValue = ProcessPlantMovement.ON_HIRE;
                    break;
                case ProcessPlantMovement.NOTREADYFORHIRE:
                    newPlantStatusValue = ProcessPlantMovement.AVAILABLE;
                    break;
                default:
                    break;
            }
        } else
        {
            // Both conditions must hold, so a NOTREADYFORHIRE item on any other job type keeps its
            // status.
            if (jobType == WsJob.TYPE_POST_HIRE_INSPECTION && singleItem.getStat() == ProcessPlantMovement.NOTREADYFORHIRE)
            {
                newPlantStatusValue = ProcessPlantMovement.AVAILABLE;
            }
        }
        return newPlantStatusValue;
    }
}
