/*
 * Event listener told when a task has been cancelled.
 */
package ie.galrirel.common.task;

import java.util.EventListener;

public interface TaskListener extends EventListener 
{
    public void taskCancelled();
}
