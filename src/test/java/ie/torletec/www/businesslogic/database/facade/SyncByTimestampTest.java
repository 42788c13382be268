/*
 * Checks that the facades' timestamp reads return rows changed after a given stamp and not those
 * changed before it, running EclipseLink outside a server over a database whose URL comes from the
 * settings file. One test inserts a customer, contact, plant description, accessory and contract
 * in one transaction and reads them back from a stamp taken before the inserts. It then reads
 * again from a stamp taken after them, and once more after an update and two deletes. The facades
 * share the class's single EntityManager, set into their private fields by reflection. The
 * accessory's id, found after the inserts, is kept in an instance field so the cleanup after the
 * test can also remove its change row.
 */
package ie.torletec.www.businesslogic.database.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.torletec.www.businesslogic.bean.CombinedCustomerBean;
import ie.torletec.www.businesslogic.bean.HaccessBean;
import ie.torletec.www.businesslogic.bean.SimpleContactBean;
import ie.torletec.www.businesslogic.bean.SimpleEquipmentBean;
import ie.torletec.www.businesslogic.database.entities.Chead;
import ie.torletec.www.businesslogic.factory.HaccessBeanFactory;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server's sync-by-timestamp reads (`…/greaterthan/timestamp…`): rows inserted, updated and
 * deleted are read back through the facades by the time of their change, as the database's
 * triggers stamp them in the *_trig tables.
 */
public class SyncByTimestampTest
{
    /**
     * These codes key every row the test inserts and the cleanup deletes: the customer and contact
     * by CUST, the plant description, its extension and the accessory by PDESC, and the contract
     * head and line by CONTRACT.
     */
    private static final String CUST = "T9SYNC";
    private static final String PDESC = "T9SYNC";
    private static final int CONTRACT = 990001;
    private static EntityManagerFactory emf;
    private static EntityManager em;
    /**
     * Null until the test reads the inserted accessory's id; JUnit makes a new instance for each
     * test, so the cleanup skips the change-row delete when the test failed before that read.
     */
    private Integer accessory;

