/*
 * Seeds one customer, a plant description, a contract header and one contract line of quantity 4,
 * then runs the scaffold customer enquiry for that customer and checks that both table models it
 * exposes hold exactly that one line. Setup logs in, fixes the operator, operating date and base
 * currency, clears leftovers and inserts. Cleanup deletes the rows in reverse order. The model is
 * taken from getTM before the criteria are set and the enquiry runs, so the check also covers a
 * model fetched ahead of the results.
 */
package ie.torletec.hire.scaffolding.report;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;

import java.sql.PreparedStatement;
import java.util.Date;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The scaffold customer enquiry: the lines of the customer's contracts, in the table its screen
 * and its report show.
 */
public class ProcessScaffoldCustomerEnquiryTest
{
    /**
     * The same code serves as customer code and plant description code, so this one value keys
     * every seeded row and every delete.
     */
    private static final String COD = "ZZSCAFF";
    private static final int CONTRACT = 990791;

    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        clean();
        sql("insert into cust (cod, depot, nam, calendar) values (?, 1, 'Scaffold test', 'NORMAL')", COD);
        sql("insert into pdesc (cod, desc1, typ) values (?, 'Scaffold tube', 'M')", COD);
        sql("insert into chead (location, contract, depot, cust) values (1, ?, 1, ?)", CONTRACT, COD);
        sql("insert into chdetail (location, contract, lin, depot, cust, pdesc, qty) values (1, ?, 1, 1, ?, ?, 4)", CONTRACT, COD, COD);
    }

    @After
    public void clean() throws Exception
    {
        // Lines are deleted before headers, and headers before the plant description and the
        // customer they name.
        sql("delete from chdetail where cust = ?", COD);
        sql("delete from chead where cust = ?", COD);
        sql("delete from pdesc where cod = ?", COD);
        sql("delete from cust where cod = ?", COD);
    }

    @Test
    public void theCustomersContractLinesFillTheTable() throws Exception
    {
        ProcessScaffoldCustomerEnquiry enquiry = new ProcessScaffoldCustomerEnquiry();
        // This model is fetched before setObject and the run, so it must be the one the run fills;
        // the second assertion reads the enquiry's model afresh for comparison.
        TableModel model = enquiry.getTM();
        enquiry.setObject(ProcessScaffoldCustomerEnquiry.PROPERTY_CUST, Customer.findbyLocationCust((short) 1, COD));
        // Run, as the enquiry screens run it, on the event thread
        SwingUtilities.invokeAndWait(() -> enquiry.runEnquiry());

        assertEquals(1, model.getRowCount());
        assertEquals(1, enquiry.getTableModel().getRowCount());
    }

    /**
     * Binds each value by position with setObject, runs the update and closes the statement.
     */
    private static void sql(String sql, Object... values) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        ps.executeUpdate();
        ps.close();
    }
}
