/*
 * Hands out status-change managers for job creation and job completion; each call builds a fresh
 * instance, so callers share no manager state.
 */
package ie.torletec.hire.workshop.process.factory.plantstatuschange;

public class PlantStatusChangeManagerFactory
{
    public PlantStatusChangeManagerFactory()
    {
    }

    public PlantStatusChangeManager getPlantStatusChangeOnCreationManager()
    {
        return new DefaultPlantStatusChangeOnServiceJobCreation();
    }

    public PlantStatusChangeManager getPlantStatusChangeOnCompletionManger()
    {
        return new DefaultPlantStatusChangeOnServiceJobCompletion();
    }
}
