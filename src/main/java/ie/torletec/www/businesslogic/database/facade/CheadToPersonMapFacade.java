/*
 * Stateless EJB that gives the generic AbstractFacade operations for CheadToPersonMap. It supplies
 * the injected BusinessLogicServicesPU EntityManager and the entity class to the base class.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.CheadToPersonMap;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class CheadToPersonMapFacade extends AbstractFacade<CheadToPersonMap> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    protected EntityManager getEntityManager() {
        return em;
    }

    public CheadToPersonMapFacade() {
        super(CheadToPersonMap.class);
    }
    
}
