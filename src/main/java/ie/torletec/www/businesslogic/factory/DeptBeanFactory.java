/*
 * Maps department entities to SimpleDeptBean objects with an id, code and description.
 * produceBeans collects them in input order into a static list that it resets on each call, and
 * createDeptBean converts a single department.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.SimpleDeptBean;
import ie.torletec.www.businesslogic.database.entities.Dept;

import java.util.ArrayList;
import java.util.List;

public class DeptBeanFactory {
    private static List<SimpleDeptBean> beans = new ArrayList<>();
    
    
    public static List<SimpleDeptBean> produceBeans(List<Dept> depts) {
        beans = new ArrayList<>();        
        buildBeans(depts);
        return beans;
    }
    
    private static void buildBeans(List<Dept> depts)
    {
        for (Dept aDept : depts) {
            createBeanAndAddToList(aDept);
        }
    }
    
    private static void createBeanAndAddToList(Dept aDept) {
        SimpleDeptBean bean = createDeptBean(aDept);
        beans.add(bean);
    }

    public static SimpleDeptBean createDeptBean(Dept aDept) {
        SimpleDeptBean bean = new SimpleDeptBean();
        // The id is the nsuk value as a string, so nsuk must be set.
        bean.setId(aDept.getNsuk().toString());
        bean.setCod(aDept.getCod());
        bean.setDescr(aDept.getDescr());

        return bean;
    }
}
