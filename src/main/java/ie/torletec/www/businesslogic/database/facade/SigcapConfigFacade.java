/*
 * Stateless facade for SigcapConfig entities with no queries of its own. It binds the generic base
 * to that class and exposes the container-injected BusinessLogicServicesPU entity manager.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.SigcapConfig;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class SigcapConfigFacade extends AbstractFacade<SigcapConfig> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public SigcapConfigFacade() {
        super(SigcapConfig.class);
    }
    
}
