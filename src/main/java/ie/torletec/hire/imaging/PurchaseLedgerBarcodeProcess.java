/*
 * Creates an imaging barcode for a purchase ledger invoice or credit note and links it to the
 * PurchaseLedger by setting its image reference id. The document kind comes either from the ledger
 * type or from an explicit flag. generateBarcode picks the local generator or the ImagingProxy
 * service according to SystemConfiguration. Both paths record the supplier name, the supplier's
 * reference and the ledger reference. The constructors capture the existing image reference so
 * that reset can restore it.
 */
package ie.torletec.hire.imaging;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.ApplicationException;
import ie.torletec.hire.ws.JPointPersistenceException;
import ie.torletec.hire.ws.proxy.ImagingProxy;
import ie.torletec.util.barcode.LocalImagingBarcodeGenerator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PurchaseLedgerBarcodeProcess extends AbstractImagingBarcodeProcess
{
	private static final Log log = LogFactory.getLog(PurchaseLedgerBarcodeProcess.class);

	private boolean _isInvoice;
	private PurchaseLedger _pledger;
	/**
	 * Null when the ledger entry had no image reference, so reset then clears the link.
	 */
	private Integer _origImageRef = null;

	public PurchaseLedgerBarcodeProcess(PurchaseLedger pl)
	{
		_pledger = pl;
		// A ledger type of 2 is treated as an invoice, and every other type as a credit note.
		_isInvoice = (pl.getTyp() == 2);

		if (!pl.isnullImageRefId())
			_origImageRef = pl.getImageRefId();
	}

	/**
	 * Lets the caller state invoice or credit note directly instead of deriving it from the ledger
	 * type.
	 */
	public PurchaseLedgerBarcodeProcess(PurchaseLedger pl, boolean isInvoice)
	{
		_pledger = pl;
		_isInvoice = isInvoice;

		if (!pl.isnullImageRefId())
			_origImageRef = pl.getImageRefId();
	}

	// Overridden methods
	@Override
	protected ImagingBarcode generateBarcode() throws ImagingException
	{
		// Chooses where barcode numbers come from: generated locally when configured, otherwise
		// requested from the imaging service.
		if(SystemConfiguration.isUsingLocalBarcodeGeneration())		
			return handleGenerateLocalBarcode();
		else
			return handleGenerateBarcode();
	}
	
	protected ImagingBarcode handleGenerateBarcode() throws ImagingException
	{
		if (_pledger != null)
		{
			try
			{
				Supplier supplier = Supplier.findbyPK(_pledger.getSupplier());
				ImagingBarcode bc = null;
				// The docket type code follows _isInvoice: INVOICE when true, CREDIT_NOTE when
				// false.
				int docketType = (_isInvoice ? ScannedDocketType.INVOICE.getCode() : ScannedDocketType.CREDIT_NOTE.getCode());
				// The barcode records the supplier name, the supplier's own reference (getYourRef)
				// and the ledger reference.
				bc = ImagingProxy.getInstance().createBarcode(
								docketType,
								supplier.getNam(),
								_pledger.getYourRef(),
								_pledger.getRef());

				// and update the PLedger entry with the new imaging barcode id
				_pledger.setImageRefId(bc.getNsuk());

				return bc;
			}
			catch (JDataNotFoundException e)
			{
				log.error(e.getLocalizedMessage(),e);
				// A missing supplier is reported to the caller as an ImagingException.
				throw new ImagingException("Supplier not found");
			}catch (JPointPersistenceException e) {
				log.error("Error retrieving barcode for PLedger entry : " + e.getMessage());
				Helper.msgBoxE (Helper.getMasterFrame(),
								"Barcode Server is not responding. No Barcode numbers\n"
								+ "can be recieved.",
								"Barcode Server is Down.");				
				// When the service fails, the user sees an error box and null is returned. The
				// ledger image reference is left unchanged.
				return null;
			}			
		}
		else
		{
			throw new ImagingException("No purchase ledger source");
		}
	}

	protected ImagingBarcode handleGenerateLocalBarcode() throws ImagingException 
	{
		if (_pledger != null)
		{
			try
			{
				Supplier supplier = Supplier.findbyPK(_pledger.getSupplier());
				ImagingBarcode bc = null;
				int docketType = (_isInvoice ? ScannedDocketType.INVOICE.getCode() : ScannedDocketType.CREDIT_NOTE.getCode());
				LocalImagingBarcodeGenerator generator = new LocalImagingBarcodeGenerator();
				bc = generator.createImagingBarcode(
								docketType,
								supplier.getNam(),
								_pledger.getYourRef(),
								_pledger.getRef());

				// and update the PLedger entry with the new imaging barcode id
				_pledger.setImageRefId(bc.getNsuk());

				return bc;
			}
			catch (JDataNotFoundException e)
			{
				log.error(e.getLocalizedMessage(),e);
				throw new ImagingException("Supplier not found");
			}catch (JDataUserException ex) {
				log.error(ex.getLocalizedMessage(),ex);
				// Errors from the local generator are reported with the same "Supplier not found"
				// message.
				throw new ImagingException("Supplier not found");
			}
		}
		else
		{
			throw new ImagingException("No purchase ledger source");
		}
	}	
	
	
	
	@Override
	public String getDocketType()
	{
		if (_pledger != null)
		{
			// This name must agree with the docket type code chosen when the barcode is generated.
			return (_isInvoice ? "invoice" : "credit note");
		}
		else
		{
			throw new ApplicationException("Purchase ledger not set!");
		}
	}

	@Override
	public void reset()
	{
		// Restores the reference captured in the constructor, or null if there was none. Nothing
		// is saved here.
		_pledger.setImageRefId(_origImageRef);
	}
}
