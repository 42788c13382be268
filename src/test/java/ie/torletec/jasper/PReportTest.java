/*
 * Two checks of report building. A two-row rate table, titled and grouped on its Plant column, is
 * made into a PReport and printed to an in-memory PostScript stream. A JasperReportable given only
 * a bean-backed results table is initialised and must hand back a PReport.
 */
package ie.torletec.jasper;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.JasperReportable;
import ie.galrirel.common.map.LinkedMap;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.print.DocFlavor;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.swing.JTable;

import org.junit.Test;

/**
 * The run-time report of this package: PReport builds and fills a report from a JTable whose column
 * classes the table gives (as PReport's own main does), and prints it; JasperReportable builds one
 * from a results table.
 */
public class PReportTest
{
    @Test
    public void aReportIsBuiltFromTheTableAndPrinted() throws Exception
    {
        JTable table = new JTable(new Object[][] { { "Mini digger", new BigDecimal("120.00") }, { "Dumper", new BigDecimal("85.50") } },
                new Object[] { "Plant", "Week rate" })
        {
            @Override
            public Class getColumnClass(int column)
            {
                // A JTable built from arrays reports Object for every column, so this override
                // gives String for Plant and BigDecimal for Week rate, the classes PReport reads
                // from the table.
                return column == 0 ? String.class : BigDecimal.class;
            }
        };
        Map properties = new DefaultReportProperties();
        properties.put("ReportTitle", "Plant rates");
        Group group = new Group();
        group.groupBy("Plant");
        group.addColumn("Week rate", (byte) 2);

        PReport report = new PReport(table, new HashMap(), properties, group);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Takes the first factory that can turn a pageable into PostScript; its print service
        // writes into out.
        StreamPrintService ps = StreamPrintServiceFactory
                .lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript")[0].getPrintService(out);
        report.print(ps, false);
        ps.dispose();
        // ISO-8859-1 maps each byte to one char, so the check reads the stream's first bytes as
        // they are; %!PS is the PostScript header, and the size bound asks for more than a header.
        assertTrue(new String(out.toByteArray(), "ISO-8859-1").startsWith("%!PS"));
        assertTrue(out.size() > 1000);
    }

    public static class Rate
    {
        /**
         * Bean getters whose property names, plant and weekRate, are the values of the column map
         * below.
         */
        public String getPlant() { return "Mini digger"; }
        public BigDecimal getWeekRate() { return new BigDecimal("120.00"); }
    }

    @Test
    public void aReportableWithNoProcessIsBuiltFromItsResultsTable() throws Exception
    {
        LinkedMap columns = new LinkedMap();
        columns.put("Plant", "plant");
        columns.put("Week rate", "weekRate");
        JasperReportable reportable = new JasperReportable();
        reportable.setTblResults(new JTable(new BeanTableModel(Arrays.asList(new Rate()), columns)));

        reportable.initialise();

        assertNotNull(reportable.getPReport());
    }
}
