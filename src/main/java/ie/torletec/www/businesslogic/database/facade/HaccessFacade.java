/*
 * Stateless EJB for Haccess entities that adds one query: it finds Haccess rows having a related
 * haccessTrig entry dated at or after a given time.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.Haccess;

import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class HaccessFacade extends AbstractFacade<Haccess> {
    @PersistenceContext( unitName = "BusinessLogicServicesPU" )
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public HaccessFacade() {
        super( Haccess.class );
    }

    public List<Haccess> findByTimeStamp(Date tstamp) {
      // The filter on h2.dateTime keeps only Haccess rows that have a trigger entry at or after
      // tstamp; without DISTINCT, an Haccess with several such entries appears once for each.
      Query query = em.createQuery("select h from Haccess h left join h.haccessTrig h2 where h2.dateTime >= :tstamp").setHint( "javax.persistence.cache.retrieveMode", "BYPASS" );
      query.setParameter( "tstamp", tstamp );

      return query.getResultList();

    }
}
