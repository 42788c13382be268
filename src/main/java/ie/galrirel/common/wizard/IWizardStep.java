package ie.galrirel.common.wizard;

import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A step in a wizard
 * The aim of this is to break up the wizard steps into a set of units that can be used
 * to manipulate state in the wizard
 */
public interface IWizardStep
{
    /**
     * The view that display the content for this step
     * @return the component this is responsible for
     */
    public JComponent getView();

    /**
     * A unique name for a step in a wizard
     */
    public String getStepName();

    /**
     * Any recomendation or message that the step might require for displaying to the use
     */
    public String getStepMessage();

    /**
     * Apply any changes this step might make to any underlying models
     */
    public boolean apply();

    /**
     * Get a larger image icon that might be used to represent this step
     * @return the specified icon
     */
    public Icon getBigIcon();

    /**
     * Get an icon that might be used when an element is small
     * @return the specified icon
     */
    public Icon getSmallIcon();

    /**
     * Add a property changkke listener for the model
     * @param listener the listener to add
     */
    public void addPropertyChangeListener(PropertyChangeListener listener);

    /**
     * Remove a propety change listener for the model
     * @param listener the listener to remove
     */
    public void removePropertyChangeListener(PropertyChangeListener listener);

    /**
     * These are the names for a step's property change events. They match the getters for the big
     * icon, small icon, name and view.
     */
    String PROPERTY_BIG_ICON = "bigIcon";
    String PROPERTY_SMALL_ICON = "smallIcon";
    String PROPERTY_STEP_NAME = "stepName";
    /**
     * DCSWizardDialog's content panel sizes itself from every step's view, not only the active
     * one.
     */
    String PROPERTY_VIEW = "view";
}
