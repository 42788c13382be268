/*
 * Wizard button action labelled "< Previous" that steps the model back without validation, and is
 * enabled only while the model reports a previous step.
 */
package ie.galrirel.common.wizard;

import java.awt.event.ActionEvent;

class PreviousAction extends WizardAction {

	protected PreviousAction(IWizard wizard) {
		super("< Previous", wizard);
	}

	@Override
	protected void doAction(ActionEvent e) {
		getModel().previous();
	}

	@Override
	protected void updateState() {
		setEnabled( getModel().isPreviousAvailable() );
	}

}
