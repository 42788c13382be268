package ie.galrirel.accounts.sales;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;

import java.sql.Statement;
import java.util.Date;

import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The invoice report (rptInvoice) of a hire invoice: each hire line shows its own external
 * contract, and its time out comes from that contract, or from the invoice's contract.
 */
public class InvoiceReportTest
{
    /**
     * Static and run once before any test of the class, because config is needed only once.
     */
    @BeforeClass
    public static void readConfig()
    {
        Configuration.create("config.ini");
    }

    /**
     * Try-with-resources closes the statement even when `executeUpdate` throws.
     */
    private static void sql(String text) throws Exception
    {
        try (Statement st = DBConnection.getConnection().createStatement())
        {
            st.executeUpdate(text);
        }
    }

    /**
     * Uses the connection opened by the test. Rows that point at the invoice lines and the header
     * are deleted before the header, the `pdesc` row and the customer.
     */
    @After
    public void cleanUp() throws Exception
    {
        sql("delete from hmdetail where contract in (995001, 997001) and contract_location = 1");
        sql("delete from inv_details where contract = 997001 and idetail_type = 'H'");
        sql("delete from ihdetail where ref = 990001 and cust = 'ZZINVTEST'");
        sql("delete from ihead where ref = 990001 and cust = 'ZZINVTEST'");
        sql("delete from pdesc where cod = 'ZZPD1'");
        sql("delete from cust where cod = 'ZZINVTEST'");
    }

    @Test
    public void lineWithoutExternalContractUsesTheInvoiceContract() throws Exception
    {
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        SystemInfo.setDepot(Depot.findbyPK((short) 1));

        // invoice 990001 on contract 995001: line 1 came from external contract 997001, line 2 did not
        sql("insert into cust (depot, cod, nam) values (1, 'ZZINVTEST', 'Invoice test')");
        sql("insert into pdesc (cod, desc1) values ('ZZPD1', 'Mini digger')");
        // Goods of 200 are the two lines of 100 each; VAT is 0.
        sql("insert into ihead (doc_type, location, cust, ref, ac_location, contract, dat, typ, goods, vat, tot, operator)"
                + " values ('I', 1, 'ZZINVTEST', 990001, 1, 995001, current_date, 'H', 200, 0, 200, 1)");
        // Both lines are identical apart from `line_number`: out 3 days ago, in today at 17:00,
        // goods 100 each.
        for (int line = 1; line <= 2; line++)
            sql("insert into ihdetail (doc_type, location, cust, ref, plant_desc, line_number, date_out, date_in, time_in,"
                    + " time_charged, charge_period, rate, qty, vcode, vrate, goods, vat, discount) values ('I', 1, 'ZZINVTEST',"
                    + " 990001, 'ZZPD1', " + line + ", current_date - 3, current_date, '17:00', 3, 'D', 100, 1, 1, 0, 100, 0, 0)");
        sql("insert into inv_details (idetail_line, idetail_type, contract, contract_location) select nsuk, 'H', 997001, 1"
                + " from ihdetail where ref = 990001 and cust = 'ZZINVTEST' and line_number = 1");
        // `contract_line` 1 and 2 line up with the invoice line numbers, so each line has its own
        // time to find.
        sql("insert into hmdetail (contract_location, contract, contract_line, doc_type, tim) values (1, 997001, 1, 1, '08:00')");
        sql("insert into hmdetail (contract_location, contract, contract_line, doc_type, tim) values (1, 995001, 2, 1, '09:30')");

        rptInvoice report = new rptInvoice();
        // The invoice is named by document type, location, customer and reference, as inserted
        // above.
        report.getInvoice("I", 1, "ZZINVTEST", 990001);
        TableModel rows = report.getTableModel();

        // rows are sorted by external contract (column 36); column 48 is the time out
        assertEquals(2, rows.getRowCount());
        assertEquals(null, rows.getValueAt(0, 36));
        assertEquals("09:30", rows.getValueAt(0, 48));
        assertEquals(997001, rows.getValueAt(1, 36));
        assertEquals("08:00", rows.getValueAt(1, 48));
    }
}
