package ie.galrirel.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataLoginException;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Licence;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;

import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start's own path behind the login dialog: config.ini, the connection of the chosen section,
 * the operator, then the licence check, which must refuse (the database holds no licence row).
 */
public class StartLoginTest
{
    @BeforeClass
    public static void readConfig()
    {
        Configuration.create("config.ini");
    }

    @Test
    public void loginReachesLicenceCheckWhichRefuses()
    {
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        assertEquals(DBConnection.DB_POSTGRES, DBConnection.getDBType());

        Operator op = Operator.findbyPK((short) 1);
        SystemInfo.setOperator(op);
        SystemInfo.setOperatingDate(new Date());
        assertEquals("galrirel", op.getUsername());

        try
        {
            Licence.find();
            fail("the licence check must refuse");
        }
        catch (JDataNotFoundException e)
        {
            assertTrue(e.getMessage().contains("Number of licences = 0"));
        }
    }

    @Test
    public void noLicenceCanBeCreated()
    {
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        try
        {
            Licence.createLicence("Company One", 10, new Date());
            fail("no licence code can be calculated");
        }
        catch (JDataRuntimeException e)
        {
            // HelperText.calcCode refuses
        }
        try
        {
            Licence.find();
            fail("a licence row was left");
        }
        catch (JDataNotFoundException e)
        {
            assertTrue(e.getMessage().contains("Number of licences = 0"));
        }
    }

    @Test
    public void wrongDatabasePasswordIsALoginError()
    {
        try
        {
            DBConnection.newConnection("LOCAL", "galrirel", "wrong");
            fail("a wrong password must not connect");
        }
        catch (JDataLoginException e)
        {
            // DlgLogin shows "The DATABASE username/password is incorrect"
        }
    }

    @Test(expected = JDataNotFoundException.class)
    public void unknownOperatorIsRefused()
    {
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        Operator.findbyPK((short) 999);
    }
}
