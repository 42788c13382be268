package ie.torletec.hire.workshop.process.factory.plantstatuschange;

public class NewPlantStatusChangeOnServiceJobCreation extends AbstractPlantStatusChangeManager
{
    public NewPlantStatusChangeOnServiceJobCreation()
    {
    }

    short newPlantStatus(int jobType)
    {
        short newPlantStatusValue = singleItem.getStat();

        // status 7 is left unchanged
        if (singleItem.getStat() == 7)
        {
            return newPlantStatusValue;
        }

        // Job type 1 sets 11, or 6 when the item is at 2. Job type 2 sets 3, or 5 when the item is
        // at 2. Any other job type keeps the current status.
        switch (jobType)
        {
            case 1:
                newPlantStatusValue = 11;
                if (singleItem.getStat() == 2)
                {
                    newPlantStatusValue = 6;
                }
                break;
            case 2:
                newPlantStatusValue = 3;
                if (singleItem.getStat() == 2)
                {
                    newPlantStatusValue = 5;
                }
                break;
            default:
                break;
        }
        return newPlantStatusValue;
    }
}
