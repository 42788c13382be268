/*
 * Creates an imaging barcode for a workshop service job, records the barcode that belongs to the
 * job in a mapping table, and reprints its label on request. generateBarcode first obtains the
 * barcode and stores it in bc; system configuration chooses between a local generator and the
 * remote imaging service. Only when that succeeds does it save a mapping row from the job's nsuk
 * to the barcode's nsuk. handlePrintBarcodeLabel reads that mapping into dao, generating the
 * barcode and mapping first when no row exists, then opens the reprint dialog for the mapped
 * barcode id.
 */
package ie.torletec.hire.workshop.imaging;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.torletec.dao.WsJobBarcodeMapDAO;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.imaging.ImagingBarcode;
import ie.torletec.hire.imaging.ReprintBarcodeLabel;
import ie.torletec.hire.imaging.ScannedDocketType;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.ws.JPointPersistenceException;
import ie.torletec.hire.ws.proxy.ImagingProxy;
import ie.torletec.util.barcode.LocalImagingBarcodeGenerator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GenerateServiceJobBarcode {
    private static final Log log = LogFactory.getLog(Hmhead.class);
    
    private WsJob wsJob;
    private ScannedDocketType imagedDocketType = ScannedDocketType.SERVICE_JOB;
    private ImagingBarcode bc;
    private WsJobBarcodeMapDAO dao;
    
    public GenerateServiceJobBarcode(WsJob wsJob) {
        this.wsJob = wsJob;
    }
    
    public void generateBarcode() {
        // The mapping step reads bc, so it runs only after a barcode was obtained; a remote outage
        // returns false and skips it.
        if(handleCreateBarcode()) {
            handleCreateWsJobBarcodeMapping();
        }
    }
    
    private boolean handleCreateBarcode() {
        try {
            // Local Barcode Generation
            if (SystemConfiguration.isUsingLocalBarcodeGeneration()) {
                return createBarcodeLocal();
            }
            // Remote barcode generation
            else {
                return createBarcode();
            }
        } catch (JDataUserException ex) {        
            // Checked failures, such as a missing depot, are rethrown unchecked, so callers need
            // no throws clause.
            throw new RuntimeException("Error creating service Job Barcode", ex);
        }
    }
    
    private boolean createBarcode() throws JDataUserException {
        try {
            Depot loc = Depot.findbyPK(wsJob.getLocation());
            
            // The barcode is requested with the service-job type code, the customer, the depot
            // name and the job number as text.
            bc = ImagingProxy.getInstance().createBarcode(
                    imagedDocketType.getCode(),
                    wsJob.getCust(), 
                    loc.getName(), 
                    Integer.toString(wsJob.getJobNumber()));
            return true;
        } catch (JDataNotFoundException e) {
            // An unknown depot location is logged with its stack trace and turned into a user
            // exception.
            log.error(e.getLocalizedMessage(), e);
            throw new JDataUserException("Depot not found");
        } catch (JPointPersistenceException e) {
            log.error("Barcode Server not responding : " + e.getMessage());
            // An unreachable server is reported to the user in a dialog rather than thrown, and
            // the false result tells generateBarcode not to write a mapping.
            Helper.msgBoxE(
                    Helper.getMasterFrame(), 
                    "Barcode Server is not responding. No Barcode numbers\ncan be recieved.",
                    "Barcode Server is Down.");
            return false;
        }
    }
    
    private void handleCreateWsJobBarcodeMapping() {
        try {
            createWsJobBarcodeMapping();
        } catch (JDataUserException ex) {
            throw new RuntimeException("Failed to create ws_job_barcode_map entry : ", ex);
        }
    }
    
    private void createWsJobBarcodeMapping() throws JDataUserException {
        // bc must already hold the barcode from one of the create methods, since its nsuk becomes
        // the mapped image barcode id.
        dao = new WsJobBarcodeMapDAO();
        dao.setWsJobId(wsJob.getNsuk());
        dao.setImageBarcodeId(bc.getNsuk());
        dao.save();
    }
    
    public void handlePrintBarcodeLabel() {
        if(findImagingBarcodeIdFromWsJobMappingTable()) {
            ReprintBarcodeLabel reprintBarcodeLabel = new ReprintBarcodeLabel(Integer.valueOf(dao.getImageBarcodeId()));
            reprintBarcodeLabel.showReprintDialog();
        }
    }
    
    private boolean  findImagingBarcodeIdFromWsJobMappingTable() {
        boolean status = true;
        
        try {            
            // A missing row triggers generateBarcode, whose mapping step assigns dao with the new
            // barcode's id before the label is reprinted.
            dao = WsJobBarcodeMapDAO.findByWsJobId(wsJob.getNsuk());
        } catch (JDataNotFoundException ex) {
            generateBarcode();
        }
        
        return status;
    }
    
     /**
      * Takes the same inputs as the remote path. A save failure from the generator is rethrown
      * with its cause under a clearer message, and every path that does not throw returns true.
      */
     private boolean createBarcodeLocal() throws JDataUserException {
        LocalImagingBarcodeGenerator generator = new LocalImagingBarcodeGenerator();

        try {
            Depot loc = Depot.findbyPK(wsJob.getLocation());

            bc = generator.createImagingBarcode(
                    imagedDocketType.getCode(),
                    wsJob.getCust(),
                    loc.getName(),
                    Integer.toString(wsJob.getJobNumber())
            );            
        } catch (JDataNotFoundException e) {
            log.error(e.getLocalizedMessage(), e);
            throw new JDataUserException("Depot not found");
        } catch (JDataUserException ex) {
            throw new JDataUserException("Failed to save imagingBarcode", ex); 
        }
        
        return true;
    }   
}
