/*
 * Unchecked exception for a service job that is already completed, so callers need not declare it.
 */
package ie.torletec.www.businesslogic.customerror;

public class ServiceJobAlreadyCompleteException extends RuntimeException {

    public ServiceJobAlreadyCompleteException() {
        super("Service Job Already Completed");
    }

    public ServiceJobAlreadyCompleteException(String errorMessage) {
        super(errorMessage);
    }

    /**
     * Keeps the underlying cause for chained stack traces.
     */
    public ServiceJobAlreadyCompleteException(String errorMessage, Throwable err) {
        super(errorMessage, err);
    }
}
