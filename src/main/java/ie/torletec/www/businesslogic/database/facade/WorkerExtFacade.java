/*
 * Accesses WorkerExt entities and finds the one linked to a given worker.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.WorkerExt;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class WorkerExtFacade extends AbstractFacade<WorkerExt> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public WorkerExtFacade() {
        super(WorkerExt.class);
    }
    
    /**
     * The query follows w.worker to its nsuk value. Both no match and more than one match are
     * caught and leave workerExt null, so callers get either the single WorkerExt or null.
     */
    public WorkerExt findByWorkerId(Integer id) {
        Query query = em.createQuery("select w from WorkerExt w where w.worker.nsuk = :id");
        query.setParameter("id", id);
        WorkerExt workerExt = null;
        try {        
        workerExt = (WorkerExt)query.getSingleResult();
        } catch (NoResultException e) {
        } catch (NonUniqueResultException e) {
        }
        return workerExt;
    }
}
