/*
 * Wraps a status, an error number and message, and a list of per-project results in one object
 * returned as a whole.
 */
package ie.torletec.www.businesslogic.rascor.json;

import java.util.List;

/**
 * Data carrier with the properties its callers read and write.
 */
public class RascorReturnDTO {

    /**
     * Starts at 0 when no error is set.
     */
    private int errorCode;
    private String errorMessage;
    /**
     * Null until set. The list is stored and returned as is, so a result has an empty list only
     * when the caller supplies one.
     */
    private List<RascorProjectResultBean> rascorProjectResultBeans;
    private String status;

    public RascorReturnDTO() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public List<RascorProjectResultBean> getRascorProjectResultBeans() {
        return rascorProjectResultBeans;
    }

    public void setRascorProjectResultBeans(List<RascorProjectResultBean> rascorProjectResultBeans) {
        this.rascorProjectResultBeans = rascorProjectResultBeans;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
