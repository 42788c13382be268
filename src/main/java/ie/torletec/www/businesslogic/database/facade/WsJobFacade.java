/*
 * Reads service jobs (WsJob) through JPA for a stateless EJB. Each finder builds a JPQL or native
 * query and sets the hint that bypasses the shared cache, so rows come straight from the database.
 * It then trims the result in memory with two private helpers that remove entries from the passed
 * list in place. One helper drops jobs whose job number already has a processing entry in the
 * document queue; the other drops jobs linked to a nonzero project. Configuration supplies the row
 * cap for the serviced-item lookup.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.bean.ServiceJobEventBean;
import ie.torletec.www.businesslogic.database.entities.Worker;
import ie.torletec.www.businesslogic.database.entities.WsJob;
import ie.torletec.www.businesslogic.utilities.configuration.Configuration;
import ie.torletec.www.businesslogic.utilities.definitions.BusinessLogicPropertyDefinitions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class WsJobFacade extends AbstractFacade<WsJob> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;
    
    public static final int SURVEY_DONE = 101 ;
    public static final int QUOTE_ACCEPTED = 102 ;
    public static final int JOB = 103 ;
    
    /**
     * This is the same value that findCompletedServiceJobs hard-codes in its query, so changing it
     * here does not change that query.
     */
    public static final int COMPLETE = 7 ;
    
    @EJB
    private Configuration configuration;
    
    /**
     * stripJobsAlreadyProcessing calls this once per job, so a large result costs one extra lookup
     * per row.
     */
    @EJB
    private DocumentBeanQueueFacade documentBeanQueueFacade;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public WsJobFacade() {
        super(WsJob.class);
    }
    
    /*
     * Find all jobs owned by an engineer
     */
    public List<WsJob> findByEngineer(final Integer id) {
        List<WsJob> wsJobs = new ArrayList<WsJob>();
        // Status 8 is allowed here but not in the other active-job finders. The engineer is
        // matched through a key-only Worker from generateQueryWorker.
        final Query query = em.createQuery("select w from WsJob w where w.engineer = :engineer and w.status in (1,2,3,8,200) order by w.jobNumber").setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        query.setParameter("engineer", generateQueryWorker(id));
        wsJobs = query.getResultList();
        // Both strip helpers edit wsJobs in place, so their return values can be ignored.
        stripJobsAlreadyProcessing(wsJobs);
        stripJobsWhichAreProjects(wsJobs);
        return wsJobs;
    }

    /*
     *  Find Service Jobs which are active, i.e. not complete and not cancelled (status 2,3,1,200)
     */
    public List<WsJob> findAllJobs() {
        List<WsJob> wsJobs = new ArrayList<WsJob>();
        final Query query = em.createQuery("select w from WsJob w where w.status in (1,2,3,200 ) order by w.jobNumber").setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        wsJobs = query.getResultList();
        stripJobsAlreadyProcessing(wsJobs);
        stripJobsWhichAreProjects(wsJobs);
        return wsJobs;
    }

    /*
     * Find Service Jobs which are active, i.e. not complete and not cancelled (status 2,3,1,200)
     */
    public List<WsJob> findAllJobsGreaterThanDate(final Date startDate) {
        List<WsJob> wsJobs = new ArrayList<WsJob>();
        // Only jobs scheduled strictly after startDate are kept, ordered by nsuk rather than by
        // jobNumber as in findAllJobs.
        final Query query = em.createQuery("select w from WsJob w where w.status in (1,2,3,200)  and w.scheduledDate > :startDate order by w.nsuk").setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        query.setParameter("startDate", startDate);
        wsJobs = query.getResultList();
        stripJobsAlreadyProcessing(wsJobs);
        stripJobsWhichAreProjects(wsJobs);
        return wsJobs;
    }

    /*
     * Find Service Jobs which are active, i.e. not complete and not cancelled (status 2,3,1,200)
     */
    public List<WsJob> findAllJobsBetweenDateRange(final Date startDate , final Date endDate) {
        List<WsJob> wsJobs = new ArrayList<WsJob>();
        // Both bounds are inclusive, so a job scheduled exactly on endDate is returned.
        final Query query = em.createQuery("select w from WsJob w where w.status in (1,2,3,200)   and w.scheduledDate >= :startDate and w.scheduledDate <= :endDate order by w.nsuk").setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        query.setParameter("startDate", startDate);
        query.setParameter("endDate", endDate);
        wsJobs = query.getResultList();
        stripJobsAlreadyProcessing(wsJobs);
        stripJobsWhichAreProjects(wsJobs);
        return wsJobs;
    }

    /*
     * Find Service Jobs wrapped up in a simpler bean, scheduled within the date range for the given engineers
     */
    public List<ServiceJobEventBean> findAllServiceJobEventBeansBetweenDateRangeForEngineerList(final Date startDate , final Date endDate, List<Integer> engineers) {
        // Rows are mapped through the result-set mapping ServiceJobEventBeanResult. The left outer
        // joins keep jobs with no matching pdesc, customer or note row and leave those columns
        // null. There is no status filter and neither strip helper runs, so every job in the range
        // for the listed engineers comes back. regexp_replace uses the g flag, so every match in
        // the note text becomes <br/>.
        final Query query = em.createNativeQuery(
"select distinct a.nsuk as id ,a.job_number as jobNumber,a.scheduled_date as scheduledDate,a.engineer as engineerId,b.desc1 as servicedItemDescription \n" +
" ,c.nam as customerName,a.status as jobStatus,a.scheduled_time as scheduledTime,  regexp_replace(fullnotedescription(d.seq),'\\\\n','<br/>','g') as noteText , a.start_date as startDate , a.start_time as startTime from ws_job as a\n" +
"left outer join pdesc as b on ( a.pdesc = b.cod ) left outer join cust as c on ( a.depot = c.depot and a.cust = c.cod ) left outer join note as d on ( d.seq = a.note ) where a.scheduled_date between ? and ? and a.engineer in ( " + buildInClauseForFindAllServiceJobEventBeansBetweenDateRangeForEngineerList(engineers) + " ) "
                , "ServiceJobEventBeanResult");
        // Positional parameters 1 and 2 fill the inclusive between bounds; the engineer ids are
        // already spliced into the SQL text.
        query.setParameter(1, startDate);
        query.setParameter(2, endDate);
        return query.getResultList();
    }

    /**
     * For [3, 17, 42], Arrays.toString gives "[3, 17, 42]", and removing the brackets yields "3,
     * 17, 42". An empty list gives an empty string, which leaves the in parentheses empty. A null
     * list throws NullPointerException.
     */
    private String buildInClauseForFindAllServiceJobEventBeansBetweenDateRangeForEngineerList(List<Integer> engineers) {
        return Arrays.toString(engineers.toArray()).replace("[", "").replace("]", "");
    }
    
    /**
     * Builds an unsaved Worker that carries only its key. That is enough to bind it as the
     * engineer parameter, because JPQL compares entities by identity.
     */
    private Worker generateQueryWorker(final Integer id) {
        final Worker worker = new Worker();
        worker.setNsuk(id);
        return worker;
    }
    
    public List<WsJob> findByServicedItem(final String pdesc, final String cod) {
        final int maxResults = getMaxResults();
        List<WsJob> wsJobs = new ArrayList<WsJob>();
        // Newest jobs come first by nsuk, so the cap keeps the most recent jobs for this pdesc and
        // cod.
        final Query query = em.createQuery("select w from WsJob w where w.pdesc = :pdesc and w.cod = :cod order by w.nsuk desc").setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        query.setParameter("pdesc", pdesc);
        query.setParameter("cod", cod);
        query.setMaxResults(maxResults);
        wsJobs = query.getResultList();
        // Projects are removed after the cap, so with a cap of 10 and 3 projects among those rows,
        // 7 jobs come back. Already-processing jobs are not stripped here.
        stripJobsWhichAreProjects(wsJobs);
        return wsJobs;
    }
    
    public List<WsJob> findCompletedServiceJobs() {
        List<WsJob> wsJobs = new ArrayList<WsJob>();
        // Status 7 equals COMPLETE. The result is uncapped, newest first, and keeps jobs that are
        // already processing.
        final Query query = em.createQuery("select w from WsJob w where w.status = 7  order by w.nsuk desc").setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        wsJobs = query.getResultList();
        stripJobsWhichAreProjects(wsJobs);
        return wsJobs;
    }

    private int getMaxResults() {
        int maxResults = configuration.getInt(BusinessLogicPropertyDefinitions.NUMBEROFRECENTJOBSTOFETCH);
        // A zero setting falls back to 10, so 0 gives 10 and 25 stays 25.
        if ( maxResults == 0 ) {
            maxResults = 10;
        }
        return maxResults;
    }

    private List<WsJob> stripJobsAlreadyProcessing(List<WsJob> wsJobs) {
        final Iterator wsJobIter = wsJobs.iterator();
        while ( wsJobIter.hasNext() ) {
            final WsJob wsJob = (WsJob) wsJobIter.next();
            // Document type 7 and the job number identify the queue entry. Removal goes through
            // the iterator, so the loop does not fail with ConcurrentModificationException.
            if ( documentBeanQueueFacade.isDocumentBeanQueueEntryAlreadyProcessingDocumentTypeAndDocumentNumber(7, wsJob.getJobNumber()) ) {
                //bin it as already processing
                wsJobIter.remove();
            }
        }
        return wsJobs;
    }
    
    private List<WsJob> stripJobsWhichAreProjects(List<WsJob> wsJobs) {
        final Iterator wsJobIter = wsJobs.iterator();
        while ( wsJobIter.hasNext() ) {
            final WsJob wsJob = (WsJob) wsJobIter.next();
            // A job stays when it has no extension, no project value, or project 0; only a nonzero
            // project drops it.
            if ( wsJob.getWsJobExt() != null && wsJob.getWsJobExt().getProject() != null && wsJob.getWsJobExt().getProject().intValue() != 0) {
                //strip out WsJobs which are really Projects....
                wsJobIter.remove();
            }
        }
        return wsJobs;
    }
}
