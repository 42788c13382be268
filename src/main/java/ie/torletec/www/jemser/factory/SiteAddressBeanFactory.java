package ie.torletec.www.jemser.factory;

import ie.torletec.www.jemser.database.entities.Address;
import ie.torletec.www.jemser.json.SiteAddressBean;

/**
 * Turns the address of a request into the site address bean of the web diary.
 */
public class SiteAddressBeanFactory {

    /**
     * A request without an address gives an empty bean.
     */
    public SiteAddressBean getSiteAddressBean(Address address) {
        SiteAddressBean bean = new SiteAddressBean();
        if (address != null) {
            bean.setId(address.getId());
            bean.setName(address.getName());
            bean.setAddress(address.getDescription());
            bean.setActive(Boolean.TRUE);
        }
        return bean;
    }
}
