/*
 * Stateless EJB facade for WsJob entities on the BusinessLogicServicesPU unit. It adds job lists
 * restricted to status 1, 2 or 3 and filtered on the project link in the job's wsJobExt. Both
 * queries order by job number and bypass the shared cache.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.Worker;
import ie.torletec.www.businesslogic.database.entities.WsJob;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class ProjectFacade extends AbstractFacade<WsJob>{

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    public final static int SURVEY_DONE = 101;
    public final static int QUOTE_ACCEPTED = 102;
    public final static int JOB = 103;
    public final static int COMPLETE = 7;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public ProjectFacade(){
        super(WsJob.class);
    }

    public List<WsJob> findByEngineer(Integer id){
        List<WsJob> wsJobs = new ArrayList<WsJob>();
        // Selects jobs for this engineer whose wsJobExt is absent or whose project is null or
        // zero.
        Query query = em.createQuery("select w from WsJob w where w.engineer = :engineer and w.status in (1,2,3) and (w.wsJobExt is null or w.wsJobExt.project is null or w.wsJobExt.project = 0 ) order by w.jobNumber")
                    .setHint("javax.persistence.cache.retrieveMode", "BYPASS");

        // The engineer parameter is a new Worker carrying only the id. JPA compares entity
        // parameters by identifier, so the worker is not loaded first.
        query.setParameter("engineer", generateQueryWorker(id));

        wsJobs = query.getResultList();

        return wsJobs;
    }

    @Override
    public List<WsJob> findAll(){
        List<WsJob> wsJobs = new ArrayList<WsJob>();
        Query query = em.createQuery("select w from WsJob w where w.status in (1,2,3) and (w.wsJobExt is not null or w.wsJobExt.project is not null or w.wsJobExt.project = 1 ) order by w.jobNumber")
                    .setHint("javax.persistence.cache.retrieveMode", "BYPASS");

        wsJobs = query.getResultList();

        return wsJobs;
    }

    private Worker generateQueryWorker(Integer id){
        Worker worker = new Worker();
        worker.setNsuk(id);

        return worker;
    }
    
}
