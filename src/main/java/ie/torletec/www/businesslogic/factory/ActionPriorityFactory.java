/*
 * Converts ActionPriority entities into ActionPriorityBeans that carry the id and description.
 * Each produceBeans call replaces the static list and fills it with one bean per entity, in input
 * order. An empty input gives an empty list.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.ActionPriorityBean;
import ie.torletec.www.businesslogic.database.entities.ActionPriority;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;

@Stateless
public class ActionPriorityFactory
{
    /**
     * Because this list is static, the list returned by one produceBeans call is no longer held
     * here after the next call.
     */
    private static List<ActionPriorityBean> beans = new ArrayList<>();


    public static List<ActionPriorityBean> produceBeans(List<ActionPriority> priorities)
    {
        beans = new ArrayList<>();
        buildBeans(priorities);
        return beans;
    }

    private static void buildBeans(List<ActionPriority> priorities)
    {
        for (ActionPriority priority : priorities)
        {
            createBeanAndAddToList(priority);
        }
    }

    private static void createBeanAndAddToList(ActionPriority priority)
    {
        ActionPriorityBean bean = createDeptBean(priority);
        beans.add(bean);
    }

    public static ActionPriorityBean createDeptBean(ActionPriority priority)
    {
        ActionPriorityBean bean = new ActionPriorityBean();
        long id = priority.getId();
        // The cast keeps only the low 32 bits of the long id.
        bean.setId((int) id);
        bean.setDescription(priority.getDescription());

        return bean;
    }

}
