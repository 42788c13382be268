package ie.galrirel.common.wizard;

import java.beans.PropertyChangeListener;

/**
 * Interface defining the basic requirements of a Wizard model. The assumption being made here
 * is that the wizard is based on a series of steps or wizard states. The model must account
 * for not only navigating next and previous but also for choosing the next and previous states.
 * @see IWizard
 */
public interface IWizardModel
{
	/**
	 * These are the names for the model's property change events. DCSWizardDialog registers one
	 * listener for all properties and rebuilds its content on any change.
	 */
	String PROPERTY_NEXT_AVAILABLE = "nextAvailable";
	/**
	 * Pairs with isPreviousAvailable, as nextAvailable pairs with isNextAvailable.
	 */
	String PROPERTY_PREVIOUS_AVAILABLE = "previousAvailable";
	/**
	 * Active step changes are what switch the dialog's view. DCSWizardDialog.update reads
	 * getActiveStep and needs it to be non-null.
	 */
	String PROPERTY_ACTIVE_STEP = "activeStep";

    /**
     * Obtain the next Wizard step
     * @return the next Wizard step, null if no such step
     */
    public IWizardStep next();

    /**
     * Obtain the previous Wizard step, this may well not be the previous in the set
     * @return the previous Wizard step, null if no such step
     */
    public IWizardStep previous();

    /**
     * Get the Wizard steps associated with this model
     * @return the Wizard steps
     */
    public IWizardStep[] getSteps();

    /**
     * Get the current active step within this wizard
     * @return the active step - null if no such active step
     */
    public IWizardStep getActiveStep();

    /**
     * Check to see if we can navigate to the previous step.
     * @return true if the previous action is available - false otherwise
     */
    public boolean isPreviousAvailable();

    /**
     * Check to see if we can navigate to the next step
     * @return true if the next action is available - false otherwise
     */
    public boolean isNextAvailable();

    /**
     * Check to see if we can finish the wizard based on the current step
     * @return true if the wizard can be finished from here - false otherwise
     */
    public boolean isFinishAvailable();

    /**
     * Set the currently active step (note that this may not be set the the 
     * next step as next behaviour is generally determined locally)
     * @param step - a step in this model
     * @return true if the set step is the set model - false otherwise
     */
    public boolean setStep(IWizardStep step);

    /**
     * Add a propety change listener for the model
     * @param listener the listener to add
     */
    public void addPropertyChangeListener(PropertyChangeListener listener);

    /**
     * Add a propety change listener for the model, add this listener on a particular property
     * @param property the property to listen for
     * @param listener the listener to add
     */
    public void addPropertyChangeListener(String property, PropertyChangeListener listener);

    /**
     * Remove a propety change listener for the model
     * @param listener the listener to remove
     */
    public void removePropertyChangeListener(PropertyChangeListener listener);

    /**
     * Remove a propety change listener for the model, remove this listener from a particular property
     * @param property the property to remove the listener from
     * @param listener the listener to remove
     */
    public void removePropertyChangeListener(String property, PropertyChangeListener listener);
}
