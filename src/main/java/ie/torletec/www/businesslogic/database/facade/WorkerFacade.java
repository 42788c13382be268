/*
 * Accesses Worker entities and lists those not flagged as deleted, reading from the database
 * rather than the shared cache.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.Worker;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class WorkerFacade extends AbstractFacade<Worker> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public WorkerFacade() {
        super(Worker.class);
    }

    /**
     * Keeps rows whose deleted value is not 'Y'. Under SQL three-valued logic, a row whose deleted
     * value is null fails the <> test and is also left out.
     */
    public List<Worker> getAllLiveEngineers() {
        Query query = em.createQuery("select w from Worker w where w.deleted <> 'Y' ").setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        return query.getResultList();
    }
    
}
