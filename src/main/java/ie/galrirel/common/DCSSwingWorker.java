package ie.galrirel.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.Messages;

import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Wrapper for SwingWorker
 * It allows implementation of the double buffer pattern - work is performed
 * both before(gui) and after(gui) on a ui thread, with the non gui work sandwiched in between
 * on a different thread
 *
 */
public abstract class DCSSwingWorker extends javax.swing.SwingWorker implements PropertyChangeListener, Goable
{
	
	protected static final Logger logger = Logger.getLogger("ie.galrirel.common.DCSSwingWorker");
	
	
	/**
	 * Left null, the glass pane falls back to the master frame's root pane in getRoot().
	 */
	private JRootPane root = null;
	
	private Throwable thrown;
	private boolean reportProgress = false;
	
	private ProgressDialog monitor;
	
	protected boolean success;
	protected boolean cancelled;
	
	protected Progressable progressable;
	
	public DCSSwingWorker()
	{
		
	}
	
	/**
	 * 
	 * @param root - The object to glasspane
	 */
	public DCSSwingWorker(JRootPane root)
	{
		this.root = root;
	}
	
	/**
	 * Pass true if you want to bring up a progress dialog
	 * @param progress
	 */
	public DCSSwingWorker(boolean progress)
	{
		// The dialog exists only when progress is requested. Every other use of monitor checks for
		// null, except the dialog-showing step in doInBackground. The worker listens to itself so
		// that its own "progress" events reach the dialog.
		reportProgress = progress;
		if(reportProgress)
		{
			monitor = new ProgressDialog();
			monitor.addPropertyChangeListener(this);
			addPropertyChangeListener(this);
		}
	}
	
	/** Allows progress to be reported through a non gui class. Automatically reports progress */
	public DCSSwingWorker(Progressable progressable)
	{
		// Delegates with true so the dialog exists before the progressable starts sending events.
		this(true);
		this.progressable = progressable;
		if(progressable != null)
		{
			progressable.addProgressListener(this);
		}
	}
	
	/**
	 * Gui operations to be performed before nonGui(performed on same thread)
	 */
	public void preGui()
	{}
	
	/**
	 * Gui operations carried out after nonGui(performed on edt)
	 */
	public void postGui()
	{
	}
	
	/**
	 * Nongui operation carried out on it's own thread
	 */
	public abstract Object nonGui();
	
	/**
	 * Call this method to set the code running
	 */
	@Override
	public void go()
	{	
		logger.debug("Bringing up glasspane");
		
		// Input is blocked by the glass pane before preGui runs, and it stays up until finish()
		// lowers it.
		root = getRoot();
		root.getGlassPane().setVisible(true);
		root.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		logger.debug("Performing pre threading work on gui");
		

		preGui();
		
		// execute() comes after preGui, so nonGui always sees the state preGui set up.
		execute(); // will kick off nonGui();
		
	}
	
	private JRootPane getRoot()
	{
		if(root == null)
			root = SwingUtilities.getRootPane(Helper.getMasterFrame());
		
		return root;
	}
	
	public void setIndeterminate(boolean flag)
	{
		if(monitor != null)
			monitor.setIndeterminate(flag);	
	}
	
	public void setReportProgress(boolean flag)
	{
		reportProgress = flag;
	}
	
	public void setNote(String note)
	{
		if(monitor != null)
			monitor.setNote(note);
	}
	
	protected final Object doInBackground()
	{
		logger.debug("Performing background operation.");
		Object object = null;
		try
		{
 			//Show progress dialog
			SwingUtilities.invokeLater(new Runnable()
			{

				public void run()
				{
					// Runs on the EDT; it assumes monitor was created whenever reportProgress is
					// true.
					if(reportProgress && !monitor.isVisible())
					{
						logger.debug("Bringing up progress dialog");
						monitor.setVisible(true);
					}
				}
			});
			
			object = nonGui();
		}
		catch (Throwable th)
		{
			// The failure is kept rather than lost on the worker thread; done() rethrows it on the
			// EDT.
			thrown = th;
		}
		return object;
	}

	protected final void done()
	{
		
		logger.debug("finished background operation - checking for exceptions...");

		try
		{
			// ApplicationException and WrappedException are rethrown unchanged, and anything else
			// is wrapped. postGui is then skipped and success stays false, but finish() still runs
			// through the finally block.
			if (thrown != null)
			{
				logger.info("A " + thrown.getClass().getName() + " was thrown. Propagating back to EDT.");
				//Throw any exceptions to the EDT
				if(thrown instanceof ApplicationException)
					throw (ApplicationException)thrown;
				else if (thrown instanceof WrappedException)
					throw (WrappedException)thrown;
				else
					throw new WrappedException(thrown);
				
			}
			logger.debug("performing post gui work");
			postGui();
			
			//If we are still here then we might have succeeded
			success = true;
			
			
		}
		
		finally
		{
			finish();
		}
	}
	
	public void propertyChange(PropertyChangeEvent event)
	{
		String name = event.getPropertyName();
		if (name == "progress")
		{
			Integer p = (Integer) event.getNewValue();
			if (monitor != null)
				monitor.setProgress(p.intValue());
		}
		else if (name == "note")
		{
			if (monitor != null)
				monitor.setNote((String) event.getNewValue());
		}
		else if (name.equals("indeterminate"))
		{
			if (monitor != null)
				monitor.setIndeterminate((Boolean) event.getNewValue());
		}
		else if(name == "user_cancel")
		{
			// The worker is cancelled only when a progressable allows it. Otherwise the user is
			// told on the EDT, and the work continues.
			if(progressable != null && progressable.isCancelAllowed())
			{
				this.cancel(true);
				cancelled = true;
				finish();
			}
			else
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						Messages.info("This process cannot be cancelled!");
					}		
				});
			}
		}
	}
	
	/**
	 * Cleanup always runs on the EDT. "cancelled" takes precedence, so "success" is fired only for
	 * a run that was neither cancelled nor failed.
	 */
	private void finish()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if(root != null && root.getGlassPane() != null)
				{
					root.getGlassPane().setVisible(false);
					root.getGlassPane().setCursor(Cursor.getDefaultCursor());
					
					logger.debug("Glasspane lowered - Finished.");
				}
					
				if(monitor != null)
				{
					monitor.setVisible(false);
					logger.info("Removed progress dialog - Finished.");
				}
				
				if(cancelled)
				{
					logger.debug("Process cancelled");
					firePropertyChange("cancelled", false, true);
				}
				
				if(!cancelled && success)
				{
					logger.debug("Process completed ok");
					firePropertyChange("success", false, true);
				}
				
			}
		});
	}
	
	
	
}
