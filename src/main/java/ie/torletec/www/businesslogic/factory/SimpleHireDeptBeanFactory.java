/*
 * Maps HireDept entities to SimpleHireDeptBean items holding descr and nsuk, one per element in
 * input order. produceBeans replaces the static list with a new one, fills it through buildBeans,
 * and returns it. An empty input gives an empty list.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.SimpleHireDeptBean;
import ie.torletec.www.businesslogic.database.entities.HireDept;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory class to produce LITE/MIN entities.
 *
 */
public class SimpleHireDeptBeanFactory {
    private static List<SimpleHireDeptBean> beans = new ArrayList<SimpleHireDeptBean>();

    public static List<SimpleHireDeptBean> produceBeans(List<HireDept> dept) {
        beans = new ArrayList<SimpleHireDeptBean>();
        buildBeans(dept);
        return beans;
    }

    private static void buildBeans(List<HireDept> depts) {
        for(HireDept dept : depts) {
        	createBeanAndAddToList(dept);
        }
    }

    /**
     * No cod is copied, so nsuk is the only key the bean carries.
     */
    private static void createBeanAndAddToList(HireDept dept) {
        SimpleHireDeptBean bean = new SimpleHireDeptBean();
        bean.setDescr(dept.getDescr());
        bean.setNsuk(dept.getNsuk());
        beans.add(bean);
    }
}
