/*
 * Stateless EJB giving AbstractFacade the Iodetail entity class and an EntityManager injected from
 * the BusinessLogicServicesPU unit, with no queries of its own.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.Iodetail;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class IodetailFacade extends AbstractFacade<Iodetail> {
    @PersistenceContext( unitName = "BusinessLogicServicesPU" )
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public IodetailFacade() {
        super( Iodetail.class );
    }

}
