/*
 * Maps Depot entities to SimpleDepotBean items carrying cod and descr, one per input element in
 * the same order. produceBeans starts a fresh static list, fills it through buildBeans, and
 * returns it.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.SimpleDepotBean;
import ie.torletec.www.businesslogic.database.entities.Depot;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory class to produce LITE/MIN entities.
 *
 */
public class SimpleDepotBeanFactory {
    private static List<SimpleDepotBean> beans = new ArrayList<SimpleDepotBean>();

    public static List<SimpleDepotBean> produceBeans(List<Depot> depot) {
        beans = new ArrayList<SimpleDepotBean>();
        buildBeans(depot);
        return beans;
    }

    private static void buildBeans(List<Depot> depots) {
        for(Depot depot : depots) {
        	createBeanAndAddToList(depot);
        }
    }

    /**
     * A null element in the list throws NullPointerException here, and an empty input leaves the
     * list empty.
     */
    private static void createBeanAndAddToList(Depot depot) {
        SimpleDepotBean bean = new SimpleDepotBean();
        bean.setCod(depot.getCod());
        bean.setDescr(depot.getDescr());
        beans.add(bean);
    }
}
