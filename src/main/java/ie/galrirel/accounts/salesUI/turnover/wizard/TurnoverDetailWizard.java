/*
 * Builds the two-step turnover detail wizard, points each step back at it and backs step 2's table
 * with step 1's data list, so rows gathered in step 1 appear in step 2 without copying. finish and
 * cancel fire property changes named "finish" and "cancel" going from false to true.
 */
package ie.galrirel.accounts.salesUI.turnover.wizard;

import ie.galrirel.accounts.salesUI.turnover.wizard.ui.TurnoverDetailStep2Panel;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.wizard.AbstractWizard;
import ie.galrirel.wizard.Step;

import java.beans.PropertyChangeEvent;

@SuppressWarnings("serial")
public class TurnoverDetailWizard extends AbstractWizard {
	public TurnoverDetailWizard() {
		super("Turnover Details Enquiry");		
		Step[] steps = new Step[2];
				
		/*
		 * Create a step (wiring step to wizard for property 
		 * updates)
		 */
		TurnoverDetailStep1 step1 = new TurnoverDetailStep1();
		step1.setWizard(this);
		steps[0] = step1;		
		
		TurnoverDetailStep2 step2 = new TurnoverDetailStep2();
		step2.setWizard(this);
		// Step 1's process looks up index 1 and casts it to TurnoverDetailStep2, so the order here
		// must stay as is.
		steps[1] = step2;
		
		setSteps(steps);
		/*
		 * The results table shows the data collected by step 1
		 */
		TurnoverDetailStep2Panel panel = (TurnoverDetailStep2Panel)step2.getPanel();
		panel.setModel(new BeanTableModel(step1.data, step2.getColumns()));
	}
		

	public void finish() {
		this.firePropertyChange(new PropertyChangeEvent(this, "finish", false, true));
		
	}

	public void cancel() {
		this.firePropertyChange(new PropertyChangeEvent(this, "cancel", false, true));		
	}
	
}
