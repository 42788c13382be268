/*
 * Stateless facade for WsJobExt entities with no queries of its own. It binds the generic base to
 * WsJobExt and supplies the injected entity manager.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.WsJobExt;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class WsJobExtFacade extends AbstractFacade<WsJobExt> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public WsJobExtFacade() {
        super(WsJobExt.class);
    }
}
