/*
 * Builds an EclipseLink EntityManagerFactory for the BusinessLogicServicesPU unit over plain JDBC
 * once per class and shares one EntityManager among all tests. That manager is put by reflection
 * into the private fields of the facades, resources and helpers under test, in place of container
 * injection. Tests seed rows under fixed test keys (T9BL, T9ZONE, 9901, T9PLU) with native SQL,
 * call the server code, and check what it returns or writes. cleanUp removes those keys after
 * every test, and tests whose writes must not stay run in a transaction they roll back. The Jndi
 * factory makes CreateCustomer's JNDI lookup return a prepared FacadeManager.
 */
package ie.torletec.www.businesslogic.database.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.torletec.www.businesslogic.bean.CombinedCustomerBean;
import ie.torletec.www.businesslogic.bean.MobileRoleToDocumentRequestTypeBean;
import ie.torletec.www.businesslogic.bean.OperatorAndApiKeyBean;
import ie.torletec.www.businesslogic.bean.SimpleProductTypeBean;
import ie.torletec.www.businesslogic.database.entities.ActionType;
import ie.torletec.www.businesslogic.database.entities.Chead;
import ie.torletec.www.businesslogic.database.entities.Cust;
import ie.torletec.www.businesslogic.database.entities.MobileRole;
import ie.torletec.www.businesslogic.factory.ContractBeanFactory;
import ie.torletec.www.businesslogic.factory.MobileRoleToDocumentRequestTypeBeanFactory;
import ie.torletec.www.businesslogic.json.CustomerActionFrequencyDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.json.ReturnDTO;
import ie.torletec.www.businesslogic.services.rest.ContractResource;
import ie.torletec.www.businesslogic.services.rest.OperatorResource;
import ie.torletec.www.businesslogic.stocktake.NumberOfStockCounts;
import ie.torletec.www.businesslogic.stocktake.StockTakeManager;
import ie.torletec.www.businesslogic.stocktake.ValidStockCount;
import ie.torletec.www.businesslogic.utilities.customer.CreateCustomer;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager;
import ie.torletec.www.jemser.database.entities.JemserAction;
import ie.torletec.www.jemser.database.facade.JemserActionFacade;
import ie.torletec.www.jemser.json.WebDiaryRequestSearchBean;
import ie.torletec.www.jemser.services.rest.ActionResource;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server's operations whose queries need the persistence unit's entities and result mappings,
 * run outside the host with EclipseLink over the database of config.ini's LOCAL section:
 * action/actiontype/servicecrm|webdiary/getall, customer/getcustbyactionfrequency and
 * customer/combinedcustomerswrapped, stocktake/registerzone, operator/updatemobileroles and getmobileroles,
 * product/getsimpleproducttypebeangreaterthan, action/getall/search, contract/getlivecontractsforcustomerAndSite,
 * and the search words of a customer that document/documentrequest/sync creates (CreateCustomer).
 */
public class BusinessLogicQueriesTest
{
    private static EntityManagerFactory emf;
    /**
     * Shared by every test; entities it loads stay managed across tests unless a test calls clear.
     */
    private static EntityManager em;

    @BeforeClass
    public static void deploy()
    {
        Configuration.create("config.ini");
        Map<String, Object> p = new HashMap<String, Object>();
        // RESOURCE_LOCAL and an empty jtaDataSource make the unit connect through the JDBC
        // settings below rather than a container data source; ddl-generation none keeps
        // EclipseLink from altering the schema.
        p.put("javax.persistence.transactionType", "RESOURCE_LOCAL");
        p.put("javax.persistence.jtaDataSource", "");
        p.put("javax.persistence.jdbc.driver", "org.postgresql.Driver");
        // The URL is the LOCAL section's, so the tests run against the database config.ini names
        // there.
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
        // The null checks let close run even when deploy failed before assigning these fields.
        if (em != null)
            em.close();
        if (emf != null)
            emf.close();
    }

