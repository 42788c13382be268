/*
 * Stateless JPA facade for CustOrderToPersonMap entities: it passes the entity class to
 * AbstractFacade and supplies the container-injected EntityManager that the generic methods use.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.CustOrderToPersonMap;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class CustOrderToPersonMapFacade extends AbstractFacade<CustOrderToPersonMap> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public CustOrderToPersonMapFacade() {
        super(CustOrderToPersonMap.class);
    }

}
