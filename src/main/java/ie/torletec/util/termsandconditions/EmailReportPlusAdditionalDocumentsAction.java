/*
 * Swing toolbar action that emails the current report and, when a business process is supplied,
 * attaches a file of additional documents. The constructor sets the button name, icon and tooltip.
 * actionPerformed fetches the report from the Reportable, asks AdditionalDocumentsManagerService
 * for an attachment path, and passes the attachment list to the report's email sending.
 */
package ie.torletec.util.termsandconditions;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.beans.EmailReportAction;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.util.additionaldocuments.AdditionalDocumentsManagerService;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

public class EmailReportPlusAdditionalDocumentsAction extends EmailReportAction implements PropertyChangeListener
{
	private String emailaddress = null ;
	private String emailsubject = null ;
	private String toAddress = null ;
	private AdditionalDocumentsManagerService additionalDocumentsManagerService = new AdditionalDocumentsManagerService();
	private BusinessProcess businessProcess;
	
	public EmailReportPlusAdditionalDocumentsAction(Reportable reportable, BusinessProcess businessProcess)
	{
		super(reportable);
		putValue(NAME, "Email Report");
		putValue(SMALL_ICON, new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
		putValue(SHORT_DESCRIPTION, "Email the current report");
		
		this.businessProcess = businessProcess;
	}
	
	/**
	 *	Action handler. Emails the report, attaching any additional documents.
	 *	Leave this one generic/flexible as it is used to email any reportable
	 *	component
	 */
	public void actionPerformed(ActionEvent e)
	{
		DCSReportJfree8 rpt = getReportable().getReport();

		List<File> attachments = new ArrayList<File>();
		String additionalDocumentsAttachmentString = "";
		
		if (businessProcess != null){
			// An empty string from the service means there is nothing to attach. A null business
			// process also leaves the list empty.
			additionalDocumentsAttachmentString = additionalDocumentsManagerService.getAdditionalDocumentsAttachment(businessProcess);
		}
		
		if (!additionalDocumentsAttachmentString.isEmpty()){
			File additionalDocumentsAttachment = new File(additionalDocumentsAttachmentString);
			attachments.add(additionalDocumentsAttachment);
		}
		
		// Unsupported reports have to be previewed and emailed from Acrobat Reader
		try
		{
			// reportEvent(1) fires only when sendByEmail reports success. Any Throwable, including
			// errors, becomes an info message telling the user to email the report from the
			// preview instead.
			if (rpt.sendByEmail( HelperSwing.getDesktop(),attachments))
				getReportable().reportEvent(1);
		}
		catch(Throwable th)
		{
			Helper.info("That option is not supported for this report... Please use the\nPreview button to open the report with Acrobat Reader and selectFile - Send to email the report.");
			
		}
	}
}
