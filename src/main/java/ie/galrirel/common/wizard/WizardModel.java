/*
 * Keeps the index of the active step in a fixed array and moves it one step at a time, or to a
 * given step. Each move reports the old and new active step and the next and previous states
 * through PropertyChangeSupport. Availability comes only from the index and the array length.
 */
package ie.galrirel.common.wizard;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Arrays;

/**
 * A wizard model over a fixed list of steps, walked in order. The first step is active at the
 * start; next and previous move one step and tell the listeners. Finish is offered on the last
 * step; subclasses decide otherwise by overriding the is...Available methods.
 */
public class WizardModel implements IWizardModel
{
	private final IWizardStep[] steps;
	private int active;
	private final PropertyChangeSupport support = new PropertyChangeSupport(this);

	public WizardModel(IWizardStep[] steps)
	{
		this.steps = steps;
		// With no steps the index is -1: there is no active step, and next, previous and finish
		// are all unavailable.
		this.active = steps.length > 0 ? 0 : -1;
	}

	public IWizardStep[] getSteps()
	{
		return steps;
	}

	public IWizardStep getActiveStep()
	{
		return active < 0 ? null : steps[active];
	}

	public IWizardStep next()
	{
		if (active + 1 >= steps.length)
			return null;
		setActive(active + 1);
		return getActiveStep();
	}

	public IWizardStep previous()
	{
		if (active <= 0)
			return null;
		setActive(active - 1);
		return getActiveStep();
	}

	public boolean setStep(IWizardStep step)
	{
		// Steps are matched by equals and the first match wins; an unknown step changes nothing
		// and fires no events.
		int index = Arrays.asList(steps).indexOf(step);
		if (index < 0)
			return false;
		setActive(index);
		return true;
	}

	private void setActive(int index)
	{
		// The old states are read before the index changes, so each event carries its before and
		// after values; events whose values are equal are not delivered, as when moving from step
		// 1 to step 2 of four.
		boolean oldNext = isNextAvailable();
		boolean oldPrevious = isPreviousAvailable();
		IWizardStep old = getActiveStep();
		active = index;
		support.firePropertyChange(PROPERTY_ACTIVE_STEP, old, getActiveStep());
		// Finish has no event of its own; WizardAction recomputes its state on any of these
		// events.
		support.firePropertyChange(PROPERTY_NEXT_AVAILABLE, oldNext, isNextAvailable());
		support.firePropertyChange(PROPERTY_PREVIOUS_AVAILABLE, oldPrevious, isPreviousAvailable());
	}

	public boolean isPreviousAvailable()
	{
		return active > 0;
	}

	public boolean isNextAvailable()
	{
		return active >= 0 && active + 1 < steps.length;
	}

	public boolean isFinishAvailable()
	{
		// With one step, that step is both first and last, so finish is offered and next is not.
		return active >= 0 && active == steps.length - 1;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		support.addPropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String property, PropertyChangeListener listener)
	{
		support.addPropertyChangeListener(property, listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		support.removePropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(String property, PropertyChangeListener listener)
	{
		support.removePropertyChangeListener(property, listener);
	}
}
