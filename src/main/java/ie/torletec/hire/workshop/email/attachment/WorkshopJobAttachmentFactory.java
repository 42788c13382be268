/*
 * Builds PDF attachments for the post-hire inspections of items on a hire docket, writes each PDF
 * to a spool folder and adds its path to the inherited list. The docket descriptor given at
 * construction selects the docket. getLastPostHireInspectionAttachments walks the docket's rental
 * lines and finds the completed workshop jobs for each item. For each line it uses the first
 * inspection job whose PDF can be produced, either fetched from the signature-capture archive or
 * rendered fresh by a job report.
 */
package ie.torletec.hire.workshop.email.attachment;

import com.sun.xml.ws.fault.ServerSOAPFaultException;

import ie.torletec.androidsignaturecapture.document.printing.PdfBoxUtilities;
import ie.torletec.androidsignaturecapture.document.storage.FetchDocumentUsingService;
import ie.torletec.androidsignaturecapture.document.utility.AndroidClientWsJobQueueManager;
import ie.torletec.hire.Hmdetail;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.contract.report.ui.IfrmDocketReview;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.job.report.JobReport;
import ie.torletec.hire.workshop.process.ProcessWsJob;

import java.io.InputStream;
import java.util.Date;
import java.util.List;

public class WorkshopJobAttachmentFactory extends AbstractAttachmentFactory{

    ProcessWsJob processWsJob;
    IfrmDocketReview.DocketDescriptor dd;
    private static final String _TEMP_FOLDER = "C:\\dcs-java\\spooler\\";
    protected InputStream inputStream;

    public WorkshopJobAttachmentFactory(IfrmDocketReview.DocketDescriptor dd) {

        this.dd = dd;
    }

    public List<String> getLastPostHireInspectionAttachments() {
        // Only docket type 1 is looked up. Any other type returns the list unchanged, which is
        // empty unless an earlier call on this instance already filled it.
        if (dd._docType != 1) {
            return attachments;
        }

        Hmhead hmhead = Hmhead.findbyTypeNumberLocation(Integer.valueOf(dd._docType), Integer.valueOf(dd._docNo), Integer.valueOf(dd._location));

        for (Object obj : hmhead.getRentalLines()
            ) {
            Hmdetail dto = (Hmdetail) obj;

            // Lines lacking a description or reg value, or whose reg is "9", are skipped before
            // any job lookup.
            if ((dto.getPdesc() == null) || ("9".equals(dto.getReg())) || (dto.getReg() == null))
                continue;


            // A SingleItem carrying only the line's description, with its reg as cod, is all the
            // completed-job lookup is given.
            SingleItem fakeSingleItem = new SingleItem();
            fakeSingleItem.setPdesc(dto.getPdesc());
            fakeSingleItem.setCod(dto.getReg());

            List<WsJob> wsJobs = WsJob.listCompletedJobsForSingleItem(fakeSingleItem);

            for (WsJob wsJob : wsJobs
                ) {
                if (wsJob.getJobType() == WsJob.TYPE_POST_HIRE_INSPECTION) {

                    AndroidClientWsJobQueueManager manager = new AndroidClientWsJobQueueManager(wsJob.getNsuk());
                    // The file name is the current time in milliseconds plus ".pdf", placed under
                    // the fixed spool folder.
                    String filename = _TEMP_FOLDER + (Long) new Date().getTime() + ".pdf";
                    try {
                        if (manager.archivedReportExists()) {
                            FetchDocumentUsingService fetchDocument = new FetchDocumentUsingService(manager.getSigCaptureQueue());
                            inputStream = fetchDocument.fetchUnsignedDocument();
                            PdfBoxUtilities.saveFromInputStream(inputStream, filename);
                        } else {
                            processWsJob = new ProcessWsJob(wsJob);
                            JobReport report = new JobReport(processWsJob);
                            report.savePDF(filename);
                        }
                        attachments.add(filename);
                        // There is at most one attachment per rental line: the break stops at the
                        // first inspection job that yields a file.
                        break;
                    } catch (ServerSOAPFaultException sf) {

                        // A SOAP fault while producing the PDF moves on to the line's next
                        // completed job instead of failing the whole docket.
                        continue;
                    }
                }
            }
        }
        return attachments;
    }
}
