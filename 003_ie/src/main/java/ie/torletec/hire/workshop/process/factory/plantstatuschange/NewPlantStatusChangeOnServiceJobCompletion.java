package ie.torletec.hire.workshop.process.factory.plantstatuschange;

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
        short newPlantStatusValue = singleItem.getStat();

        switch (singleItem.getStat())
        {
            case 3:
                newPlantStatusValue = 11;
                break;
            case 5:
                newPlantStatusValue = 2;
                break;
            case 6:
                newPlantStatusValue = 2;
                break;
            case 11:
                newPlantStatusValue = 1;
                break;
           default:
                break;
        }
        
        return newPlantStatusValue;
    }
}
