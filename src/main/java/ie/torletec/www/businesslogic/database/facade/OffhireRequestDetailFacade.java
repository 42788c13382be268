/*
 * Stateless EJB for OffhireRequestDetail data access: the container injects a
 * BusinessLogicServicesPU EntityManager, which getEntityManager exposes to AbstractFacade along
 * with the OffhireRequestDetail entity class.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.OffhireRequestDetail;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class OffhireRequestDetailFacade extends AbstractFacade<OffhireRequestDetail> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public OffhireRequestDetailFacade() {
        super(OffhireRequestDetail.class);
    }

}
