/*
 * Builds the path of a signature-capture repository file: the configured base directory, then the
 * unique part, then either a given file name or a millisecond timestamp ending in .pdf. The
 * separator is "/" when the base contains one and "\" otherwise. The base is read from
 * Configuration on each call, and an empty setting throws.
 */
package ie.torletec.www.businesslogic.documentmanager.strategy;

import ie.galrirel.JData.Configuration;

import java.text.SimpleDateFormat;
import java.util.Date;

public class QueueFilenameSpecific {

    private String specificFilename = "";
    private String REPOSITORYBASE = "/data/shared/sigcaptureRepo/";
    protected String uniqueFilePart = "";
    public QueueFilenameSpecific(String uniqueFilePart) {
        this.uniqueFilePart = uniqueFilePart;
        specificFilename = "";
    }

    public QueueFilenameSpecific(String uniqueFilePart, String specificFilename) {
        this.uniqueFilePart = uniqueFilePart;
        this.specificFilename = specificFilename;
    }

    public String getFilename() {
        String filename;
        // pick the path separator that matches the configured base dir (linux/windows)
        if (getRepositoryBase().contains("/")){
    // For example, base "/srv/repo", unique part "123" and no specific name give
    // "/srv/repo/123/<timestamp>.pdf".
    filename = getRepositoryBase() + "/" + uniqueFilePart + "/" + getSpecificFilename();
        }
        else {
    filename = getRepositoryBase() + "\\" + uniqueFilePart + "\\" + getSpecificFilename();
        }
        
        return filename;
    }

    private String getSpecificFilename() {
        if (specificFilename.equals("")) {
            // An empty specific name falls back to a fresh timestamp name, so each call may return
            // a different path.
            return getTimestampPdfFilename();
        } 
        return specificFilename;
    }

    protected String getTimestampPdfFilename() {
        // The precision is milliseconds, so two calls within the same millisecond yield the same
        // name.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date now = new Date();
        return format.format(now) + ".pdf";
    }
    
    protected String getRepositoryBase() {
        Configuration conf = Configuration.retrieve();
        String repositoryServiceBaseDir = conf.getValue("repositoryServiceBaseDir");
         return validateRepositoryServiceBaseDir(repositoryServiceBaseDir);
    }
    
    protected String validateRepositoryServiceBaseDir(String repositoryServiceBaseDir) {
        // An empty repositoryServiceBaseDir setting is treated as not configured and stops
        // filename building with an unchecked exception.
        if (repositoryServiceBaseDir.equals("")) {
            throw new RuntimeException("No repository Service Base Dir has been setup for Signature Capture ");
        }
        return repositoryServiceBaseDir;
    }

}
