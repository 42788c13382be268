/*
 * Before each test, seeds a register, a product description, a single item, two job types and a
 * job in one committed JPA transaction. After each test, removes them all, including any queue
 * rows linked to the job. The test queues the job's report twice, once by constructor job id and
 * once with setWsJobId, and expects one link row. It then runs WsJobManager's four updates on
 * facades that share one entity manager and reads the result back with a native join. The entity
 * manager and factory are static, opened once for the class and closed after it, so every step
 * runs on the same persistence context.
 */
package ie.torletec.www.businesslogic.utilities.servicejob;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.torletec.androidsignaturecapture.document.utility.AndroidClientWsJobQueueManager;
import ie.torletec.androidsignaturecapture.document.utility.QueueManager;
import ie.torletec.www.businesslogic.database.facade.PdescFacade;
import ie.torletec.www.businesslogic.database.facade.SingleFacade;
import ie.torletec.www.businesslogic.database.facade.WsJobFacade;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A service job as documentrequest/sync (document type 7) stores it: its report's queue row is
 * linked to the job through ws_job_to_sigcap_queue_map; then serviceJob/jobstatusupdate,
 * jobtypeupdate, jobengineerupdate and singlestatusupdate change the stored job and its item.
 */
public class ServiceJobUpdateTest
{
    /**
     * Product description code that the single, the job and cleanUp all use.
     */
    private static final String PDESC = "T9SJ";
    /**
     * Asset register code; it may already exist, so setup inserts it only when it is missing.
     */
    private static final String REGISTER = "H";
    private static EntityManagerFactory emf;
    private static EntityManager em;
    /**
     * True only when this run inserted the register, so cleanUp never deletes a register that was
     * there before.
     */
    private boolean addedRegister;
    /**
     * Generated key of the job row, read back with a returning clause and used by every cleanup
     * delete.
     */
    private int job;
    /**
     * Generated key of the second job type, the target of updateJobType and of the later
     * assertion.
     */
    private int repair;

    @BeforeClass
    public static void deploy()
    {
        // The raw DBConnection and the persistence unit both point at the LOCAL section of
        // config.ini.
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("javax.persistence.transactionType", "RESOURCE_LOCAL");
        p.put("javax.persistence.jtaDataSource", "");
        p.put("javax.persistence.jdbc.driver", "org.postgresql.Driver");
        p.put("javax.persistence.jdbc.url", Configuration.retrieve().getValue("LOCAL", "url"));
        p.put("javax.persistence.jdbc.user", "galrirel");
        p.put("javax.persistence.jdbc.password", "galrirel");
        p.put("eclipselink.ddl-generation", "none");
        emf = Persistence.createEntityManagerFactory("BusinessLogicServicesPU", p);
        em = emf.createEntityManager();
    }

    @AfterClass
    public static void close()
    {
        if (em != null)
            em.close();
        if (emf != null)
            emf.close();
    }

    /**
     * A native insert with a returning clause yields one single-column row; Number covers
     * whichever integer type the driver returns.
     */
    private static int insert(String sql)
    {
        return ((Number) em.createNativeQuery(sql).getSingleResult()).intValue();
    }

    @Before
    public void addJob()
    {
        // All fixture rows are committed together, so they are visible to the queue manager and
        // the facades in the test.
        em.getTransaction().begin();
        // With on conflict do nothing, the update count is 0 when the register already exists and
        // 1 when it was added.
        addedRegister = em.createNativeQuery("insert into asset_reg (cod, description) values ('" + REGISTER + "', 'Hire') on conflict do nothing")
                .executeUpdate() == 1;
        em.createNativeQuery("insert into pdesc (cod, desc1, typ, asset_reg) values ('" + PDESC + "', 'Compressor', 'S', '" + REGISTER + "')").executeUpdate();
        // Single C1 starts with status 1, so the later status of 3 can only come from
        // updateJobSingleStatus.
        em.createNativeQuery("insert into singles (cod, asset_reg, pdesc, location, stat, lock_count) values ('C1', '" + REGISTER + "', '" + PDESC + "', 1, 1, 0)")
                .executeUpdate();
        int service = insert("insert into ws_job_type (description) values ('T9 Service') returning nsuk");
        repair = insert("insert into ws_job_type (description) values ('T9 Repair') returning nsuk");
        // The job refers to the single through pdesc, cod and asset_reg, the same three keys the
        // final query joins on, and it starts with the service type.
        job = insert("insert into ws_job (job_number, location, status, job_type, asset_reg, pdesc, cod) values (990001, 1, 1, "
                + service + ", '" + REGISTER + "', '" + PDESC + "', 'C1') returning nsuk");
        em.getTransaction().commit();
    }

