/*
 * Maps workshop job type entities to beans that carry their nsuk as id and their description.
 * produceBeans replaces the static beans list, fills it in input order and returns it; an empty
 * input gives an empty list.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.WsJobTypeBean;
import ie.torletec.www.businesslogic.database.entities.WsJobType;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;

@Stateless
public class WsJobTypeFactory {

    /**
     * Static, so the list is shared across all instances.
     */
    private static List<WsJobTypeBean> beans = new ArrayList<>();

    public List<WsJobTypeBean> produceBeans(List<WsJobType> jobType) {
        beans = new ArrayList<>();
        buildBeans(jobType);
        return beans;
    }

    private void buildBeans(List<WsJobType> jobTypes) {
        for (WsJobType jobType : jobTypes) {
            createBeanAndAddToList(jobType);
        }
    }

    private void createBeanAndAddToList(WsJobType jobType) {
        WsJobTypeBean bean = new WsJobTypeBean();
        bean.setId(jobType.getNsuk());
        bean.setDescription(jobType.getDescription());
        beans.add(bean);
    }
}
