/*
 * Builds a CustomerDTO from one Cust entity by copying its header fields. When present, its sites
 * and contacts are added after conversion by SimpleSiteBeanFactory and SimpleContactBeanFactory.
 * produceBeans calls createBean, which stores a new DTO in the static bean field, and then returns
 * that field.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.database.entities.Contact;
import ie.torletec.www.businesslogic.database.entities.Cust;
import ie.torletec.www.businesslogic.database.entities.Custsite;
import ie.torletec.www.businesslogic.json.CustomerDTO;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;

/**
 * Factory class to produce LITE/MIN entities.
 *
 */
@Stateless
public class SimpleCustomerBeanFactory {
private static CustomerDTO bean = new CustomerDTO();

    public static CustomerDTO produceBeans(Cust customer) {
        createBean(customer);
        return bean;
    }

    private static void createBean(Cust customer) {
        bean = new CustomerDTO();

        // A null collection and an empty one both leave sites unset. The collection is copied into
        // a list because the site factory takes a List.
        if(customer.getCustsiteCollection()!= null && !customer.getCustsiteCollection().isEmpty()) {
            List <Custsite> siteList = new ArrayList<Custsite>(customer.getCustsiteCollection());
            bean.setSites(SimpleSiteBeanFactory.produceBeans(siteList));
        }
        if(customer.getContactCollection()!= null && !customer.getContactCollection().isEmpty()) {
            List <Contact> contactList = new ArrayList<Contact>(customer.getContactCollection());
            bean.setContacts(SimpleContactBeanFactory.produceBeans(contactList));
        }
            // The customer must be non-null and have a non-null accountType and depot. Otherwise
            // NullPointerException is thrown, after the child lists have already been built.
            bean.setId(customer.getId());
            bean.setCod(customer.getCod());
            bean.setName(customer.getNam());
            bean.setAdd1(customer.getAdd1());
            bean.setAdd2(customer.getAdd2());
            bean.setAdd3(customer.getAdd3());
            bean.setAdd4(customer.getAdd4());
            bean.setAccountType(customer.getAccountType().toString());
            bean.setLocation(customer.getLocationPrimitive());
            bean.setDepot(customer.getDepot().getCod());

    }
}
