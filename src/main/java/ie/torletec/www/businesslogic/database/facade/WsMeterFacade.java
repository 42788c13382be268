/*
 * Stateless EJB giving JPA access to WsMeter, with one finder that lists meters by their nsuk
 * value.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.WsMeter;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class WsMeterFacade extends AbstractFacade<WsMeter> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    public WsMeterFacade() {
        super(WsMeter.class);
    }
    
    @Override
    protected EntityManager getEntityManager() {
        return em;
    }
    
    /**
     * Filters on w.nsuk equal to the given id and reads past the shared cache. The result is a
     * list, which is empty when no meter matches.
     */
    public List<WsMeter> findByPlantNumber(final Integer id) {
        List<WsMeter> wsMeters = new ArrayList<WsMeter>();
        final Query query = em.createQuery("select w from WsMeter w where w.nsuk = :id").setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        query.setParameter("id", id);
        wsMeters = query.getResultList();
        return wsMeters;
    }
    
}
