/*
 * Callbacks through which a running task reports its name, total work, progress and messages, and
 * checks for cancellation.
 */
package ie.galrirel.common.task;

public interface IProgressMonitor
{
    public void taskStarted(String taskName, int max);
    public void taskFinished();

    public void setWorkDone(int work);
    public void changeMessage(String message);

    public void setCancelled(boolean cancelled);
    public boolean isCancelled();
}
