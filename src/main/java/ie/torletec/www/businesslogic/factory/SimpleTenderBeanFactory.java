/*
 * Maps Tender entities to SimpleTenderBean items that carry only cod, one per element in input
 * order. produceBeans replaces the static beans list, fills it through buildBeans, and returns it.
 * An empty input gives an empty list.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.SimpleTenderBean;
import ie.torletec.www.businesslogic.database.entities.Tender;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory class to produce LITE/MIN entities.
 *
 */
public class SimpleTenderBeanFactory {
    private static List<SimpleTenderBean> beans = new ArrayList<SimpleTenderBean>();

    public static List<SimpleTenderBean> produceBeans(List<Tender> tendor) {
        beans = new ArrayList<SimpleTenderBean>();
        buildBeans(tendor);
        return beans;
    }

    private static void buildBeans(List<Tender> tendors) {
        for(Tender tendor : tendors) {
        	createBeanAndAddToList(tendor);
        }
    }

    private static void createBeanAndAddToList(Tender tendor) {
        SimpleTenderBean bean = new SimpleTenderBean();
        bean.setCod(tendor.getCod());
        beans.add(bean);
    }
}
