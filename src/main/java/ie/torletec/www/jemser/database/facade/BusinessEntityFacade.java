/*
 * Stateless EJB over business_entity that adds native SQL queries to the generic operations
 * inherited from AbstractFacade. Each query joins entities to their relationships and addresses,
 * and the named result-set mappings BusinessEntityBeanResult or SiteAddressBeanResult turn each
 * row into a JSON bean. The three entity listings differ only in how they filter on relationship
 * category; the last query lists one entity's addresses of category 2.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.BusinessEntity;
import ie.torletec.www.jemser.json.BusinessEntityBean;
import ie.torletec.www.jemser.json.SiteAddressBean;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class BusinessEntityFacade extends AbstractFacade<BusinessEntity> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public BusinessEntityFacade() {
        super(BusinessEntity.class);
    }
    public List<BusinessEntityBean> getBusinessEntityBeans() {
        
        // The WHERE conditions on ber and betam drop every row where those left joins found no
        // match. Only entities that are the source of a relationship with a category other than 1,
        // and that have an address of category 1, come back. An entity with two such relationships
        // and one such address yields two rows.
        Query query = em.createNativeQuery("select be.id,be.name,a.description as address from business_entity as be\n" +
"left join business_entity_relationship as ber on ( be.id = ber.source_business_entity_id )\n" +
"left join business_entity_to_address_map as betam on ( be.id = betam.business_entity_id )\n" +
"left join address as a on ( a.id = betam.address_id )\n" +
"where ber.business_entity_category_id <> 1\n" +
"and betam.address_category_id = 1","BusinessEntityBeanResult");
        
        // getResultList returns a raw List, so this cast is unchecked; the element type rests on
        // BusinessEntityBeanResult building BusinessEntityBean objects.
        List<BusinessEntityBean> beans =(List<BusinessEntityBean>)query.getResultList();
        
        return beans;
        
    }
    public List<BusinessEntityBean> getPrimaryBusinessEntityBeans() {
        
        // Keeps entities that are the target of any relationship and have an address of category
        // 1. The join to ber is not filtered, so the result has one row for each relationship the
        // entity is the source of, or a single row if it is the source of none.
        Query query = em.createNativeQuery("select be.id,be.name,a.description as address from business_entity as be\n" +
                "left join business_entity_relationship as ber on ( be.id = ber.source_business_entity_id )\n" +
                "left join business_entity_to_address_map as betam on ( be.id = betam.business_entity_id )\n" +
                "left join address as a on ( a.id = betam.address_id )\n" +
                "where be.id in (select distinct target_business_entity_id from business_entity_relationship) and betam.address_category_id = 1 ","BusinessEntityBeanResult");
        
        List<BusinessEntityBean> beans =(List<BusinessEntityBean>)query.getResultList();
        
        return beans;
        
    }
    
    public List<BusinessEntityBean> getCompanyBusinessEntityBeans() {
        
        // Same shape as getBusinessEntityBeans with the category test reversed, so an entity that
        // is the source of relationships of category 1 and of another category appears in both
        // lists.
        Query query = em.createNativeQuery("select be.id,be.name,a.description as address from business_entity as be\n" +
                "left join business_entity_relationship as ber on ( be.id = ber.source_business_entity_id )\n" +
                "left join business_entity_to_address_map as betam on ( be.id = betam.business_entity_id )\n" +
                "left join address as a on ( a.id = betam.address_id )\n" +
                "where ber.business_entity_category_id = 1\n" +
                "and betam.address_category_id = 1","BusinessEntityBeanResult");
        
        List<BusinessEntityBean> beans =(List<BusinessEntityBean>)query.getResultList();
        
        return beans;
        
    }
    
    
     public List<SiteAddressBean> getSiteAddressBeans(Integer businessEntityId) {
        
        // The ? is a positional parameter bound below; a null businessEntityId makes the equality
        // unknown in SQL, so the list comes back empty.
        Query query = em.createNativeQuery("select a.id,betam.business_entity_id as businessEntityId ,a.description as address ,a.lat,a.lng ,betam.active,a.postcode ,a.name from address as a\n" +
                "left join business_entity_to_address_map as betam on ( a.id = betam.address_id )\n" +
                "where betam.address_category_id = 2\n" +
                "and betam.business_entity_id = ? ","SiteAddressBeanResult");
        query.setParameter(1,businessEntityId);
        List<SiteAddressBean> beans =(List<SiteAddressBean>)query.getResultList();
        
        return beans;
        
    }
    
    
}
