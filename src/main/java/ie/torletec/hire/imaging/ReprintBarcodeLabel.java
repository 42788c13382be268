/*
 * Lets the user reprint the barcode label of a hire docket, and first creates and stores a barcode
 * when the docket has none. Built from a DocketDescriptor, it either takes the docket's image
 * reference or loads the Hmhead and generates a barcode. The document type is mapped to a
 * ScannedDocketType, the barcode comes from the local generator or ImagingProxy, and setBarcode
 * stores its id on this object and on the saved header. showReprintDialog then fetches the barcode
 * by id and opens the print dialog. Only the generate path loads hmhead, and getCustomerName and
 * setBarcode use it.
 */
package ie.torletec.hire.imaging;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.common.ApplicationException;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.contract.report.ui.IfrmDocketReview;
import ie.torletec.hire.imaging.ui.DIPrintBarcodeDlg;
import ie.torletec.hire.ws.JPointPersistenceException;
import ie.torletec.hire.ws.proxy.ImagingProxy;
import ie.torletec.util.barcode.LocalImagingBarcodeGenerator;

/**
	 * Handles the seperate implementation of only reprinting a barcode.
*/
public class ReprintBarcodeLabel
{
	private Integer imageRefId;
	private ImagingBarcode imagingBarcode;
	private IfrmDocketReview.DocketDescriptor dd;
	/**
	 * Loaded only when a barcode has to be generated. It stays null when the docket already has an
	 * image reference or the id constructor is used.
	 */
	private Hmhead hmhead;

	public ReprintBarcodeLabel(final IfrmDocketReview.DocketDescriptor dd)
	{
		this.dd = dd;

		// An existing image reference is reused; otherwise a barcode is created and saved now,
		// during construction.
		if(dd._imageRefId != null)
			setImageRefId(dd._imageRefId);
		else
			generateBarcode(dd);
	}

	public ReprintBarcodeLabel(final Integer imageRefId) {
		setImageRefId(imageRefId);
	}

	/**
	 * Retrieves the imaging barcode associated with the barcode id
	 * If there is none, displays an error message stating that no barcode exists.
	*/
	public void showReprintDialog() {
		// The lookup must run first, because the dialog opens only when a barcode was found.
		getImagingBarcodeFromID();
		showBarcodeReprintDialog();
	}

	/**
	 * Retrieves the imaging barcode corresponding to the barcode id.
	*/
	private void getImagingBarcodeFromID(){		
		try {
			
			if (SystemConfiguration.isUsingLocalBarcodeGeneration()) {
				LocalImagingBarcodeGenerator generator = new LocalImagingBarcodeGenerator();
				// The barcode is looked up through the same source that creates barcodes under the
				// current configuration.
				imagingBarcode = generator.findImagingBarcodeById(getImageRefId());
			}
			else
				imagingBarcode = ImagingProxy.getInstance().getBarcodeById(getImageRefId());
			
		} catch (BarcodeNotFoundException ex) {
			// When no barcode is found the user is told and imagingBarcode is left unset, so no
			// dialog follows.
			Helper.msgBoxE(Helper.getMasterFrame(),
					"No Barcode Exists for this Document.",
					"Could Not Find Barcode");
		}
	}

	/**
	 * Shows the reprint barcode dialog.
	*/
	private void showBarcodeReprintDialog(){
		if(imagingBarcode != null) {
			DIPrintBarcodeDlg bcdlg = new DIPrintBarcodeDlg( imagingBarcode );
			bcdlg.showMe(false);
		}
	}

	public Integer getImageRefId(){
		return imageRefId;
	}

	public void setImageRefId(final Integer val){
		imageRefId = val;
	}

	private void generateBarcode(final IfrmDocketReview.DocketDescriptor dd)
	{
		// The header is loaded before creating the barcode, because the customer name and the
		// saved image reference both come from it.
		hmhead = Hmhead.findbyTypeNumberLocation(
					Integer.valueOf(dd._docType),
					Integer.valueOf( dd._docNo ),
					Integer.valueOf( dd._location ));
		try
		{
			handleCreateBarcode();
		}
		catch (JDataUserException ex)
		{
			// Rethrown unchecked, so the constructor declares no checked exception.
			throw new RuntimeException("Failed to Created a Barcode", ex);
		}
	}

