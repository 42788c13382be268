/*
 * Maps Pricelist entities to SimplePriceListBean items holding only nsuk, one per element in input
 * order. produceBeans swaps in a fresh static list, fills it through buildBeans, and returns it.
 * The returned list stays in the field until the next call.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.SimplePriceListBean;
import ie.torletec.www.businesslogic.database.entities.Pricelist;

import java.util.ArrayList;
import java.util.List;

public class SimplePriceListBeanFactory {
     private static List<SimplePriceListBean> beans = new ArrayList<SimplePriceListBean>();

    public static List<SimplePriceListBean> produceBeans(List<Pricelist> pricelist) {
        beans = new ArrayList<SimplePriceListBean>();
        buildBeans(pricelist);
        return beans;
    }

    private static void buildBeans(List<Pricelist> pricelists) {
        for(Pricelist pricelist : pricelists) {
        	createBeanAndAddToList(pricelist);
        }
    }

    private static void createBeanAndAddToList(Pricelist pricelist) {
        SimplePriceListBean bean = new SimplePriceListBean();
        bean.setNsuk(pricelist.getNsuk());
        beans.add(bean);
    }
}
