/*
 * Stateless EJB that exposes the AbstractFacade operations for RequestDiaryExtension entities,
 * handing the superclass its entity class and the container-injected BusinessLogicServicesPU
 * EntityManager.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.RequestDiaryExtension;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class RequestDiaryExtensionFacade extends AbstractFacade<RequestDiaryExtension> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public RequestDiaryExtensionFacade() {
        super(RequestDiaryExtension.class);
    }
    
}
