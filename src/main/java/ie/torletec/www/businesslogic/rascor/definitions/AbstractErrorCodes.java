package ie.torletec.www.businesslogic.rascor.definitions;

/**
 * Base of the error code groups; each group holds its codes as ErrorCode constants.
 */
public class AbstractErrorCodes {

    /**
     * One error: its number and the text returned to the client.
     */
    public static class ErrorCode {

        private final int errorCode;
        private final String details;

        public ErrorCode(int errorCode, String details) {
            this.errorCode = errorCode;
            this.details = details;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getDetails() {
            return details;
        }
    }
}
