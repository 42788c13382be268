package ie.torletec.www.jemser.factory;

import ie.torletec.www.jemser.database.entities.BusinessEntity;
import ie.torletec.www.jemser.database.entities.BusinessEntityToPersonMap;
import ie.torletec.www.jemser.database.entities.ContactDetail;
import ie.torletec.www.jemser.database.entities.Person;
import ie.torletec.www.jemser.database.entities.PersonToContactDetailMap;
import ie.torletec.www.jemser.json.PersonBean;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;

@Stateless
public class PersonBeanFactory {
    
    PersonBean bean; 
    List<PersonBean> personBeans;
    
    /**
     * Builds and returns a collection of / empty containing person beans.
     * @param businessEntity
     * @return 
     */
    public List<PersonBean> getPersonBeansForBusinessEntity(BusinessEntity businessEntity){
        personBeans = new ArrayList<>();
        for(BusinessEntityToPersonMap map : businessEntity.getBusinessEntityToPersonMapCollection()){
            // Skips null map entries; a null active flag counts as active, so only an explicit
            // false leaves the person out.
            if(map != null && (map.getActive() == null || map.getActive())){
                personBeans.add(createPersonBean(map.getPersonId()));
            }
        }
        return personBeans;
    }
    
    /**
     * Convenience method to fully construct a PersonBean 
     * @param person
     * @return 
     */
    public PersonBean createPersonBean(Person person){
        // Always returns a new bean, never null, so callers can set it without a null check.
        bean = new PersonBean();
        //a null person gives an empty bean
        if(person != null){
            bean.setId(person.getId());
            bean.setName(person.getName());
            bean.setContactDetails(getContactDetails(person));
        }
        return bean;
    }
    
    //build a list of contact detail objects for a person.
    private List<ContactDetail> getContactDetails(Person person){
        List<ContactDetail> details = new ArrayList<>();
        // The cast assumes the mapping collection is a List; contact details come out in that
        // list's order.
        List<PersonToContactDetailMap> map = (List)person.getPersonToContactDetailMapCollection();
        for(PersonToContactDetailMap each : map){
            details.add(each.getContactDetailId());
        }
        return details;
    }
    
}
