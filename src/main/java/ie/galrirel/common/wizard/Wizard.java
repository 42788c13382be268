/*
 * Abstract wizard base that holds one replaceable model, which is given at construction and can
 * later be swapped through setModel.
 */
package ie.galrirel.common.wizard;

public abstract class Wizard implements IWizard {
	
	private  IWizardModel model;
	
	public Wizard(IWizardModel model) {
		setModel(model);
	}
	
	public IWizardModel getWizardModel() {
		return model;
	}

	/**
	 * @param model the model to set
	 */
	public void setModel(IWizardModel model) {
		this.model = model;
	}

}
