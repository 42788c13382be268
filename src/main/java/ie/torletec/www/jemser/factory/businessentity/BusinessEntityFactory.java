/*
 * Builds or updates a BusinessEntity from a WebDiaryBean request. It loads the stored entity when
 * the request's company has a non-zero id, and otherwise starts a new one. It then finds or
 * creates the company address map and the relationship to the primary company, and adds them to
 * the entity's own collections. Every private helper reads and changes the businessEntity field,
 * so that field must be reset by getBusinessEntity before any of them run.
 */
package ie.torletec.www.jemser.factory.businessentity;

import ie.torletec.www.jemser.database.entities.Address;
import ie.torletec.www.jemser.database.entities.BusinessEntity;
import ie.torletec.www.jemser.database.entities.BusinessEntityRelationship;
import ie.torletec.www.jemser.database.entities.BusinessEntityToAddressMap;
import ie.torletec.www.jemser.database.facade.BusinessEntityCategoryFacade;
import ie.torletec.www.jemser.database.facade.BusinessEntityFacade;
import ie.torletec.www.jemser.database.facade.BusinessEntityRelationshipFacade;
import ie.torletec.www.jemser.json.WebDiaryBean;
import ie.torletec.www.jemser.utilities.definitions.AddressCategoryDefinitions;
import ie.torletec.www.jemser.utilities.definitions.BusinessEntityCategoryDefinitions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class BusinessEntityFactory{

    
    
    
    @EJB
    private BusinessEntityFacade businessEntityFacade;
    
    @EJB 
    private BusinessEntityRelationshipFacade businessEntityRelationshipFacade;

    @EJB 
    private BusinessEntityCategoryFacade businessEntityCategoryFacade;

    
    
    
    /**
     * The entity under construction, shared by all helpers; getBusinessEntity replaces it at the
     * start of each build, so it never carries state from one request into the next.
     */
    BusinessEntity businessEntity = new BusinessEntity();
    
    
    
    
    /**
     * The order matters: getBusinessEntity sets the field that the address and relationship steps
     * read and add to. The returned entity carries the company name and a company address map,
     * when the request has a company, and a relationship to the primary company.
     */
    public BusinessEntity buildBusinessEntity (WebDiaryBean webDiaryBean){
        
        getBusinessEntity(webDiaryBean);
                
        if (webDiaryBean.getCompany() != null) {
            businessEntity.setName(webDiaryBean.getCompany().getName());

            // The returned map is not needed here, because the helper has already put it into the
            // entity's address collection; this step runs only with a company, since it reads the
            // company's address text.
            buildBusinessEntityToAddressMap(webDiaryBean);
        }
        
        // Runs even when the request has no company, so a brand-new unnamed entity still gets its
        // relationship to the primary company.
        buildBusinessEntityToRelationshipMap ( webDiaryBean);
        
        

        return businessEntity;
    }
    
    
    
    private void getBusinessEntity (WebDiaryBean webDiaryBean){
        // Starts from a fresh entity, so that a request without a company, or with company id 0,
        // never edits the previously built one.
        businessEntity = new BusinessEntity();
        // Id 0 marks a company that is not stored yet: id 0 keeps the new entity, while id 42
        // replaces it with facade.find(42).
        if (webDiaryBean.getCompany() != null  && ( ! webDiaryBean.getCompany().getId().equals(0) ) ){
            businessEntity = businessEntityFacade.find (webDiaryBean.getCompany().getId());
        }
    }
    
    
    
    
    private BusinessEntityToAddressMap buildBusinessEntityToAddressMap (WebDiaryBean webDiaryBean){
        BusinessEntityToAddressMap map = getPrimaryCompanyAddressMap();
        // A map with a non-zero id is already stored, so only its address description is updated
        // in place; a blank map from the finder gets linked to this entity, with the
        // company-address category and a new active Address holding the request's address text.
        if (map.getId() != null && ( ! map.getId().equals(0) ) ) {
            map.getAddressId().setDescription(webDiaryBean.getCompany().getAddress());
        } else {
            map.setBusinessEntityId (businessEntity);
            map.setAddressCategoryId(AddressCategoryDefinitions.COMPANYADDRESS);
            map.setAddressId(new Address (webDiaryBean.getCompany().getAddress(), 0));
            map.setActive(Boolean.TRUE);
        }
        
        return map;
    }
    
    
    
    
    /**
     * Returns the first map whose address category id equals the company address category id. When the list
     * is empty or nothing matches, a blank map is appended and returned, so the caller always gets
     * an entry that is already in the entity's collection.
     */
    private BusinessEntityToAddressMap getPrimaryCompanyAddressMap(){
        
  
        if (getBusinessEntityToAddressMapCollection().isEmpty()){
            getBusinessEntityToAddressMapCollection().add(new BusinessEntityToAddressMap());
            return getBusinessEntityToAddressMapCollection().get(0);
        }
        
        for (BusinessEntityToAddressMap addressMap : getBusinessEntityToAddressMapCollection() ){
            if ( Objects.equals(addressMap.getAddressCategoryId().getId(), AddressCategoryDefinitions.COMPANYADDRESS.getId() )){
                return addressMap;
            }
        }
        BusinessEntityToAddressMap map = new BusinessEntityToAddressMap();
        getBusinessEntityToAddressMapCollection().add(map);
        return map;
    }
    
    
    
    /**
     * Creates the list on first use so that callers can add to it; the cast requires the entity's
     * collection to be a List.
     */
    private List<BusinessEntityToAddressMap> getBusinessEntityToAddressMapCollection(){
        if (businessEntity.getBusinessEntityToAddressMapCollection() == null){
            businessEntity.setBusinessEntityToAddressMapCollection(new ArrayList<BusinessEntityToAddressMap>());
        }
        return (List<BusinessEntityToAddressMap>) businessEntity.getBusinessEntityToAddressMapCollection();
    }

    

    
    /**
     * Same lazy creation as the address list, for the relationship collection.
     */
    private List<BusinessEntityRelationship> getBusinessEntityRelationshipCollection(){
        if (businessEntity.getBusinessEntityRelationshipCollection()== null){
            businessEntity.setBusinessEntityRelationshipCollection(new ArrayList<BusinessEntityRelationship>());
        }
        return (List<BusinessEntityRelationship>) businessEntity.getBusinessEntityRelationshipCollection();
    }

    
    
    
    
    private void buildBusinessEntityToRelationshipMap (WebDiaryBean webDiaryBean){
        BusinessEntityRelationship md = getBusinessEntityRelationship();
        // A null id means the finder just appended a blank relationship, so it is filled as a
        // customer link from this entity to the primary company; an existing relationship is left
        // unchanged.
        if ( md.getId() == null ) {
            md.setSourceBusinessEntityId(businessEntity);
            md.setBusinessEntityCategoryId( BusinessEntityCategoryDefinitions.CUSTOMER );
            md.setTargetBusinessEntityId(businessEntityRelationshipFacade.getPrimaryCompany());

        }
    }
    
    
    
    /**
     * Returns the relationship whose target id equals the primary company's id, or a blank one
     * appended to the collection when the list is empty or nothing matches.
     */
    private BusinessEntityRelationship getBusinessEntityRelationship(){
        
        if (getBusinessEntityRelationshipCollection().isEmpty()){
            getBusinessEntityRelationshipCollection().add(new BusinessEntityRelationship());
            return getBusinessEntityRelationshipCollection().get(0);
        }
        
        for (BusinessEntityRelationship md : getBusinessEntityRelationshipCollection() ){
            // The primary company is fetched from the facade again for each element compared.
            if ( Objects.equals(md.getTargetBusinessEntityId().getId(), businessEntityRelationshipFacade.getPrimaryCompany().getId() )){
                return md;
            }
        }
        BusinessEntityRelationship relationship = new BusinessEntityRelationship();
        getBusinessEntityRelationshipCollection().add(relationship);
        return relationship;
    }
}
