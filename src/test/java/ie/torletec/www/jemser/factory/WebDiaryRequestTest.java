/*
 * Wires WebDiaryRequestManager, WebDiaryActionManager and their factories and facades by
 * reflection onto one static entity manager. It creates a request and an action with fixed
 * reference ids, then reloads them and checks the reference descriptions and the search results.
 * The second case builds a business entity from an empty bean and checks its relationship to the
 * primary company. Cleanup does not track the rows that are created. Before each test it records
 * the highest id of every table in TABLES, and afterwards it deletes anything above that, children
 * first.
 */
package ie.torletec.www.jemser.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import ie.galrirel.JData.Configuration;
import ie.torletec.www.businesslogic.database.entities.ActionPriority;
import ie.torletec.www.businesslogic.database.entities.ActionType;
import ie.torletec.www.jemser.database.entities.BusinessEntity;
import ie.torletec.www.jemser.database.entities.BusinessEntityRelationship;
import ie.torletec.www.jemser.database.entities.JemserAction;
import ie.torletec.www.jemser.database.entities.Request;
import ie.torletec.www.jemser.database.entities.RequestStatus;
import ie.torletec.www.jemser.database.entities.RequestToRunCategoryMap;
import ie.torletec.www.jemser.database.entities.RequestType;
import ie.torletec.www.jemser.database.facade.AddressFacade;
import ie.torletec.www.jemser.database.facade.BusinessEntityCategoryFacade;
import ie.torletec.www.jemser.database.facade.BusinessEntityFacade;
import ie.torletec.www.jemser.database.facade.BusinessEntityRelationshipFacade;
import ie.torletec.www.jemser.database.facade.JemserActionFacade;
import ie.torletec.www.jemser.database.facade.PersonFacade;
import ie.torletec.www.jemser.database.facade.RequestFacade;
import ie.torletec.www.jemser.database.facade.RunCategoryFacade;
import ie.torletec.www.jemser.factory.address.AddressFactory;
import ie.torletec.www.jemser.factory.businessentity.BusinessEntityFactory;
import ie.torletec.www.jemser.factory.person.PersonFactory;
import ie.torletec.www.jemser.json.BusinessEntityBean;
import ie.torletec.www.jemser.json.JemserActionBean;
import ie.torletec.www.jemser.json.PersonBean;
import ie.torletec.www.jemser.json.RunCategoryBean;
import ie.torletec.www.jemser.json.SiteAddressBean;
import ie.torletec.www.jemser.json.WebDiaryBean;
import ie.torletec.www.jemser.json.WebDiaryRequestSearchBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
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
 * webdiary/request/create and action/create with the seed's request types, statuses, run
 * category, action priority, primary company and person, read back as action/getall/search does.
 */
public class WebDiaryRequestTest
{
    /** The tables a request and its action write to, children first. */
    private static final String[] TABLES = {"jemser_action", "request_to_run_category_map",
        "request_to_request_diary_extension_map", "request_diary_extension", "request", "person_to_contact_detail_map",
        "contact_detail", "business_entity_to_person_map", "person", "business_entity_to_address_map", "address",
        "business_entity_relationship", "business_entity"};
    /**
     * Opened once for the class; each facade gets this same entity manager, so they all share one
     * persistence context.
     */
    private static EntityManagerFactory emf;
    private static EntityManager em;
    /**
     * Highest id of each table before the current test, filled by remember and read by cleanUp.
     */
    private final Map<String, Integer> before = new HashMap<String, Integer>();

