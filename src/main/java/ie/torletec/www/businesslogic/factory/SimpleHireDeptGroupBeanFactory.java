/*
 * Maps HireDeptGroup entities to SimpleHireDeptGroupBean items, one per element in input order.
 * produceBeans starts a new static list, fills it through buildBeans, and returns it. An empty
 * input gives an empty list.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.SimpleHireDeptGroupBean;
import ie.torletec.www.businesslogic.database.entities.HireDeptGroup;

import java.util.ArrayList;
import java.util.List;

public class SimpleHireDeptGroupBeanFactory {
    private static List<SimpleHireDeptGroupBean> beans = new ArrayList<SimpleHireDeptGroupBean>();

    public static List<SimpleHireDeptGroupBean> produceBeans(List<HireDeptGroup> deptGroups) {
        beans = new ArrayList<SimpleHireDeptGroupBean>();
        buildBeans(deptGroups);
        return beans;
    }

    private static void buildBeans(List<HireDeptGroup> deptGroups) {
        for(HireDeptGroup deptGroup : deptGroups) {
        	createBeanAndAddToList(deptGroup);
        }
    }

    private static void createBeanAndAddToList(HireDeptGroup deptGroup) {
        SimpleHireDeptGroupBean bean = new SimpleHireDeptGroupBean();
        bean.setDescr(deptGroup.getDescr());
        bean.setNsuk(deptGroup.getNsuk());
        // The parent HireDept is reduced to its nsuk. A group with no HireDept throws
        // NullPointerException.
        bean.setHireDept(deptGroup.getHireDept().getNsuk() );
        beans.add(bean);
    }
}
