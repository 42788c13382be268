/*
 * Attaches service job event beans to action beans in place. Callers pass the actions and a mode,
 * call setServiceJobBeans, then call buildActionBeanList, which returns the same list it was
 * given. Only calendar mode changes anything; phone mode and unknown modes return the list
 * untouched.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.ActionBean;
import ie.torletec.www.businesslogic.bean.ServiceJobEventBean;

import java.util.ArrayList;
import java.util.List;

public class ActionBeanFactory
{
    public static final int CALENDAR_ACTIONS = 1;
    public static final int PHONE_ACTIONS = 2;

    /**
     * Holds one of the two constants above and is set by the constructor.
     */
    private int mode = CALENDAR_ACTIONS;

    private List<ServiceJobEventBean> serviceJobBeans = new ArrayList<>();
    private List<ActionBean> actionBeans = new ArrayList<>();

    public ActionBeanFactory(List<ActionBean> actionBeans, int mode)
    {
        this.actionBeans = actionBeans;
        this.mode = mode;
    }

    public List<ActionBean> buildActionBeanList()
    {
        handleBuildingActionBeans();
        return actionBeans;
    }

    private void handleBuildingActionBeans()
    {
        switch (mode)
        {
            case CALENDAR_ACTIONS:
                buildActionBeansForCalendar();
                break;
            case PHONE_ACTIONS:
                buildActionBeansForPhone();
                break;
            default:
                break;
        }
    }

    private void buildActionBeansForCalendar()
    {
        for (ActionBean actionBean : actionBeans)
        {
            // Actions without a job id keep whatever event bean they already had.
            if (actionBean.getWs_job_id() == null)
            {
                continue;
            }
            else
            {
                // Every bean with an equal id is assigned, so when ids repeat, the last match in
                // the list wins. Without a setServiceJobBeans call this list is empty and nothing
                // is linked.
                for (ServiceJobEventBean serviceJobEventBean : serviceJobBeans)
                {
                    if (serviceJobEventBean.getId().equals(actionBean.getWs_job_id()))
                    {
                        actionBean.setServiceJobEventBean(serviceJobEventBean);
                    }
                }
            }
        }
    }

    private void buildActionBeansForPhone()
    {

    }

    public void setServiceJobBeans(List<ServiceJobEventBean> serviceJobBeans)
    {
        this.serviceJobBeans = serviceJobBeans;
    }

}
