/*
 * Stateless EJB over business entity relationships that adds one lookup to the generic
 * AbstractFacade operations. The lookup finds the relationship carrying the primary company
 * category and returns that relationship's source entity.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.BusinessEntity;
import ie.torletec.www.jemser.database.entities.BusinessEntityRelationship;
import ie.torletec.www.jemser.utilities.definitions.BusinessEntityCategoryDefinitions;
import ie.torletec.www.jemser.utilities.webdiarymanager.ExceptionCauseFactory;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class BusinessEntityRelationshipFacade extends AbstractFacade<BusinessEntityRelationship> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public BusinessEntityRelationshipFacade() {
        super(BusinessEntityRelationship.class);
    }
    public BusinessEntity getPrimaryCompany(){
        Query query = em.createQuery("select ber from BusinessEntityRelationship ber where ber.businessEntityCategoryId = :businessEntityCategory ");
        query.setParameter("businessEntityCategory", BusinessEntityCategoryDefinitions.PRIMARYCOMPANY);
        try {
            // getSingleResult throws when no relationship or more than one relationship has this
            // category. Both cases land in the catch, which prints the cause to standard output
            // and returns null, so callers have to handle null.
            BusinessEntityRelationship ber  = (BusinessEntityRelationship)query.getSingleResult();
            // Returns the source side of the relationship, not its target.
            return ber.getSourceBusinessEntityId();
            
        } catch (Exception ex){
            System.out.println(ExceptionCauseFactory.getExceptionCauseMessage(ex));
            return null;
        }
        
    }
}
