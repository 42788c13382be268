package ie.galrirel.accounts.common;

import ie.galrirel.common.LoggingPanel;
import ie.galrirel.common.SwingWorker;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.SwingUtilities;

public abstract class AbstractProcess 
{
    private PropertyChangeSupport support = new PropertyChangeSupport(this);
    
    public AbstractProcess()
    {
	super();
    }

    public Object runProcess()
    {
	Process p = new Process();
	p.start();
	// Starts the worker and returns what get() yields, which is the value of run().
	return p.get();
    }

    public abstract Object run();

    /**
     * This overload returns null and does not start the process.
     */
    public Object runProcess(LoggingPanel panel)
    {
        return null;    
    }
        
    public class Process extends SwingWorker
    {
        public Object construct()
        {
            return AbstractProcess.this.run();
        }
    }
    
    public void success(final boolean success)
    {
        Runnable runner = new Runnable()
        {
            public void run()
            {
                
                firePropertyChange(new PropertyChangeEvent(AbstractProcess.this, "success", new Boolean(!success), new Boolean(success)));
            }
        };

        // Always fired later on the event dispatch thread. The old value is the opposite of
        // the new one, so both outcomes reach listeners: PropertyChangeSupport drops events
        // whose old and new values are equal.
        SwingUtilities.invokeLater(runner);
    }
    
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        support.addPropertyChangeListener(listener);
    }
    
    public void firePropertyChange(PropertyChangeEvent event)
    {
        support.firePropertyChange(event.getPropertyName(), event.getOldValue(), event.getNewValue());
    }
}
