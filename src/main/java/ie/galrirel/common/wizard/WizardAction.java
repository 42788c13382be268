package ie.galrirel.common.wizard;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;

/**
 * A navigation action of a wizard (next, previous, finish, cancel). It works on the wizard's
 * model, and recomputes its enabled state each time the model changes.
 */
public abstract class WizardAction extends AbstractAction
{
	private final IWizard wizard;

	protected WizardAction(String name, IWizard wizard)
	{
		super(name);
		this.wizard = wizard;
		IWizardModel model = wizard.getWizardModel();
		if (model != null)
		{
			model.addPropertyChangeListener(new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
				{
					updateState();
				}
			});
			updateState();
		}
	}

	public IWizard getWizard()
	{
		return wizard;
	}

	public IWizardModel getModel()
	{
		return wizard.getWizardModel();
	}

	public final void actionPerformed(ActionEvent e)
	{
		doAction(e);
	}

	/** What the action does. */
	protected abstract void doAction(ActionEvent e);

	/** Sets the enabled state from the model. */
	protected abstract void updateState();
}