    @After
    public void cleanUp()
    {
        // One committed transaction removes every test key. Rows that name a parent go before that
        // parent: chead and custsite before their customer, the map before its role,
        // product_type_trig before its product type, and jemser_action before its request.
        // Deleting a key that a test never created affects nothing.
        em.getTransaction().begin();
        em.createNativeQuery("delete from chead where cust = ?").setParameter(1, "T9BL").executeUpdate();
        em.createNativeQuery("delete from custsite where cust = ?").setParameter(1, "T9BL").executeUpdate();
        em.createNativeQuery("delete from cust where cod = ?").setParameter(1, "T9BL").executeUpdate();
        em.createNativeQuery("delete from stock_count_zone where zone = ?").setParameter(1, "T9ZONE").executeUpdate();
        em.createNativeQuery("delete from mobile_role_to_document_request_type_map where mobile_role_id = ?").setParameter(1, 9901).executeUpdate();
        em.createNativeQuery("delete from mobile_role where id = ?").setParameter(1, 9901).executeUpdate();
        em.createNativeQuery("delete from document_request_type where id = ?").setParameter(1, 9901).executeUpdate();
        em.createNativeQuery("delete from product_type_trig where id in (select nsuk from product_type where plu = ?)").setParameter(1, "T9PLU").executeUpdate();
        em.createNativeQuery("delete from product_type where plu = ?").setParameter(1, "T9PLU").executeUpdate();
        em.createNativeQuery("delete from jemser_action where id = ?").setParameter(1, 9901).executeUpdate();
        em.createNativeQuery("delete from request where id = ?").setParameter(1, 9901).executeUpdate();
        em.getTransaction().commit();
    }

