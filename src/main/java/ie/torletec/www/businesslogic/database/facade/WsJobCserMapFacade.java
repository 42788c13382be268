/*
 * Stateless facade for WsJobCserMap entities, bound to the entity manager injected for the
 * BusinessLogicServicesPU unit. Its persistence operations come from the generic base class it
 * extends.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.WsJob;
import ie.torletec.www.businesslogic.database.entities.WsJobCserMap;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class WsJobCserMapFacade extends AbstractFacade<WsJobCserMap> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public WsJobCserMapFacade() {
        super(WsJobCserMap.class);
    }

    public WsJobCserMap findByWsJob(WsJob wsJob) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
