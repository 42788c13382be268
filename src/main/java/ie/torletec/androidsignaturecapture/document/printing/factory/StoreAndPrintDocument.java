/*
 * Stores a generated document in a repository, records it in the signature capture queue, and then
 * prints or previews it depending on the chosen destination. storePrintDocument repeats the device
 * prompt until a device is chosen. Each pass stores the document under a fresh unique name and
 * queues it under that name, and for a plinth it may ask whether the document is signed, printed
 * or only emailed. The flags set by that dialog then steer printDocument and previewDocument, so
 * storing must come first.
 */
package ie.torletec.androidsignaturecapture.document.printing.factory;

import ie.galrirel.JData.JDataUserException;
import ie.torletec.androidsignaturecapture.document.storage.StoreDocumentUsingService;
import ie.torletec.androidsignaturecapture.document.utility.QueueFilename;
import ie.torletec.androidsignaturecapture.document.utility.QueueManager;
import ie.torletec.androidsignaturecapture.ui.signedunsigneddialog.SignedUnsignedDialog;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.contract.report.ui.EmailDocket;
import ie.torletec.util.localdirectory.LocalDirectoryManager;

import net.sf.jasperreports.engine.export.JRPrintServiceExporter;

public class StoreAndPrintDocument extends AbstractPrintDocument implements PrintDocument
{
    private String filename = "";

    public StoreAndPrintDocument(JRPrintServiceExporter service, QueueManager queueManager)
    {
        super(service, queueManager);
    }

    /**
     * Overrides AbstractPrintDocument
     */
    @Override
    void storePrintDocument()
    {
        // The loop prompts again until a device is set and the
        // signed/unsigned dialog is not left with Back.
        while (mobileDeviceId == NO_DEVICE_CHOSEN)
        {
            handleNowOrLaterPromptAndDeviceID();
            if (mobileDeviceId != NO_DEVICE_CHOSEN)
            {
                handleStoringAndSigning();
            }
        }
    }

    private void handleStoringAndSigning()
    {
        // Order matters: storing sets filename, which the queue entry then uses, and the input
        // streams are refreshed last, after the stream has gone to the storage service.
        storeReportInRepository();
        saveSignatureCapture();
        showSignedUnsignedPrompt();
        refreshInputStreams();
    }

    private void storeReportInRepository()
    {
        filename = getUniqueFilename();
        StoreDocumentUsingService service = new StoreDocumentUsingService(filename, inputStream);
        service.storeDocument();
    }

    private void saveSignatureCapture()
    {
        try
        {
            saveSignatureCaptureDao();
        } catch (JDataUserException ex)
        {
            throw new RuntimeException("Failed to save sigcap_queue row", ex);
        }
    }

    private void saveSignatureCaptureDao() throws JDataUserException
    {
        queueManager.setSigCaptureQueueFilename(filename);
        queueManager.saveQueueEntry(plinthOrMobile, mobileDeviceId);
    }

    private void showSignedUnsignedPrompt()
    {
        if(plinthOrMobile != QueueManager.PLINTH)
        {
            return;
        }
        SignedUnsignedDialog dlg = new SignedUnsignedDialog(queueManager.getHmheadId());
        dlg.showMe(false);
        if (dlg.isBack())
        {
            mobileDeviceId = NO_DEVICE_CHOSEN;
            return;
        }
        // These are read only when Back was not pressed.
        signed = dlg.getModel().isSigned();
        printPhysicalCopy = dlg.getModel().isPrintPhysicalCopy();
        emailDocumentOnly = dlg.getModel().isEmailDocument();
        if(emailDocumentOnly)
        {
            // Refreshed again here because this path saves the document once more, before
            // handleStoringAndSigning's own refresh.
            refreshInputStreams();
            Hmhead hmhead = Hmhead.findByHmheadId(queueManager.getHmheadId());
            EmailDocket emailDocket = new EmailDocket(hmhead);
            String attachmentFilename = getFilename(hmhead);
            super.saveDocument(attachmentFilename);
            emailDocket.addAttachment(attachmentFilename);
            emailDocket.email();
        }
    }

    private String getFilename(Hmhead hmhead)
    {
        String customerCode = hmhead.getCust();
        String docTypeDescription = hmhead.getDocumentType();
        // Customer code AB 12, type Invoice and number 55 give AB12-Invoice-55.pdf in the email
        // spool folder. Only the spaces in the customer code are removed.
        return LocalDirectoryManager.DCSJAVA_EMAILSPOOL_PATH + customerCode.replaceAll(" ","") + "-" + docTypeDescription + "-" + hmhead.getDocNumber() + ".pdf";
    }

    /**
     *
     * Overrides AbstractPrintDocument
     */
    @Override
    public void printDocument()
    {
        // Prints for a plinth, for store-only, or when the superclass asks for a local copy as
        // well as queuing. Other mobile destinations are only queued.
        if ( plinthOrMobile == QueueManager.PLINTH  || super.printLocalCopyAsWellAsQueuing() || plinthOrMobile == QueueManager.STORE_ONLY)
        {
            super.printDocument();
        }
    }

    @Override
    public void previewDocument()
    {
        // A document sent by email only was already mailed while storing, so no preview is shown.
        if(emailDocumentOnly)
        {
            return;
        }
        if ( (plinthOrMobile == QueueManager.PLINTH ) || (plinthOrMobile == QueueManager.STORE_ONLY) )
        {
            super.previewDocument();
        }

    }

    private String getUniqueFilename()
    {
        QueueFilename queueFilename = new QueueFilename(getSubDirectory());
        return queueFilename.getFilename();
    }
}
