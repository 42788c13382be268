/*
 * Works out the status a plant item takes when a service job is created, using its current status
 * and the system-wide auto update setting.
 */
package ie.torletec.hire.workshop.process.factory.plantstatuschange;

import ie.galrirel.accounts.common.SystemConfiguration;
import ie.torletec.hire.ProcessPlantMovement;

public class DefaultPlantStatusChangeOnServiceJobCreation extends AbstractPlantStatusChangeManager
{
    public DefaultPlantStatusChangeOnServiceJobCreation()
    {
    }

    /**
     * With auto update on, every job type sets status 3, or 5 when the item is at 2. With it off,
     * the status stays unchanged.
     */
    short newPlantStatus(int jobType)
    {
        // The current status is the fallback, so with auto update off it is returned as read.
        short newPlantStatusValue = singleItem.getStat();

        if (SystemConfiguration
                .autoUpdateSingleItemStatusInJob())
        {
            if (singleItem != null)
            {
                // The switch has only a default branch, so jobType does not affect the result;
                // only the ON_HIRE check below does.
                switch (jobType)
                {
                    default:
                        newPlantStatusValue = ProcessPlantMovement.IN_REPAIR;
                        if (singleItem.getStat() == ProcessPlantMovement.ON_HIRE)
                        {
                            newPlantStatusValue = ProcessPlantMovement.BROKEN_DOWN;
                        }
                        break;
                }
            }
        }
        return newPlantStatusValue;
    }
}
