/*
 * Uses the hire movement queue logic with a different link. The queue row of a quotation is found
 * and linked through the quotation map table: a map lookup followed by a read by key, and after
 * each save an upsert of the map row pointing at the saved row.
 */
package ie.torletec.androidsignaturecapture.document.utility;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.torletec.dao.SigcapQueueDao;
import ie.torletec.dao.QuotationToSigcapQueueMapDAO;

/**
 * Queue manager of a quotation: its queue row is linked through quotation_to_sigcap_queue_map; callers pass the quotation id through setCustOrderId.
 */
public class AndroidClientQuotationQueueManager extends AndroidClientQueueManager {

    private Integer quotationId;

    public AndroidClientQuotationQueueManager(int quotationId) {
        // Id 0 keeps the hire movement id off the saved row, because the base save sets it only
        // for positive ids.
        super(0);
        this.quotationId = quotationId;
    }

    public void setCustOrderId(Integer quotationId) {
        this.quotationId = quotationId;
        // The cached row is cleared so that the next lookup follows the new quotation's map row.
        this.sigCaptureQueue = null;
    }

    @Override
    protected SigcapQueueDao findExistingEntry() {
        try {
            QuotationToSigcapQueueMapDAO map = QuotationToSigcapQueueMapDAO.findByQuotationId(quotationId);
            return SigcapQueueDao.findbyPK(map.getSigcapQueueId());
        } catch (JDataNotFoundException e) {
            // Either lookup failing yields null, which makes saveQueueEntry create a fresh row.
            return null;
        }
    }

    @Override
    protected void mapEntry(int sigcapQueueId) throws JDataUserException {
        QuotationToSigcapQueueMapDAO map;
        try {
            map = QuotationToSigcapQueueMapDAO.findByQuotationId(quotationId);
        } catch (JDataNotFoundException e) {
            // The first save for a quotation creates its map row; later saves repoint it.
            map = new QuotationToSigcapQueueMapDAO();
            map.setQuotationId(quotationId);
        }
        map.setSigcapQueueId(sigcapQueueId);
        map.save();
    }
}
