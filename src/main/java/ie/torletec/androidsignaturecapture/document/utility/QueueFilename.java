package ie.torletec.androidsignaturecapture.document.utility;

import ie.torletec.www.businesslogic.documentmanager.strategy.QueueFilenameSpecific;

/**
 * Name of a new file in the signature capture repository: the repository base directory, the
 * given sub directory and a timestamped .pdf name.
 */
public class QueueFilename extends QueueFilenameSpecific {

    public QueueFilename(String uniqueFilePart) {
        super(uniqueFilePart);
    }
}
