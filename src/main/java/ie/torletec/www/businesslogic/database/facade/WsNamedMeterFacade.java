/*
 * Stateless EJB that binds AbstractFacade to WsNamedMeter in the BusinessLogicServicesPU
 * persistence unit, adding no queries of its own.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.WsNamedMeter;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class WsNamedMeterFacade extends AbstractFacade<WsNamedMeter> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    /**
     * Hands the container-injected EntityManager to the AbstractFacade base.
     */
    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public WsNamedMeterFacade() {
        super(WsNamedMeter.class);
    }   
}
