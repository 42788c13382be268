package ie.torletec.www.businesslogic.json;

import java.util.List;

/**
 * Data carrier with the properties its callers read and write.
 */
public class DocumentBeanList {

    private List<DocumentBean> documentBeans;

    public DocumentBeanList() {
    }

    public List<DocumentBean> getDocumentBeans() {
        return documentBeans;
    }

    public void setDocumentBeans(List<DocumentBean> documentBeans) {
        this.documentBeans = documentBeans;
    }
}
