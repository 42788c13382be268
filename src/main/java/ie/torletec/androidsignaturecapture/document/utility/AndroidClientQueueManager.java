package ie.torletec.androidsignaturecapture.document.utility;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.torletec.dao.SigcapQueueDao;

import java.io.File;

/**
 * Queue manager of a hire movement (hmhead): its sigcap_queue row is found by hire_movement_id.
 * Subclasses keep the entries of other documents, linked through their own map tables.
 */
public class AndroidClientQueueManager implements QueueManager {

    protected int hmheadId;
    protected String sigCaptureQueueFilename;
    protected boolean allowOverwrite = false;
    protected SigcapQueueDao sigCaptureQueue;

    public AndroidClientQueueManager(int hmheadId) {
        this.hmheadId = hmheadId;
    }

    @Override
    public void setSigCaptureQueueFilename(String filename) {
        this.sigCaptureQueueFilename = filename;
    }

    @Override
    public void setAllowOverwrite(boolean allowOverwrite) {
        this.allowOverwrite = allowOverwrite;
    }

    @Override
    public void saveQueueEntry(int plinthOrMobile) throws JDataUserException {
        saveQueueEntry(plinthOrMobile, null);
    }

    public void saveQueueEntryUsingAndroidDevice(int plinthOrMobile, Integer androidDeviceId) throws JDataUserException {
        saveQueueEntry(plinthOrMobile, androidDeviceId);
    }

    /**
     * Writes the queue row: the existing row of this document when overwriting is allowed, else a
     * new one. A row sent to a mobile device waits READY for signing; any other row is MANUAL.
     */
    @Override
    public void saveQueueEntry(int plinthOrMobile, Integer mobileDeviceId) throws JDataUserException {
        SigcapQueueDao dao = null;
        if (allowOverwrite) {
            dao = findExistingEntry();
        }
        if (dao == null) {
            dao = new SigcapQueueDao();
        }
        dao.setFilename(sigCaptureQueueFilename);
        dao.setCustomerException(false);
        dao.setDriverException(false);
        dao.setStatus(plinthOrMobile == MOBILE ? SigcapQueueDao.READY : SigcapQueueDao.MANUAL);
        if (hmheadId > 0) {
            dao.setHireMovementId(hmheadId);
        }
        if (mobileDeviceId != null && mobileDeviceId > 0) {
            dao.setDeviceId(mobileDeviceId);
        }
        dao.save();
        sigCaptureQueue = dao;
        mapEntry(dao.getId());
    }

    /**
     * The queue row already kept for this document, or null.
     */
    protected SigcapQueueDao findExistingEntry() {
        if (hmheadId <= 0) {
            return null;
        }
        try {
            return SigcapQueueDao.findbyHireMovement(hmheadId);
        } catch (JDataNotFoundException e) {
            return null;
        }
    }

    /**
     * Links a saved queue row to the document; the hire movement id on the row is its link.
     */
    protected void mapEntry(int sigcapQueueId) throws JDataUserException {
    }

    @Override
    public SigcapQueueDao getSigCaptureQueue() {
        if (sigCaptureQueue == null) {
            sigCaptureQueue = findExistingEntry();
        }
        return sigCaptureQueue;
    }

    @Override
    public Integer getSigcapQueueId() {
        SigcapQueueDao dao = getSigCaptureQueue();
        return dao == null ? null : dao.getId();
    }

    @Override
    public int getHmheadId() {
        return hmheadId;
    }

    /**
     * True when the document has a queue row whose stored file exists.
     */
    @Override
    public boolean archivedReportExists() {
        SigcapQueueDao dao = getSigCaptureQueue();
        return dao != null && dao.getFilename() != null && new File(dao.getFilename()).exists();
    }
}
