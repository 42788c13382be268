/*
 * Stateless EJB for PlantStatusCheckHdr data access: it gives AbstractFacade the
 * PlantStatusCheckHdr class and the container-injected BusinessLogicServicesPU EntityManager.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.PlantStatusCheckHdr;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class PlantStatusCheckHdrFacade extends AbstractFacade<PlantStatusCheckHdr> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public PlantStatusCheckHdrFacade() {
        super(PlantStatusCheckHdr.class);
    }
}
