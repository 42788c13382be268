/*
 * Stateless EJB that supplies AbstractFacade with the Iddetail entity class and an EntityManager
 * from the BusinessLogicServicesPU unit, with no added queries.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.Iddetail;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class IddetailFacade extends AbstractFacade<Iddetail> {
    @PersistenceContext( unitName = "BusinessLogicServicesPU" )
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public IddetailFacade() {
        super( Iddetail.class );
    }

}
