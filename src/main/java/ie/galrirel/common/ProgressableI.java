/*
 * Contract for a task that reports progress and notes to DCSSwingWorker listeners and holds a
 * cancel flag.
 */
package ie.galrirel.common;

public interface ProgressableI {

	public void fireProgressChange(Integer i);

	public void fireNoteChange(String i);

	public void addProgressListener(DCSSwingWorker li);

	public void removeProgressListener(DCSSwingWorker li);
	
	public boolean isCancelled();
	
	public void setCancelled(boolean cancelled);
}
