/*
 * Converts service enquiry worklist entities into ServiceEnquiryWorklistBean objects. Each bean
 * gets the worklist's own id, scheduled date and operator, then the project id plus customer,
 * contact, site and enquiry type beans built from the parent service enquiry. The public method
 * resets a static list, each processed entity appends one bean to it, and the list is returned in
 * input order.
 */
package ie.torletec.www.businesslogic.rascor.json.factory;

import ie.torletec.www.businesslogic.database.entities.ServiceEnquiryWorklist;
import ie.torletec.www.businesslogic.factory.CombinedCustomerBeanFactory;
import ie.torletec.www.businesslogic.factory.ServiceEnquiryTypeBeanFactory;
import ie.torletec.www.businesslogic.factory.SimpleContactBeanFactory;
import ie.torletec.www.businesslogic.factory.SimpleSiteBeanFactory;
import ie.torletec.www.businesslogic.rascor.json.ServiceEnquiryWorklistBean;

import java.util.ArrayList;
import java.util.List;

public class ServiceEnquiryWorklistBeanFactory {

    /**
     * Shared by the static methods: getServiceEnquiryWorklistBeans resets it and
     * processServiceEnquiryWorklist appends to it, so appending only works after that reset.
     */
    private static List<ServiceEnquiryWorklistBean> serviceEnquiryWorklistBeans;

    public static List<ServiceEnquiryWorklistBean> getServiceEnquiryWorklistBeans( List<ServiceEnquiryWorklist> serviceEnquiryWorklists ) {
        serviceEnquiryWorklistBeans = new ArrayList<ServiceEnquiryWorklistBean>();
        for ( ServiceEnquiryWorklist each : serviceEnquiryWorklists ) {
            processServiceEnquiryWorklist( each );
        }
        return serviceEnquiryWorklistBeans;
    }

    private static void processServiceEnquiryWorklist( ServiceEnquiryWorklist each ) {
        ServiceEnquiryWorklistBean bean = new ServiceEnquiryWorklistBean();
        bean.setId( each.getId() );
        bean.setScheduledDate( each.getScheduledDate() );
        bean.setOperator( each.getOperatorId() );
        bean.setProjectId( each.getServiceEnquiryId().getProjectId() );      
        assignAdditionalInformation( bean, each );
        // Appending here yields one bean per input entity, in the same order as the input list.
        serviceEnquiryWorklistBeans.add( bean );
    }

    private static void assignAdditionalInformation( ServiceEnquiryWorklistBean bean, ServiceEnquiryWorklist each ) {
        bean.setCust( CombinedCustomerBeanFactory.createCombinedCustomerBean( each.getServiceEnquiryId().getCustId() ) );
        bean.setContact( SimpleContactBeanFactory.createSimpleContactBean( each.getServiceEnquiryId().getContactId() ) );
        bean.setSite( SimpleSiteBeanFactory.createSiteBean( each.getServiceEnquiryId().getCustsiteId() ) );
        bean.setServiceEnquiryType( ServiceEnquiryTypeBeanFactory.createServiceEnquiryTypeBean( each.getServiceEnquiryId().getServiceEnquiryTypeId() ) );
    }

}
