/*
 * Swing action that prints the current report, then the bundled terms and conditions PDF to the
 * docket print service obtained from DocumentReport, then any additional documents for the
 * business process. The steps run in that order, so a failure in a later step comes after the
 * earlier documents were already sent to print. Any Throwable is rethrown as a RuntimeException
 * whose message tells the user to print from Adobe Reader.
 */
package ie.torletec.util.termsandconditions;

import ie.galrirel.beans.ReportAction;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.jobcard.report.DocumentReport;
import ie.torletec.util.additionaldocuments.AdditionalDocumentsManagerService;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class PrintReportPlusTermsAndConditionsAction extends ReportAction
{
    private BusinessProcess businessProcess;
    private TermsAndConditionsManager termsAndConditionsManager = new TermsAndConditionsManager();
    private AdditionalDocumentsManagerService additionalDocumentsManagerService = new AdditionalDocumentsManagerService();

    public PrintReportPlusTermsAndConditionsAction(Reportable reportable, BusinessProcess businessProcess)
    {
        super(reportable);
        putValue("Name", "Print Report");
        putValue("SmallIcon", new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        putValue("ShortDescription", "Print the current report");
        this.businessProcess = businessProcess;
    }

    /**
     * Invoked when an action occurs.
     *
     * @param e
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            DCSReportJfree8 rpt = getReportable().getReport();
            rpt.printPDF(true);
            DocumentReport report = new DocumentReport();
            // If the terms PDF is missing from the classpath this step does nothing and printing
            // moves on to the additional documents.
            termsAndConditionsManager.handlePrintingTermsAndConditions(report.getDocketPrintService(false));
            additionalDocumentsManagerService.handlePrintingAdditionalDocuments(businessProcess);
        }
        catch (Throwable th)
        {
            throw new RuntimeException("That option is not supported for this report. Please Preview\n" + "the report and print it using Adobe Reader...", th);
        }
    }
}
