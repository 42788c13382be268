/*
 * Stateless EJB that gives the inherited AbstractFacade operations for RequestResponse entities
 * through the EntityManager injected for BusinessLogicServicesPU.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.RequestResponse;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class RequestResponseFacade extends AbstractFacade<RequestResponse> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public RequestResponseFacade() {
        super(RequestResponse.class);
    }
    
}
