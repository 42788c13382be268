/*
 * Checked JPointWSException for persistence failures reported to callers; the no-argument form
 * sets neither a message nor a cause.
 */
package ie.torletec.hire.ws;

/**
 * Propagates persistence exceptions down to clients
 *
 */
public class JPointPersistenceException extends JPointWSException {
	

	public JPointPersistenceException() {
	}

	public JPointPersistenceException(String message) {
		super(message);
	}

	public JPointPersistenceException(String message, Throwable cause) {
		super(message, cause);
	}

	public JPointPersistenceException(Throwable cause) {
		super(cause);
	}

}
