package ie.torletec.hire.ws;

import ie.torletec.hire.imaging.BarcodeNotFoundException;
import ie.torletec.hire.imaging.ImageNotFoundException;
import ie.torletec.hire.imaging.ImagingBarcode;
import ie.torletec.hire.imaging.ImagingException;
import ie.torletec.hire.imaging.PDFImage;
import ie.torletec.hire.imaging.ScannedDocketType;
import ie.torletec.hire.ws.proxy.SearchParameters;

import java.util.Date;
import java.util.List;

import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

/**
 * Services used to image POH contracts and other documents
 * 
 */
@WebService
@SOAPBinding(style=SOAPBinding.Style.DOCUMENT,
        use=SOAPBinding.Use.LITERAL,
        parameterStyle=SOAPBinding.ParameterStyle.WRAPPED)
public interface ImagingService {

	/**
	 * Interface constants do not appear in the WSDL generated from this service. Clients built
	 * only from the WSDL do not receive these values.
	 */
	public static final int DELIVERY_ONLY = 1;
	public static final int INVOICE_AND_DELIVERY = 2;
	
	/**
	 * Get a list of all docket types that have associated 
	 * images in the database.
	 */
	public List<ScannedDocketType> getDocketTypes();
	
	/**
	 * Get the barcode representing the given docket 
	 * @param docketType
	 * @param id
	 */
	public ImagingBarcode getBarcodeByID(int docketType, int id) throws BarcodeNotFoundException;

	/**
	 * Create new UNSCANNED scanned docket barcode for given
	 * <b>docket type</b>
	 * @param docketType The ScanDocketID for the barcode 
	 * @param pohContractNo POH Contract Number (used in case where manufacturing a barcode)
	 * @param pohAccount POH Account Number (used in case where manufacturing a barcode)
	 * @param pohSite POH Site Number (used in case where manufacturing a barcode)
	 */
	public ImagingBarcode createBarcode(
		int docketType, String pohContractNo, String pohAccount, String pohSite) throws JPointPersistenceException;
	
	/**
	 * Create new UNSCANNED scanned docket barcode for
	 * purchase invoice
	 */
	public ImagingBarcode createPurchaseInvoiceBarcode(int id) throws JPointPersistenceException;

	/**
	 * Create new UNSCANNED scanned docket barcode for
	 * purchase credit note
	 */
	public ImagingBarcode createPurchaseCreditNoteBarcode(int id) throws JPointPersistenceException;

	/**
	 * Create new UNSCANNED scanned docket barcode for
	 * sales delivery docket
	 */
	public ImagingBarcode createDeliveryDocketBarcode(int id) throws JPointPersistenceException;

	public ImagingBarcode getContractBarcode(int contractID, int year, int branch, int contractNo) 
		throws JPointPersistenceException;
	
	/**
	 * Get a single scanned docket based on its unique ID
	 * @param id
	 */
	public PDFImage getScannedDocketByID(int id) 
		throws ImageNotFoundException, ImagingException, JPointPersistenceException;

	/**
	 * Return the scanned docket related to given purchase docket number
	 * in PDF format
	 * @throws ImagingException if doc # is greater than image pages on file
	 */
	public PDFImage getPLedgerDocketAsPDF(int pledgerID, int docketNo)
		throws ImagingException, JPointPersistenceException;

	/**
	 * Return the scanned docket related to given delivery docket number
	 * in PDF format
	 * @throws ImagingException if doc # is greater than image pages on file
	 */
	public PDFImage getDeliveryDocketAsPDF(int deliveryID, int docketNo)
		throws ImagingException, JPointPersistenceException;


	/**
	 * Return the scanned dockets related to given POH contracts 
	 * in PDF format
	 * @throws ImagingException if doc # is greater than image pages on file
	 */
	public List<PDFImage> getContractImagesBySLedgerList(List<Integer> sLedgerIds, boolean includeCollection)
		throws ImagingException, JPointPersistenceException;

	/**
	 * Return images without throwing exception if ignoreFileNotFound true
	 * @throws ImagingException if doc # is greater than image pages on file
	 */
	public List<PDFImage> getContractImagesBySLedgerListIgnoreFileNotFound(List<Integer> sLedgerIds, 
			boolean includeCollection, boolean ignoreFileNotFound)
		throws ImagingException, JPointPersistenceException;

	/**
	 * Return the scanned dockets related to given document IDs 
	 * in PDF format
	 * @throws ImagingException if doc # is greater than image pages on file
	 */
	public List<PDFImage> getImagesByID(List<Integer> ids, boolean isSales)
		throws ImagingException, JPointPersistenceException;
	
	/**
	 * Get all scanned dockets for the given purchase delivery 
	 * @param pLedgerID
	 */
	public List<ImagingBarcode> getScannedDeliveryDocketsByPLedger(int pLedgerID) 
		throws JPointPersistenceException;

	/**
	 * Get all scanned dockets for the given POH ledger transaction 
	 * @param sLedgerID
	 */
	public List<ImagingBarcode> getScannedDocketsBySLedger(int sLedgerID) 
		throws JPointPersistenceException;

	/**
	 * Get all scanned dockets for the given service job 
	 * @param wsJobID
	 */
	public List<ImagingBarcode> getScannedDocketsByWsJob(int wsJobID) 
		throws JPointPersistenceException;

	/**
	 * Get all scanned dockets for the given purchase order
	 * @param poYear
	 * @param poNumber
	 */
	public List<ImagingBarcode> getScannedDocketsByPO(int poYear, int poNumber) 
		throws JPointPersistenceException;

	/**
	 * Get all scanned dockets for the given supplier between two dates.
	 * 
	 * @param account
	 * @param dateFrom
	 * @param dateTo
	 */
	public List<ImagingBarcode> getScannedDocketsBySupplier(String account, Date dateFrom, Date dateTo)
		throws JPointPersistenceException;
	
	/**
	 * Get all scannedDockets representing given contract
	 * number.
	 */
	public List<ImagingBarcode> getScannedDocketsForContract(int contractNo, int branch, SearchParameters params) 
	throws JPointPersistenceException;

	/**
	 * Get all unscanned barcodes.
	 */
	public List<ImagingBarcode> getUnscannedBarcodes(boolean salesOnly)
		throws JPointPersistenceException;

}
