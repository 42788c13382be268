/*
 * Links a workshop job to its queue row through the workshop job map table, on top of the hire
 * movement queue logic. Finding the row reads the map, then the row by key. Saving updates or
 * creates the map row so that it points at the row just written.
 */
package ie.torletec.androidsignaturecapture.document.utility;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.torletec.dao.SigcapQueueDao;
import ie.torletec.dao.WsJobToSigcapQueueMapDAO;

/**
 * Queue manager of a workshop job: its queue row is linked through ws_job_to_sigcap_queue_map.
 */
public class AndroidClientWsJobQueueManager extends AndroidClientQueueManager {

    private Integer wsJobId;

    public AndroidClientWsJobQueueManager(int wsJobId) {
        // Passing 0 means the saved row never gets a hire movement id.
        super(0);
        this.wsJobId = wsJobId;
    }

    public void setWsJobId(Integer wsJobId) {
        this.wsJobId = wsJobId;
        // This clears the cached row so that a later getSigCaptureQueue reads the new job's row.
        this.sigCaptureQueue = null;
    }

    @Override
    protected SigcapQueueDao findExistingEntry() {
        try {
            WsJobToSigcapQueueMapDAO map = WsJobToSigcapQueueMapDAO.findByWsJobId(wsJobId);
            return SigcapQueueDao.findbyPK(map.getSigcapQueueId());
        } catch (JDataNotFoundException e) {
            // A missing map or queue row returns null, so a new queue row is written.
            return null;
        }
    }

    @Override
    protected void mapEntry(int sigcapQueueId) throws JDataUserException {
        WsJobToSigcapQueueMapDAO map;
        try {
            map = WsJobToSigcapQueueMapDAO.findByWsJobId(wsJobId);
        } catch (JDataNotFoundException e) {
            map = new WsJobToSigcapQueueMapDAO();
            map.setWsJobId(wsJobId);
        }
        map.setSigcapQueueId(sigcapQueueId);
        map.save();
    }
}
