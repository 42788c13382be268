/*
 * Holds one wizard page: its view component, name, message, and big and small icons, and lets
 * listeners observe changes to them. The view, name and icon setters fire a property change named
 * after the field when the new value is a different reference. The message setter only stores the
 * value and fires nothing. apply() is the check NextAction makes before advancing, and here it
 * accepts every time.
 */
package ie.galrirel.common.wizard;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.Icon;
import javax.swing.JComponent;

public class WizardStep implements IWizardStep {

	private JComponent view;
	
	private String stepName;
	
	private Icon bigIcon;
	
	private Icon smallIcon;
	
	private String stepMessage;
	
	/**
	 * Uses this step as the event source; the four add/remove methods below register listeners
	 * with it, either for all properties or for a single named one.
	 */
	private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	
	
	WizardStep(String stepName, JComponent view) {
		this(stepName, null,view);		
	}
	
	
	WizardStep(String stepName, String stepMessage, JComponent view) {
		this.view = view;
		this.stepName = stepName;
		this.stepMessage = stepMessage;
	}
	
	/* (non-Javadoc)
	 * @see ie.galrirel.common.wizard.IWizardStep#getView()
	 */
	public JComponent getView() {
		return view;
	}

	/**
	 * @param view the view to set
	 */
	public void setView(JComponent view) {
		// Compared by reference; PropertyChangeSupport also suppresses the event when old and new
		// are equal and non-null, so listeners see only real changes.
		if(this.view != view){
			JComponent old = this.view;
			this.view = view;
			pcs.firePropertyChange("view", old, view);
		}
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		if(this.stepName != stepName){
			String old = this.stepName;
			this.stepName = stepName;
			pcs.firePropertyChange("stepName", old, stepName);
		}
	}


	/**
	 * Subclasses can override this to validate the page; a false result keeps NextAction from
	 * moving past this step.
	 */
	public boolean apply() {
		// returning true by default.
		return true;
	}

	public Icon getBigIcon() {
		return bigIcon;
	}

	public void setBigIcon(Icon bigIcon) {
		if(this.bigIcon != bigIcon){
			Icon old = this.bigIcon;
			this.bigIcon = bigIcon;
			pcs.firePropertyChange("bigIcon", old, bigIcon);
		}
	}

	public Icon getSmallIcon() {
		return smallIcon;
	}
	
	public void setSmallIcon(Icon smallIcon) {
		if(this.smallIcon != smallIcon){
			Icon old = this.smallIcon;
			this.smallIcon = smallIcon;
			pcs.firePropertyChange("smallIcon", old, smallIcon);
		}
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(listener);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(listener);
	}
	
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		pcs.addPropertyChangeListener(propertyName, listener);
	}
	
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		pcs.removePropertyChangeListener(propertyName, listener);
	}

	/* (non-Javadoc)
	 * @see ie.galrirel.common.wizard.IWizardStep#getStepMessage()
	 */
	public String getStepMessage() {
		return stepMessage;
	}

	/**
	 * Unlike the other setters, this fires no property change, so panels listening to the step are
	 * not told about the new message.
	 */
	public void setStepMessage(String stepMessage) {
		this.stepMessage = stepMessage;
	}

}
