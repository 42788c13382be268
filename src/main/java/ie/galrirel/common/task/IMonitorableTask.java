/*
 * A unit of work that reports progress and polls for cancellation through the monitor it is given.
 */
package ie.galrirel.common.task;

public interface IMonitorableTask
{
    public void run(IProgressMonitor progressMonitor);
}
