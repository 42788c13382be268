package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.PtSupplier;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Adds nothing to AbstractFacade for PtSupplier beyond binding it to the BusinessLogicServicesPU
 * persistence unit.
 */
@Stateless
public class PtSupplierFacade extends AbstractFacade<PtSupplier> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public PtSupplierFacade() {
        super(PtSupplier.class);
    }

}
