/*
 * Opens the invoice consolidation wizard by passing only its frame class,
 * InvoiceConsolidationWizardIFrame, to Loader.load; no session object is prepared here.
 */
package ie.galrirel.action.poh.procedures;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.Loader;
import ie.torletec.hire.consolidate.wizard.ui.InvoiceConsolidationWizardIFrame;

import java.awt.event.ActionEvent;

public class ConsolidationWizardAction extends BaseAction{

    @Override
    public void doAction(ActionEvent event) {
        Loader.load(InvoiceConsolidationWizardIFrame.class);
    }

}
