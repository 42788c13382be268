/*
 * Invoice report variant whose PODManager is built with only the header id, print service and
 * customer. No mode argument is passed, and the data is wired up the same way as in the other
 * invoice variants. One method prints at once; createPODManager prepares the service and stops
 * before printing.
 */
package ie.galrirel.accounts.sales;

import ie.torletec.androidsignaturecapture.document.PODManager;

import javax.print.PrintService;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

public class rptInvoiceRetrieveSigned extends rptInvoice {

    @Override
    protected void generatePODManagerAndPrintRequest() {
        // Relies on service having been prepared earlier, because nothing here sets it.
        podManager = new PODManager(hmheadId, service, customer);
        podManager.setJasperReportData(_jasperReport, parameters, new JRTableModelDataSource(getTableModel()), customer);
        podManager.processPrintRequest();
    }

    @Override
    protected void createPODManager(int logoPrintingMode) throws JRException {
        PrintService ps = getPrintService(false);
        // Stored on the field so generatePODManagerAndPrintRequest can later rebuild the manager
        // with the same exporter.
        service = prepareJRPrintServiceExporter(logoPrintingMode, ps);
        podManager = new PODManager(hmheadId, service, customer);
        podManager.setJasperReportData(_jasperReport, parameters, new JRTableModelDataSource(getTableModel()), customer);
    }
}
