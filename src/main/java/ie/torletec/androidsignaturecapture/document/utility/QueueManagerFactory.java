/*
 * Builds queue managers, either a plain hire movement manager for an hmhead id or one linked
 * through the workshop job map.
 */
package ie.torletec.androidsignaturecapture.document.utility;

/**
 * Creates the queue manager of a document.
 */
public class QueueManagerFactory {

    public static QueueManager createQueueManager(int hmheadId) {
        return new AndroidClientQueueManager(hmheadId);
    }

    public static QueueManager createWsJobQueueManager(int wsJobId) {
        return new AndroidClientWsJobQueueManager(wsJobId);
    }
}
