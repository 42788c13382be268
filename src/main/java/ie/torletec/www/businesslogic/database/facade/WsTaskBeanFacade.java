/*
 * Stateless EJB that binds AbstractFacade to SimpleWsTaskBean in the BusinessLogicServicesPU
 * persistence unit, adding no queries of its own.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.bean.SimpleWsTaskBean;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class WsTaskBeanFacade extends AbstractFacade<SimpleWsTaskBean> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    /**
     * Hands the container-injected EntityManager to the AbstractFacade base.
     */
    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public WsTaskBeanFacade() {
        super(SimpleWsTaskBean.class);
    }
    
    
}
