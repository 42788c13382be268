package ie.torletec.hire.ws;

/**
 * Base Checked Exception for all JPoint web-service classes.
 *
 */
public class JPointWSException extends Exception {

	/**
	 * A checked exception, so service methods must declare it or a subclass for it to reach
	 * callers as a declared fault.
	 */
	public JPointWSException(Throwable cause) {
		super(cause);
	}

	public JPointWSException(String message, Throwable cause) {
		super(message, cause);
	}

	public JPointWSException(String message) {
		super(message);
	}

	public JPointWSException() {
	}

}
