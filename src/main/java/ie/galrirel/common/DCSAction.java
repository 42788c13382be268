/*
 * actionPerformed, which cannot be overridden, builds a new Worker for every event, registers it
 * as a property listener so that setProgress reaches it, and starts it. The Worker calls this
 * action's preGui, nonGui and postGui hooks, running nonGui only if preGui returned true.
 * Subclasses override the hooks; the defaults return true, return null and do nothing.
 */
package ie.galrirel.common;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Swing Action replacement which is used to safely call the nonGui method
 * on a background (Swing Worker) thread, whilst executing pre and post Gui code
 * on the Event Dispatch Thread.
 *
 */
public abstract class DCSAction extends AbstractAction
{
	private ActionEvent event;
	
	private boolean progressDialog = false;
	
	public DCSAction()
	{}
	
	public DCSAction(boolean progressDialog)
	{
		this();
		this.progressDialog = progressDialog;
	}
	
	public DCSAction(String text)
	{
		super(text);
	}
	
	public DCSAction(String text, boolean progressDialog)
	{
		this(text);
		this.progressDialog = progressDialog;
	}
	
	public DCSAction(String text, Icon icon)
	{
		super(text, icon);
	}
	
	public DCSAction(String text, Icon icon, boolean progressDialog)
	{
		this(text, icon);
		this.progressDialog = progressDialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent event)
	{
		this.event = event;
		
		worker = new Worker(event, progressDialog);
		// Each event adds one more listener, and earlier workers stay registered.
		this.addPropertyChangeListener(worker);
		
		worker.go();
	}
	
	public boolean preGui()
	{
		return true;
	}
	
	public Object nonGui()
	{
		return null;
	}
	
	public void postGui() {}
	
	public void setNote(String note)
	{
		// Before the first actionPerformed the worker is null and this throws
		// NullPointerException.
		worker.setNote(note);
	}
	
	public void setProgress(int progress)
	{
		// With null as the old value, PropertyChangeSupport never drops the event as unchanged, so
		// every call reaches the listeners.
		firePropertyChange("progress", null, progress);
	}
	
	private void setEvent(ActionEvent event)
	{
		this.event = event;
	}
	
	protected ActionEvent getEvent()
	{
		return event;
	}
	
	
	
	private Worker worker;
	
	public class Worker extends DCSSwingWorker
	{
		private boolean preOk = false;
		
		public Worker(ActionEvent event, boolean progressDialog)
		{
			super(progressDialog);
			DCSAction.this.setEvent(event);
		}
		
		@Override
		public void preGui()
		{
			preOk = DCSAction.this.preGui();
		}
		
		@Override
		public Object nonGui()
		{
			// preOk defaults to false and is set only by preGui, so a false result skips nonGui
			// and returns null.
			if(preOk)
			{
				return DCSAction.this.nonGui();
			}
			else
			{
				return null;
			}
		} 
		
		@Override
		public void postGui()
		{
			DCSAction.this.postGui();
		}
	}
}
