/*
 * Creates an imaging barcode for a goods-inward delivery. It looks up the delivery's supplier,
 * asks the imaging service for a delivery-docket barcode, and writes the returned nsuk into the
 * goods-inward image reference. The image reference held at construction is kept so that reset can
 * put it back.
 */
package ie.torletec.hire.imaging;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.PurchaseOrder.GoodsInward;
import ie.galrirel.accounts.purchases.Supplier;
import ie.torletec.hire.ws.JPointPersistenceException;
import ie.torletec.hire.ws.proxy.ImagingProxy;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GIBarcodeProcess extends AbstractImagingBarcodeProcess
{
    private static final Log log = LogFactory.getLog(GIBarcodeProcess.class);

    private GoodsInward _gi;
    private Integer _origImageRef = null; // for rollback
    
    public GIBarcodeProcess(GoodsInward gi)
    {
        _gi = gi;
        // Stays null when the entry had no image reference, so reset then sets it back to null.
        if (!(gi.isnullImageRefId()))
        {
        	_origImageRef = gi.getImageRefId();
        }
    }

    @Override
    protected ImagingBarcode generateBarcode() throws ImagingException
    {
        if (_gi != null)
        {
            try
            {
                Supplier supplier = Supplier.findbyPK(_gi.getSupplier());
                ImagingBarcode bc = null;

                // The supplier name and the delivery reference go to the service, with an empty
                // fourth value.
                bc = ImagingProxy.getInstance().createBarcode(
                        ScannedDocketType.DELIVERY.getCode(),
                        supplier.getNam(),
                        _gi.getDeliveryRef(), 
                        ""
						); 
 
                //Update the nsuk in the goods inward entry
                _gi.setImageRefId(bc.getNsuk());
                
                // The goods-inward entry has already been changed at this point; reset is the way
                // to undo that change.
                return bc;
            }
            catch (JDataNotFoundException e)
            {
                log.error(e.getLocalizedMessage(),e);
                // A missing supplier is logged with its stack trace, then reported as an
                // ImagingException.
                throw new ImagingException("Supplier not found");
            }
            catch (JPointPersistenceException e)
            {
                log.error("Error retrieving barcode for PLedger entry");
                throw new ImagingException("Error retrieving barcode");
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
    	//reset back to the original image reference
        _gi.setImageRefId(_origImageRef);
    }

}
