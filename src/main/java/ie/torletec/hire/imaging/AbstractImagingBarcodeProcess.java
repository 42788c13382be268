package ie.torletec.hire.imaging;

/**
 * Gets the imaging barcode for one source document (a purchase ledger entry, a goods inward),
 * from the barcode server or the local generator as the subclass decides. The source document is
 * given the barcode's id while it is generated; when that fails, reset() puts its old id back.
 */
public abstract class AbstractImagingBarcodeProcess
{
	private ImagingBarcode barcode = null;

	/**
	 * Generates the barcode and links the source document to it; null when the barcode server
	 * could not give one (the user has been told).
	 */
	protected abstract ImagingBarcode generateBarcode() throws ImagingException;

	/**
	 * The kind of source document, as shown to the user ("invoice", "credit note", ...).
	 */
	public abstract String getDocketType();

	/**
	 * Undoes the link that generateBarcode made on the source document.
	 */
	public abstract void reset();

	/**
	 * The barcode of the source document, generated on the first call.
	 */
	public ImagingBarcode getBarcode() throws ImagingException
	{
		if (barcode == null)
		{
			try
			{
				barcode = generateBarcode();
			}
			catch (ImagingException e)
			{
				reset();
				throw new ImagingException("No barcode for the " + getDocketType() + ": " + e.getLocalizedMessage());
			}
			catch (RuntimeException e)
			{
				reset();
				throw e;
			}
			if (barcode == null)
			{
				reset();
			}
		}
		return barcode;
	}
}
