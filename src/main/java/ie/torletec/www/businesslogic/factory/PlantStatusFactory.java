/*
 * Converts PlantStatus entities into PlantStatusBean objects that carry only the nsuk and
 * description. produceBeans replaces a static list and the private helpers append to it, so that
 * list is state shared by every caller of the class, not by one instance.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.PlantStatusBean;
import ie.torletec.www.businesslogic.database.entities.PlantStatus;

import java.util.ArrayList;
import java.util.List;

public class PlantStatusFactory
{

    private static List<PlantStatusBean> beans = new ArrayList<PlantStatusBean>();

    public static List<PlantStatusBean> produceBeans(List<PlantStatus> status)
    {
        // A fresh list on each call keeps beans from an earlier call out of this result.
        beans = new ArrayList<PlantStatusBean>();
        buildBeans(status);
        return beans;
    }

    private static void buildBeans(List<PlantStatus> status)
    {
        for (PlantStatus pStatus : status)
        {
            createBeanAndAddToList(pStatus);
        }
    }

    private static void createBeanAndAddToList(PlantStatus pStatus)
    {
        PlantStatusBean bean = createSimplePlantStatusBean(pStatus);
        beans.add(bean);
    }

    /**
     * Public and independent of the shared list, so callers can convert a single status without
     * touching it.
     */
    public static PlantStatusBean createSimplePlantStatusBean(PlantStatus pStatus)
    {
        PlantStatusBean bean = new PlantStatusBean();
        bean.setNsuk(pStatus.getNsuk());
        bean.setDescription(pStatus.getDescription());
        return bean;
    }

}
