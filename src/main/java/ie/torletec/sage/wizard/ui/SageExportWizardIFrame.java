package ie.torletec.sage.wizard.ui;

import ie.galrirel.wizard.ui.WizardIFrame;
import ie.torletec.sage.wizard.SageExportWizard;

/**
 * The internal frame for the Sage Export Wizard (Nominal - Procedures - Sage Export).
 */
public class SageExportWizardIFrame extends WizardIFrame
{
	public SageExportWizardIFrame()
	{
		super(new SageExportWizard());
		setSize(500, 300);
		setMinimumSize(getSize());
	}
}
