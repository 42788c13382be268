/*
 * Reuses the hire movement queue logic, but finds and links the row through the customer order map
 * table. A lookup reads the map row, then the queue row by its key. After each save, the map row
 * is created or repointed to the saved row.
 */
package ie.torletec.androidsignaturecapture.document.utility;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.torletec.dao.SigcapQueueDao;
import ie.torletec.dao.CustOrderToSigcapQueueMapDAO;

/**
 * Queue manager of a customer order: its queue row is linked through cust_order_to_sigcap_queue_map.
 */
public class AndroidClientCustOrderQueueManager extends AndroidClientQueueManager {

    private Integer custOrderId;

    public AndroidClientCustOrderQueueManager(int custOrderId) {
        // With id 0 the base save leaves the row's hire movement id unset, since it writes it only
        // when above zero.
        super(0);
        this.custOrderId = custOrderId;
    }

    public void setCustOrderId(Integer custOrderId) {
        this.custOrderId = custOrderId;
        // Dropping the cached row makes the next getSigCaptureQueue look up the new order's row.
        this.sigCaptureQueue = null;
    }

    @Override
    protected SigcapQueueDao findExistingEntry() {
        try {
            CustOrderToSigcapQueueMapDAO map = CustOrderToSigcapQueueMapDAO.findByCustOrderId(custOrderId);
            return SigcapQueueDao.findbyPK(map.getSigcapQueueId());
        } catch (JDataNotFoundException e) {
            // A missing map row or queue row gives null, so an overwriting save still creates a
            // new row.
            return null;
        }
    }

    @Override
    protected void mapEntry(int sigcapQueueId) throws JDataUserException {
        CustOrderToSigcapQueueMapDAO map;
        try {
            map = CustOrderToSigcapQueueMapDAO.findByCustOrderId(custOrderId);
        } catch (JDataNotFoundException e) {
            map = new CustOrderToSigcapQueueMapDAO();
            map.setCustOrderId(custOrderId);
        }
        map.setSigcapQueueId(sigcapQueueId);
        map.save();
    }
}
