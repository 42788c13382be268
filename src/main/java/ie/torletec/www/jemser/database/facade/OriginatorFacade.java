/*
 * Stateless EJB that gives the generic AbstractFacade operations for Originator entities, using
 * the injected BusinessLogicServicesPU EntityManager.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.Originator;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class OriginatorFacade extends AbstractFacade<Originator> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public OriginatorFacade() {
        super(Originator.class);
    }
    
}
