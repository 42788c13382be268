package ie.torletec.www.jemser.json;

/**
 * Data carrier with the properties its callers read and write.
 */
public class ResponseDTO {

    private String errorMessage;
    private String status;

    public ResponseDTO() {
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
