/*
 * Stateless EJB that exposes AbstractFacade's generic operations for CustExt, using the injected
 * BusinessLogicServicesPU EntityManager.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.CustExt;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class CustExtFacade extends AbstractFacade<CustExt> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    protected EntityManager getEntityManager() {
        return em;
    }

    public CustExtFacade() {
        super(CustExt.class);
    }
    
}
