package ie.galrirel.common.wizard;

/**
 * Interface describing the functionality required by a wizard object. This wizard is typically
 * associated with a set of Actions for next, previous, finish and cancel.
 */
public interface IWizard
{
    /**
     * Obtain the model that is associated with this wizard
     * @return the IWizardModel
     */
    public IWizardModel getWizardModel();

    /**
     * Use this wizard to finsh a process
     * @return true if the finish was successful - false otherwise
     */
    public boolean finish();

    /**
     * Cancel the wizard
     */
    public void cancel();
}
