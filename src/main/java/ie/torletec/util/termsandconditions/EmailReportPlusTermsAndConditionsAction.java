/*
 * Swing action that emails the current report with the bundled terms and conditions PDF attached
 * when available. When triggered, it copies the terms PDF to its spool path and asks the
 * additional documents service about the business process if one was given. It then turns the
 * recorded path into a file attachment and hands the report and attachments to the report's email
 * routine. A failed copy is logged and the email still proceeds without the attachment; any
 * failure in sending is shown to the user as an unsupported-option message.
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

public class EmailReportPlusTermsAndConditionsAction extends EmailReportAction implements PropertyChangeListener
{
    private String emailaddress = null;
    private String emailsubject = null;
    private String toAddress = null;
    private TermsAndConditionsManager termsAndConditionsManager = new TermsAndConditionsManager();
    private AdditionalDocumentsManagerService additionalDocumentsManagerService = new AdditionalDocumentsManagerService();
    private BusinessProcess businessProcess;

    public EmailReportPlusTermsAndConditionsAction(Reportable reportable, BusinessProcess businessProcess)
    {
        super(reportable);
        // These keys are the string values of Swing's Action name, small icon and tooltip
        // properties.
        putValue("Name", "Email Report");
        putValue("SmallIcon", new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        putValue("ShortDescription", "Email the current report");
        this.businessProcess = businessProcess;
    }

    /**
     * Invoked when an action occurs.
     * @param e
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        DCSReportJfree8 rpt = getReportable().getReport();
        List<String> attachmentsString = new ArrayList<String>();
        List<File> attachments = new ArrayList<File>();
        try
        {
            termsAndConditionsManager.attachTermsAndConditionsIfAvailable(attachmentsString);
            if (businessProcess != null)
            {
                additionalDocumentsManagerService.getAdditionalDocumentsAttachment(businessProcess);
            }

            if (!attachmentsString.isEmpty())//will only have a single entry
            {
                File termsAndConditionsFile = new File(attachmentsString.get(0));
                attachments.add(termsAndConditionsFile);
            }
        }
        catch (IOException ex)
        {
            // Logged only; control falls through so the report is still emailed, possibly with no
            // attachments.
            Logger.getLogger(EmailReportPlusTermsAndConditionsAction.class.getName()).log(Level.SEVERE, null, ex);
        }
        try
        {
            if (rpt.sendByEmail(HelperSwing.getDesktop(), attachments))
            {
                // The report is told of the event only when sendByEmail reports success.
                getReportable().reportEvent(1);
            }
        }
        catch (Throwable th)
        {
            // Any Throwable from the email step, errors included, ends here with advice to send
            // the report from Acrobat Reader instead.
            Helper.info("That option is not supported for this report... Please use the\n" + "Preview button to open the report with Acrobat Reader and select" + "File - Send to email the report.");
        }
    }
}
