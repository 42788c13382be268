/*
 * Maps Policy entities to SimplePolicyBean items that carry only the name, one per element in
 * input order. produceBeans replaces the static beans list with a new one, fills it through
 * buildBeans, and returns it. An empty input yields an empty list, and a null input throws
 * NullPointerException.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.SimplePolicyBean;
import ie.torletec.www.businesslogic.database.entities.Policy;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory class to produce LITE/MIN entities.
 *
 */
public class SimplePolicyBeanFactory {
    private static List<SimplePolicyBean> beans = new ArrayList<SimplePolicyBean>();

    public static List<SimplePolicyBean> produceBeans(List<Policy> policy) {
        beans = new ArrayList<SimplePolicyBean>();
        buildBeans(policy);
        return beans;
    }

    private static void buildBeans(List<Policy> policies) {
        for(Policy policy : policies) {
        	createBeanAndAddToList(policy);
        }
    }

    private static void createBeanAndAddToList(Policy policy) {
        SimplePolicyBean bean = new SimplePolicyBean();
        bean.setNam(policy.getNam());
        beans.add(bean);
    }
}
