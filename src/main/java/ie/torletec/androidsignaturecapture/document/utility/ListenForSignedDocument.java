package ie.torletec.androidsignaturecapture.document.utility;

import ie.galrirel.JData.JDataNotFoundException;
import ie.torletec.dao.SigcapQueueDao;

import java.util.Observable;

/**
 * Watches the sigcap_queue row of a hire movement on a background thread and notifies its
 * observers once the document has been signed.
 */
public class ListenForSignedDocument extends Observable {

    private static final long POLL_MILLIS = 2000;

    private final int hmheadId;
    private volatile boolean listening;

    public ListenForSignedDocument(int hmheadId) {
        this.hmheadId = hmheadId;
    }

    /**
     * Starts the background check; it ends when the document is signed or stopListening is called.
     */
    public void listenForSigCapTableChange() {
        listening = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (listening) {
                    if (isSigned()) {
                        listening = false;
                        setChanged();
                        notifyObservers();
                        return;
                    }
                    try {
                        Thread.sleep(POLL_MILLIS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "ListenForSignedDocument-" + hmheadId);
        thread.setDaemon(true);
        thread.start();
    }


    private boolean isSigned() {
        try {
            int status = SigcapQueueDao.findbyHireMovement(hmheadId).getStatus();
            return status == SigcapQueueDao.SIGNED || status == SigcapQueueDao.RETURNEDTOTRUCK
                    || status == SigcapQueueDao.COMPLETE;
        } catch (JDataNotFoundException e) {
            return false;
        }
    }
}
