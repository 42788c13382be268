/*
 * Stateless EJB giving JPA access to WsMeterReadings, with one finder that lists the readings
 * recorded against a job.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.WsMeterReadings;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class WsMeterReadingsFacade extends AbstractFacade<WsMeterReadings> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public WsMeterReadingsFacade() {
        super(WsMeterReadings.class);
    }
    
    public List<WsMeterReadings> findByJobId(final Integer id) {
        List<WsMeterReadings> wsMeterReadings = new ArrayList<WsMeterReadings>();
        // The raw id is bound straight to w.job, and the shared cache is bypassed. With no
        // ordering, readings come back in database order, or as an empty list when none match.
        final Query query = em.createQuery("select w from WsMeterReadings w where w.job = :id").setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        query.setParameter("id", id);
        wsMeterReadings = query.getResultList();
        return wsMeterReadings;
    }
    
}
