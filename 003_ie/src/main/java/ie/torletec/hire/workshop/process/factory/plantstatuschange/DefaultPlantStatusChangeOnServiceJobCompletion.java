package ie.torletec.hire.workshop.process.factory.plantstatuschange;

import ie.galrirel.accounts.common.SystemConfiguration;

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
        short newPlantStatusValue = singleItem.getStat();

        if (SystemConfiguration
                .autoUpdateSingleItemStatusInJob())
        {
            switch (singleItem.getStat())
            {
                case 3:
                    newPlantStatusValue = 1;
                    break;
                case 5:
                    newPlantStatusValue = 2;
                    break;
                case 11:
                    newPlantStatusValue = 1;
                    break;
                default:
                    break;
            }
        } else
        {
            if (jobType == 1 && singleItem.getStat() == 11)
            {
                newPlantStatusValue = 1;
            }
        }
        return newPlantStatusValue;
    }
}
