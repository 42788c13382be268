/*
 * Builds the task beans for a workshop job, along with plain task beans for task lists. Each job
 * task is joined with its WsTask record. When the job has a pdesc, it is also joined with the job
 * template found through its equipment type. The template's presence, the job's status and two
 * settings from the mobile application configuration then decide the option value put on the bean.
 * The configuration is read once per instance after injection.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.MobileApplicationConfigurationBean;
import ie.torletec.www.businesslogic.bean.SimpleWsJobTaskBean;
import ie.torletec.www.businesslogic.bean.SimpleWsTaskBean;
import ie.torletec.www.businesslogic.bean.WsTaskBean;
import ie.torletec.www.businesslogic.database.entities.WsEquipmentType;
import ie.torletec.www.businesslogic.database.entities.WsJob;
import ie.torletec.www.businesslogic.database.entities.WsJobTasks;
import ie.torletec.www.businesslogic.database.entities.WsJobTemplate;
import ie.torletec.www.businesslogic.database.entities.WsTask;
import ie.torletec.www.businesslogic.database.facade.WsEquipmentTypeFacade;
import ie.torletec.www.businesslogic.database.facade.WsJobFacade;
import ie.torletec.www.businesslogic.database.facade.WsJobTasksFacade;
import ie.torletec.www.businesslogic.database.facade.WsJobTemplateFacade;
import ie.torletec.www.businesslogic.database.facade.WsTaskFacade;
import ie.torletec.www.businesslogic.utilities.definitions.WsJobTaskStatusDefinitions;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class WsTaskFactory {

    @EJB
    private SimpleWsTaskBeanFactory wsTaskBeanFactory;

    @EJB
    private WsTaskFacade wsTaskFacade;

    @EJB
    WsJobTemplateFacade wsJobTemplateFacade;

    @EJB
    MobileApplicationConfigurationFactory mobileApplicationConfigurationFactory;

    @EJB
    WsEquipmentTypeFacade wsEquipmentTypeFacade;

    @EJB
    WsJobTasksFacade wsJobTasksFacade;

    @EJB
    private WsJobFacade wsJobFacade;

    private MobileApplicationConfigurationBean mobileApplicationConfiguration;

    private List<SimpleWsJobTaskBean> jobTasks;
    private List<WsTaskBean> tasks;

    /**
     * Runs after injection because it needs mobileApplicationConfigurationFactory; every later
     * call uses this snapshot of the settings.
     */
    @PostConstruct
    private void init() {
        mobileApplicationConfiguration = mobileApplicationConfigurationFactory.getMobileApplicationConfiguration();

    }

    public List<SimpleWsJobTaskBean> getWsTasksForJob(WsJob wsJob) {
        jobTasks = new ArrayList<>();

        // Tasks are fetched by the job's nsuk through the facade, not through the job's own
        // collection.
        List<WsJobTasks> wsJobTasks = wsJobTasksFacade.findByJobId(wsJob.getNsuk());

        for (WsJobTasks wsJobTask : wsJobTasks) {
            jobTasks.add(produceSimpleWsJobTaskBean(wsJobTask, wsJob));
        }
        return jobTasks;
    }

    private SimpleWsJobTaskBean produceSimpleWsJobTaskBean(WsJobTasks wsJobTask, WsJob wsJob) {
        SimpleWsJobTaskBean bean = new SimpleWsJobTaskBean();
        String description = wsJobTask.getDescription();
        // The bean's nsuk comes from this WsTask, not from the job task, unlike in
        // SimpleWsJobTaskFactory.
        WsTask task = wsTaskFacade.find(wsJobTask.getTask());

        WsJobTemplate template = null;
        // The template lookup needs both a pdesc and an asset registration on the job; without a
        // pdesc the template stays null.
        if (wsJobTask.getJob().getPdesc() != null) {
            WsEquipmentType wsEquipmentType = wsEquipmentTypeFacade.findByAssetRegPdesc(wsJobTask.getJob().getAssetReg().toString(), wsJobTask.getJob().getPdesc());
            template = wsJobTemplateFacade.findByEquipmentAndJob(wsEquipmentType.getNsuk(), wsJobTask.getJob().getJobType());
        }
        // Fall back to the task's own description when the job task has none
        if (description == null)
            description = task.getDescription();
        else {
            if (description.isEmpty())
                description = task.getDescription();
        }
        bean.setDescription(description);
        bean.setJob(wsJobTask.getJob().getJobNumber());
        bean.setNote(wsJobTask.getNote());
        bean.setNsuk(task.getNsuk());
        bean.setRequiredSkill(wsJobTask.getRequiredSkill());
        bean.setTask(addWsTaskToList(wsJobTask));
        // The option defaults to the raw task status. It stays that way whenever
        // getMobilehireServiceJobTasks5Options returns 1, because the branches below are skipped.
        bean.setOption(wsJobTask.getTaskStatus());

        if (mobileApplicationConfiguration.getMobilehireServiceJobTasks5Options() != 1) {
            // A job with no template that is not COMPLETE shows NONAPPLICABLE. For example, with
            // the setting not equal to 1, a job with no pdesc and any status other than COMPLETE
            // always lands here.
            if (template == null && wsJob.getStatus() != WsJobFacade.COMPLETE) {
                bean.setOption(WsJobTaskStatusDefinitions.NONAPPLICABLE);
                System.out.println(wsJobTask.getJob().getJobNumber() + " NONAPPLICABLE ");
            } else {
                // Any status other than NOTDONE is passed through unchanged.
                if (wsJobTask.getTaskStatus() != WsJobTaskStatusDefinitions.NOTDONE) {
                    System.out.println(wsJobTask.getJob().getJobNumber() + " NOTDONE ");
                    bean.setOption(wsJobTask.getTaskStatus());
                } else {
                    // A NOTDONE task becomes NO when getMobilehireSpecificJobStatus is 0 and stays
                    // NOTDONE for any other value.
                    if (mobileApplicationConfiguration.getMobilehireSpecificJobStatus() == 0) {
                        bean.setOption(WsJobTaskStatusDefinitions.NO);
                        System.out.println(wsJobTask.getJob().getJobNumber() + " NO ");
                    } else {
                        bean.setOption(WsJobTaskStatusDefinitions.NOTDONE);
                        System.out.println(wsJobTask.getJob().getJobNumber() + " NOTDONE ");
                    }

                }

            }
        }
        return bean;
    }

    private SimpleWsTaskBean addWsTaskToList(WsJobTasks wsJobTask) {
        return wsTaskBeanFactory.produceSimpleTaskBean(wsJobTask);
    }

    /**
     * Maps each WsTask, in input order, to a bean with only its description and nsuk; the list is
     * rebuilt on each call.
     */
    public List<WsTaskBean> getWsTasks(List<WsTask> wsTasks) {
        tasks = new ArrayList<>();
        for (WsTask wsTask : wsTasks) {
            tasks.add(produceWsTaskBean(wsTask));
        }
        return tasks;
    }

    private WsTaskBean produceWsTaskBean(WsTask wsTask) {
        WsTaskBean bean = new WsTaskBean();
        bean.setDescription(wsTask.getDescription());
        bean.setNsuk(wsTask.getNsuk());
        return bean;
    }

}
