/*
 * Stateless JPA facade for CustsiteExt entities that hands AbstractFacade its entity class and the
 * injected EntityManager.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.CustsiteExt;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class CustsiteExtFacade extends AbstractFacade<CustsiteExt> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public CustsiteExtFacade() {
        super(CustsiteExt.class);
    }

}
