/*
 * Signals a missing barcode; extending ImageNotFoundException lets handlers for that type catch it
 * too, and the no-argument form supplies a default message.
 */
package ie.torletec.hire.imaging;

public class BarcodeNotFoundException extends ImageNotFoundException {

	public BarcodeNotFoundException(Throwable cause) {
		super("Invalid docket type", cause);
	}

	public BarcodeNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public BarcodeNotFoundException(String message) {
		super(message);
	}

	public BarcodeNotFoundException() {
		super("Barcode not found");
	}

}
