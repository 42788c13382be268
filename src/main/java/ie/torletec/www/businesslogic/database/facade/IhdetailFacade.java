/*
 * Stateless EJB binding AbstractFacade to the Ihdetail entity class, with an EntityManager
 * injected from the BusinessLogicServicesPU persistence unit and no extra queries.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.Ihdetail;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class IhdetailFacade extends AbstractFacade<Ihdetail> {
    @PersistenceContext( unitName = "BusinessLogicServicesPU" )
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public IhdetailFacade() {
        super( Ihdetail.class );
    }

}
