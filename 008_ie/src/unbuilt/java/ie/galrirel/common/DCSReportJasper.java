package ie.galrirel.common;

import ie.galrirel.JData.WrappedException;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Dynamic report using JasperReports lib.
 *
 * @see DCSReportJfree8
 */
public class DCSReportJasper extends DCSReportJfree8 {

    /**
     * Loaded once by compileReport and reused for every fill. Changing _reportFilename after the
     * first load does not reload it.
     */
    protected JasperReport _jasperReport = null;
    protected String _reportFilename = "";
    /**
     * Passed to every fill. setMap replaces this map rather than merging into it, so earlier
     * entries are lost.
     */
    protected Map parameters = new HashMap();

    public DCSReportJasper() {
        super();
    }

    /**
     * set the filename of this report
     * @param fname filename and path of this report, (usually .jasper report template)
     */
    public void setReportFilename(final String fname) {
        this._reportFilename = fname;
    }

    /**
     * Gets the reportFilename of this report
     * @return filename
     */
    public String getReportFilename() {
        return _reportFilename;
    }

    /**
     * Attach map to report so that parameters can be set
     * @param aMap modifiable map containing defaults
     */
    public void setMap(final HashMap aMap) {
        parameters = aMap;
    }

    public void setLogo(final String logoFile) {
        throw new RuntimeException("Not yet implemented");
    }

    public void setProperty(final String key,
                            final Object obj) {
        throw new RuntimeException("Not yet implemented");
    }

    /**
     * Height and width are not used. The fill runs on a worker thread and this call returns
     * immediately.
     */
    public void previewPDFDialog(final int as_height,
                                 final int as_width) {
        new Preview(this).start();
        return;
    }

    /**
     * Spawns off new thread to allow user to continue using application.
     *
     * Preview as PDF
     *
     * summons a Swing worker to print a preview in PDF format
     */
    public class Preview extends SwingWorker {

        private DCSReportJasper report;
        private JasperPrint print = null;
        public Preview(DCSReportJasper report) {
            this.report = report;
        }

        /**
         * Runs off the event thread and fills from the current table model. A JRException comes
         * back wrapped in WrappedException.
         */
        public Object construct() {

            int colCnt = 0;
            TableModel tm = getTableModel();
            if (tm != null){
                colCnt = tm.getColumnCount();
            }

            /**@todo Table Model may be null here*/
            JRDataSource jrRS = new JRTableModelDataSource(getTableModel());
            // Run through JasperReports

            compileReport();

            try {
                // Generate report and output
                print = JasperFillManager.fillReport(_jasperReport, parameters,
                        jrRS);
            }
            catch (JRException ex) {
                throw new WrappedException(ex);
            }
            return null;
        }

        /**
         * The viewer is only opened when the fill produced a print.
         */
        public void finished() {
            if (print != null) {
                new SaveAndViewPDF(this.report);
            }
        }
    }

    /**
     * Generates PDF and prints to default printer directly i.e. does not go to SaveAndViewPDF
     * @param showPrintDialog boolean
     * @return boolean successful or not
     */
    public boolean printPDF(final boolean showPrintDialog) {
        boolean printed = false;
        TableModel tm = getTableModel();

        JRDataSource jrRS = new JRTableModelDataSource(getTableModel());
        // Run through JasperReports

        compileReport();

        try {
            // Generate report and output
            JasperPrint print = JasperFillManager.fillReport(_jasperReport, parameters, jrRS);
            // Returns false when printing did not go ahead, for example when the user cancels the
            // print dialog.
            printed = JasperPrintManager.printReport(print, showPrintDialog);
        } catch (JRException ex) {
            throw new RuntimeException(ex);
        }
        return printed;
    }

    /**
     * Every element must be a DCSReportJfree8. Each is printed without a dialog. The first failure
     * stops the loop, so later reports are not printed, and it is rethrown with its cause.
     */
    public static void printPDF(final Vector aReports) {
        try {
            final Iterator it = aReports.iterator();
            while (it.hasNext()) {
                final DCSReportJfree8 thisReport = (DCSReportJfree8) it.next();
                thisReport.printPDF(false);
            }

        } catch (final Exception exc) {
            throw new RuntimeException("Error Printing Multiple Reports", exc);
        }
    }

    /**
     * Build the PDF and saves to disk (no GUI)
     * @param fPath String output file including path
     */
    public void savePDF(final String fPath) {
        System.out.println("Output file : \"" + fPath + "\"");
        TableModel tm = this.getTableModel();

        JRDataSource jrRS = new JRTableModelDataSource(getTableModel());
        // Run through JasperReports

        compileReport();

        try {
            // Generate report and output
            JasperPrint print = JasperFillManager.fillReport(_jasperReport, parameters, jrRS);
            JasperExportManager.exportReportToPdfFile(print, fPath);
        } catch (JRException ex) {
            // A missing template surfaces from compileReport as a plain RuntimeException, not
            // wrapped in this message.
            throw new RuntimeException("Error saving PDF", ex);
        }
    }

    /**
     * Load compiled report file into _jasperReport if not already loaded
     */
    public void compileReport() {

        // Loading only happens while _jasperReport is null. After a successful load, later calls
        // do nothing.
        if (_jasperReport == null) {
            // try compiled version
            URL in = getClass().getResource(this._reportFilename);
            if (in == null) {
                throw new RuntimeException(
                        "\nReport template not found ["
                        + _reportFilename + "]\n");
            }
            try {
                // Expects an already compiled .jasper file. This method does no template
                // compilation, despite its name.
                _jasperReport = (JasperReport) JRLoader.loadObject(in);
                Logger.getLogger("JData").info("Loaded report ["+_reportFilename+"]");
            } catch (JRException ex) {
                Logger.getLogger("JData").warning("Failed to load report file [" + _reportFilename + "]");
                throw new RuntimeException("Error loading report ["+_reportFilename+"]\n", ex);
            }
        }
    }
    
}
