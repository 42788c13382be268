package ie.torletec.www.jemser.factory;

import ie.torletec.www.jemser.database.entities.BusinessEntity;
import ie.torletec.www.jemser.database.entities.BusinessEntityToAddressMap;
import ie.torletec.www.jemser.json.BusinessEntityBean;

import java.util.List;

/**
 * Plain class rather than an EJB; WebDiaryBeanFactory creates its own instance with new in its
 * constructor.
 */
public class BusinessEntityBeanFactory {
    
    private BusinessEntityBean businessEntityBean;
        
    /**
     * Convenience method to return a fully constructed object for the API.
     * @param businessEntity
     * @return 
     */
    public BusinessEntityBean getBusinessEntityBean(BusinessEntity businessEntity){
        //need to get find the single site address for this business entity.
        // this is the first instance of an address that is a company head office address.
        businessEntityBean = new BusinessEntityBean();
        businessEntityBean.setId(businessEntity.getId());
        businessEntityBean.setName(businessEntity.getName());
        businessEntityBean.setAddress(getCompanyAddress(businessEntity));
        return businessEntityBean;
    }
    
    /**
     * Returns the description of the first mapped address whose category id is 1, or an empty
     * string when no map has that category or the collection is empty.
     */
    private String getCompanyAddress(BusinessEntity businessEntity){
        String addressString = "";
        // The cast assumes the mapping collection is a List; any other Collection type throws
        // ClassCastException here.
        List<BusinessEntityToAddressMap> addresses = (List)businessEntity.getBusinessEntityToAddressMapCollection();
        for (BusinessEntityToAddressMap map : addresses ){
            if(map.getAddressCategoryId().getId() == 1){
                addressString = map.getAddressId().getDescription();
                break;
            }
        }
        return addressString;
    }
    
}
