/*
 * Converts Contact entities into SimpleContactBean list items and into a single ContactDTO.
 * produceBeans resets the static beans list, passes each contact through buildBeans and
 * createBeanAndAddToList, and returns that list. produceBean does the same with the static bean
 * field. Each call replaces the field, so the object a caller receives is the one the factory
 * holds until the next call.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.SimpleContactBean;
import ie.torletec.www.businesslogic.database.entities.Contact;
import ie.torletec.www.businesslogic.json.ContactDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory class to produce LITE/MIN entities.
 *
 */
public class SimpleContactBeanFactory {

    /**
     * Holds the list being filled. It is reassigned by every produceBeans call, so a list already
     * handed to a caller is never added to by later calls.
     */
    private static List<SimpleContactBean> beans = new ArrayList<SimpleContactBean>();
    
    public static List<SimpleContactBean> produceBeans(List<Contact> contacts) {
        beans = new ArrayList<SimpleContactBean>();
        buildBeans(contacts);
        return beans;
    }

    private static void buildBeans(List<Contact> contacts) {
        for(Contact contact : contacts) {
        	createBeanAndAddToList(contact);
        }
    }
    
    private static void createBeanAndAddToList(Contact contact) {
        SimpleContactBean bean = createSimpleContactBean(contact);
        beans.add(bean);
    }

    /**
     * Public, and also used by the list path. A contact without a customer, or a customer without
     * a depot, throws NullPointerException here. Typ is optional and stays unset when null.
     */
    public static SimpleContactBean createSimpleContactBean(Contact contact) {
        SimpleContactBean bean = new SimpleContactBean();
        bean.setId(contact.getNsuk());
        bean.setDepot(contact.getCust().getDepot().getCod());
        bean.setCust(contact.getCust().getCod());
        bean.setName(contact.getNam());
        bean.setFax(contact.getFax());
        bean.setPhone(contact.getPhone());
        if(contact.getTyp() != null) {
            bean.setTyp(contact.getTyp().getCod().toString());
        }
        return bean;
    }
    /**
     * Result slot for produceBean, replaced on every call.
     */
    private static ContactDTO bean = new ContactDTO();

    public static ContactDTO produceBean(Contact contact) {
       createBean(contact);
        return bean;
    }

    private static void createBean(Contact contact) {
        bean = new ContactDTO();
        // A null contact yields an empty ContactDTO rather than null.
        if (contact != null) {
            bean.setId(contact.getNsuk());
            bean.setName(contact.getNam());
            bean.setEmail(contact.getEmail());
            bean.setFax(contact.getFax());
            bean.setPhone(contact.getPhone());
        }
    }
}