	private void handleCreateBarcode() throws JDataUserException {
		// Get the correct imaged docket type
		ScannedDocketType imagedDocketType = null;
		// Maps the hire document type to the scanned docket type. For example, 17 gives
		// REV_OFFHIRE, 11 and 12 map like 1 and 2, and both 20 and 21 give INVOICE. Any unlisted
		// type, such as 6, throws.
		switch (dd._docType) {
			// POH Contract
			case 1:
				imagedDocketType = ScannedDocketType.CONTRACT;
				break;
				// POH Return
			case 2:
				imagedDocketType = ScannedDocketType.RETURN;
				break;
				// POH Delivery
			case 3:
				imagedDocketType = ScannedDocketType.CONT_DELIVERY;
				break;
			case 4:
				imagedDocketType = ScannedDocketType.CHANGEOVER;
				break;
				// POH Adjustment
			case 5:
				imagedDocketType = ScannedDocketType.ADJUSTMENT;
				break;
				// POH Off Hire
			case 7:
				imagedDocketType = ScannedDocketType.OFFHIRE;
				break;
			case 11:
				imagedDocketType = ScannedDocketType.CONTRACT;
				break;
			case 12:
				imagedDocketType = ScannedDocketType.RETURN;
				break;
			case 17:
				imagedDocketType = ScannedDocketType.REV_OFFHIRE;
				break;
			case 20:
				imagedDocketType = ScannedDocketType.INVOICE;
				break;
			case 21:
				imagedDocketType = ScannedDocketType.INVOICE;
				break;
			case 22:
				imagedDocketType = ScannedDocketType.CREDIT_NOTE;
				break;
			default:
				throw new JDataUserException("saveAllDetails() using unknown DocType[" + dd._docType + "] to get Ref");
		}
		handleCreateBarcode(imagedDocketType);
	}

	private void handleCreateBarcode(ScannedDocketType imagedDocketType) throws JDataUserException {
		
		if (SystemConfiguration.isUsingLocalBarcodeGeneration())
			handleCreateLocalBarcodeProcess(imagedDocketType);
		else
			handleCreateBarcodeProcess(imagedDocketType);
		
	}
	
	private void handleCreateBarcodeProcess(ScannedDocketType imagedDocketType) throws JDataUserException {

		try
		{
			// The depot key is a short, so the location is narrowed before the lookup.
			Depot loc = Depot.findbyPK((short)dd._location );
			// The barcode records the customer name, the depot name and the document type number
			// as text, such as "3" for a delivery.
			ImagingBarcode bc = ImagingProxy.getInstance().createBarcode(
															imagedDocketType.getCode(), 
															getCustomerName(),
															loc.getName(),
															Integer.toString(dd._docType));
			setBarcode(bc);
			
		} catch (JDataNotFoundException e) {
			throw new JDataUserException("Depot not found");
		} catch (JPointPersistenceException e) {
			Helper.msgBoxE( Helper.getMasterFrame(),
							"Barcode Server is not responding. No Barcode numbers\n"
							+ "can be recieved.",
							"Barcode Server is Down.");			
			// With no barcode from the service, setBarcode still checks that imaging is active,
			// but stores nothing.
			setBarcode(null);
		}		
	}

	private void handleCreateLocalBarcodeProcess(ScannedDocketType imagedDocketType) throws JDataUserException {
		
		try
		{
			LocalImagingBarcodeGenerator generator = new LocalImagingBarcodeGenerator();
			Depot loc = Depot.findbyPK((short)dd._location );
			ImagingBarcode bc = generator.createImagingBarcode(
															imagedDocketType.getCode(), 
															getCustomerName(),
															loc.getName(),
															Integer.toString(dd._docType));
			setBarcode(bc);
			
		} catch (JDataNotFoundException e) {
			throw new JDataUserException("Depot not found");
		}
	}
	
		
	public String getCustomerName() {
		// Needs hmhead, so it works only after generateBarcode has loaded the header.
		return Customer.getName(hmhead.getDepot(),
								hmhead.getCust());
	}

	public void setBarcode(final ImagingBarcode bc)
	{
		// Throws whenever POH imaging is off, even when bc is null.
		if( SystemConfiguration.isPOHImagingActive() == false )
			throw new ApplicationException( "Document imaging not supported");

		if (bc != null)
		{
			setImageRefId( bc.getNsuk() );
			// The header gets the same barcode id and is saved at once. A save failure is rethrown
			// unchecked.
			hmhead.setImageRefId( bc.getNsuk() );
			try
			{
				hmhead.save();
			}
			catch (JDataUserException ex)
			{
				throw new RuntimeException("Failed to save image_ref_id to hmhead", ex);
			}

		}
	}
}
