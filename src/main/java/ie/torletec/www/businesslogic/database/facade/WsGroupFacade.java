/*
 * Stateless facade for WsGroup entities with no queries of its own. It binds the generic base to
 * WsGroup and supplies the injected entity manager.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.WsGroup;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class WsGroupFacade extends AbstractFacade<WsGroup> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public WsGroupFacade() {
        super(WsGroup.class);
    }
    
}
