/*
 * Wraps a bank reconciliation wizard in an internal frame, hiding the navigation buttons and the
 * steps panel in the two review modes, then fixing the frame's starting and minimum size. The
 * no-argument constructor opens the wizard in normal mode.
 */
package ie.galrirel.accounts.nominalUI.bankrec.wizard.ui;

import ie.galrirel.accounts.nominalUI.bankrec.wizard.BankReconciliationWizard;
import ie.galrirel.wizard.ui.WizardIFrame;

public class BankReconciliationWizardIFrame extends WizardIFrame
{
	  public BankReconciliationWizardIFrame()
	  {
		  this(BankReconciliationWizard.NORMAL_MODE);
	  }
	  
	  /**
	   * The wizard must be passed to super first, because the panel whose buttons are hidden here
	   * is reached through getWizardPanel().
	   */
	  public BankReconciliationWizardIFrame(int bankRecMode)
	  {
		  super( new BankReconciliationWizard( bankRecMode ) );
		  // modes 1 and 3 hide the wizard navigation buttons and steps panel
		  switch(bankRecMode)
		  {
		    // Both review cases hide the same four buttons and the steps panel, so the reviewer
		    // cannot step through the wizard; any other mode keeps them.
		    case BankReconciliationWizard.REVIEW_MODE:
		    	getWizardPanel().getjButton1().setVisible(false);
		    	getWizardPanel().getjButton2().setVisible(false);
		    	getWizardPanel().getjButton3().setVisible(false);
		    	getWizardPanel().getjButton4().setVisible(false);
		    	getWizardPanel().getStepsPanel().setVisible(false);
		        break;
		    case BankReconciliationWizard.REVIEW_SIMPLE_MODE:
		    	getWizardPanel().getjButton1().setVisible(false);
		    	getWizardPanel().getjButton2().setVisible(false);
		    	getWizardPanel().getjButton3().setVisible(false);
		    	getWizardPanel().getjButton4().setVisible(false);
		    	getWizardPanel().getStepsPanel().setVisible(false);
		        break;
		    default:
		    	// DO Nothing
		    	break;
		  }

		// default frame settings
		this.setSize(880, 600);
		// This takes the 880x600 size just set, so it must come after setSize; the user can
		// enlarge or maximize the frame but never shrink it below that.
		this.setMinimumSize(this.getSize());
		this.setMaximizable(true);
		

	  }
}
