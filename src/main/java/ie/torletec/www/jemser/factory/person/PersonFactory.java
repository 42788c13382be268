/*
 * Finds or creates the contact person of a given business entity from a WebDiaryBean request, then
 * merges the request's contact details into that person's detail maps. buildPerson stores the
 * entity and the person in fields that the helpers read. The person must be set before
 * buildContactDetails runs, because new detail maps are attached to it. Nothing is built when the
 * request has no contact or the contact has no name.
 */
package ie.torletec.www.jemser.factory.person;

import ie.torletec.www.jemser.database.entities.BusinessEntity;
import ie.torletec.www.jemser.database.entities.BusinessEntityToPersonMap;
import ie.torletec.www.jemser.database.entities.ContactDetail;
import ie.torletec.www.jemser.database.entities.Person;
import ie.torletec.www.jemser.database.entities.PersonToContactDetailMap;
import ie.torletec.www.jemser.database.facade.PersonFacade;
import ie.torletec.www.jemser.json.WebDiaryBean;
import ie.torletec.www.jemser.utilities.definitions.PersonRoleDefinitions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class PersonFactory {
    
    @EJB
    private PersonFacade personFacade;
    
    /**
     * Set by each buildPerson call; the person-map helpers add to this entity's collection.
     */
    private BusinessEntity businessEntity;
    private Person person;
    
    
    
    
    
    public Person buildPerson (BusinessEntity entity, WebDiaryBean webDiaryBean){
        // Cleared first so that a call returning null does not leave the previous call's person
        // behind.
        person = null;
        
        businessEntity = entity;
        // A missing contact, a null name or an empty name returns null, and the entity is left
        // untouched.
        if ( webDiaryBean.getContact() == null   || ( webDiaryBean.getContact().getName() == null || webDiaryBean.getContact().getName().isEmpty() )  ){
           return null; 
        }
        
        // The person comes from the map, either the stored person renamed or a new Person holding
        // the request's name.
        person = buildBusinessEntityToPersonMap (webDiaryBean).getPersonId();
        
        buildContactDetails(webDiaryBean);
        
        
        
        return person;
    }

    
    
    
    
    private BusinessEntityToPersonMap buildBusinessEntityToPersonMap(WebDiaryBean webDiaryBean) {
        BusinessEntityToPersonMap map = getPersonMap(webDiaryBean);
        // A stored map gets its person renamed and is set active again; a blank map is linked to
        // the entity with the contact role and a new person.
        if (map.getId() != null && ( ! map.getId().equals(0) )) {
            map.getPersonId().setName(webDiaryBean.getContact().getName());
            map.setActive(Boolean.TRUE);

        } else {
            map.setBusinessEntityId(businessEntity);
            map.setPersonRoleId(PersonRoleDefinitions.CONTACT);
            map.setPersonId(new Person(webDiaryBean.getContact().getName()));
            map.setActive(Boolean.TRUE);

        }

        return map;
    }
    
    
    
    
    private BusinessEntityToPersonMap getPersonMap(WebDiaryBean webDiaryBean) {
        
        
        // With no maps yet, a blank map is appended, so the builder always creates a new person in
        // that case.
        if (getBusinessEntityToPersonMapCollection().isEmpty()){
            getBusinessEntityToPersonMapCollection().add(new BusinessEntityToPersonMap());
            return getBusinessEntityToPersonMapCollection().get(0);
        }

        for (BusinessEntityToPersonMap map : getBusinessEntityToPersonMapCollection()) {
            // Contact id 7 matches the map whose person id is 7; because Objects.equals treats two
            // nulls as equal, a contact without an id matches a map whose person has no id.
            if (Objects.equals(map.getPersonId().getId(), webDiaryBean.getContact().getId())) {
                return map;
            }
        }
        BusinessEntityToPersonMap map = new BusinessEntityToPersonMap();
        getBusinessEntityToPersonMapCollection().add(map);
        return map;
    }
    

    
    
    /**
     * Creates the entity's person-map list on first use; the cast requires it to be a List.
     */
    private List<BusinessEntityToPersonMap> getBusinessEntityToPersonMapCollection(){
        if (businessEntity.getBusinessEntityToPersonMapCollection() == null){
            businessEntity.setBusinessEntityToPersonMapCollection(new ArrayList<BusinessEntityToPersonMap>()); 
        }
        return (List<BusinessEntityToPersonMap>) businessEntity.getBusinessEntityToPersonMapCollection();
    }
    
    
    
    
    
    private void buildContactDetails(WebDiaryBean webDiaryBean){
        
        // A person with no detail maps gets one new map for each detail in the request.
        if (getPersonToContactDetailMapCollection().isEmpty()){
            for (ContactDetail c : webDiaryBean.getContact().getContactDetails()){
                getPersonToContactDetailMapCollection().add(new PersonToContactDetailMap(person, c));
            }
            
        } else {
            for (ContactDetail cd : webDiaryBean.getContact().getContactDetails()){
                boolean notcreated = true;
                for (PersonToContactDetailMap pm : getPersonToContactDetailMapCollection()){
                    // Only details with ids on both sides can match: if the request holds details
                    // with id 5 and with no id, and the person already has detail 5, then detail
                    // 5's data and category are updated and the detail without an id is appended.
                    if ((cd.getId() != null && pm.getContactDetailId() != null && pm.getContactDetailId().getId() != null  )){
                        if (pm.getContactDetailId().getId().equals(cd.getId())){
                            notcreated = false;
                            pm.getContactDetailId().setDetailData(cd.getDetailData());
                            pm.getContactDetailId().setContactDetailCategoryId(cd.getContactDetailCategoryId());
                
                        }
                    }
                }
                if (notcreated){
                    getPersonToContactDetailMapCollection().add(new PersonToContactDetailMap(person, cd));
                }
            }
        }
    }
    
    
    
    
    /**
     * Creates the person's detail-map list on first use, so the merge can add to it.
     */
    private List<PersonToContactDetailMap> getPersonToContactDetailMapCollection(){
        if (person.getPersonToContactDetailMapCollection() == null){
            person.setPersonToContactDetailMapCollection(new ArrayList<PersonToContactDetailMap>());
        }
        return (List<PersonToContactDetailMap>) person.getPersonToContactDetailMapCollection();
    }
    
}
