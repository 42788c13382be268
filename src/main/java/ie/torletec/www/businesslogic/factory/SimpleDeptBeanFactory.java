/*
 * Maps Dept entities to SimpleDeptBean items with cod, descr and nsuk, one per element in input
 * order. produceBeans swaps in a new static list, fills it through buildBeans, and returns that
 * same list.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.SimpleDeptBean;
import ie.torletec.www.businesslogic.database.entities.Dept;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory class to produce LITE/MIN entities.
 *
 */
public class SimpleDeptBeanFactory {
    private static List<SimpleDeptBean> beans = new ArrayList<SimpleDeptBean>();

    public static List<SimpleDeptBean> produceBeans(List<Dept> dept) {
        beans = new ArrayList<SimpleDeptBean>();
        buildBeans(dept);
        return beans;
    }

    private static void buildBeans(List<Dept> depts) {
        for(Dept dept : depts) {
        	createBeanAndAddToList(dept);
        }
    }

    /**
     * An empty input leaves the list empty, and a null element throws NullPointerException.
     */
    private static void createBeanAndAddToList(Dept dept) {
        SimpleDeptBean bean = new SimpleDeptBean();
        bean.setCod(dept.getCod());
        bean.setDescr(dept.getDescr());
        bean.setNsuk(dept.getNsuk());
        beans.add(bean);
    }
}
