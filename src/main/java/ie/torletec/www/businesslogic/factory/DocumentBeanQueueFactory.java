/*
 * Turns queued document rows into DocumentBeanQueueBean objects, copying the row's fields and
 * parsing its stored JSON text back into a DocumentBean. One Jackson ObjectMapper per factory
 * instance handles the parsing. A row whose JSON cannot be read is logged at SEVERE and still
 * returned, without a document bean. Output order matches input order, and an empty input gives an
 * empty list.
 */
package ie.torletec.www.businesslogic.factory;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import ie.torletec.www.businesslogic.bean.DocumentBeanQueueBean;
import ie.torletec.www.businesslogic.database.entities.DocumentBeanQueue;
import ie.torletec.www.businesslogic.json.DocumentBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DocumentBeanQueueFactory {
    
    /**
     * Configured on every parse to ignore unknown JSON properties, so stored text with fields that
     * DocumentBean lacks still parses.
     */
    protected ObjectMapper mapper = new ObjectMapper();
    
    public List<DocumentBeanQueueBean> buildDocumentBeanQueueBeans(List<DocumentBeanQueue> documentBeanQueueList) {
    
        List<DocumentBeanQueueBean> documentBeanQueueBeans = new ArrayList<>();
        for (DocumentBeanQueue each : documentBeanQueueList) {
            DocumentBeanQueueBean bean = new DocumentBeanQueueBean();
            
            bean.setDocNumber(each.getDocNumber());
            bean.setDocType(each.getDocType());
            // If parsing fails, only the document bean is missing; every other field below is
            // still copied.
            try {
                bean.setDocumentBean(getDocumentBeanFromDocumentBeanQueue(each));
            }
            catch (IOException ex) {
                Logger.getLogger(DocumentBeanQueueFactory.class.getName()).log(Level.SEVERE, null, ex);
            }
            bean.setErrorText(each.getErrorText());
            bean.setId(each.getId());
            bean.setLocation(each.getLocation());
            bean.setOperator(each.getOperator());
            bean.setQueueType(each.getQueueType());
            bean.setRequestId(each.getRequestId());
            bean.setStatus(each.getStatus());
            bean.setSyncedAt(each.getSyncedAt());

            documentBeanQueueBeans.add(bean);
        }
        
        return documentBeanQueueBeans;
    }

    private DocumentBean getDocumentBeanFromDocumentBeanQueue(DocumentBeanQueue documentBeanQueue) throws IOException {
    
        // Set before each read rather than once, so every parse ignores unknown properties. Other
        // read errors still surface as IOException to the caller's loop.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        DocumentBean documentBean = mapper.readValue(documentBeanQueue.getDocumentBean(), DocumentBean.class);
        
        return documentBean;
        
    }

}
