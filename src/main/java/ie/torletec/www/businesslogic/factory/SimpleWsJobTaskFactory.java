/*
 * Converts the tasks attached to a workshop job into job-task beans. getWsTasksForJob copies the
 * job's task collection into a list and maps each entry to a bean holding its description, job
 * number, note, nsuk and required skill. It also adds a nested task bean, which the injected
 * SimpleWsTaskBeanFactory builds from the same entry. The list is held in a field and recreated on
 * every call.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.SimpleWsJobTaskBean;
import ie.torletec.www.businesslogic.bean.SimpleWsTaskBean;
import ie.torletec.www.businesslogic.database.entities.WsJob;
import ie.torletec.www.businesslogic.database.entities.WsJobTasks;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class SimpleWsJobTaskFactory {

    @EJB
    private SimpleWsTaskBeanFactory wsTaskBeanFactory;

    private List<SimpleWsJobTaskBean> jobTasks;

    public List<SimpleWsJobTaskBean> getWsTasksForJob(WsJob wsJob)
    {
        jobTasks = new ArrayList<>();
        List<WsJobTasks> wsJobTasks = new ArrayList<>(wsJob.getWsJobTasksCollection());

        for ( WsJobTasks wsJobTask : wsJobTasks )
        {
            jobTasks.add(produceSimpleWsJobTaskBean(wsJobTask));
        }
        return jobTasks;
    }

    private SimpleWsJobTaskBean produceSimpleWsJobTaskBean(WsJobTasks wsJobTask){
        SimpleWsJobTaskBean bean = new SimpleWsJobTaskBean();
        bean.setDescription(wsJobTask.getDescription());
        // Stores the parent job's number, not its nsuk.
        bean.setJob(wsJobTask.getJob().getJobNumber());
        bean.setNote(wsJobTask.getNote());
        bean.setNsuk(wsJobTask.getNsuk());
        bean.setRequiredSkill(wsJobTask.getRequiredSkill());
        bean.setTask(addWsTaskToList(wsJobTask));
        return bean;
    }

    private SimpleWsTaskBean addWsTaskToList(WsJobTasks wsJobTask)
    {
        return wsTaskBeanFactory.produceSimpleTaskBean(wsJobTask);
    }
}
