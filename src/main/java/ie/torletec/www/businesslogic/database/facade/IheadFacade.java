/*
 * Stateless EJB for Ihead entities that adds a lookup by location, reference and customer code.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.Ihead;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class IheadFacade extends AbstractFacade<Ihead> {

    @PersistenceContext( unitName = "BusinessLogicServicesPU" )
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public IheadFacade() {
        super( Ihead.class );
    }

    public Ihead findIheadByLocationReferenceCustomer(Short location,Integer reference, String customer) {
        // The customer is matched through the cust association's cod field, and the BYPASS hint
        // reads current rows from the database rather than the shared cache.
        Query query = em.createQuery( "select c from Ihead c where c.cust.cod = :cust and c.location = :location and c.ref = :ref ").setHint( "javax.persistence.cache.retrieveMode", "BYPASS" );
        query.setParameter( "cust", customer);
        query.setParameter( "location",location);
        query.setParameter( "ref",reference);

        List<Ihead> iheads = query.getResultList();

        // Returns null when nothing matches; if several rows match, the first in unspecified order
        // is returned, since the query has no ORDER BY.
        if ( iheads.isEmpty() ) {
            return null;
        }

        return iheads.get( 0 );
    }
}
