/*
 * Checks that a hire invoice can be drawn as an image through its compiled Jasper report. Setup
 * logs in with operator 1, depot 1 and today's date, then clears rows left under code `TIMG1`. The
 * test inserts a customer, invoice 990002 and one hire line whose plant description points at a
 * `pdesc` row. It loads the invoice by key and takes its report. It asserts that a Jasper template
 * is in use, compiles the report, and draws page 0 at a zoom of 1.6. The same `clean` method also
 * runs after the test.
 */
package ie.galrirel.accounts.sales;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.util.Date;

import net.sf.jasperreports.engine.JasperPrintManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The mobile client's invoice image (ihead/getreportusingsled): the invoice's report compiled as a
 * Jasper one and its first page drawn, as IheadResource does.
 */
public class InvoiceImageTest
{
    /**
     * One code serves as the customer, the `pdesc` code and the line's plant description, so
     * `clean` can find every row by it.
     */
    private static final String COD = "TIMG1";

    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        // Clears rows left by an earlier run that failed before its cleanup.
        clean();
    }

    @After
    public void clean() throws Exception
    {
        // Detail and description rows go before the invoice header, and the customer row goes
        // last.
        sql("delete from ihdetail where cust = ?", COD);
        sql("delete from pdesc where cod = ?", COD);
        sql("delete from ihead where cust = ?", COD);
        sql("delete from cust where cod = ?", COD);
    }

    @Test
    public void anInvoiceIsDrawnThroughItsJasperTemplate() throws Exception
    {
        sql("insert into cust (cod, depot, location, nam, add1, account_type) values (?, ?, ?, ?, ?, ?)", COD, 1, 1, "Image Hire", "1 Quay Street", "A");
        // The totals add up: goods 20 plus VAT 4.60 gives 24.60.
        sql("insert into ihead (ac_location, location, ref, typ, doc_type, cust, dat, goods, vat, tot) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                1, 1, 990002, "IN", "IN", COD, new java.sql.Date(System.currentTimeMillis()), new BigDecimal("20"), new BigDecimal("4.60"), new BigDecimal("24.60"));
        sql("insert into pdesc (cod, desc1, typ) values (?, ?, ?)", COD, "Mini digger", "M");
        // A `vrate` of 23 on goods of 20 gives the line's VAT of 4.60, which matches the header.
        // `plant_desc` takes the `pdesc` code inserted just above.
        sql("insert into ihdetail (location, ref, doc_type, cust, line_number, plant_desc, date_out, date_in, qty, rate, goods, vat, vcode, vrate) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                1, 990002, "IN", COD, 1, COD, new java.sql.Date(System.currentTimeMillis()), new java.sql.Date(System.currentTimeMillis()), new BigDecimal("1"), new BigDecimal("20"), new BigDecimal("20"), new BigDecimal("4.60"), 1, new BigDecimal("23"));

        // The key is location 1, the customer, the reference as the string `"990002"`, and type
        // `IN`, all matching the header inserted above. Casting through `Object` lets the cast to
        // `rptInvoice` compile whatever `getReport` is declared to return.
        rptInvoice rpt = (rptInvoice) (Object) Ihead.findbyPK((short) 1, COD, "990002", "IN").getReport();
        assertTrue("no compiled template beside the invoice layout", rpt.isJasperUsed());
        rpt.compileReport(true);
        // `printPageToImage` takes page index 0 and zoom 1.6. A `null` result fails the test.
        assertNotNull(JasperPrintManager.printPageToImage(rpt.getJasperPrint(), 0, 1.6f));
    }

    private static void sql(String sql, Object... values) throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
        for (int i = 0; i < values.length; i++)
            ps.setObject(i + 1, values[i]);
        ps.executeUpdate();
        ps.close();
    }
}
