/*
 * Opens a ContinuingHireWizard inside a maximisable internal frame that starts at 750 by 500
 * pixels.
 */
package ie.torletec.hire.calc.wizard.ui;

import ie.galrirel.wizard.ui.WizardIFrame;
import ie.torletec.hire.calc.wizard.ContinuingHireWizard;

public class ContinuingHireWizardIFrame extends WizardIFrame 
{
    public ContinuingHireWizardIFrame()
    {
        super(new ContinuingHireWizard());
        setSize(750, 500);
        setMaximizable(true);
    }
}
