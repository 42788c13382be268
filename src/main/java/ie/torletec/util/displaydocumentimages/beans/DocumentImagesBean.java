/*
 * Serializable holder for one document's id and its list of DocumentImageBean entries, which the
 * panel list classes read to build one panel per image.
 */
package ie.torletec.util.displaydocumentimages.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DocumentImagesBean implements Serializable {

    
    public Integer getDocumentId() {
        return documentId;
    }

    public void setDocumentId(Integer documentId) {
        this.documentId = documentId;
    }

    
    /**
     * Starts as an empty list, so a fresh bean yields no panels; the setter stores the caller's
     * own list, not a copy.
     */
    private List<DocumentImageBean> documentImages = new ArrayList<>();
    private Integer documentId;
    /**
     * @return the documentImages
     */
    public List<DocumentImageBean> getDocumentImages() {
        return documentImages;
    }

    /**
     * @param documentImages the documentImages to set
     */
    public void setDocumentImages(List<DocumentImageBean> documentImages) {
        this.documentImages = documentImages;
    }
}
