/*
 * Maps CustomerLocation entities to SimpleCustomerLocationBean items that hold only id and
 * description. produceBeans replaces the static beans list with a new one, appends one bean per
 * input element in input order, and returns it. An empty input gives an empty list, and a null
 * input throws NullPointerException in the loop.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.SimpleCustomerLocationBean;
import ie.torletec.www.businesslogic.database.entities.CustomerLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory class to produce LITE/MIN entities.
 *
 */
public class SimpleCustomerLocationBeanFactory {

    private static List<SimpleCustomerLocationBean> beans = new ArrayList<SimpleCustomerLocationBean>();

    public static List<SimpleCustomerLocationBean> produceBeans(List<CustomerLocation> custLocation) {
        beans = new ArrayList<SimpleCustomerLocationBean>();
        buildBeans(custLocation);
        return beans;
    }

    private static void buildBeans(List<CustomerLocation> custLocations) {
        for(CustomerLocation custLocation : custLocations) {
        	createBeanAndAddToList(custLocation);
        }
    }

    /**
     * A null element in the input throws NullPointerException here.
     */
    private static void createBeanAndAddToList(CustomerLocation custLocation) {
        SimpleCustomerLocationBean bean = new SimpleCustomerLocationBean();
        bean.setId(custLocation.getId());
        bean.setDescription(custLocation.getDescription());
        beans.add(bean);
    }
}
