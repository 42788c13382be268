// Stand-in for the TBarCode barcode engine (a native commercial library that can't be had here):
// the error its calls throw.
package ie.galrirel.barcode;

/**
 * A barcode could not be made.
 */
public class TBarCodeException extends Exception
{
	public TBarCodeException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
