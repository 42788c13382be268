/*
 * Stateless EJB that provides the AbstractFacade operations for RequestStatus entities, using the
 * container-injected BusinessLogicServicesPU EntityManager.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.RequestStatus;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class RequestStatusFacade extends AbstractFacade<RequestStatus> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public RequestStatusFacade() {
        super(RequestStatus.class);
    }
    
}
