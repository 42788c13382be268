/*
 * Wraps a response: a status string, an error message, and a WebDiaryBean as the payload.
 */
package ie.torletec.www.jemser.json;

/**
 * Data carrier with the properties its callers read and write.
 */
public class ResponseDTO {

    /**
     * Every field starts null, since only the no-argument constructor exists.
     */
    private WebDiaryBean data;
    private String errorMessage;
    /**
     * The status is free text, and this class does not restrict its values.
     */
    private String status;

    public ResponseDTO() {
    }

    public WebDiaryBean getData() {
        return data;
    }

    public void setData(WebDiaryBean data) {
        this.data = data;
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
