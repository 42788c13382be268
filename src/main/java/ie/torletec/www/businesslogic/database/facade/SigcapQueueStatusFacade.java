/*
 * Stateless facade for SigcapQueueStatus entities with no queries of its own. It binds the generic
 * base to that class and supplies the injected BusinessLogicServicesPU entity manager.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.SigcapQueueStatus;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class SigcapQueueStatusFacade extends AbstractFacade<SigcapQueueStatus> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public SigcapQueueStatusFacade() {
        super(SigcapQueueStatus.class);
    }

}
