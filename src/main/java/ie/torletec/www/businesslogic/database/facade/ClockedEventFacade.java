/*
 * Stateless EJB that exposes AbstractFacade's generic operations for ClockedEvent. It wires in the
 * BusinessLogicServicesPU EntityManager and passes the entity class to the base class.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.ClockedEvent;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class ClockedEventFacade extends AbstractFacade<ClockedEvent> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    protected EntityManager getEntityManager() {
        return em;
    }

    public ClockedEventFacade() {
        super(ClockedEvent.class);
    }
    
}
