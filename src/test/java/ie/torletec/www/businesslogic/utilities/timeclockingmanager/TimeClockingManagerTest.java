/*
 * Before each test, inserts a service enquiry worklist row. The test then sends a clock-in DTO
 * through TimeClockingManager, whose three facades share a static entity manager. It reads back,
 * by native join through the worklist-to-history map, the event description, the timestamp text
 * and the latitude. After each test, deletes the history rows reached through the map, then the
 * map rows, then the worklist row. Any transaction a failed test left open is rolled back first.
 */
package ie.torletec.www.businesslogic.utilities.timeclockingmanager;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.torletec.www.businesslogic.database.facade.ClockedEventFacade;
import ie.torletec.www.businesslogic.database.facade.ClockingHistoryFacade;
import ie.torletec.www.businesslogic.database.facade.ServiceEnquiryWorklistFacade;
import ie.torletec.www.businesslogic.json.TimeClockingDTO;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.HashMap;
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
 * document/timeclocking/sync: a mobile's clock-in is stored with its link to the worklist entry
 * and the seed's clocked event.
 */
public class TimeClockingManagerTest
{
    /**
     * Opened once for the class and shared by the setup, cleanup and every facade.
     */
    private static EntityManagerFactory emf;
    private static EntityManager em;
    /**
     * Generated id of the worklist row the clock-in is attached to, and the key for every cleanup
     * delete.
     */
    private int worklist;

    @BeforeClass
    public static void deploy()
    {
        // Only the persistence unit is used here; no raw DBConnection is opened.
        Configuration.create("config.ini");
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

    @Before
    public void addWorklist()
    {
        em.getTransaction().begin();
        // The returning clause gives the generated id in the same statement as the insert.
        worklist = ((Number) em.createNativeQuery("insert into service_enquiry_worklist (scheduled_date, operator_id) values (current_date, 1) returning id")
                .getSingleResult()).intValue();
        em.getTransaction().commit();
    }

    @After
    public void cleanUp()
    {
        // Rolls back a transaction left open by a failed test, so the begin below does not throw.
        if (em.getTransaction().isActive())
            em.getTransaction().rollback();
        em.getTransaction().begin();
        // History ids are reachable only through the map, so those rows go before the map rows
        // that point to them.
        em.createNativeQuery("delete from clocking_history where id in (select clocking_history_id from service_enquiry_worklist_to_clocking_history_map"
                + " where service_enquiry_worklist_id = ?)").setParameter(1, worklist).executeUpdate();
        em.createNativeQuery("delete from service_enquiry_worklist_to_clocking_history_map where service_enquiry_worklist_id = ?")
                .setParameter(1, worklist).executeUpdate();
        em.createNativeQuery("delete from service_enquiry_worklist where id = ?").setParameter(1, worklist).executeUpdate();
        em.getTransaction().commit();
    }

    private static <T> T inject(T target, String name, Object value) throws Exception
    {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
        return target;
    }

    @Test
    public void aClockInIsStoredWithItsWorklistEntry() throws Exception
    {
        // Each of the three facades gets the shared entity manager through its private em field.
        TimeClockingManager manager = inject(inject(inject(new TimeClockingManager(), "clockingHistoryFacade", inject(new ClockingHistoryFacade(), "em", em)),
                "clockedEventFacade", inject(new ClockedEventFacade(), "em", em)),
                "serviceEnquiryWorklistFacade", inject(new ServiceEnquiryWorklistFacade(), "em", em));
        TimeClockingDTO clockIn = new TimeClockingDTO();
        clockIn.setServiceEnquiryWorklistId(worklist);
        // Type 1 is expected to resolve to the clocked event described as "Clock In".
        clockIn.setType(1);
        // A day-month-year date with no time part; the assertion expects it stored as midnight,
        // 2026-12-15 00:00:00.
        clockIn.setTimeStamp("15-12-2026");
        clockIn.setLat(new BigDecimal("53.3"));
        clockIn.setLng(new BigDecimal("-6.2"));

        em.getTransaction().begin();
        // Runs inside an explicit transaction because the entity manager is resource-local.
        manager.clockTime(clockIn);
        em.getTransaction().commit();

        // Casting the timestamp to varchar lets the stored value be compared as text, independent
        // of the JDBC date type.
        Object[] stored = (Object[]) em.createNativeQuery("select e.description, cast(h.tstamp as varchar), h.lat from clocking_history h"
                + " join clocked_event e on e.id = h.clocked_event_id"
                + " join service_enquiry_worklist_to_clocking_history_map m on m.clocking_history_id = h.id where m.service_enquiry_worklist_id = ?")
                .setParameter(1, worklist).getSingleResult();
        assertEquals("Clock In", stored[0]);
        assertEquals("2026-12-15 00:00:00", stored[1]);
        // compareTo ignores scale, so 53.3 matches whatever number of decimal places the column
        // returns.
        assertEquals(0, new BigDecimal("53.3").compareTo((BigDecimal) stored[2]));
    }
}
