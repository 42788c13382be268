package ie.galrirel.accounts.sales;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Saving a hire line of an invoice: a save that fails part way leaves no transaction open on the
 * connection.
 */
public class InvoiceHireDetailTest
{
    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
    }

    @After
    public void clean()
    {
        if (DBConnection.isInTransaction())
            DBConnection.rollback();
    }

    @Test
    public void aFailedSaveLeavesNoTransactionOpen() throws Exception
    {
        // a new line with no VAT yet: the save stops at the VAT rounding
        InvoiceHireDetail line = new InvoiceHireDetail();
        try
        {
            line.save();
            fail("a line without VAT saved");
        }
        catch (RuntimeException expected)
        {
        }
        assertFalse(DBConnection.isInTransaction());
    }
}
