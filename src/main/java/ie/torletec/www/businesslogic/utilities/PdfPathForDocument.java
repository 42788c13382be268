/*
 * Resolves file paths for documents in the signature capture queue. Each public method loads the
 * queue entry by id into a field, and the private helpers read it from there. If a file named like
 * the original with "-signed.pdf" in place of its last four characters exists, that file is used.
 * Windows-style paths are rewritten with forward slashes, and the drive prefix is removed for
 * relative or viewer paths.
 */
package ie.torletec.www.businesslogic.utilities;

import ie.torletec.www.businesslogic.database.entities.SigcapQueue;
import ie.torletec.www.businesslogic.database.facade.SigcapQueueFacade;

import java.io.File;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class PdfPathForDocument {

    /**
     * Per-call working state shared by the helpers, and overwritten by every public call.
     */
    private SigcapQueue sigcapQueue;
    private String signedPdfPath;
    @EJB
    private SigcapQueueFacade sigcapQueueFacade;

    public  String getPdfPath (int sigcapQueueId) {
        sigcapQueue = sigcapQueueFacade.find(sigcapQueueId);

        return signedOrUnsignedPdfPath();
    }

    public  String getPdfPathForEmail (int sigcapQueueId) {
        sigcapQueue = sigcapQueueFacade.find(sigcapQueueId);

        return signedOrUnsignedPdfPathForEmail();
    }

    private String signedOrUnsignedPdfPath() {
        // signedPdfExists must run first, because it fills in signedPdfPath for the return below.
        if (signedPdfExists()) {
            return pdfPathUsingAlternateDocroot(signedPdfPath, "../../../");
        }
            return pdfPathUsingAlternateDocroot(sigcapQueue.getFilename(), "../../../");
        }

    private String signedOrUnsignedPdfPathForEmail() {
        if (signedPdfExists()) {
            return signedPdfPath;
        }
        return sigcapQueue.getFilename();
    }

        private boolean signedPdfExists() {
        signedPdfPath = deriveSignedPdfPathFromUnsignedPath(sigcapQueue.getFilename());
        File signedPdfFile = new File(signedPdfPath);
        return signedPdfFile.exists();
    }

    private String deriveSignedPdfPathFromUnsignedPath(String unsignedPdfPath) {
        // Drops the last four characters, expected to be ".pdf". For example, "C:\docs\a.pdf"
        // becomes "C:\docs\a-signed.pdf".
        StringBuilder derivedPdfPath = new StringBuilder(unsignedPdfPath.substring(0, unsignedPdfPath.length() - 4));
        derivedPdfPath.append("-signed.pdf");
        return derivedPdfPath.toString();
    }

    private String pdfPathUsingAlternateDocroot(String pdfPath, String prefix) {
        // The regex matches one backslash, so "C:\docs\a.pdf" becomes "C:/docs/a.pdf". The two
        // characters cut next turn it into "/docs/a.pdf", and the prefix goes in front of that.
        String pdfPathURL = pdfPath.replaceAll("\\\\", "/");
        System.out.println("pdfPathURL = " + pdfPathURL);
        if (pdfPathURL.contains(":")) {
            //remove the drive letter and colon
            pdfPathURL = pdfPathURL.substring(2);
        }
        return prefix + pdfPathURL;
    }

    public String getDocumentViewerPdfPath (Integer sigcapQueueId) {
        // Uses "http:" as the default prefix.
        return getDocumentViewerPdfPath(sigcapQueueId, "http:");
    }


    public String getDocumentViewerPdfPath (Integer sigcapQueueId, String prefix) {
        sigcapQueue = sigcapQueueFacade.find(sigcapQueueId);
        String pdfPathURL = sigcapQueue.getFilename().replaceAll("\\\\", "/");
        // Here three characters are cut, so the leading slash goes too. "C:\docs\a.pdf" becomes
        // "docs/a.pdf", and the result is "http:docs/a.pdf".
        if (pdfPathURL.contains(":")) {
            //remove the drive letter, colon and first slash
            pdfPathURL = pdfPathURL.substring(3);
        }

        System.out.println("pdfPathURL = " + pdfPathURL);
        return prefix + pdfPathURL;
    }

}
