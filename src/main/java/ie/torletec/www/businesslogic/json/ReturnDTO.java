/*
 * Holds three strings, errorMessage, result and status, through plain getters and setters; nothing
 * ties them together, so setting an error message leaves status unchanged, and all three start
 * null.
 */
package ie.torletec.www.businesslogic.json;

/**
 * Data carrier with the properties its callers read and write.
 */
public class ReturnDTO {

    private String errorMessage;
    private String result;
    private String status;

    public ReturnDTO() {
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
