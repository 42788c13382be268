/*
 * Walks the tasks attached to a workshop job and hands each one to addWsTaskToList, returning the
 * wsTasks list that the method recreates on every call.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.SimpleWsTaskBean;
import ie.torletec.www.businesslogic.database.entities.WsJob;
import ie.torletec.www.businesslogic.database.entities.WsJobTasks;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;

@Stateless
public class SimpleWsTaskFactory {

    private List<SimpleWsTaskBean> wsTasks;

    public List<SimpleWsTaskBean> getWsTasksForJob(WsJob wsJob)
    {
        wsTasks = new ArrayList<>();
        // Copying first means the loop iterates over a snapshot of the job's collection.
        List<WsJobTasks> wsJobTasks = new ArrayList<>(wsJob.getWsJobTasksCollection());

        for ( WsJobTasks wsJobTask : wsJobTasks )
        {
            addWsTaskToList(wsJobTask);
        }
        return wsTasks;
    }

    private void addWsTaskToList(WsJobTasks wsJobTask)
    {

    }
}
