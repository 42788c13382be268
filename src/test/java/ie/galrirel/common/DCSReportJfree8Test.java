package ie.galrirel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.Source;
import ie.galrirel.accounts.nominal.rptSources;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;

import org.junit.Test;

/**
 * A JFreeReport layout saved as PDF: the nominal Sources screen (Nominal > File > Open > Sources) hands its
 * table to rptSources, whose e-mail button saves the report as a PDF first.
 */
public class DCSReportJfree8Test
{
    @Test
    public void theSourcesReportIsSavedAsPdf() throws Exception
    {
        Configuration.create("config.ini");
        DBConnection.newConnection("LOCAL", "galrirel", "galrirel");
        PreparedStatement ps = DBConnection.getConnection()
                .prepareStatement("insert into source (cod, description, ledger, nxt) values (?, ?, ?, ?)");
        ps.setString(1, "TJ");
        ps.setString(2, "Test journals");
        ps.setString(3, "N");
        ps.setInt(4, 1);
        ps.executeUpdate();
        File pdf = File.createTempFile("NLSOURCES", ".pdf");
        try
        {
            // the table as ifrmSources.buildTM builds it
            DCSTableModel model = Helper.buildTM(Source.getET().buildList(null, "source.SELECT_ALL"),
                    new String[] { "cod", "description", "nxt", "ledger" },
                    new String[] { "Code", "Description", "Next Reference", "Ledger" }, Source.getET());
            rptSources rpt = new rptSources();
            rpt.setTableModel(new TableSorter(model));
            rpt.setXMLFile();
            rpt.savePDF(pdf.getPath());

            byte[] bytes = Files.readAllBytes(pdf.toPath());
            assertEquals("%PDF-", new String(bytes, 0, 5, "ISO-8859-1"));
            // the row reaches the layout's fields under the screen's column headings
            String page = new PdfTextExtractor(new PdfReader(bytes)).getTextFromPage(1);
            assertTrue(page, page.contains("TJ Test journals 1 N"));
        }
        finally
        {
            pdf.delete();
            ps = DBConnection.getConnection().prepareStatement("delete from source where cod = ?");
            ps.setString(1, "TJ");
            ps.executeUpdate();
        }
    }
}
