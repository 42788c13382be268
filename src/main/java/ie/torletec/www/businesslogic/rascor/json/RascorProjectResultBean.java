/*
 * Holds the outcome for one project: the action and project id it refers to, a success flag, an
 * error number and detail text.
 */
package ie.torletec.www.businesslogic.rascor.json;

import ie.torletec.www.businesslogic.rascor.definitions.AbstractErrorCodes;

/**
 * Data carrier with the properties its callers read and write.
 */
public class RascorProjectResultBean {

    private String action;
    private String details;
    private int errorCode;
    private String projectId;
    /**
     * Defaults to false until setSuccess is called.
     */
    private boolean success;

    public RascorProjectResultBean() {
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Takes the number and the text of the given error.
     */
    public void setErrorCode(AbstractErrorCodes.ErrorCode code) {
        // The code must not be null. Both errorCode and details are overwritten from it, while
        // success is left as it was, so a caller reporting a failure sets that flag separately.
        this.errorCode = code.getErrorCode();
        this.details = code.getDetails();
    }
}
