/*
 * Stateless EJB that exposes the inherited AbstractFacade operations for RequestToRunCategoryMap
 * entities, backed by the EntityManager the container injects for BusinessLogicServicesPU.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.RequestToRunCategoryMap;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class RequestToRunCategoryMapFacade extends AbstractFacade<RequestToRunCategoryMap> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public RequestToRunCategoryMapFacade() {
        super(RequestToRunCategoryMap.class);
    }
    
}
