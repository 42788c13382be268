/*
 * Logs in against config.ini's LOCAL database as operator 1 at depot 1 and saves a sales invoice
 * under a test account code. It then runs SageExportWizard over the current period to find the
 * export line carrying that code, which must be a sales invoice with the net and tax split out.
 * Rows under the code are deleted before and after each test.
 */
package ie.torletec.sage.wizard;

import static org.junit.Assert.assertEquals;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.common.Period;
import ie.torletec.sage.ExportBean;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Nominal > Procedures > Sage Export: the period's ledger items become Sage audit trail lines.
 */
public class SageExportWizardTest
{
    private static final String COD = "ZZSAGETEST";

    @Before
    public void login() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        SystemInfo.setOperator(Operator.findbyPK((short) 1));
        SystemInfo.setDepotOnly(Depot.findbyPK((short) 1));
        SystemInfo.setOperatingDate(new Date());
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        // Clearing at the start as well removes rows left by a run that stopped before its @After.
        clean();
    }

    @After
    public void clean() throws Exception
    {
        PreparedStatement ps = DBConnection.getConnection().prepareStatement("delete from sledger where cod = ?");
        ps.setString(1, COD);
        ps.executeUpdate();
        ps.close();
    }

    @Test
    public void aSalesInvoiceIsExportedWithItsAccountAndTax() throws Exception
    {
        Sledger invoice = new Sledger(SalesType.INVOICE);
        invoice.setDepot((short) 1);
        invoice.setCod(COD);
        invoice.setDat(new Date());
        invoice.setPeriod(new Period(new Date()).getDate());
        invoice.setAmount(new BigDecimal("39.36"));
        invoice.setVat(new BigDecimal("7.36"));
        invoice.setOs(new BigDecimal("39.36"));
        invoice.setLocation((short) 1);
        invoice.setRef("1");
        invoice.save();

        // The wizard is given the same period the invoice was saved under.
        SageExportWizard wizard = new SageExportWizard();
        wizard.setPeriod(new Period(new Date()));
        ExportBean line = null;
        for (ExportBean bean : wizard.loadExportBeans())
            if (COD.equals(bean.getAccountReference()))
                line = bean;
        assertEquals("SI", line.getTransactionType());
        // Net is amount less VAT: 39.36 − 7.36 = 32.00. compareTo is used because
        // BigDecimal.equals also compares scale, so 32.00 and 32.0 would differ.
        assertEquals(0, new BigDecimal("32.00").compareTo(line.getNetAmount()));
        assertEquals(0, new BigDecimal("7.36").compareTo(line.getTaxAmount()));
    }
}