    @BeforeClass
    public static void deploy()
    {
        // Only the persistence unit is used; no raw DBConnection is opened.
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
    public void remember()
    {
        // coalesce turns the null max of an empty table into 0, so every row added later still
        // counts as new.
        for (String table : TABLES)
            before.put(table, ((Number) em.createNativeQuery("select coalesce(max(id), 0) from " + table).getSingleResult()).intValue());
    }

    @After
    public void cleanUp()
    {
        // A failed test can leave its transaction open; rolling it back lets the cleanup
        // transaction begin.
        if (em.getTransaction().isActive())
            em.getTransaction().rollback();
        em.getTransaction().begin();
        // Deletes in TABLES order, children before parents, so no row is removed while another
        // still refers to it.
        for (String table : TABLES)
            em.createNativeQuery("delete from " + table + " where id > ?").setParameter(1, before.get(table)).executeUpdate();
        em.getTransaction().commit();
        // Clearing the context drops the cached entities of the deleted rows, so the next test
        // reads the database afresh.
        em.clear();
    }

    /**
     * Sets a private field declared on the target's own class and returns the target, so the
     * wiring calls can nest.
     */
    private static <T> T inject(T target, String name, Object value) throws Exception
    {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
        return target;
    }

    /**
     * Shorthand for giving a facade the shared entity manager through its em field.
     */
    private static <T> T facade(T target) throws Exception
    {
        return inject(target, "em", em);
    }

    @Test
    public void aRequestAndItsActionAreStoredWithTheSeedsReferenceRows() throws Exception
    {
        // One PersonFacade instance is shared by the request manager, the person factory, the
        // action facade and the action manager.
        PersonFacade persons = facade(new PersonFacade());
        RequestFacade requests = facade(new RequestFacade());
        // The business entity factory needs three facades: entity, relationship and category.
        BusinessEntityFactory entities = inject(inject(inject(new BusinessEntityFactory(), "businessEntityFacade", facade(new BusinessEntityFacade())),
                "businessEntityRelationshipFacade", facade(new BusinessEntityRelationshipFacade())),
                "businessEntityCategoryFacade", facade(new BusinessEntityCategoryFacade()));
        // Six dependencies are set on the request manager, each through nested inject calls.
        WebDiaryRequestManager manager = inject(inject(inject(inject(inject(inject(new WebDiaryRequestManager(),
                "requestFacade", requests), "personFacade", persons), "runCategoryFacade", facade(new RunCategoryFacade())),
                "businessEntityFactory", entities), "addressFactory", inject(new AddressFactory(), "addressFacade", facade(new AddressFacade()))),
                "personFactory", inject(new PersonFactory(), "personFacade", persons));
        // The action facade needs the person facade as well as the entity manager.
        JemserActionFacade actionFacade = inject(facade(new JemserActionFacade()), "personFacade", persons);
        WebDiaryActionManager actions = inject(inject(inject(new WebDiaryActionManager(), "jemserActionFacade", actionFacade),
                "requestFacade", requests), "personFacade", persons);

        WebDiaryBean bean = new WebDiaryBean();
        // Request id 0, passed to createOrUpdate; the generated request id is read back after the
        // call.
        bean.setRequestId(0);
        RequestType delivery = new RequestType();
        // Request type 1000, whose stored description is expected to be "Delivery".
        delivery.setId(1000);
        bean.setRequestType(delivery);
        // Status 1, whose stored description is expected to be "Unassigned".
        bean.setRequestStatus(new RequestStatus(1));
        RunCategoryBean run = new RunCategoryBean();
        run.setId(1);
        bean.setRunCategory(run);
        PersonBean employee = new PersonBean();
        // The employee is the existing person with id 1; its name is checked as the request's
        // creator.
        employee.setId(1);
        bean.setEmployee(employee);
        PersonBean contact = new PersonBean();
        // The contact has a name and an empty list of contact details but no id; it is expected
        // back as the request's person.
        contact.setName("Pat Caller");
        contact.setContactDetails(new ArrayList());
        bean.setContact(contact);
        BusinessEntityBean company = new BusinessEntityBean();
        // Company id 0 is given along with a name and address.
        company.setId(0);
        company.setName("Diary Builders");
        company.setAddress("4 Diary Lane");
        bean.setCompany(company);
        SiteAddressBean site = new SiteAddressBean();
        site.setAddress("Site 9, Diary Road");
        site.setName("Site 9");
        site.setActive(true);
        bean.setAddress(site);
        bean.setCreationDate(new Date());
        bean.setRequiredDate(new Date());
        bean.setDescription("Deliver a generator");
        bean.setDepot(1);

        // The request is created first because the action needs its generated id; both commit
        // together.
        em.getTransaction().begin();
        Request request = manager.createOrUpdate(bean);
        JemserActionBean action = new JemserActionBean();
        action.setId(0);
        action.setRequestId(request.getId());
        // Action type 1000 is expected to read back as "Delivery" and priority 1 as "Normal".
        action.setActionType(new ActionType(1000L));
        action.setActionPriority(new ActionPriority(1L));
        action.setActorPersonId(employee);
        action.setCreatedByPersonId(employee);
        action.setComment("Deliver in the morning");
        action.setDateScheduled(new Date());
        actions.createAction(action);
        em.getTransaction().commit();
        // Clearing the context forces the find below to load from the database and not return the
        // objects just created.
        em.clear();

        Request stored = requests.find(request.getId());
        assertEquals("Delivery", stored.getRequestTypeId().getDescription());
        assertEquals("Unassigned", stored.getRequestStatusId().getDescription());
        // The mapping collection is cast to a List so its first run-category link can be taken.
        RequestToRunCategoryMap run0 = ((List<RequestToRunCategoryMap>) stored.getRequestToRunCategoryMapCollection()).get(0);
        assertNotNull(run0.getRunCategoryId());
        assertEquals("galrirel", stored.getCreatedByPersonId().getName());
        assertEquals("Pat Caller", stored.getPersonId().getName());
        // A primary company must exist for the request's company handling to have a target.
        assertNotNull(facade(new BusinessEntityRelationshipFacade()).getPrimaryCompany());

        // Search with completed requests shown, driver 0, request type list [0] and depot 1.
        WebDiaryRequestSearchBean search = new WebDiaryRequestSearchBean();
        search.setShowComplete(true);
        search.setDriverId(0);
        search.setRequestType(Arrays.asList(0));
        search.setDepot(1);
        JemserAction found = null;
        // The results can include other actions, so the loop keeps the one whose request id
        // matches the new request.
        for (JemserAction each : actionFacade.findBySearchBean(search))
            if (each.getRequestId().getId().equals(request.getId()))
                found = each;
        assertNotNull(found);
        assertEquals("Normal", found.getActionPriorityId().getDescription());
        assertEquals("Delivery", found.getActionTypeId().getDescription());
    }

    @Test
    public void aRequestWithNoCompanyGetsANewEntityOfThePrimaryCompany() throws Exception
    {
        BusinessEntityFactory entities = inject(inject(new BusinessEntityFactory(), "businessEntityFacade", facade(new BusinessEntityFacade())),
                "businessEntityRelationshipFacade", facade(new BusinessEntityRelationshipFacade()));
        // An empty bean carries no company, so the entity's first relationship is expected to
        // target the primary company's id.
        BusinessEntity entity = entities.buildBusinessEntity(new WebDiaryBean());
        assertEquals(facade(new BusinessEntityRelationshipFacade()).getPrimaryCompany().getId(),
                ((List<BusinessEntityRelationship>) entity.getBusinessEntityRelationshipCollection()).get(0).getTargetBusinessEntityId().getId());
    }

}
