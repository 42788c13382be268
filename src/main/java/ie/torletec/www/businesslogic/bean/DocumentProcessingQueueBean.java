package ie.torletec.www.businesslogic.bean;

/**
 * Data carrier with the properties its callers read and write.
 */
public class DocumentProcessingQueueBean {


    private Integer id;
    private Integer status;
    private String errorText;

    public DocumentProcessingQueueBean() {
    }

    /**
     * The columns of the result set mapping "ProcessingDocumentStatusBeanResult" (ActeeMap), in its order.
     */
    public DocumentProcessingQueueBean(Integer id, Integer status, String errorText) {
        this.id = id;
        this.status = status;
        this.errorText = errorText;
    }

    public Integer getId() {
        return id;
    }

    public Integer getStatus() {
        return status;
    }

    public String getErrorText() {
        return errorText;
    }
}
