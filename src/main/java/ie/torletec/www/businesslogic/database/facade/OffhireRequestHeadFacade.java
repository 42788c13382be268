/*
 * Stateless EJB for OffhireRequestHead data access: the container injects a
 * BusinessLogicServicesPU EntityManager, which getEntityManager exposes to AbstractFacade along
 * with the OffhireRequestHead entity class.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.OffhireRequestHead;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class OffhireRequestHeadFacade extends AbstractFacade<OffhireRequestHead> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public OffhireRequestHeadFacade() {
        super(OffhireRequestHead.class);
    }

}
