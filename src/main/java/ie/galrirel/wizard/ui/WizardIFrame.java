package ie.galrirel.wizard.ui;

import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.wizard.AbstractWizard;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Internal frame hosting an AbstractWizard in a WizardPanel. The frame shows the wizard's first
 * step when built and closes itself when the wizard fires "finish" or "cancel".
 */
public class WizardIFrame extends DCSInternalFrame
{
	private final AbstractWizard wizard;
	private final WizardPanel wizardPanel;

	public WizardIFrame(AbstractWizard wizard)
	{
		this.wizard = wizard;
		setTitle(wizard.getName());
		setClosable(true);
		setIconifiable(true);
		setResizable(true);

		wizardPanel = new WizardPanel(wizard);
		getContentPane().add(wizardPanel, BorderLayout.CENTER);

		wizard.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent event)
			{
				String name = event.getPropertyName();
				if ("finish".equals(name) || "cancel".equals(name))
				{
					dispose();
				}
			}
		});

		wizard.start();
	}

	public AbstractWizard getWizard()
	{
		return wizard;
	}

	public WizardPanel getWizardPanel()
	{
		return wizardPanel;
	}

	public String getMenuName()
	{
		return wizard.getName();
	}
}
