/*
 * Maps Operator entities to SimpleOperatorBean items carrying cod and username, one per element in
 * input order. produceBeans replaces the static list, fills it through buildBeans, and returns it.
 * An empty input returns an empty list, and a null input throws NullPointerException.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.SimpleOperatorBean;
import ie.torletec.www.businesslogic.database.entities.Operator;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory class to produce LITE/MIN entities.
 *
 */
public class SimpleOperatorBeanFactory {
    private static List<SimpleOperatorBean> beans = new ArrayList<SimpleOperatorBean>();
    private String companyName;

    public static List<SimpleOperatorBean> produceBeans(List<Operator> operator, String companyName) {
        beans = new ArrayList<SimpleOperatorBean>();
        buildBeans(operator);
        return beans;
    }

    private static void buildBeans(List<Operator> operators) {
        for(Operator operator : operators) {
        	createBeanAndAddToList(operator);
        }
    }

    /**
     * A null operator in the list throws NullPointerException when its cod is read.
     */
    private static void createBeanAndAddToList(Operator operator) {
        SimpleOperatorBean bean = new SimpleOperatorBean();
        bean.setCod(operator.getCod());
        bean.setUsername(operator.getUsername());
        bean.setCompanyName(null);
        beans.add(bean);
    }
}
