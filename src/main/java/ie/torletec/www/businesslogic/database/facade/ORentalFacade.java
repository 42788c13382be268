/*
 * Stateless EJB for ORental data access: the container injects a BusinessLogicServicesPU
 * EntityManager, and this class passes it and the ORental class to AbstractFacade.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.ORental;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class ORentalFacade extends AbstractFacade<ORental> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public ORentalFacade() {
        super(ORental.class);
    }

}