    @BeforeClass
    public static void deploy()
    {
        // The settings must be loaded before the URL is read from their LOCAL section below.
        Configuration.create("config.ini");
        Map<String, Object> p = new HashMap<String, Object>();
        // Resource-local transactions with an empty JTA data source let the unit deploy outside a
        // container on the JDBC settings given here; ddl-generation none leaves the existing
        // schema and its triggers as they are.
        p.put("javax.persistence.transactionType", "RESOURCE_LOCAL");
        p.put("javax.persistence.jtaDataSource", "");
        p.put("javax.persistence.jdbc.driver", "org.postgresql.Driver");
        p.put("javax.persistence.jdbc.url", Configuration.retrieve().getValue("LOCAL", "url"));
        p.put("javax.persistence.jdbc.user", "galrirel");
        p.put("javax.persistence.jdbc.password", "galrirel");
        p.put("eclipselink.ddl-generation", "none");
        emf = Persistence.createEntityManagerFactory("BusinessLogicServicesPU", p);
        // A single EntityManager is shared by every facade and every native statement here, so the
        // facades' reads and the test's writes go through one persistence context.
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

    @After
    public void cleanUp()
    {
        // Rows that name a contract, customer or description are deleted before those rows
        // themselves, e.g. chdetail before chead and contact before cust, all in one transaction.
        em.getTransaction().begin();
        em.createNativeQuery("delete from haccess where pdesc = ?").setParameter(1, PDESC).executeUpdate();
        // Deleting the accessory does not remove its row in haccess_trig, since the test still
        // reads a deleted bean after the delete, so that row is removed here by its id.
        if (accessory != null)
            em.createNativeQuery("delete from haccess_trig where id = ?").setParameter(1, accessory).executeUpdate();
        em.createNativeQuery("delete from chdetail where contract = ?").setParameter(1, CONTRACT).executeUpdate();
        em.createNativeQuery("delete from chead where contract = ?").setParameter(1, CONTRACT).executeUpdate();
        em.createNativeQuery("delete from contact where cod = ?").setParameter(1, CUST).executeUpdate();
        em.createNativeQuery("delete from cust where cod = ?").setParameter(1, CUST).executeUpdate();
        em.createNativeQuery("delete from pdesc_ext where pdesc = ?").setParameter(1, PDESC).executeUpdate();
        em.createNativeQuery("delete from pdesc where cod = ?").setParameter(1, PDESC).executeUpdate();
        em.getTransaction().commit();
    }

    /**
     * Sets a private field by reflection and returns the target so calls can nest, as for the
     * accessory factory below. getDeclaredField looks only at the runtime class itself, so the
     * field must be declared there and not in a superclass.
     */
    private static <T> T inject(T target, String name, Object value) throws Exception
    {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
        return target;
    }

    /** Runs the statements in a transaction of their own, so their rows carry its time. */
    private static void change(String... statements)
    {
        em.getTransaction().begin();
        for (String each : statements)
            em.createNativeQuery(each).executeUpdate();
        em.getTransaction().commit();
    }

    /** The database's time now: the stamp a client keeps from its last sync. */
    private static Date now() throws InterruptedException
    {
        // The pauses on both sides keep changes committed just before or just after this call from
        // sharing the stamp's instant, so each one falls clearly on one side of it.
        Thread.sleep(5);
        Date now = (Date) em.createNativeQuery("select localtimestamp").getSingleResult();
        Thread.sleep(5);
        return now;
    }

    @Test
    public void rowsAreReadBackByTheTimeOfTheirLastChange() throws Exception
    {
        // Taken before the inserts, so every inserted row counts as changed after it.
        Date start = now();
        change("insert into cust (cod, depot, nam, add1, tender, hire_disc, sales_disc, staff, statement_form, account_type)"
                + " values ('" + CUST + "', 1, 'Sync Test', '1 Sync Road', 'STANDARD', 0, 0, 0, 0, 'A')",
            "insert into contact (cod, depot, nam, email) values ('" + CUST + "', 1, 'Sam Sync', 'sam@localhost')",
            "insert into pdesc (cod, desc1, typ) values ('" + PDESC + "', 'Sync generator', 'S')",
            "insert into pdesc_ext (pdesc, dept_group) values ('" + PDESC + "', 1)",
            "insert into haccess (pdesc, package, package1, qty) values ('" + PDESC + "', 'T9PK', 'T9PK', 2)",
            "insert into chead (contract, location, depot, cust) values (" + CONTRACT + ", 1, 1, '" + CUST + "')",
            "insert into chdetail (contract, location, lin, depot, cust, pdesc, qty) values (" + CONTRACT + ", 1, 1, 1, '" + CUST + "', '" + PDESC + "', 1)");

        CustFacade customers = inject(new CustFacade(), "em", em);
        ContactFacade contacts = inject(new ContactFacade(), "em", em);
        PdescFacade pdescs = inject(new PdescFacade(), "em", em);
        CheadFacade contracts = inject(new CheadFacade(), "em", em);
        // The factory gets both an accessory facade and an accessory change facade, each on the
        // shared EntityManager; getBeans(stamp) then yields live accessories changed after the
        // stamp and, as the last assertion shows, deleted ones flagged by isDeleted.
        HaccessBeanFactory accessories = inject(inject(new HaccessBeanFactory(), "haccessFacade", inject(new HaccessFacade(), "em", em)),
                "haccessTrigFacade", inject(new HaccessTrigFacade(), "em", em));
        // The insert gives no id back, so the id is read by the description; casting to Number
        // accepts whichever integer type the driver returns.
        accessory = ((Number) em.createNativeQuery("select id from haccess where pdesc = ?").setParameter(1, PDESC).getSingleResult()).intValue();

        assertTrue(hasCustomer(customers.findAllCustByTimeStamp(start)));
        assertTrue(hasContact(contacts.findSimpleContactBeanByTimeStamp(start)));
        assertTrue(hasEquipment(pdescs.findSimpleEquipmentBeanByTimeStamp(start)));
        assertTrue(hasContract(contracts.findAllCheadByTimeStamp(1, start)));
        HaccessBean live = accessoryBean(accessories.getBeans(start), accessory);
        assertFalse(live.isDeleted());
        assertEquals(PDESC, live.getPdesc());

        // Nothing has changed since the next stamp: a sync from it reads none of them.
        Date synced = now();
        assertFalse(hasCustomer(customers.findAllCustByTimeStamp(synced)));
        assertFalse(hasContact(contacts.findSimpleContactBeanByTimeStamp(synced)));
        assertFalse(hasContract(contracts.findAllCheadByTimeStamp(1, synced)));
        // accessoryBean returns null when no bean has the id, so this asserts that the accessory
        // is absent from the read.
        assertEquals(null, accessoryBean(accessories.getBeans(synced), accessory));

        // An update, a deleted accessory and a contract whose last line went are read again.
        change("update cust set nam = 'Sync Test Renamed' where cod = '" + CUST + "'",
            "delete from haccess where id = " + accessory,
            "delete from chdetail where contract = " + CONTRACT);
        assertTrue(hasCustomer(customers.findAllCustByTimeStamp(synced)));
        // The contact was touched by neither the update nor the deletes, so it stays out of the
        // read; the customer comes back for its rename and the contract for the deletion of its
        // only line.
        assertFalse(hasContact(contacts.findSimpleContactBeanByTimeStamp(synced)));
        assertTrue(hasContract(contracts.findAllCheadByTimeStamp(1, synced)));
        // The accessory's live row is gone, yet the read still returns it, now flagged as deleted.
        assertTrue(accessoryBean(accessories.getBeans(synced), accessory).isDeleted());
    }

    /**
     * Each finder scans the list for the test's key; an empty list gives false, or null for
     * accessoryBean.
     */
    private static boolean hasCustomer(List<CombinedCustomerBean> beans)
    {
        for (CombinedCustomerBean each : beans)
            if (CUST.equals(each.getCod()))
                return true;
        return false;
    }

    private static boolean hasContact(List<SimpleContactBean> beans)
    {
        for (SimpleContactBean each : beans)
            if (CUST.equals(each.getCust()))
                return true;
        return false;
    }

    private static boolean hasEquipment(List<SimpleEquipmentBean> beans)
    {
        for (SimpleEquipmentBean each : beans)
            if (PDESC.equals(each.getPdesc()))
                return true;
        return false;
    }

    private static boolean hasContract(List<Chead> contracts)
    {
        for (Chead each : contracts)
            if (each.getCheadPK().getContract() == CONTRACT)
                return true;
        return false;
    }

    private static HaccessBean accessoryBean(List<HaccessBean> beans, Integer id)
    {
        for (HaccessBean each : beans)
            if (id.equals(each.getId()))
                return each;
        return null;
    }
}
