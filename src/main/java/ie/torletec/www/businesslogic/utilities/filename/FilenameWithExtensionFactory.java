/*
 * Splits a filename at its last dot into a base name and an extension, then rebuilds it with a
 * suffix placed before the extension. A filename must be set through the constructor or
 * setFilename before the getter is called.
 */
package ie.torletec.www.businesslogic.utilities.filename;

public class FilenameWithExtensionFactory {

    final String CERTIFICATE = "_certificate";
    String baseFilename;
    String extension;

    public FilenameWithExtensionFactory() {
    }

    public FilenameWithExtensionFactory(String filename) {
        setBaseFilenameAndExtension(filename);
    }

    public void setFilename(String filename) {
        setBaseFilenameAndExtension(filename);
    }

    public String getFilenameWithCertificateExtension() {
         // For example, "report.pdf" becomes "report_certificate.pdf".
         return getFilenameWithExtension(CERTIFICATE);
    }

    private void setBaseFilenameAndExtension(String name) {
        // The lookahead means only the final dot splits, so "scan.v2.pdf" gives "scan.v2" and
        // "pdf". A name with no dot yields one token, and reading tokens[1] then throws
        // ArrayIndexOutOfBoundsException.
        String[] tokens = name.split("\\.(?=[^\\.]+$)");
        baseFilename = tokens[0];
        extension = tokens[1];
    }

    private String getFilenameWithExtension(String filenameExtension) {
         StringBuilder filenameWithExtension = new StringBuilder(baseFilename);
         filenameWithExtension.append(filenameExtension).append(".").append(extension);
         return filenameWithExtension.toString();
    }
}
