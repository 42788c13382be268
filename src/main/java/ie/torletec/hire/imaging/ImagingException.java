package ie.torletec.hire.imaging;

import ie.torletec.hire.ws.JPointWSException;

/**
 * Base exception of the imaging service: a JPointWSException, so a service method that declares
 * JPointWSException also passes these on.
 */
public class ImagingException extends JPointWSException {

	public ImagingException(Throwable cause) {
		super(cause);
	}

	public ImagingException(String message, Throwable cause) {
		super(message, cause);
	}

	public ImagingException(String message) {
		super(message);
	}

	public ImagingException() {
	}

}
