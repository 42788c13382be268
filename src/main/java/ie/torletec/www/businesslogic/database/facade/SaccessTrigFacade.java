/*
 * Stateless EJB facade for SaccessTrig change rows that adds a query for deletions recorded at or
 * after a timestamp.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.SaccessTrig;

import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class SaccessTrigFacade extends AbstractFacade<SaccessTrig>{

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public SaccessTrigFacade(){
        super(SaccessTrig.class);
    }

    public List<SaccessTrig> findDeletedByTimeStamp(Date tstamp){
        // Only rows whose paction is exactly 'DELETE' match. The >= test includes a deletion
        // stamped at tstamp itself, and the cache is bypassed so newly written trig rows are seen.
        Query query = em.createQuery("select s from SaccessTrig s where s.paction='DELETE' and s.dateTime >= :tstamp")
                    .setHint("javax.persistence.cache.retrieveMode", "BYPASS");

        query.setParameter("tstamp", tstamp);

        return query.getResultList();
    }

}
