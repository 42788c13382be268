/*
 * Creates an imaging barcode for a workshop service job and records which barcode belongs to the
 * job, then lets a label for it be reprinted. The barcode server is reached through the
 * ImagingProxy singleton, and the result is kept in bc. createWsJobBarcodeMapping then saves a
 * mapping row from the job id to that barcode id, and leaves dao pointing at it.
 * handlePrintBarcodeLabel reads dao after either looking the mapping up or creating it on demand.
 */
package ie.torletec.hire.workshop.imaging;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.torletec.dao.WsJobBarcodeMapDAO;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.imaging.ImagingBarcode;
import ie.torletec.hire.imaging.ReprintBarcodeLabel;
import ie.torletec.hire.imaging.ScannedDocketType;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.ws.JPointPersistenceException;
import ie.torletec.hire.ws.proxy.ImagingProxy;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GenerateServiceJobBarcode
{
    
    private static final Log log = LogFactory.getLog(Hmhead.class);
    private WsJob wsJob;
    private ScannedDocketType imagedDocketType = ScannedDocketType.SERVICE_JOB;
    private ImagingBarcode bc;
    private WsJobBarcodeMapDAO dao;

    public GenerateServiceJobBarcode(WsJob wsJob)
    {
        this.wsJob = wsJob;
    }
    
    /**
     * The mapping is written only when a barcode was obtained. A barcode server outage ends here
     * quietly with no mapping, while a missing depot or a failed save surfaces as a
     * RuntimeException.
     */
    public void generateBarcode()
    {
        if(handleCreateBarcode())
        {
            handleCreateWsJobBarcodeMapping();
        }
    }
    
    private boolean handleCreateBarcode()
    {
        try
        {
            return createBarcode();
        }
        catch (JDataUserException ex)
        {
            throw new RuntimeException("Error creating service Job Barcode", ex);
        }
    }

    /**
     * The request is built from the docket type code, the job's customer, the depot name and the
     * job number as decimal text, so job 4521 is sent as "4521". It returns true only once bc
     * holds the server's barcode, and false only after the outage dialog has been shown.
     */
    private boolean createBarcode() throws JDataUserException
    {
        try
        {
            Depot loc = Depot.findbyPK(wsJob.getLocation());
            bc = ImagingProxy.getInstance().createBarcode(imagedDocketType.getCode(), wsJob.getCust(), loc.getName(), Integer.toString(wsJob.getJobNumber()));
            return true;
        }
        catch (JDataNotFoundException e)
        {
            log.error(e.getLocalizedMessage(), e);
            // Only the message is passed on; the caught exception is logged above, and
            // handleCreateBarcode wraps this one in a RuntimeException.
            throw new JDataUserException("Depot not found");
        }
        catch (JPointPersistenceException e)
        {
            log.error("Barcode Server not responding : " + e.getMessage());
            Helper.msgBoxE(Helper.getMasterFrame(), "Barcode Server is not responding. No Barcode numbers\ncan be recieved.", "Barcode Server is Down.");
        }
        return false;
    }

    private void handleCreateWsJobBarcodeMapping()
    {
        try
        {
            createWsJobBarcodeMapping();
        }
        catch (JDataUserException ex)
        {
            throw new RuntimeException("Failed to create ws_job_barcode_map entry : ", ex);
        }
    }

    /**
     * Needs bc from a createBarcode call that returned true. Its nsuk becomes the mapped image
     * barcode id.
     */
    private void createWsJobBarcodeMapping() throws JDataUserException
    {
        dao = new WsJobBarcodeMapDAO();
        dao.setWsJobId(wsJob.getNsuk());
        dao.setImageBarcodeId(bc.getNsuk());
        dao.save();
    }
    
    
    
    /**
     * The reprint uses the barcode id held in dao, whether that came from an existing mapping or
     * from one created just now.
     */
    public void handlePrintBarcodeLabel()
    {
        if (findImagingBarcodeIdFromWsJobMappingTable())
        {
            ReprintBarcodeLabel reprintBarcodeLabel = new ReprintBarcodeLabel(dao.getImageBarcodeId());
            reprintBarcodeLabel.showReprintDialog();
        }
    }
    
    /**
     * Returns true when a mapping row exists for the job. Otherwise it tries to generate a barcode
     * and mapping, and reports whether dao was filled by that attempt.
     */
    private boolean findImagingBarcodeIdFromWsJobMappingTable()
    {
        boolean status = true;
        try
        {
            dao = WsJobBarcodeMapDAO.findByWsJobId(wsJob.getNsuk());
        }
        catch (JDataNotFoundException ex)
        {
            generateBarcode();
            // no mapping exists if the barcode server could not supply one
            status = dao != null;
        }
        return status;
        
    }
    
}
