/*
 * Opens the continuing hire wizard by handing just the ContinuingHireWizardIFrame class to
 * Loader.load, with no session prepared.
 */
package ie.galrirel.action.poh.procedures;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;
import ie.torletec.hire.calc.wizard.ui.ContinuingHireWizardIFrame;

import java.awt.event.ActionEvent;

public class HireCalculationWizardAction extends BaseAction{

    @Override
    public void doAction(ActionEvent event) {
        Loader.load(ContinuingHireWizardIFrame.class);
    }

}