    @After
    public void cleanUp()
    {
        // Rolls back any transaction a failing test left open, because beginning a JPA transaction
        // while one is active throws.
        if (em.getTransaction().isActive())
            em.getTransaction().rollback();
        em.getTransaction().begin();
        // Queue rows are found through the link table, so they must be deleted before the links
        // that identify them.
        em.createNativeQuery("delete from sigcap_queue where id in (select sigcap_queue_id from ws_job_to_sigcap_queue_map where ws_job_id = ?)")
                .setParameter(1, job).executeUpdate();
        em.createNativeQuery("delete from ws_job_to_sigcap_queue_map where ws_job_id = ?").setParameter(1, job).executeUpdate();
        em.createNativeQuery("delete from ws_job where nsuk = ?").setParameter(1, job).executeUpdate();
        // Matches both job types by their "T9 " prefix, since their generated keys are not all
        // kept in fields.
        em.createNativeQuery("delete from ws_job_type where description like 'T9 %'").executeUpdate();
        em.createNativeQuery("delete from singles where pdesc = ?").setParameter(1, PDESC).executeUpdate();
        em.createNativeQuery("delete from pdesc where cod = ?").setParameter(1, PDESC).executeUpdate();
        if (addedRegister)
            em.createNativeQuery("delete from asset_reg where cod = ?").setParameter(1, REGISTER).executeUpdate();
        em.getTransaction().commit();
    }

    /**
     * getDeclaredField finds only fields declared on the target's own class, not inherited ones;
     * returning the target lets calls nest.
     */
    private static <T> T inject(T target, String name, Object value) throws Exception
    {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
        return target;
    }

    @Test
    public void aStoredJobKeepsOneReportQueueRowAndTakesTheMobilesUpdates() throws Exception
    {
        // The job's report is queued, and queued again when it is regenerated: one row, one link.
        AndroidClientWsJobQueueManager queue = new AndroidClientWsJobQueueManager(job);
        // The queue entry gets a fixed file name; overwriting is allowed so the second save acts
        // as a regeneration.
        queue.setSigCaptureQueueFilename("T9-job.pdf");
        queue.setAllowOverwrite(true);
        queue.saveQueueEntry(QueueManager.PLINTH);
        // The second save, after setWsJobId, must reuse the first entry's link instead of adding
        // one.
        queue.setWsJobId(job);
        queue.saveQueueEntry(QueueManager.PLINTH);
        List<?> links = em.createNativeQuery("select sigcap_queue_id from ws_job_to_sigcap_queue_map where ws_job_id = ?").setParameter(1, job)
                .getResultList();
        // Exactly one link row, and it must point to the queue id the manager holds after the
        // second save.
        assertEquals(1, links.size());
        assertEquals(queue.getSigcapQueueId().intValue(), ((Number) links.get(0)).intValue());

        // Each of the three facades gets the shared entity manager, so updates and the later
        // native query see the same state.
        WsJobManager manager = inject(inject(inject(new WsJobManager(), "wsJobFacade", inject(new WsJobFacade(), "em", em)),
                "singleFacade", inject(new SingleFacade(), "em", em)), "pdescFacade", inject(new PdescFacade(), "em", em));
        // The four updates run in one transaction and become visible together at commit.
        em.getTransaction().begin();
        manager.updateJobStatus(job, 2);
        manager.updateJobType(job, repair);
        manager.updateJobEngineer(job, 1);
        manager.updateJobSingleStatus(job, 3);
        em.getTransaction().commit();

        // Joins the job to its single on the three shared keys, so a single query reads both the
        // job's fields and the item's status.
        Object[] stored = (Object[]) em.createNativeQuery("select j.status, j.job_type, j.engineer, s.stat from ws_job j"
                + " join singles s on s.pdesc = j.pdesc and s.cod = j.cod and s.asset_reg = j.asset_reg where j.nsuk = ?")
                .setParameter(1, job).getSingleResult();
        assertEquals(2, ((Number) stored[0]).intValue());
        assertEquals(repair, ((Number) stored[1]).intValue());
        assertEquals(1, ((Number) stored[2]).intValue());
        assertEquals(3, ((Number) stored[3]).intValue());
    }
}
