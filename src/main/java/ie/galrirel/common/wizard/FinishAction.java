package ie.galrirel.common.wizard;

import java.awt.event.ActionEvent;

/**
 * Action to finish a wizard. The action is enabled only when there is an active step and the
 * model allows finishing, however the wizard might deem this action as invalid based on a
 * custom implementation.
 * @see IWizard#finish()
 */
public class FinishAction
    extends WizardAction
{
    /**
     * Create a new FinishAction based for the specified wizard
     * @param wizard the wizard that the action is aware of
     */
    protected FinishAction(IWizard wizard)
    {
        super("Finish", wizard);
    }

    /**
     * apply runs first so the step's changes reach its models before the wizard finishes.
     */
    protected void doAction(ActionEvent e)
    {
        IWizardStep finishStep = getModel().getActiveStep();
        if (!finishStep.apply())
        {
            return;
        }
        getWizard().finish();
    }

    /**
     * Enabled only with an active step and the model's permission. This is recomputed each time
     * updateState runs.
     */
    protected void updateState()
    {
        IWizardStep activeStep = getModel().getActiveStep();
        setEnabled(activeStep != null && getModel().isFinishAvailable());
    }
}
