/*
 * Client-side access to a remote imaging service, reached through the CXFServiceProxy base under
 * the name "imaging" and shared as one lazily created instance. Most methods cast getProxy() to
 * ImagingService and forward their arguments unchanged, returning barcodes or barcode lists as the
 * service gives them. Methods that receive PDF images copy each one into a new temporary file
 * through writePDF, and return File objects that the caller then owns. retrievePDF instead builds
 * an HTTP URL from the server address in JPointClientContext and downloads the response into a
 * temporary file.
 */
package ie.torletec.hire.ws.proxy;

import ie.torletec.hire.JPointClientContext;
import ie.torletec.hire.imaging.BarcodeNotFoundException;
import ie.torletec.hire.imaging.ImageNotFoundException;
import ie.torletec.hire.imaging.ImagingBarcode;
import ie.torletec.hire.imaging.ImagingException;
import ie.torletec.hire.imaging.PDFImage;
import ie.torletec.hire.imaging.ScannedDocketType;
import ie.torletec.hire.ws.CXFServiceProxy;
import ie.torletec.hire.ws.ImagingService;
import ie.torletec.hire.ws.JPointPersistenceException;
import ie.torletec.hire.ws.JPointWSException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.helpers.IOUtils;

public class ImagingProxy extends CXFServiceProxy{
	
	private static final Log log = LogFactory.getLog(ImagingProxy.class);

	
	/**
	 * Holds the single instance; it is set only inside the synchronized getInstance.
	 */
	private static ImagingProxy _instance = null;
	private ImagingService _service =null;
	
	private ImagingProxy(){
		super("imaging");
		_service = (ImagingService)getProxy();
	}
	
	/**
	 * Synchronizing the whole method means concurrent first calls build only one proxy, at the
	 * cost of taking a lock on every call.
	 */
	public static synchronized ImagingProxy getInstance(){
		if(_instance == null){
			_instance = new ImagingProxy();
		}
		return _instance;
	}
	
	public List<ScannedDocketType> getDocketTypes(){
		return ((ImagingService)getProxy()).getDocketTypes();
	}

	
	public ImagingBarcode getBarcodeById(int id) throws BarcodeNotFoundException{
		// The service call takes a second argument that is fixed at 2 here, the same value
		// getContractBarcode passes as its last argument.
		return ((ImagingService)getProxy()).getBarcodeByID(id,2);
	}

	public ImagingBarcode createBarcode(int docType, String text1, String text2, String text3) throws
	JPointPersistenceException {
		
		// Unlike the other forwarding methods, any failure here, including runtime errors and
		// Errors, is rethrown as JPointPersistenceException with the original as its cause.
		try {

			return ((ImagingService)getProxy()).createBarcode(docType, text1, text2, text3);
			
		}
		
		catch ( Throwable serr )
		{
			throw new JPointPersistenceException("Failed to Connect to Tomcat Server", serr);
		}
		
		
		
	}
	
	public ImagingBarcode createPurchaseInvoiceBarcode(int pledgerPK) throws JPointPersistenceException{
		return ((ImagingService)getProxy()).createPurchaseInvoiceBarcode(pledgerPK);
	}
	
	public ImagingBarcode createPurchaseCreditNoteBarcode(int pledgerPK) throws JPointPersistenceException{
		return ((ImagingService)getProxy()).createPurchaseCreditNoteBarcode(pledgerPK);
	}
	
	public ImagingBarcode createDeliveryDocketBarcode(int giPK) 
	throws JPointPersistenceException{
		return ((ImagingService)getProxy()).createDeliveryDocketBarcode(giPK);
	}
	public ImagingBarcode getContractBarcode(int docType, int docNumber, int location) throws JPointPersistenceException{
		return ((ImagingService)getProxy()).getContractBarcode(docType, docNumber, location,2);
	}
	
	/**
	 * The path is appended after "/jpoint". Each parameter is appended as key=value exactly as
	 * given, with no encoding, in the map's iteration order.
	 */
	private File retrievePDF(String path, Map<String,String> params)
	throws JPointWSException{
		JPointClientContext cxt = JPointClientContext.getInstance();
		StringBuilder ustr = new StringBuilder("http://").append(cxt.getServerIP()).append(':')
		.append(cxt.getServerPort()).append("/jpoint")
		.append(path);
		// For example, path "/scan" with entries a=1 then b=2 gives ".../jpoint/scan?a=1&b=2": the
		// first entry gets '?' and every later entry gets '&'. An empty map adds nothing.
		boolean first = true;
		for(Map.Entry<String, String> param:params.entrySet()){
			ustr.append(first?'?':'&').append(param.getKey())
			.append('=').append(param.getValue());
			first = false;
		}
		BufferedInputStream in = null;
		FileOutputStream out = null;
		File tmp = null;
		try{
			log.debug("URL='"+ustr.toString()+"'");
			URL url = new URL(ustr.toString());
			in = new BufferedInputStream(url.openStream());
			// The temporary file is created only after the stream has opened, so a connection
			// failure leaves no file behind. Nothing here deletes the file.
			tmp = File.createTempFile("jpscn", ".pdf");
			out = new FileOutputStream(tmp);
			IOUtils.copy(in,out);
			return tmp;
		} catch(IOException e){
			log.error(e.getLocalizedMessage(),e);
			throw new JPointWSException("IO error retrieving PDF file");
		} finally{
			if(in!=null){
				try{
					in.close();
				}catch(Exception e){}
			}
			if(out!=null){
				try{
					out.close();
				}catch(Exception e){}
			}
		}
	}

