/*
 * Sets up a customer and a contract that has no hire movement with raw JDBC inserts, then reads
 * the contract back through the contract facade and builds its document bean with the factory. The
 * JPA entity manager goes into the facade's private em field, and the facade into the factory, by
 * reflection, so the factory runs without a container. Two connections are in play. DBConnection
 * writes the fixture rows and the entity manager reads them, so the inserts must run before the
 * lookup. clean runs both before and after, so rows left by a failed run never clash with the
 * fixed keys.
 */
package ie.torletec.www.businesslogic.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.torletec.www.businesslogic.database.facade.CheadFacade;
import ie.torletec.www.businesslogic.json.DocumentBean;
import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Map;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import org.junit.Test;

/**
 * contract/getcontractforlocationandcontract/{location}/{contract}: a contract's document bean.
 */
public class ContractBeanFactoryTest
{
    /**
     * Customer code carried by every inserted row, so clean can remove the whole fixture by this
     * one value.
     */
    private static final String CUST = "T9CBF";

    @Test
    public void aContractWithNoHireMovementStillGivesItsBean() throws Exception
    {
        // Configuration must be created first: both the url lookup below and
        // DBConnection.newConnection("TEST") read from it.
        Configuration.create(ContractBeanFactoryTest.class.getResourceAsStream("/BusinessLogicServices.ini"));
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("javax.persistence.transactionType", "RESOURCE_LOCAL");
        // A resource-local transaction type with an empty JTA data source lets the persistence
        // unit open outside a container, using the JDBC settings given in this map.
        p.put("javax.persistence.jtaDataSource", "");
        p.put("javax.persistence.jdbc.driver", "org.postgresql.Driver");
        p.put("javax.persistence.jdbc.url", Configuration.retrieve().getValue("TEST", "url"));
        p.put("javax.persistence.jdbc.user", "galrirel");
        p.put("javax.persistence.jdbc.password", "galrirel");
        // The schema is used as it already stands; no tables are created or dropped.
        p.put("eclipselink.ddl-generation", "none");
        EntityManagerFactory emf = Persistence.createEntityManagerFactory("BusinessLogicServicesPU", p);
        EntityManager em = emf.createEntityManager();
        DBConnection.newConnection("TEST");
        // Cleans before inserting because the customer code and contract number are fixed, and a
        // crashed earlier run could have left them behind.
        clean();
        try
        {
            // Nine placeholders are bound in order; the two discounts, the balance and the
            // unallocated amount are fixed at zero in the SQL.
            sql("insert into cust (depot, cod, nam, policy, calendar, tender, account_type, vat_exempt, suspend, hire_disc, sales_disc, balance, unallocated)"
                    + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, 0, 0, 0, 0)", 1, CUST, "Contract bean test customer", "NORMAL", "NORMAL", "STANDARD", "C", "N", "N");
            // Contract 99950 at location 1 gets only a header row and no movement rows, which is
            // the case this method checks.
            sql("insert into chead (contract, location, cust, depot, tender) values (99950, 1, ?, 1, ?)", CUST, "STANDARD");
            CheadFacade cheads = new CheadFacade();
            // getDeclaredField reads the field declared on CheadFacade itself, and setAccessible
            // opens it even though it is private.
            Field f = CheadFacade.class.getDeclaredField("em");
            f.setAccessible(true);
            f.set(cheads, em);
            ContractBeanFactory factory = new ContractBeanFactory();
            f = ContractBeanFactory.class.getDeclaredField("cheadFacade");
            f.setAccessible(true);
            f.set(factory, cheads);

            // The lookup takes location first and then contract number, matching the values
            // inserted above.
            DocumentBean bean = factory.createDocumentBeanFromChead(cheads.findContractByLocationContractNumber(1, 99950));
            assertEquals(Integer.valueOf(99950), bean.getDocumentNumber());
            // Built from a contract with nothing else attached, the bean is expected to carry no
            // signature queue id.
            assertNull(bean.getSigcapQueueId());
        }
        finally
        {
            // Runs even when an assertion fails, and before the entity manager and factory are
            // closed.
            clean();
            em.close();
            emf.close();
        }
    }

    /**
     * Binds the values to 1-based positions in the order given, then runs the statement as an
     * update on the shared DBConnection.
     */
    private static void sql(String sql, Object... values) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        ps.executeUpdate();
        ps.close();
    }

    private static void clean() throws Exception
    {
        // Contract rows and csearch rows keyed by the customer code are removed before the
        // customer row itself.
        sql("delete from chead where cust = ?", CUST);
        sql("delete from csearch where cod = ?", CUST);
        sql("delete from cust where cod = ?", CUST);
    }
}
