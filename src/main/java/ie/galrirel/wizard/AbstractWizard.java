package ie.galrirel.wizard;

import ie.galrirel.Messages;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.Progressable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A wizard: an ordered set of Steps the user walks through with Back / Next, ending in finish()
 * or cancel(). Moving on from a step checks its isValid() and runs its process() on a
 * background worker; only when that succeeds is the next step initialised and shown.
 * <p>
 * Listeners (the WizardIFrame) hear "step" when the current step changes, "finish_allowed",
 * and the "finish" / "cancel" events the subclasses fire when the wizard is done.
 */
public abstract class AbstractWizard
{
	public static final String PROPERTY_STEP = "step";
	public static final String PROPERTY_FINISH_ALLOWED = "finish_allowed";

	/**
	 * The wizard's title; subclasses may change it in their constructor.
	 */
	protected String name;

	private Step[] steps = new Step[0];
	private int currentIndex = -1;
	private boolean finishAllowed = true;
	private Progressable progressable;
	private final PropertyChangeSupport support = new PropertyChangeSupport(this);

	public AbstractWizard(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void setSteps(Step[] steps)
	{
		this.steps = steps;
		for (int i = 0; i < steps.length; i++)
		{
			if (steps[i].getWizard() == null)
			{
				steps[i].setWizard(this);
			}
		}
	}

	public Step[] getSteps()
	{
		return steps;
	}

	public int getCurrentIndex()
	{
		return currentIndex;
	}

	public Step getCurrentStep()
	{
		if (currentIndex < 0 || currentIndex >= steps.length)
		{
			return null;
		}
		return steps[currentIndex];
	}

	public boolean isFirstStep()
	{
		return currentIndex <= 0;
	}

	public boolean isLastStep()
	{
		return currentIndex == steps.length - 1;
	}

	/**
	 * Shows the first step. Called once, by the frame that hosts the wizard.
	 */
	public void start()
	{
		if (currentIndex < 0 && steps.length > 0)
		{
			showStep(0, true);
		}
	}

	/**
	 * Validates and processes the current step, then initialises and shows the next one.
	 */
	public void next()
	{
		start();
		final Step step = getCurrentStep();
		if (step == null || isLastStep() || !validate(step))
		{
			return;
		}
		runProcess(step, new Runnable()
		{
			public void run()
			{
				showStep(currentIndex + 1, true);
			}
		});
	}

	/**
	 * Goes back one step, unless the current step forbids it. The earlier step is not initialised
	 * again, so it shows what the user entered before.
	 */
	public void back()
	{
		Step step = getCurrentStep();
		if (step == null || isFirstStep() || !step.isPreviousable())
		{
			return;
		}
		showStep(currentIndex - 1, false);
	}

	/**
	 * Validates and processes the last step, then calls finish().
	 */
	public void complete()
	{
		final Step step = getCurrentStep();
		if (!isFinishAllowed() || (step != null && !validate(step)))
		{
			return;
		}
		if (step == null)
		{
			finish();
			return;
		}
		runProcess(step, new Runnable()
		{
			public void run()
			{
				finish();
			}
		});
	}

	/**
	 * Completes the wizard. The default fires "finish"; subclasses do their work first.
	 */
	public void finish()
	{
		firePropertyChange(new PropertyChangeEvent(this, "finish", false, true));
	}

	/**
	 * Abandons the wizard. The default fires "cancel".
	 */
	public void cancel()
	{
		firePropertyChange(new PropertyChangeEvent(this, "cancel", false, true));
	}

	public boolean isFinishAllowed()
	{
		return finishAllowed;
	}

	public void setFinishAllowed(boolean finishAllowed)
	{
		boolean old = this.finishAllowed;
		this.finishAllowed = finishAllowed;
		support.firePropertyChange(PROPERTY_FINISH_ALLOWED, old, finishAllowed);
	}

	/**
	 * The process whose work the steps run; the step workers use it to allow the user to cancel.
	 */
	public void setProgressable(Progressable progressable)
	{
		this.progressable = progressable;
	}

	public Progressable getProgressable()
	{
		return progressable;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		support.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		support.removePropertyChangeListener(listener);
	}

	public void firePropertyChange(PropertyChangeEvent event)
	{
		support.firePropertyChange(event);
	}

	private boolean validate(Step step)
	{
		String message = step.isValid();
		if (message != null)
		{
			Messages.info(message);
			return false;
		}
		return true;
	}

	private void showStep(int index, boolean initialise)
	{
		int old = currentIndex;
		currentIndex = index;
		if (initialise)
		{
			steps[index].initialise();
		}
		support.firePropertyChange(PROPERTY_STEP, old, index);
	}

	private void runProcess(Step step, Runnable afterwards)
	{
		StepWorker worker = new StepWorker(step, afterwards);
		step.setWorker(worker);
		step.addListeners();
		worker.go();
	}

	/**
	 * Runs a step's process() off the event thread, then, unless cancelled or failed, the action
	 * that moves the wizard on.
	 */
	private class StepWorker extends DCSSwingWorker
	{
		private final Step step;
		private final Runnable afterwards;

		StepWorker(final Step step, Runnable afterwards)
		{
			super(step.isProgressDialogVisible());
			this.step = step;
			this.afterwards = afterwards;
			this.progressable = AbstractWizard.this.progressable;
			addPropertyChangeListener(new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent event)
				{
					if ("cancelled".equals(event.getPropertyName()))
					{
						step.cancel();
					}
				}
			});
		}

		public Object nonGui()
		{
			step.process();
			return null;
		}

		public void postGui()
		{
			if (!isCancelled())
			{
				afterwards.run();
			}
		}
	}
}
