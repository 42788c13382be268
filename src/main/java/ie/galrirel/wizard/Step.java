package ie.galrirel.wizard;

import ie.galrirel.common.DCSSwingWorker;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JPanel;

/**
 * One page of an AbstractWizard. A step owns the panel shown for it and listens to the property
 * and vetoable changes that panel fires, so subclasses collect the user's input in
 * propertyChange / vetoableChange.
 * <p>
 * The wizard calls, in this order: initialise() each time the step is shown; isValid() when the
 * user moves on (null means valid, anything else is the message shown); addListeners() and then
 * process() on a background worker, reachable through getWorker(); cancel() if the user cancels
 * that worker.
 */
public abstract class Step implements PropertyChangeListener, VetoableChangeListener
{
	private String name;
	private String description;
	private JPanel panel;
	private AbstractWizard wizard;
	private boolean progressDialogVisible = true;
	private DCSSwingWorker worker;

	public Step(String name, String description, JPanel panel)
	{
		this.name = name;
		this.description = description;
		setPanel(panel);
	}

	/**
	 * Called each time the step becomes the current step, after the previous step has processed.
	 */
	public void initialise()
	{
	}

	/**
	 * @return null when the step's input is complete, else the message to show the user
	 */
	public abstract String isValid();

	/**
	 * The step's work, run off the event thread when the user moves on from this step.
	 */
	public abstract void process();

	/**
	 * Called before process() runs, once getWorker() returns the worker that will run it.
	 */
	public void addListeners()
	{
	}

	/**
	 * Called when the user cancels the worker running process().
	 */
	public void cancel()
	{
	}

	/**
	 * @return false to stop the user going back from this step
	 */
	public boolean isPreviousable()
	{
		return true;
	}

	/**
	 * Property changes fired by the step's panel.
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
	}

	/**
	 * Vetoable changes fired by the step's panel.
	 */
	public void vetoableChange(PropertyChangeEvent event) throws PropertyVetoException
	{
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public JPanel getPanel()
	{
		return panel;
	}

	/**
	 * Replaces the step's panel. The step keeps listening to the old one too, because a frame
	 * already showing the old panel goes on showing it.
	 */
	public void setPanel(JPanel panel)
	{
		this.panel = panel;
		if (panel != null)
		{
			panel.addPropertyChangeListener(this);
			panel.addVetoableChangeListener(this);
		}
	}

	public AbstractWizard getWizard()
	{
		return wizard;
	}

	public void setWizard(AbstractWizard wizard)
	{
		this.wizard = wizard;
	}

	public boolean isProgressDialogVisible()
	{
		return progressDialogVisible;
	}

	/**
	 * Whether a progress dialog is shown while process() runs. Default true.
	 */
	public void setProgressDialogVisible(boolean progressDialogVisible)
	{
		this.progressDialogVisible = progressDialogVisible;
	}

	/**
	 * @return the worker running (or about to run) process(); null when the step is not processing
	 */
	public DCSSwingWorker getWorker()
	{
		return worker;
	}

	void setWorker(DCSSwingWorker worker)
	{
		this.worker = worker;
	}

	public String toString()
	{
		return name;
	}
}
