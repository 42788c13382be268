package ie.torletec.www.businesslogic.database.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import ie.torletec.www.businesslogic.database.entities.Operator;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server's persistence unit BusinessLogicServicesPU, run outside its host with EclipseLink
 * over the local database: it deploys with every entity and named query, and the sign-in's
 * lookup (AuthenticationEndpoint through OperatorFacade) finds the seed operator by e-mail and
 * password.
 */
public class PersistenceUnitTest
{
    private static EntityManagerFactory emf;
    private static EntityManager em;

    @BeforeClass
    public static void deploy()
    {
        // The host's JTA data source is replaced by a local connection to the same database.
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("javax.persistence.transactionType", "RESOURCE_LOCAL");
        p.put("javax.persistence.jtaDataSource", "");
        p.put("javax.persistence.jdbc.driver", "org.postgresql.Driver");
        p.put("javax.persistence.jdbc.url", "jdbc:postgresql://localhost:5432/galrirel");
        p.put("javax.persistence.jdbc.user", "galrirel");
        p.put("javax.persistence.jdbc.password", "galrirel");
        p.put("eclipselink.ddl-generation", "none");
        emf = Persistence.createEntityManagerFactory("BusinessLogicServicesPU", p);
        // Deployment, with the compiling of every named query, happens on the first entity manager.
        em = emf.createEntityManager();
    }

    @AfterClass
    public static void close()
    {
        if (em != null)
        {
            em.close();
        }
        if (emf != null)
        {
            emf.close();
        }
    }

    @Test
    public void signInFindsTheOperatorByEmailAndPassword() throws Exception
    {
        OperatorFacade facade = new OperatorFacade();
        Field field = OperatorFacade.class.getDeclaredField("em");
        field.setAccessible(true);
        field.set(facade, em);

        Operator operator = facade.findByEmailUsernamePassword("galrirel@localhost", "galrirel");
        assertNotNull(operator);
        assertEquals(Integer.valueOf(1), operator.getCod());
    }
}
