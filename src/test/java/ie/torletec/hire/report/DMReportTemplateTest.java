package ie.torletec.hire.report;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.common.DCSTableModel;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

/**
 * A dot-matrix report template (a docket's layout) rendered page by page: every row of the report
 * is printed, also on a template without a page header. A site's own template is read from the
 * user's own folder, not from a folder every user of the machine can write to.
 */
public class DMReportTemplateTest
{
    @Before
    public void logIn() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
    }

    @Test
    public void aRowThatDoesNotFitOnAPageIsPrintedOnTheNextWithoutAPageHeader() throws Exception
    {
        DMReportTemplate template = new DMReportTemplate();
        template.setPageWidth(20);
        template.setPageHeight(5);
        template.setReportName("Rows");
        template.setFields(new DMReportField[] { new DMReportField("Code", String.class) });
        template.setDetailLine(new DMReportLine(new DMReportItem[] {
                new DMReportItem("field", 10, null, null, "left", "Code", null, null, "Code") }));
        DCSTableModel rows = new DCSTableModel(new String[] { "Code" }, new Class[] { String.class });
        for (int i = 1; i <= 5; i++)
            rows.addDataRow(new Object[] { "ROW" + i });
        DMReportContext cxt = DMReportContext.getContext();
        cxt.clear();
        cxt.setTemplate(template);
        cxt.setParams(rows);

        String report = template.render();
        for (int i = 1; i <= 5; i++)
            assertTrue("ROW" + i + " is missing from\n" + report, report.contains("ROW" + i));
    }

    @Test
    public void aSitesOwnTemplateIsReadFromTheUsersOwnFolder() throws Exception
    {
        File own = new File(System.getProperty("user.home") + "/ie/torletec/hire/report/template/ZZOwnInvoice.xml");
        own.getParentFile().mkdirs();
        try (InputStream in = DMReportTemplate.class.getResourceAsStream("/" + DMReportTemplate.DM_REPORT_DEFAULT_PACKAGE + "/Invoice.xml"))
        {
            Files.copy(in, own.toPath());
        }
        try
        {
            assertNotNull(DMReportTemplate.load("ZZOwnInvoice"));
        }
        finally
        {
            own.delete();
        }
    }
}
