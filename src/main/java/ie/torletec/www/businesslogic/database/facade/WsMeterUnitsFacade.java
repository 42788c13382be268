/*
 * Stateless EJB that binds AbstractFacade to WsMeterUnits in the BusinessLogicServicesPU
 * persistence unit, adding no queries of its own.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.WsMeterUnits;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class WsMeterUnitsFacade extends AbstractFacade<WsMeterUnits> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    /**
     * Hands the container-injected EntityManager to the AbstractFacade base.
     */
    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public WsMeterUnitsFacade() {
        super(WsMeterUnits.class);
    }   
}
