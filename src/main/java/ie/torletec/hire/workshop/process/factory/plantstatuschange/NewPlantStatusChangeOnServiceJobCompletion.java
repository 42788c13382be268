/*
 * Maps a plant item's current status to its status after a service job completes, without reading
 * system configuration.
 */
package ie.torletec.hire.workshop.process.factory.plantstatuschange;

import ie.torletec.hire.ProcessPlantMovement;

public class NewPlantStatusChangeOnServiceJobCompletion extends AbstractPlantStatusChangeManager
{
    public NewPlantStatusChangeOnServiceJobCompletion()
    {
    }

    /**
     * Maps 3 to 11, maps 5 and 6 to 2, and maps 11 to 1. Other statuses are kept, and the job type
     * is not used.
     */
    short newPlantStatus(int jobType)
    {
        // Starting from the current status lets statuses with no case, such as AVAILABLE, pass
        // through unchanged.
        short newPlantStatusValue = singleItem.getStat();

        switch (singleItem.getStat())
        {
            // IN_REPAIR stops at NOTREADYFORHIRE, and only a later completion, through the
            // NOTREADYFORHIRE case, takes the item to AVAILABLE.
            case ProcessPlantMovement.IN_REPAIR:
                newPlantStatusValue = ProcessPlantMovement.NOTREADYFORHIRE;
                break;
            case ProcessPlantMovement.BROKEN_DOWN:
                newPlantStatusValue = ProcessPlantMovement.ON_HIRE;
                break;
            case ProcessPlantMovement.UNAVAILABLE:
                newPlantStatusValue = ProcessPlantMovement.ON_HIRE;
                break;
            case ProcessPlantMovement.NOTREADYFORHIRE:
                newPlantStatusValue = ProcessPlantMovement.AVAILABLE;
                break;
           default:
                break;
        }
        
        return newPlantStatusValue;
    }
}
