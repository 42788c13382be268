/*
 * Stateless EJB for HaccessTrig entities that adds a lookup of trigger rows recording a DELETE
 * action at or after a given time.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.HaccessTrig;

import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class HaccessTrigFacade extends AbstractFacade<HaccessTrig> {
    @PersistenceContext( unitName = "BusinessLogicServicesPU" )
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public HaccessTrigFacade() {
        super( HaccessTrig.class );
    }

    public List<HaccessTrig> findDeletedByTimeStamp(Date tstamp) {
      // The time comparison is inclusive, so a row stamped exactly at tstamp is returned; the
      // BYPASS hint reads the database rather than the shared cache.
      Query query = em.createQuery("select h from HaccessTrig h where h.paction='DELETE' and h.dateTime >= :tstamp").setHint( "javax.persistence.cache.retrieveMode", "BYPASS" );
      query.setParameter( "tstamp", tstamp );

      return query.getResultList();

    }
}
