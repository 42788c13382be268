/*
 * Stateless EJB for PoControl data access: AbstractFacade receives the PoControl class and the
 * EntityManager injected for BusinessLogicServicesPU.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.PoControl;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class PoControlFacade extends AbstractFacade<PoControl> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;
    
    @Override
    protected EntityManager getEntityManager() {
        return em;
    }
    
    public PoControlFacade() {
        super(PoControl.class);
    }
    
}
