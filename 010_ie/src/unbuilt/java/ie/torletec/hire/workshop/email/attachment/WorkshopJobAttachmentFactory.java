/*
 * Builds PDF attachments for a docket of type 1; any other type gets the inherited attachments
 * list back unchanged. Each rental line with a description and a reg other than "9" is looked up
 * for completed workshop jobs. The first job of type 1 that saves without error is written as a
 * PDF into the spooler folder, and its path is added to the attachments list. The PDF is either an
 * archived document fetched through the service or a freshly rendered JobReport.
 */
package ie.torletec.hire.workshop.email.attachment;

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
import ie.torletec.util.localdirectory.LocalDirectoryManager;

import java.io.InputStream;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class WorkshopJobAttachmentFactory extends AbstractAttachmentFactory 
{
	ProcessWsJob processWsJob;
	IfrmDocketReview.DocketDescriptor dd;
	private static final String _TEMP_FOLDER = LocalDirectoryManager.DCSJAVA_SPOOLER_PATH;
	protected  InputStream inputStream; 
	private boolean dummy;
	private static final Logger logger = Logger.getLogger("JData");
	
	
	public WorkshopJobAttachmentFactory(IfrmDocketReview.DocketDescriptor dd)
	{
		this.dd = dd;
	}
	
	public List<String> getLastPostHireInspectionAttachments()
	{
		if(dd._docType != 1)
		{
			return attachments;
		}
		Hmhead hmhead = Hmhead.findbyTypeNumberLocation(
				Integer.valueOf(dd._docType), 
				Integer.valueOf(dd._docNo), 
				Integer.valueOf(dd._location));
		// scan through the lines and add any completed inspections to this.
	
		for (Object obj :hmhead.getRentalLines())
		{
			Hmdetail dto = (Hmdetail) obj;
			// "9".equals(null) is false, so a null reg is rejected here by the later null check
			// without throwing.
			if (dto.getPdesc() != null && !"9".equals(dto.getReg()) && dto.getReg() != null)
			{
				// Only the description and the reg copied into cod are set, because those are what
				// the completed-job lookup is given to match on.
				SingleItem fakeSingleItem = new SingleItem();
				fakeSingleItem.setPdesc(dto.getPdesc());
				fakeSingleItem.setCod(dto.getReg());
				List<WsJob> wsJobs = WsJob.listCompletedJobsForSingleItem(fakeSingleItem);
				for (WsJob wsJob :wsJobs )
				{
					if (wsJob.getJobType() == 1)
					{	
						AndroidClientWsJobQueueManager manager = new AndroidClientWsJobQueueManager(wsJob.getNsuk());
						// The file name is the current time in milliseconds plus ".pdf", in the
						// spooler path.
						String filename = WorkshopJobAttachmentFactory._TEMP_FOLDER + new Date().getTime() + ".pdf";
						try
						{
						// The archived copy is preferred; otherwise the report is rendered from
						// the job data.
						if (manager.archivedReportExists())
						{
							FetchDocumentUsingService fetchDocument = new FetchDocumentUsingService(manager.getSigCaptureQueue());
				        	inputStream =  fetchDocument.fetchUnsignedDocument();
				        	PdfBoxUtilities.saveFromInputStream(inputStream, filename);   
						}
						else
						{
							processWsJob = new ProcessWsJob(wsJob);
							JobReport report = new JobReport(processWsJob);
							report.savePDF(filename);
						}
						// If any step above throws, this add and the break are skipped, so the
						// loop goes on to the item's next job of type 1.
						attachments.add(filename);
						break;
						}
						catch(Exception e)
						{
							
						}
						
					}	
				}
			}
		}
		return this.attachments;
		
	}
}
