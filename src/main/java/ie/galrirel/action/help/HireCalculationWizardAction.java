/*
 * Handles the action by passing the continuing-hire wizard frame class to Loader.load; doAction
 * does nothing else.
 */
package ie.galrirel.action.help;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;
import ie.torletec.hire.calc.wizard.ui.ContinuingHireWizardIFrame;

import java.awt.event.ActionEvent;

public class HireCalculationWizardAction extends BaseAction {

    @Override
    public void doAction(ActionEvent e) {
        Loader.load(ContinuingHireWizardIFrame.class);
    }
}
