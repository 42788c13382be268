/*
 * Runs a monitorable task, optionally cancellable, passing on whatever the task failed with as an
 * exception.
 */
package ie.galrirel.common.task;

public interface ITaskRunContext
{
    public void run(IMonitorableTask task, boolean cancelable) throws Exception;
}
