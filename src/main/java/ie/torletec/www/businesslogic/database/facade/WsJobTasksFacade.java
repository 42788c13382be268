/*
 * Stateless EJB giving JPA access to WsJobTasks rows, with one finder that lists the tasks of a
 * job in order.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.WsJob;
import ie.torletec.www.businesslogic.database.entities.WsJobTasks;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class WsJobTasksFacade extends AbstractFacade<WsJobTasks> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public WsJobTasksFacade() {
        super(WsJobTasks.class);
    }
    
    public List<WsJobTasks> findByJobId(final Integer id) {
        List<WsJobTasks> wsJobTasksList = new ArrayList<WsJobTasks>();
        // Tasks are ordered by sequence and read past the shared cache. The job is bound as a
        // WsJob built from the id alone, so matching relies on entity identity. An unknown id
        // yields an empty list.
        final Query query = em.createQuery("select w from WsJobTasks w where w.job = :wsJob order by w.sequence").setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        query.setParameter("wsJob", new WsJob(id));
        wsJobTasksList = query.getResultList();
        return wsJobTasksList;
    }
    
}