    /**
     * Sets a field by name on target, searching its class and then each superclass until one
     * declares it. It returns target so that calls can nest, as in inject(inject(x, a, ...), b,
     * ...). setAccessible lets private fields be written. A name found in no class ends the walk
     * when getSuperclass returns null past Object, and NoSuchFieldException is thrown.
     */
    private static <T> T inject(T target, String name, Object value) throws Exception
    {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass())
        {
            try
            {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(target, value);
                return target;
            }
            catch (NoSuchFieldException e)
            {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    @Test
    public void everyStatusTheServerGivesAQueuedDocumentIsSeeded() throws Exception
    {
        // document/updatesigcapqueue reads a queue row's status and sets it back to READY
        SigcapQueueStatusFacade statuses = inject(new SigcapQueueStatusFacade(), "em", em);
        // find must return a row for each of the seven status codes that SigcapQueueFacade names.
        for (int status : new int[] { SigcapQueueFacade.READY, SigcapQueueFacade.BEINGSIGNED, SigcapQueueFacade.SIGNED,
                SigcapQueueFacade.RETURNEDTOTRUCK, SigcapQueueFacade.COMPLETE, SigcapQueueFacade.MANUAL, SigcapQueueFacade.ABANDONED })
            assertNotNull("status " + status, statuses.find(status));
        // Detaches the status rows found, so later tests start from an empty persistence context.
        em.clear();
    }

    @Test
    public void theServiceCrmAndTheWebDiaryEachListTheirOwnActionTypes() throws Exception
    {
        ActionResource resource = inject(new ActionResource(), "em", em);
        List<ActionType> crm = resource.getServiceCRMActionTypeBeans();
        List<ActionType> diary = resource.getWebDiaryActionTypeBeans();
        assertFalse(crm.isEmpty());
        assertFalse(diary.isEmpty());
        // The ids split the two lists: below 1000 for the service CRM, and from 1000 up to 89999
        // for the web diary.
        for (ActionType type : crm)
            assertTrue(type.getId() < 1000);
        for (ActionType type : diary)
            assertTrue(type.getId() >= 1000 && type.getId() < 90000);
    }

    @Test
    public void aCustomerIsListedByActionFrequencyAndForLive() throws Exception
    {
        em.getTransaction().begin();
        // The insert and the frequency query share one open transaction, so the query sees the new
        // customer before the commit.
        em.createNativeQuery("insert into cust (cod, depot, nam, add1, tender, hire_disc, sales_disc, staff, statement_form, account_type)"
                + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)").setParameter(1, "T9BL").setParameter(2, 1).setParameter(3, "Frequency Test")
                .setParameter(4, "1 Test Road").setParameter(5, "STANDARD").setParameter(6, 0).setParameter(7, 0).setParameter(8, 0)
                .setParameter(9, 0).setParameter(10, "A").executeUpdate();
        CustFacade facade = inject(new CustFacade(), "em", em);
        List<CustomerActionFrequencyDTO> frequencies = facade.getCustomerByActionFrequency();
        em.getTransaction().commit();

        CustomerActionFrequencyDTO frequency = null;
        for (CustomerActionFrequencyDTO each : frequencies)
            if ("T9BL".equals(each.getCod()))
                frequency = each;
        assertNotNull(frequency);
        assertEquals("Frequency Test", frequency.getNam());
        // The count is 0 because no action has been recorded for this new customer.
        assertEquals(Integer.valueOf(0), frequency.getCount());

        CombinedCustomerBean live = null;
        // findAllCustForLive runs after the commit and returns plain Objects, each cast to
        // CombinedCustomerBean to match on cod.
        for (Object each : facade.findAllCustForLive())
            if ("T9BL".equals(((CombinedCustomerBean) each).getCod()))
                live = (CombinedCustomerBean) each;
        assertNotNull(live);
        assertEquals("Frequency Test", live.getName());
        assertEquals("1 Test Road", live.getAdd1());
        assertEquals(Integer.valueOf(1), live.getDepot());
        assertEquals("STANDARD", live.getTender());
    }

    @Test
    public void aCustomersContractsAtOneSiteAreOnlyThoseOfThatSite() throws Exception
    {
        em.getTransaction().begin();
        em.createNativeQuery("insert into cust (cod, depot, nam) values (?, 1, ?)").setParameter(1, "T9BL").setParameter(2, "Site Test").executeUpdate();
        // Site 1 gets contract 99901 and site 2 gets contract 99902, so a correct site filter
        // returns only 99901.
        for (int site = 1; site <= 2; site++)
        {
            em.createNativeQuery("insert into custsite (cust, depot, site) values (?, 1, ?)").setParameter(1, "T9BL").setParameter(2, site).executeUpdate();
            em.createNativeQuery("insert into chead (contract, location, cust, depot, site) values (?, 1, ?, 1, ?)")
                    .setParameter(1, 99900 + site).setParameter(2, "T9BL").setParameter(3, site).executeUpdate();
        }
        em.getTransaction().commit();
        // The resource takes the generated ids of the customer and site rows, not their codes, so
        // these ids are read back after the commit.
        Number cust = (Number) em.createNativeQuery("select id from cust where cod = ? and depot = 1").setParameter(1, "T9BL").getSingleResult();
        Number site1 = (Number) em.createNativeQuery("select id from custsite where cust = ? and site = 1").setParameter(1, "T9BL").getSingleResult();

        // contract/getlivecontractsforcustomerAndSite/{id}/{siteId}, each contract's bean reduced to its number
        ContractBeanFactory numbers = new ContractBeanFactory()
        {
            // Replaces the factory's bean building with one that keeps only each contract's
            // number, the one value the test compares.
            @Override
            public List<DocumentBean> produceBeans(List<Chead> contracts)
            {
                List<DocumentBean> beans = new ArrayList<DocumentBean>();
                for (Chead chead : contracts)
                {
                    DocumentBean bean = new DocumentBean();
                    bean.setDocumentNumber(chead.getCheadPK().getContract());
                    beans.add(bean);
                }
                return beans;
            }
        };
        // The resource gets the entity manager, a CustFacade over the same manager, and the
        // number-only factory; the innermost inject runs first, and each returns its target for
        // the next.
        ContractResource resource = inject(inject(inject(new ContractResource(), "em", em), "custFacade", inject(new CustFacade(), "em", em)),
                "contractBeanFactory", numbers);
        List<DocumentBean> contracts = resource.getContractsForDepotCustomerAndSite(cust.intValue(), site1.intValue());
        assertEquals(1, contracts.size());
        assertEquals(Integer.valueOf(99901), contracts.get(0).getDocumentNumber());
    }

    @Test
    public void aZoneRegistersAsManyStockCountsAsTheSettingAllows() throws Exception
    {
        StockCountZoneFacade zones = inject(new StockCountZoneFacade(), "em", em);
        ie.torletec.www.businesslogic.utilities.configuration.Configuration settings =
                new ie.torletec.www.businesslogic.utilities.configuration.Configuration();
        // Loaded before injection, so the object that NumberOfStockCounts holds is already filled.
        settings.loadProperties();
        // Wired by hand in dependency order: first the counts, then the validator that uses them,
        // then the manager that uses the validator, all sharing one StockCountZoneFacade.
        NumberOfStockCounts counts = inject(inject(new NumberOfStockCounts(), "configuration", settings), "stockCountZoneFacade", zones);
        ValidStockCount valid = inject(inject(new ValidStockCount(), "stockCountZoneFacade", zones), "numberOfStockCount", counts);
        StockTakeManager manager = inject(inject(new StockTakeManager(), "validStockCount", valid), "stockCountZoneFacade", zones);
        int allowed = counts.getMaxNumberOfStockCounts();

        // Each registration runs in its own committed transaction, and the i-th returns SUCCESS
        // with result i. With a limit of 3, for example, the results are 1, 2 and 3, and the
        // fourth call must return FAILURE.
        for (int i = 1; i <= allowed; i++)
        {
            em.getTransaction().begin();
            ReturnDTO registered = manager.registerZone("T9ZONE");
            em.getTransaction().commit();
            assertEquals("SUCCESS", registered.getStatus());
            assertEquals(String.valueOf(i), registered.getResult());
        }
        em.getTransaction().begin();
        ReturnDTO refused = manager.registerZone("T9ZONE");
        em.getTransaction().commit();
        assertEquals("FAILURE", refused.getStatus());
    }

    @Test
    public void aMobileRoleListsTheDocumentRequestTypesWrittenForIt() throws Exception
    {
        // operator/updatemobileroles writes the map through the factory; getmobileroles reads it back
        em.getTransaction().begin();
        // The role and the request type share id 9901, the key that cleanUp deletes from both
        // tables and from the map.
        em.createNativeQuery("insert into mobile_role (id, description) values (?, ?)").setParameter(1, 9901).setParameter(2, "T9 Role").executeUpdate();
        em.createNativeQuery("insert into document_request_type (id, description) values (?, ?)").setParameter(1, 9901).setParameter(2, "T9 Request").executeUpdate();
        FacadeManager manager = new FacadeManager();
        manager.setEntityManager(em);
        MobileRoleToDocumentRequestTypeBean written = new MobileRoleToDocumentRequestTypeBean();
        written.setRoleId(9901);
        written.setDocRequestTypesAllowed(new ArrayList<Integer>(Arrays.asList(9901)));
        // updateBean runs with a FacadeManager over the same entity manager inside the open
        // transaction, so the map rows it writes are committed together with the two seeded rows.
        inject(new MobileRoleToDocumentRequestTypeBeanFactory(), "facade", manager).updateBean(written, em.find(MobileRole.class, 9901));
        em.getTransaction().commit();

        MobileRoleToDocumentRequestTypeFacade facade = inject(new MobileRoleToDocumentRequestTypeFacade(), "em", em);
        MobileRoleToDocumentRequestTypeBean read = null;
        // Reading uses a fresh factory with no facade injected; produceBeans turns every map row
        // from the facade into beans, and the loop keeps the bean for role 9901.
        for (MobileRoleToDocumentRequestTypeBean each : new MobileRoleToDocumentRequestTypeBeanFactory().produceBeans(facade.getAllMobileRoleToDocReqType()))
            if (Integer.valueOf(9901).equals(each.getRoleId()))
                read = each;
        assertNotNull(read);
        assertEquals("T9 Role", read.getDescription());
        assertEquals(Arrays.asList(9901), read.getDocRequestTypesAllowed());
    }

    @Test
    public void twoOperatorsMadeForDevicesHaveTheirOwnPasswords() throws Exception
    {
        // operator/updateoperatorandapikey with code 0 makes a new operator for the device
        OperatorResource resource = inject(inject(inject(new OperatorResource(), "em", em), "operatorFacade", inject(new OperatorFacade(), "em", em)),
                "operatorToMobileRoleMapFacade", inject(new OperatorToMobileRoleMapFacade(), "em", em));
        // The transaction is rolled back in finally, so neither device operator stays and cleanUp
        // need not remove them; clear then drops entities left from the rolled-back work.
        em.getTransaction().begin();
        try
        {
            for (String name : new String[] { "T9DEV1", "T9DEV2" })
            {
                OperatorAndApiKeyBean bean = new OperatorAndApiKeyBean();
                bean.setCod(0);
                bean.setUsername(name);
                bean.setDevicename(name);
                assertEquals(200, resource.updateOperatorAndApiKey(bean).getStatus());
            }
            // Two distinct pswd values for the two T9DEV operators means each got its own
            // password; a shared password would give a single row.
            assertEquals(2, em.createNativeQuery("select distinct pswd from operator where username like 'T9DEV%'").getResultList().size());
        }
        finally
        {
            em.getTransaction().rollback();
            em.clear();
        }
    }

    @Test
    public void aProductTypeIsSentWithItsSellAndCostPrices() throws Exception
    {
        // product/getsimpleproducttypebeangreaterthan/timestamp/{date}: the mobile's product list
        em.getTransaction().begin();
        // The prices are 5.00 to sell and 2.00 at cost; the bean must carry both, compared by
        // value with compareTo.
        em.createNativeQuery("insert into product_type (plu, descr, curr_sell_price, curr_cost_price) values (?, ?, ?, ?)").setParameter(1, "T9PLU")
                .setParameter(2, "T9 Product").setParameter(3, new BigDecimal("5.00")).setParameter(4, new BigDecimal("2.00")).executeUpdate();
        em.getTransaction().commit();

        SimpleProductTypeBean sent = null;
        // Date(0) puts the timestamp cut-off at the epoch, and the loop keeps the T9PLU bean from
        // among all those returned.
        for (SimpleProductTypeBean each : inject(new ProductTypeFacade(), "em", em).findAllSimpleProductTypeBeanByTimeStamp(new Date(0)))
            if ("T9PLU".equals(each.getPlu()))
                sent = each;
        assertNotNull(sent);
        assertEquals(0, new BigDecimal("5.00").compareTo(sent.getCurrentSellPrice()));
        assertEquals(0, new BigDecimal("2.00").compareTo(sent.getCurrentCostPrice()));
    }

    @Test
    public void aWebDiarySearchByRequestTypeListsTheActionsOfThatType() throws Exception
    {
        // action/getall/search with request types chosen in the web diary's planning grid
        em.getTransaction().begin();
        // A request of type 1000 at depot 1 with one jemser_action, both with id 9901; the search
        // then asks first for type 1000 and then for type 1001.
        em.createNativeQuery("insert into request (id, request_type_id, request_status_id, depot, optlock) values (?, ?, ?, ?, 0)").setParameter(1, 9901)
                .setParameter(2, 1000).setParameter(3, 1).setParameter(4, 1).executeUpdate();
        em.createNativeQuery("insert into jemser_action (id, request_id) values (?, ?)").setParameter(1, 9901).setParameter(2, 9901).executeUpdate();
        em.getTransaction().commit();

        JemserActionFacade facade = inject(new JemserActionFacade(), "em", em);
        WebDiaryRequestSearchBean search = new WebDiaryRequestSearchBean();
        search.setDepot(1);
        // Driver id 0 is passed with each search; only the request type changes between the two
        // searches.
        search.setDriverId(0);
        search.setRequestType(Arrays.asList(1000));
        List<Integer> found = new ArrayList<Integer>();
        for (JemserAction each : facade.findBySearchBean(search))
            found.add(each.getId());
        assertTrue(found.contains(9901));
        search.setRequestType(Arrays.asList(1001));
        found.clear();
        for (JemserAction each : facade.findBySearchBean(search))
            found.add(each.getId());
        // With type 1001 the same action must be left out, showing that the request type filters
        // the results.
        assertFalse(found.contains(9901));
    }

    @Test
    public void aNewCustomersSearchWordsLeaveTheOtherCustomersWordsAlone() throws Exception
    {
        // the words the desktop wrote: rows 2 and 3 of another customer (row 1 deleted since, the
        // serial past 3); then a customer made through document/documentrequest/sync
        em.getTransaction().begin();
        try
        {
            // csearch is emptied inside the transaction that is rolled back in finally, so the
            // table's rows come back afterwards.
            em.createNativeQuery("delete from csearch").executeUpdate();
            // Three nextval calls move csearch_id_seq forward; PostgreSQL does not roll sequence
            // advances back, so the rollback leaves the sequence where it is.
            em.createNativeQuery("select nextval('csearch_id_seq') from generate_series(1, 3)").getResultList();
            // Explicit ids 2 and 3 bypass the sequence; the new customer's words must not replace
            // or renumber these rows of T9BLA.
            em.createNativeQuery("insert into csearch (id, word, cod, depot) values (2, 'T9ALPHA', 'T9BLA', 1), (3, 'T9PLANT', 'T9BLA', 1)").executeUpdate();
            em.createNativeQuery("insert into cust (depot, cod, nam, add1, account_type) values (1, 'T9BL', 'T9GAMMA', 'T9MAIN', 'C')").executeUpdate();
            Cust cust = em.createNamedQuery("Cust.findByCod", Cust.class).setParameter("cod", "T9BL").getSingleResult();
            FacadeManager manager = new FacadeManager();
            manager.setEntityManager(em);
            ie.torletec.www.businesslogic.utilities.configuration.Configuration settings =
                    new ie.torletec.www.businesslogic.utilities.configuration.Configuration();
            settings.loadProperties();
            // The manager gets the settings plus a DepotFacade and a CSearchFacade over the same
            // entity manager, so CreateCustomer's writes land in this transaction.
            inject(inject(inject(manager, "configuration", settings), "depotFacade", inject(new DepotFacade(), "em", em)),
                    "cSearchFacade", inject(new CSearchFacade(), "em", em));
            // The static field and the system property together make any new InitialContext return
            // this manager on lookup; the property is cleared in finally.
            Jndi.manager = manager;
            System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Jndi.class.getName());
            CreateCustomer create = new CreateCustomer();
            create.setCust(cust);
            create.createSearchWords();

            List<?> words = em.createNativeQuery("select word from csearch where cod = 'T9BLA' order by id").getResultList();
            // The other customer's two words must keep their order and their text.
            assertEquals(Arrays.asList("T9ALPHA", "T9PLANT"), words);
            // Three csearch rows, counted by the customer's id, must be written for the new
            // customer.
            assertEquals(3L, ((Number) em.createNativeQuery("select count(*) from csearch where cust = ?").setParameter(1, cust.getId()).getSingleResult()).longValue());
        }
        finally
        {
            System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
            em.getTransaction().rollback();
            em.clear();
        }
    }

    /** The server's JNDI name of the FacadeManager (FacadeManagerFactory), outside the host. */
    public static class Jndi implements InitialContextFactory
    {
        /**
         * Static because JNDI creates the factory itself from its class name, so the test can only
         * hand it the manager through the class.
         */
        static FacadeManager manager;

        @Override
        public Context getInitialContext(Hashtable<?, ?> environment)
        {
            // A proxy of Context answers every lookup with the manager, whatever the name, and
            // every other method with null.
            return (Context) Proxy.newProxyInstance(Jndi.class.getClassLoader(), new Class<?>[] { Context.class },
                    (proxy, method, args) -> "lookup".equals(method.getName()) ? manager : null);
        }
    }
}
