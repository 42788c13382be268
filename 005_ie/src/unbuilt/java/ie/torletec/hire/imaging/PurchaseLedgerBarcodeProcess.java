/*
 * Creates an imaging barcode for a purchase-ledger entry, either as an invoice or as a credit
 * note. It finds the entry's supplier, requests a barcode of the matching docket type from the
 * imaging service, and stores the returned nsuk as the entry's image reference. The image
 * reference present at construction is kept so that reset can restore it. getDocketType gives the
 * human-readable kind of entry and requires a ledger entry to be set.
 */
package ie.torletec.hire.imaging;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.ApplicationException;
import ie.torletec.hire.ws.JPointPersistenceException;
import ie.torletec.hire.ws.proxy.ImagingProxy;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PurchaseLedgerBarcodeProcess extends AbstractImagingBarcodeProcess
{
    private static final Log log = LogFactory.getLog(PurchaseLedgerBarcodeProcess.class);

    private boolean _isInvoice;
    private PurchaseLedger _pledger;
    private Integer _origImageRef = null; // for rollback
    
    public PurchaseLedgerBarcodeProcess(PurchaseLedger pl)
    {
        _pledger = pl;
        // A ledger type of 2 counts as an invoice; any other type is treated as a credit note.
        _isInvoice = (pl.getTyp() == 2);
        if (!(pl.isnullImageRefId()))
        {
        	_origImageRef = pl.getImageRefId();
        }
    }
    
	/**
	 * Lets the caller choose invoice or credit note directly instead of deriving it from the
	 * ledger type.
	 */
	public PurchaseLedgerBarcodeProcess(PurchaseLedger pl, boolean isInvoice)
    {
        _pledger = pl;
        _isInvoice = isInvoice;
        if (!(pl.isnullImageRefId()))
        {
        	_origImageRef = pl.getImageRefId();
        }
    }

    @Override
    protected ImagingBarcode generateBarcode() throws ImagingException
    {
        if (_pledger != null)
        {
            try
            {
                Supplier supplier = Supplier.findbyPK(_pledger.getSupplier());
                ImagingBarcode bc = null;
                
                // Picks the INVOICE or CREDIT_NOTE code that is sent to the service.
                int docketType = _isInvoice ? ScannedDocketType.INVOICE.getCode() 
                                            : ScannedDocketType.CREDIT_NOTE.getCode();

                // Sends the supplier name, the entry's yourRef (invoice number) and its ref
                // (purchase code).
                bc = ImagingProxy.getInstance().createBarcode(
                                                    docketType,
                                                    supplier.getNam(),
                                                    _pledger.getYourRef(), // invoice no
                                                    _pledger.getRef()      // purchase code 
                                                    ); 

                //Update the nsuk in the PurchaseLedger entry
                _pledger.setImageRefId(bc.getNsuk());
                
                return bc;
            }
            catch (JDataNotFoundException e)
            {
                log.error(e.getLocalizedMessage(),e);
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
        if (_pledger != null)
        {
            return _isInvoice ? "invoice" : "credit note";
        }
        else
        {
            // Fails with an ApplicationException instead of returning a label when no ledger entry
            // was given.
            throw new ApplicationException("Purchase ledger not set!");
        }
    }

    @Override
    public void reset()
    {
        // Restores the reference captured at construction, which is null when the entry had none.
        _pledger.setImageRefId(_origImageRef);
    }

}
