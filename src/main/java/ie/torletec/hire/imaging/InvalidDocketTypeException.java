/*
 * Signals an invalid docket type as an ImagingException; the no-argument and cause-only forms both
 * give the message "Invalid docket type".
 */
package ie.torletec.hire.imaging;

public class InvalidDocketTypeException extends ImagingException {

	public InvalidDocketTypeException(Throwable cause) {
		super("Invalid docket type", cause);
	}

	public InvalidDocketTypeException(String message, Throwable cause) {
		super(message, cause);
	}

	public InvalidDocketTypeException(String message) {
		super(message);
	}

	public InvalidDocketTypeException() {
		super("Invalid docket type");
	}

}
