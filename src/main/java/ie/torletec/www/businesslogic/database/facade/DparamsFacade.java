/*
 * Stateless EJB giving AbstractFacade the Dparams entity class and an EntityManager from the
 * BusinessLogicServicesPU persistence unit; it declares no extra queries.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.Dparams;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class DparamsFacade extends AbstractFacade<Dparams> {
    @PersistenceContext( unitName = "BusinessLogicServicesPU" )
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public DparamsFacade() {
        super( Dparams.class );
    }

}
