/*
 * Internal frame that hosts a new TurnoverDetailWizard, opening at 700 by 500, which is also its
 * minimum size, and allowing maximising.
 */
package ie.galrirel.accounts.salesUI.turnover.wizard.ui;

import ie.galrirel.accounts.salesUI.turnover.wizard.TurnoverDetailWizard;
import ie.galrirel.wizard.ui.WizardIFrame;

@SuppressWarnings("serial")
public class TurnoverDetailWizardIFrame extends WizardIFrame {

	/** Creates new form TurnoverDetailWizardIFrame */
	public TurnoverDetailWizardIFrame() {
		super(new TurnoverDetailWizard());
		setSize(700, 500);
		setMinimumSize(getSize());
		setMaximizable(true);
	}


}
