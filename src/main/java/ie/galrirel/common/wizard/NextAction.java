/*
 * Wizard button action labelled "Next >" that advances the model only when the active step's
 * apply() returns true, and is enabled only while the model reports a next step.
 */
package ie.galrirel.common.wizard;

import java.awt.event.ActionEvent;

public class NextAction extends WizardAction{

	protected NextAction(IWizard wizard) {
		super("Next >", wizard);
	}

	@Override
	protected void doAction(ActionEvent e) {
		if(getModel().getActiveStep().apply()) {
			getModel().next();
		}
	}

	@Override
	protected void updateState() {
		setEnabled( getModel().isNextAvailable() );
	}


}
