/*
 * Converts service enquiry type entities into beans carrying only their id and description,
 * preserving list order.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.ServiceEnquiryTypeBean;
import ie.torletec.www.businesslogic.database.entities.ServiceEnquiryType;

import java.util.ArrayList;
import java.util.List;

public class ServiceEnquiryTypeBeanFactory
{
    /**
     * The static list is shared by every caller and replaced on each produceBeans call, which then
     * fills it and returns it.
     */
    private static List<ServiceEnquiryTypeBean> beans = new ArrayList<>();

    public static List<ServiceEnquiryTypeBean> produceBeans(List<ServiceEnquiryType> serviceEnquiryTypes)
    {
        // A fresh list per call keeps beans from an earlier call out of this result.
        beans = new ArrayList<>();
        
        buildBeans(serviceEnquiryTypes);

        return beans;
    }

    private static void buildBeans(List<ServiceEnquiryType> serviceEnquiryTypes)
    {
        for( ServiceEnquiryType serviceEnquiryType : serviceEnquiryTypes )
        {
            createBeanAndAddToList(serviceEnquiryType);
        }
    }

    private static void createBeanAndAddToList(ServiceEnquiryType serviceEnquiryType)
    {
        ServiceEnquiryTypeBean bean = createServiceEnquiryTypeBean(serviceEnquiryType);

        beans.add(bean);
    }

    /**
     * Copies only id and description; called directly, it builds a single bean without touching
     * the shared list.
     */
    public static ServiceEnquiryTypeBean createServiceEnquiryTypeBean(ServiceEnquiryType serviceEnquiryType)
    {
        ServiceEnquiryTypeBean bean = new ServiceEnquiryTypeBean();
        
        bean.setId(serviceEnquiryType.getId());
        bean.setDescription(serviceEnquiryType.getDescription());
        
        return bean;
    }
}
