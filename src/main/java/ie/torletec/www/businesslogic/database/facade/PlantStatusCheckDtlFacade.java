/*
 * Stateless EJB for PlantStatusCheckDtl data access: it gives AbstractFacade the
 * PlantStatusCheckDtl class and the container-injected BusinessLogicServicesPU EntityManager.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.PlantStatusCheckDtl;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class PlantStatusCheckDtlFacade extends AbstractFacade<PlantStatusCheckDtl> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public PlantStatusCheckDtlFacade() {
        super(PlantStatusCheckDtl.class);
    }
}
