package ie.galrirel.common.wizard;

import java.awt.event.ActionEvent;

/**
 * A WizardAction that gives users the chance to cancel a wizard before it finishes, typically the action is
 * tied to a cancel button on the wizard view and calls <code>cancel()</code> in the wizard.
 * The action is always enabled and has no persisent state.
 */
public class CancelAction
    extends WizardAction
{
    /**
     * Create a new CancelAction for the specified wizard
     * @param wizard the associated wizard
     */
    protected CancelAction(IWizard wizard)
    {
        super("Cancel", wizard);
    }

    /**
     * Delegates to the wizard; DCSWizardDialog disposes itself here.
     */
    protected void doAction(ActionEvent e)
    {
        getWizard().cancel();
    }

    /**
     * Nothing to recompute, so the action keeps its enabled state.
     */
    protected void updateState()
    {
    }
}
