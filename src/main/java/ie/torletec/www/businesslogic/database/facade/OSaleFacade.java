/*
 * Stateless EJB for OSale data access: it supplies AbstractFacade with the OSale class and the
 * EntityManager injected for the BusinessLogicServicesPU unit.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.OSale;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class OSaleFacade extends AbstractFacade<OSale> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public OSaleFacade() {
        super(OSale.class);
    }

}
