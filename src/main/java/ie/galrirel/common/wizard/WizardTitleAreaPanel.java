/*
 * Title area that mirrors the wizard model's active step, showing its name as the title along with
 * its message and big icon. setWizardModel moves a listener from the previous model to the new one
 * and refreshes at once. Each later property change from the model repeats the refresh. A refresh
 * first blanks all three fields and then fills them from the step that equals the active one, so
 * the area stays blank when no step is active.
 */
package ie.galrirel.common.wizard;

import ie.galrirel.common.PnlTitleArea;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class WizardTitleAreaPanel extends PnlTitleArea {

	private IWizardModel wizardModel;
	
	private PropertyChangeListener pcl = new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent e) {
				update();
			}
	};

	private void initComponents() {
		setLayout(new BorderLayout());
	}
	
	/**
	 * @return the wizardModel
	 */
	public IWizardModel getWizardModel() {
		return wizardModel;
	}


	/**
	 * @param wizardModel the wizardModel to set
	 */
	public void setWizardModel(IWizardModel wizardModel) {
		if( this.wizardModel != null) {
			this.wizardModel.removePropertyChangeListener(pcl);
		}
		this.wizardModel = wizardModel;
		wizardModel.addPropertyChangeListener(pcl);
		update();
	}
	
	
	private void update() {
		blank();
		IWizardStep[] steps = wizardModel.getSteps();
		for (int i = 0; i < steps.length; i++) {
			if(wizardModel.getActiveStep() != null && wizardModel.getActiveStep().equals(steps[i])) {
				super.setMessage(steps[i].getStepMessage());
				super.setIcon(steps[i].getBigIcon());
				super.setTitle(steps[i].getStepName());
			}
		}
	}
	
	private void blank() {
		super.setMessage("");
		super.setIcon(null);
		super.setTitle("");
	}

}
