/*
 * Stateless EJB for Nominal data access: the container injects an EntityManager bound to the
 * BusinessLogicServicesPU persistence unit, and getEntityManager hands it to AbstractFacade along
 * with the Nominal entity class.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.Nominal;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class NominalFacade extends AbstractFacade<Nominal> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public NominalFacade() {
        super(Nominal.class);
    }

}