	/**
	 * Copies the image's data stream into a new temporary "jpscn*.pdf" file and returns it. Any
	 * IOException during creation or copying becomes ImagingException.
	 */
	private File writePDF(PDFImage pdf)
	throws ImagingException{
		FileOutputStream out = null;
		InputStream in = null;
		try{
			File tmp = File.createTempFile("jpscn", ".pdf");
			in = pdf.getPDFData().getInputStream();
			out = new FileOutputStream(tmp);
			IOUtils.copy(in,out);
			return tmp;
		} catch(IOException ex){
			log.error(ex.getLocalizedMessage(),ex);
			throw new ImagingException("IO Error",ex);
		} finally{
			if(in!=null){
				try{
					in.close();
				}catch(Exception e){}
			}
			// A failure to close the input stream is ignored, but a failure to close the output
			// stream is thrown as ImagingException, because the file may not be fully written.
			if(out!=null){
				try{
					out.close();
				}catch(Exception e){
					throw new ImagingException("Error closing file");
				}
			}
		}
	}


	/**
	 * The same pattern is used by the two page-based getters below: fetch a PDFImage remotely,
	 * then hand it to writePDF, so every successful call leaves one new temporary file.
	 */
	public File getScannedDocketByID(int imgPK)
	throws ImageNotFoundException,ImagingException,JPointPersistenceException{
		return writePDF(((ImagingService)getProxy()).getScannedDocketByID(imgPK));
	}


	public File getPLedgerDocketAsPDF(int plPK, int pageNo)
	throws JPointWSException{
		return writePDF(((ImagingService)getProxy()).getPLedgerDocketAsPDF(plPK, pageNo));
	}

	public File getDeliveryDocketAsPDF(int giPK, int pageNo)
	throws JPointWSException{
		return writePDF(((ImagingService)getProxy()).getDeliveryDocketAsPDF(giPK, pageNo));
	}

	@SuppressWarnings("unchecked")
	public List<ImagingBarcode> getScannedDocketsByPLedger(int plPK)
	throws JPointWSException{
		return ((ImagingService)getProxy()).getScannedDeliveryDocketsByPLedger(plPK);
	}

	@SuppressWarnings("unchecked")
	public List<ImagingBarcode> getScannedDeliveryDocketsByPO(int poPK,int searchMode)
	throws JPointWSException{
		return ((ImagingService)getProxy()).getScannedDocketsByPO(poPK,searchMode);
	}

	@SuppressWarnings("unchecked")
	public List<ImagingBarcode> getScannedDocketsBySupplier(String supplier, Date start, Date end)
	throws JPointWSException{
		return ((ImagingService)getProxy()).getScannedDocketsBySupplier(supplier, start, end);
	}

	@SuppressWarnings("unchecked")
	public List<ImagingBarcode> getUnscannedBarcodes()
	throws JPointPersistenceException{
		// Same remote call as verifyAllBarcodes, differing only in passing false instead of true.
		return ((ImagingService)getProxy()).getUnscannedBarcodes(false);
	}	

	@SuppressWarnings("unchecked")
	public List<ImagingBarcode> verifyAllBarcodes()
	throws JPointPersistenceException{
		return ((ImagingService)getProxy()).getUnscannedBarcodes(true);
	}	

	/**
	 * Writes one temporary file per image, keeping the input order. Returns null, not an empty
	 * list, when the service returns null or no images, so callers must check for null.
	 */
	private List<File> writeTempFiles(List<PDFImage> images)
	throws ImagingException{
		if(images==null || images.size()==0) return null;
		List<File> results = new ArrayList<File>();
		for(PDFImage img : images){
			// If a write fails partway through, the exception propagates and the files already
			// written stay on disk without being returned.
			results.add(writePDF(img));
		}
		return results;
	}


	/**
	 * The PKs and the collate flag go to the service as given. The result then follows
	 * writeTempFiles, including null when no images come back.
	 */
	public List<File> getContractImagesBySLedger(List<Integer> sledgerPKs,boolean collate)
	throws ImagingException, JPointPersistenceException{
		return writeTempFiles(((ImagingService)getProxy()).getContractImagesBySLedgerList(sledgerPKs, collate));
	}

	@SuppressWarnings("unchecked")
	public List<File> getContractImagesBySLedgerIgnoreFileNotFound(List<Integer> sledgerPKs,boolean collate, boolean ignoreFileNotFound)
	throws ImagingException, JPointPersistenceException{


		return writeTempFiles(((ImagingService)getProxy()).getContractImagesBySLedgerListIgnoreFileNotFound(sledgerPKs, collate, ignoreFileNotFound));


	}



	public List<File> getImagesByID(List<Integer> pks, boolean collate) throws ImagingException, JPointPersistenceException{
		return writeTempFiles(((ImagingService)getProxy()).getImagesByID(pks, collate));
	}


	public List<ImagingBarcode> getScannedDocketsBySLedger(int slPK)throws JPointPersistenceException{

		return ((ImagingService)getProxy()).getScannedDocketsBySLedger(slPK);

	}

	public List<ImagingBarcode> getScannedDocketsByWsJob(int wsPK)throws JPointPersistenceException{

		return ((ImagingService)getProxy()).getScannedDocketsByWsJob(wsPK);

	}

	/**
	 * The SearchParameters object is forwarded unchanged along with the location and contract
	 * number.
	 */
	public List<ImagingBarcode> getScannedDocketsForContract(int location, int contractNo, SearchParameters params)throws JPointPersistenceException{

		return ((ImagingService)getProxy()).getScannedDocketsForContract(location, contractNo, params);

	}



}
