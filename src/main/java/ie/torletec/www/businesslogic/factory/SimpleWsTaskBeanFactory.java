/*
 * Copies four fields of a job task (description, note, nsuk and required skill) into a fresh task
 * bean; SimpleWsJobTaskFactory and WsTaskFactory both call it to fill the nested task of their
 * job-task beans.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.SimpleWsJobTaskBean;
import ie.torletec.www.businesslogic.bean.SimpleWsTaskBean;
import ie.torletec.www.businesslogic.database.entities.WsJobTasks;

import java.util.List;

import javax.ejb.Stateless;

@Stateless
public class SimpleWsTaskBeanFactory {

    private List<SimpleWsJobTaskBean> jobTasks;
    public SimpleWsTaskBeanFactory() {}

    public SimpleWsTaskBean produceSimpleTaskBean(WsJobTasks wsJobTask)
    {
        SimpleWsTaskBean bean = new SimpleWsTaskBean();
        bean.setDescription(wsJobTask.getDescription());
        bean.setNote(wsJobTask.getNote());
        bean.setNsuk(wsJobTask.getNsuk());
        bean.setRequiredSkill(wsJobTask.getRequiredSkill());
        return bean;
    }
}
