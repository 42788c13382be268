/*
 * Fills a compiled JasperReports report, loaded as a classpath resource, with rows from a Swing
 * TableModel and parameters from a map. The result goes either as PDF to a servlet attachment
 * stream, as PDF into an in-memory buffer, or back as a filled JasperPrint. Each public method
 * first calls configureJasperReport, which reopens the resource stream and builds a fresh data
 * source. Because of that, one instance can produce output more than once.
 */
package ie.torletec.www.businesslogic.utilities.pdfreport;

import ie.torletec.www.businesslogic.utilities.servletoutputstream.ProduceServletOutputStream;
import ie.torletec.www.businesslogic.utilities.servletoutputstream.ProduceServletOutputStreamFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.logging.Logger;

import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperRunManager;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

public class ProducePDFReport {

    private String jasperReportResource;
    private TableModel tableModel;
    private HashMap map;
    private JRDataSource jrRS;
    private InputStream reportStream;
    static final Logger logger = Logger.getLogger("ProductPDFReport");

    public ProducePDFReport(String jasperReportResource, TableModel tableModel, HashMap map) {
        this.jasperReportResource = jasperReportResource;
        this.tableModel = tableModel;
        this.map = map;
    }  

    public void producePDFDownload() throws IOException, JRException {
        configureJasperReport();  
        ProduceServletOutputStream produceServletOutputStream = ProduceServletOutputStreamFactory.getPdfAttachmentServletOutputStream();
        generatePDFStream(produceServletOutputStream.getServletOutputStream());
        // The servlet stream is closed only after the whole PDF has been written to it.
        produceServletOutputStream.closeStream();
    }

    public ByteArrayOutputStream productPDFOutputStream() throws JRException, IOException {
        configureJasperReport();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();        
        generatePDFStream(byteArrayOutputStream);
        // The returned buffer already holds the complete PDF bytes, so the caller can read them
        // directly with toByteArray.
        return byteArrayOutputStream;
    }

    private void configureJasperReport() {
        // The class's own loader is tried first. The thread's context class loader is the fallback
        // when the first lookup returns null.
        reportStream = getClass().getClassLoader().getResourceAsStream(jasperReportResource);
        if (reportStream == null) {
            reportStream = Thread.currentThread().getContextClassLoader().getResourceAsStream(jasperReportResource);
        }
        // A new data source is built for each run because filling a report advances the data
        // source through the table rows.
        jrRS = new JRTableModelDataSource(tableModel);   
    }

    private void generatePDFStream(OutputStream outputStream) throws IOException, JRException {
        // runReportToPdfStream fills the report and exports it as PDF in one step. The resource
        // stream is closed afterwards.
        JasperRunManager.runReportToPdfStream(reportStream, outputStream, map, jrRS);
        reportStream.close();
    }

    public JasperPrint getJasperPrint() throws JRException {
        configureJasperReport();
        return JasperFillManager.fillReport(reportStream, map, jrRS);
    }
}
