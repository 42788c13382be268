/*
 * Stateless EJB over the mobile-role to document-request-type mapping rows. It uses the named
 * queries MobileRoleToDocumentRequestTypeMap.findAll and
 * MobileRoleToDocumentRequestTypeMap.deleteById to list every mapping and to bulk-delete the
 * mappings of one mobile role.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.MobileRole;
import ie.torletec.www.businesslogic.database.entities.MobileRoleToDocumentRequestTypeMap;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class MobileRoleToDocumentRequestTypeFacade extends AbstractFacade<MobileRoleToDocumentRequestTypeFacade> {

    @PersistenceContext( unitName = "BusinessLogicServicesPU" )
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public MobileRoleToDocumentRequestTypeFacade() {
        super( MobileRoleToDocumentRequestTypeFacade.class );
    }


    public List<MobileRoleToDocumentRequestTypeMap> getAllMobileRoleToDocReqType() {
        Query query = em.createNamedQuery( "MobileRoleToDocumentRequestTypeMap.findAll" ).setHint( "javax.persistence.cache.retrieveMode", "BYPASS" );

        return query.getResultList();
    }


    /**
     * executeUpdate runs a bulk delete that needs an active transaction, which the stateless
     * bean's container-managed default supplies; bulk deletes go straight to the database and do
     * not update entities already loaded in the persistence context.
     */
    public void deleteAllRecordsForMobileRole( MobileRole mr ) {
        Query query = em.createNamedQuery( "MobileRoleToDocumentRequestTypeMap.deleteById" ).setHint( "javax.persistence.cache.retrieveMode", "BYPASS" );
        query.setParameter( "mobileRole", mr );
        query.executeUpdate();
    }


}
