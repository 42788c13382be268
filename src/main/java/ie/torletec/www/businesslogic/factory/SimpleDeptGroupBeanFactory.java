/*
 * Maps DeptGroup entities to SimpleDeptGroupBean items, one per element in input order.
 * produceBeans starts a fresh static list, fills it through buildBeans, and returns it.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.SimpleDeptGroupBean;
import ie.torletec.www.businesslogic.database.entities.DeptGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory class to produce LITE/MIN entities.
 *
 */
public class SimpleDeptGroupBeanFactory {
    private static List<SimpleDeptGroupBean> beans = new ArrayList<SimpleDeptGroupBean>();

    public static List<SimpleDeptGroupBean> produceBeans(List<DeptGroup> deptGroups) {
        beans = new ArrayList<SimpleDeptGroupBean>();
        buildBeans(deptGroups);
        return beans;
    }

    private static void buildBeans(List<DeptGroup> deptGroups) {
        for(DeptGroup deptGroup : deptGroups) {
        	createBeanAndAddToList(deptGroup);
        }
    }

    private static void createBeanAndAddToList(DeptGroup deptGroup) {
        SimpleDeptGroupBean bean = new SimpleDeptGroupBean();
        bean.setCod(deptGroup.getCod());
        bean.setDescr(deptGroup.getDescr());
        bean.setNsuk(deptGroup.getNsuk());
        // Only the parent Dept's nsuk is kept, which flattens the relation to a key. A group with
        // no Dept throws NullPointerException.
        bean.setDept(deptGroup.getDept().getNsuk() );
        beans.add(bean);
    }
}
