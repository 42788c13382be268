/*
 * Runs an IMonitorableTask on a background thread while a modal progress dialog blocks the caller.
 * The constructor picks the nearest Dialog, or else Frame, ancestor of the given component to own
 * the dialog, and fails if there is neither. run shows the dialog, and the worker hides it once
 * the task ends. Any throwable from the task is then rethrown to the caller inside an
 * InvocationTargetException.
 */
package ie.galrirel.common.task;

import ie.galrirel.common.GlassPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public class DefaultTaskRunContext implements ITaskRunContext
{
    private Component component;
    private DlgProgressMonitor_1 dlg;
    private GlassPane glassPane;

    public DefaultTaskRunContext(Component component)
    {
        this.component = component;
        Dialog dialogAncestor = (Dialog) getAncestorOfClass(Dialog.class, component);
        Frame frameAncestor = (Frame) getAncestorOfClass(Frame.class, component);

        // A Dialog ancestor is preferred over a Frame when both exist.
        if(dialogAncestor != null)
        {
            dlg = new DlgProgressMonitor_1(dialogAncestor, false);
            dlg.setModal(true);
        }
        else if (frameAncestor != null)
        {
            dlg = new DlgProgressMonitor_1(frameAncestor, false);
            dlg.setModal(true);
        }
        else
        {
            throw new IllegalStateException("Cannot locate top level ancestor for component");            
        }
    }

    /**
     * Returns comp itself if it is an instance of c, else the first matching container up the
     * getParent chain, or null if none matches or either argument is null.
     */
    public Component getAncestorOfClass(Class c, Component comp)
	{
	    if (comp == null || c == null)
	        return null;
	    
		if (c.isInstance(comp))
		{
		    return comp;
		}
		else
		{
			Container parent = comp.getParent();
			while (parent != null)
			{
                if (c.isInstance(parent))
			    {
					return parent;
				}
                else
                {
                    parent = parent.getParent();
                }					
			}
		}
		
		return null;
	}



    /**
     * Synchronized, so only one task runs through this context at a time.
     */
    public synchronized void run(final IMonitorableTask task, boolean cancelable) throws InvocationTargetException
    {
        dlg.reset();
        dlg.setCancelable(cancelable);

        dlg.setLocationRelativeTo(component);
        // A one-element array lets the anonymous thread hand the throwable back, since captured
        // locals must be final.
        final Throwable[] throwable = new Throwable[1];
        // Start thread for task
        Thread t = new Thread()
            {
                public void run()
                {   
                    // Polls every 10 ms until the dialog is visible, so that hiding it does not
                    // happen before the modal show starts and leave the dialog open.
                    while (!dlg.isVisible())
                        try {Thread.sleep(10);} catch(Throwable t) {};
                    
                    try {
                        task.run(dlg);
                    }
                    catch(Throwable t)
                    {
                        throwable[0] = t;
                    }

                    dlg.setVisible(false);
                }
            };
        t.start();

        // Modal, so this call blocks until the worker hides the dialog.
        dlg.setVisible(true);

        // Read only after the dialog closes, when the worker has stored any failure.
        if (throwable[0] != null)
            throw new InvocationTargetException(throwable[0], throwable[0].getMessage());        
    }

    private synchronized void setDlgVisibility(final boolean v)
    {
        try 
        {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() 
                {
                    dlg.setVisible(v);
                }
                });
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
    }
}
