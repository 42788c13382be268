/*
 * Invoice report variant that hands its PODManager the FETCHEXISTINGDOCUMENTNEVERPROMPTFORSTORING
 * mode along with the compiled report, its parameters and the table-model data.
 * generatePODManagerAndPrintRequest builds the manager and processes the print request straight
 * away. createPODManager first prepares the print service from the logo mode, then builds the
 * manager without printing.
 */
package ie.galrirel.accounts.sales;

import ie.torletec.androidsignaturecapture.document.PODManager;

import javax.print.PrintService;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

public class rptInvoiceNeverRetrieveSigned extends rptInvoice {

    @Override
    protected void generatePODManagerAndPrintRequest() {
        // Uses the service field as it stands: this method never calls
        // prepareJRPrintServiceExporter, so service must already be set.
        podManager = new PODManager(hmheadId, service, PODManager.FETCHEXISTINGDOCUMENTNEVERPROMPTFORSTORING, customer);
        podManager.setJasperReportData(_jasperReport, parameters, new JRTableModelDataSource(getTableModel()), customer);
        podManager.processPrintRequest();
    }

    @Override
    protected void createPODManager(int logoPrintingMode) throws JRException {

        PrintService ps = getPrintService(false);
        // Kept in the field so a later generatePODManagerAndPrintRequest call can reuse the same
        // exporter.
        service = prepareJRPrintServiceExporter(logoPrintingMode, ps);

        // Differs from rptInvoiceRetrieveSigned only by the extra argument.
        podManager = new PODManager(hmheadId, service, PODManager.FETCHEXISTINGDOCUMENTNEVERPROMPTFORSTORING, customer);
        podManager.setJasperReportData(_jasperReport, parameters, new JRTableModelDataSource(getTableModel()), customer);

    }
}
