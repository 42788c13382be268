package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.PtSupplier;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * AbstractFacade for PtSupplier on the BusinessLogicServicesPU persistence unit, with a refresh of a
 * whole collection.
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

    /**
     * Reloads each supplier row from the database.
     */
    public void refreshCollection(List<PtSupplier> ptSuppliers) {
        for (PtSupplier ptSupplier : ptSuppliers) {
            refresh(ptSupplier);
        }
    }

}
