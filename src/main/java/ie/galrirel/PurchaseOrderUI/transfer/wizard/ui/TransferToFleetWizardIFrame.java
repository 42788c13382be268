package ie.galrirel.PurchaseOrderUI.transfer.wizard.ui;

import ie.galrirel.PurchaseOrderUI.transfer.wizard.TransferToFleetWizard;
import ie.galrirel.wizard.ui.WizardIFrame;

/**
 * The internal frame for the Transfer to Fleet Wizard
 */
public class TransferToFleetWizardIFrame extends WizardIFrame
{
    
    /**
     * Creates new TransferToFleetWizardIFrame
     */
    public TransferToFleetWizardIFrame()
    {
        super(new TransferToFleetWizard());
        setSize(600, 410);
        // Uses the 600x410 opening size as the minimum, so the frame can be enlarged but never
        // shrunk below it.
        setMinimumSize(getSize());
        setMaximizable(true);
    }

}
