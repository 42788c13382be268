/*
 * Joins several Jasper reports into one by appending the pages of every later report onto the
 * first. The merge runs in the constructor, and the first report is then mutated and kept as the
 * combined result. The merged report can be written to a PDF file or sent to a print service on a
 * background thread.
 */
package ie.torletec.www.businesslogic.utilities;

import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;

public class MergeJasperReports {

    /**
     * The empty list created here is replaced straight away by the caller's list in the
     * constructor.
     */
    List <JasperPrint> jasperPrints = new ArrayList<>();
    JasperPrint firstReport;

    /**
     * The list must hold at least one report. An empty list makes get(0) throw. The caller's own
     * list is changed, because its first element is removed.
     */
    public MergeJasperReports (List<JasperPrint> jasperPrints) {
        this.jasperPrints = jasperPrints;
        mergeReports();
    }

    private void mergeReports () {
        firstReport = jasperPrints.get(0);
        // Removing the first report keeps it from being appended to itself in the loop.
        jasperPrints.remove(0); //remove first report from list
        for (JasperPrint jasperPrint: jasperPrints) {
            addPagesToFirstReport(jasperPrint);
        }
    }

    /**
     * Adds the pages of a report to the pages of the first report
     * @param jasperPrint
     */
    private void addPagesToFirstReport (JasperPrint jasperPrint) {
        // getPages is used as a raw list, so each element is cast to JRPrintPage. Pages keep their
        // source order, one report after another.
        List pages = jasperPrint.getPages();
        for (int j = 0; j < pages.size(); j++) {
            JRPrintPage object = (JRPrintPage) pages.get(j);
            firstReport.addPage(object);
        }
    }

    public JasperPrint getMergedJasperPrint () {
        return firstReport;
    }

    /**
     * A JRException from the export is rethrown as an unchecked RuntimeException that keeps the
     * original as its cause.
     */
    public void savePDF(String filename) {
        System.out.println("filename = " + filename);
        try {
            JasperExportManager.exportReportToPdfFile(firstReport, filename);
        } catch (JRException ex) {
            throw new RuntimeException("Failed to Export Report to Pdf", ex);
        }

    }

    public void printPDF(final PrintService printService, final Integer printerCopies) {
        // A null or zero copy count, or no print service, makes this a silent no-op.
        if (printerCopies == null || printerCopies.intValue() == 0 || printService == null) {
            return;
        }
        // Printing runs on a new thread so the caller returns at once. A RuntimeException from
        // printThreadedPDF ends that thread and never reaches the caller.
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                printThreadedPDF(printService, printerCopies);
            }
        });
        t.start();
    }

    private void printThreadedPDF(PrintService printService, Integer printerCopies) {

        try {
            PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
            // The copy count goes to the printer as a print request attribute rather than by
            // exporting the report several times.
            aset.add(new Copies((printerCopies).intValue()));
            JRPrintServiceExporter service = new JRPrintServiceExporter();
            service.setParameter(JRPrintServiceExporterParameter.JASPER_PRINT, firstReport);
            service.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE, printService);
            service.setParameter(JRPrintServiceExporterParameter.PRINT_REQUEST_ATTRIBUTE_SET, aset);
            service.exportReport();
        } catch (JRException ex) {
            throw new RuntimeException("Failed to Print Pdf", ex);
        }

    }

}
