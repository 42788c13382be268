package ie.torletec.androidsignaturecapture.document.utility;

import ie.galrirel.JData.JDataUserException;
import ie.torletec.dao.SigcapQueueDao;

/**
 * Keeps the signature capture queue entry (table sigcap_queue) of one document: the stored file
 * of the document, and the device or mode it waits on for signing.
 */
public interface QueueManager {

    /** Mode 0: signed on the plinth at the counter. */
    int PLINTH = 0;
    /** Mode 1: sent to a mobile device for signing. */
    int MOBILE = 1;
    /** Mode 2: stored only, no signature asked. */
    int STORE_ONLY = 2;

    void setSigCaptureQueueFilename(String filename);

    void setAllowOverwrite(boolean allowOverwrite);

    void saveQueueEntry(int plinthOrMobile) throws JDataUserException;

    void saveQueueEntry(int plinthOrMobile, Integer mobileDeviceId) throws JDataUserException;

    SigcapQueueDao getSigCaptureQueue();

    Integer getSigcapQueueId();

    int getHmheadId();

    boolean archivedReportExists();
}
