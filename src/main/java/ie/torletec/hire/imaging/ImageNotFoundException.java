package ie.torletec.hire.imaging;

/**
 * Raised when no scanned image (or barcode, through BarcodeNotFoundException) exists for a key.
 */
public class ImageNotFoundException extends ImagingException {

	public ImageNotFoundException(Throwable cause) {
		super("Image not found", cause);
	}

	public ImageNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public ImageNotFoundException(String message) {
		super(message);
	}

	public ImageNotFoundException() {
		super("Image not found");
	}

}
