/*
 * Creates an imaging barcode for a goods-inward delivery docket and links it to the GoodsInward by
 * setting its image reference id. generateBarcode chooses the local generator or the ImagingProxy
 * service according to SystemConfiguration. Both paths record the supplier name and delivery
 * reference. The constructor captures the record's existing image reference so that reset can put
 * it back.
 */
package ie.torletec.hire.imaging;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PurchaseOrder.GoodsInward;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.purchases.Supplier;
import ie.torletec.hire.ws.JPointPersistenceException;
import ie.torletec.hire.ws.proxy.ImagingProxy;
import ie.torletec.util.barcode.LocalImagingBarcodeGenerator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GIBarcodeProcess extends AbstractImagingBarcodeProcess
{
	private static final Log log = LogFactory.getLog(GIBarcodeProcess.class);

	private GoodsInward _gi;
	/**
	 * Null when the record had no image reference, so reset then clears the link.
	 */
	private Integer _origImageRef = null;

	public GIBarcodeProcess(GoodsInward gi)
	{
		_gi = gi;
		if(!gi.isnullImageRefId())
			_origImageRef = gi.getImageRefId();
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
		if (_gi != null)
		{
			try
			{
				Supplier supplier = Supplier.findbyPK(_gi.getSupplier());
				ImagingBarcode bc = null;
				// The barcode carries the DELIVERY type, the supplier name and the delivery
				// reference, with an empty fourth field.
				bc = ImagingProxy.getInstance().createBarcode(
						ScannedDocketType.DELIVERY.getCode(),
								supplier.getNam(),
								_gi.getDeliveryRef(),
				"");
				// and update the goods inward entry with the new imaging barcode id
				_gi.setImageRefId(bc.getNsuk());
				return bc;
			}
			catch (JDataNotFoundException e)
			{
				log.error(e.getLocalizedMessage(),e);
				// A missing supplier is reported to the caller as an ImagingException.
				throw new ImagingException("Supplier not found");
			}catch (JPointPersistenceException e) {
				log.error("Error retrieving barcode for PLedger entry : " + e.getMessage());
				// When the service fails, the user sees an error box and null is returned. The
				// goods-inward image reference is left unchanged.
				Helper.msgBoxE (Helper.getMasterFrame(),
								"Barcode Server is not responding. No Barcode numbers\n"
								+ "can be recieved.",
								"Barcode Server is Down.");				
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
		if (_gi != null)
		{
			try
			{
				LocalImagingBarcodeGenerator generator = new LocalImagingBarcodeGenerator();
				Supplier supplier = Supplier.findbyPK(_gi.getSupplier());
				ImagingBarcode bc = null;
				bc = generator.createImagingBarcode(
						ScannedDocketType.DELIVERY.getCode(),
								supplier.getNam(),
								_gi.getDeliveryRef(),
				"");
				// and update the goods inward entry with the new imaging barcode id
				_gi.setImageRefId(bc.getNsuk());
				return bc;
			}
			catch (JDataNotFoundException e)
			{
				log.error(e.getLocalizedMessage(),e);
				throw new ImagingException("Supplier not found");
			}catch (JDataUserException ex) {
				log.error(ex.getLocalizedMessage(),ex);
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
		return "delivery docket";
	}

	@Override
	public void reset()
	{
		// Restores the reference captured in the constructor, or null if there was none. Nothing
		// is saved here.
		_gi.setImageRefId(_origImageRef);
	}
}
