/*
 * Stateless EJB that offers the generic AbstractFacade operations for
 * RequestToRequestDiaryExtensionMap entities, handing the superclass its entity class and the
 * injected EntityManager of BusinessLogicServicesPU.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.RequestToRequestDiaryExtensionMap;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class RequestToRequestDiaryExtensionMapFacade extends AbstractFacade<RequestToRequestDiaryExtensionMap> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public RequestToRequestDiaryExtensionMapFacade() {
        super(RequestToRequestDiaryExtensionMap.class);
    }
    
}
