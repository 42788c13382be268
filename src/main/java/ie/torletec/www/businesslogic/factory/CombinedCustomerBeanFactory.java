/*
 * Turns customer entities into flat CombinedCustomerBean objects carrying the customer's id, depot
 * code, location, code, name and four address lines. produceBeans walks a list and collects one
 * bean per customer, in input order, into the static beans field. produceBean and
 * createCombinedCustomerBean convert a single customer without touching that list. Separate
 * helpers convert a customer's sites and contacts into simple beans, one bean per collection
 * entry.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.CombinedCustomerBean;
import ie.torletec.www.businesslogic.bean.SimpleContactBean;
import ie.torletec.www.businesslogic.bean.SimpleSiteBean;
import ie.torletec.www.businesslogic.database.entities.Contact;
import ie.torletec.www.businesslogic.database.entities.Cust;
import ie.torletec.www.businesslogic.database.entities.Custsite;

import java.util.ArrayList;
import java.util.List;

public class CombinedCustomerBeanFactory {
    /**
     * Shared by every caller of produceBeans. Each call assigns a fresh list and returns it, so a
     * list already returned is not refilled by a later call.
     */
    private static List<CombinedCustomerBean> beans = new ArrayList<>();
    
    public static List<CombinedCustomerBean> produceBeans(List<Cust> custs) {
        beans = new ArrayList<>();        
        buildCombinedCustomerBeans(custs);
        return beans;
    }

    public static CombinedCustomerBean produceBean(Cust cust) {
        return createCombinedCustomerBean(cust);
    }
    
    private static void buildCombinedCustomerBeans(List<Cust> custs)
    {
        for (Cust cust : custs) {
            createCombinedCustomerBeanAndAddToList(cust);
        }
    }
    private static void createCombinedCustomerBeanAndAddToList(Cust cust) {
        CombinedCustomerBean bean = createCombinedCustomerBean(cust);
        beans.add(bean);
    }

    public static CombinedCustomerBean createCombinedCustomerBean(Cust cust) {
        CombinedCustomerBean bean = new CombinedCustomerBean();
        assignCustomerDetails(bean, cust);
        return bean;
    }
    
    private static void assignCustomerDetails(CombinedCustomerBean bean, Cust cust) {
        bean.setId(cust.getId());
        // The customer must have a depot, because its code is read directly; only the code is kept
        // on the bean.
        bean.setDepot(cust.getDepot().getCod());
        bean.setLocation(cust.getLocationPrimitive());
        bean.setCod(cust.getCod());
        bean.setName(cust.getNam());
        bean.setAdd1(cust.getAdd1());
        bean.setAdd2(cust.getAdd2());
        bean.setAdd3(cust.getAdd3());
        bean.setAdd4(cust.getAdd4());
    }
    
    /**
     * Builds one SimpleSiteBean per entry of the customer's site collection, in the collection's
     * iteration order. An empty collection yields an empty list.
     */
    private static List<SimpleSiteBean> getSimpleSiteBeanList(Cust cust)
    {
        List<SimpleSiteBean> sites = new ArrayList<>();
        for (Custsite site : cust.getCustsiteCollection()) {
            SimpleSiteBean bean = createSimpleSiteBean(site);
            sites.add(bean);
        }
        return sites;
    }
    
    public static SimpleSiteBean createSimpleSiteBean(Custsite site)
    {
        SimpleSiteBean bean = new SimpleSiteBean();
        bean.setId(site.getId());
        bean.setName(site.getDescription());
        bean.setAdd1(site.getAdd1());
        bean.setAdd2(site.getAdd2());
        bean.setAdd3(site.getAdd3());
        bean.setAdd4(site.getAdd4());
        return bean;
    }

    private static List<SimpleContactBean> getSimpleContactBeanList(Cust cust) {
        List<SimpleContactBean> contacts = new ArrayList<>();
        for (Contact contact : cust.getContactCollection()) {
            SimpleContactBean bean = createSimpleContactBean(contact);
            contacts.add(bean);
        }
        return contacts;
    }

    private static SimpleContactBean createSimpleContactBean(Contact contact) {
        SimpleContactBean bean = new SimpleContactBean();
        bean.setId(contact.getNsuk());
        bean.setName(contact.getNam());
        bean.setEmail(contact.getEmail());
        bean.setPhone(contact.getPhone());
        bean.setFax(contact.getFax());
        // A contact with no type leaves typ unset on the bean; otherwise the type's code is stored
        // as a string.
        if (contact.getTyp() != null) {
            bean.setTyp(contact.getTyp().getCod().toString());
        }
        return bean;
    }

}
