/*
 * Carries a task's cancel flag and republishes progress, note and indeterminate changes to
 * registered DCSSwingWorker listeners through one PropertyChangeSupport.
 */
package ie.galrirel.common;

import ie.galrirel.Messages;

import java.beans.PropertyChangeSupport;

public class Progressable implements ProgressableI {

	private PropertyChangeSupport support = new PropertyChangeSupport(this);
	private boolean cancelled = false;
	private boolean cancelAllowed = true;
	
	public void fireProgressChange(Integer i) {
		// A null old value means the event is delivered even when the same percentage is sent
		// twice.
		support.firePropertyChange("progress", null, i);
	}
	
	public void fireNoteChange(String i) {
		support.firePropertyChange("note", null, i);
	}
	
	public void fireIndeterminate(boolean i){
		support.firePropertyChange("indeterminate", !i, i);
	}
	
	public void addProgressListener(DCSSwingWorker li) {
		support.addPropertyChangeListener(li);
	}
	
	public void removeProgressListener(DCSSwingWorker li) {
		support.removePropertyChangeListener(li);
	}
	
	public boolean isCancelled(){
		return this.cancelled;
	}
	
	/**
	 * When cancelling is disallowed the flag keeps its value and the user is told instead.
	 */
	public void setCancelled(boolean cancelled){
		
		if( isCancelAllowed() ){
			this.cancelled = cancelled;
		}
		else{
			Messages.info("It is not possible cancel this process!");
		}
	}

	public boolean isCancelAllowed() {
		return cancelAllowed;
	}

	public void setCancelAllowed(boolean cancelAllowed) {
		this.cancelAllowed = cancelAllowed;
	}
	
}
