/*
 * Stateless EJB that supplies AbstractFacade with DocumentRequestType as its entity class and an
 * EntityManager injected from the BusinessLogicServicesPU unit, adding no queries of its own.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.DocumentRequestType;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class DocumentRequestTypeFacade extends AbstractFacade<DocumentRequestType> {
    @PersistenceContext( unitName = "BusinessLogicServicesPU" )
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public DocumentRequestTypeFacade() {
        super(DocumentRequestType.class);
    }
}
