package ie.galrirel.common;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * For use as a property change support superclass.
 */
public class DCSPropertyChangeSupport
{

    /**
     * Events carry this object, that is the subclass instance, as their source.
     */
    protected PropertyChangeSupport support = new PropertyChangeSupport(this);

    /**
     * Registers a listener for property changes.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        support.addPropertyChangeListener(listener);
    }

    public void firePropertyChange(String name, Object old, Object newValue)
    {
        // Nothing fires when old and newValue are equal and not null.
        support.firePropertyChange(name, old, newValue);
    }
}
