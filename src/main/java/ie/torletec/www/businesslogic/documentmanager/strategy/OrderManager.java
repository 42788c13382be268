/*
 * Builds a customer order from a DocumentBean and produces its signed PDF. setDocumentProcess
 * picks a new-order or modify-order business process from the bean's document number.
 * createDocument turns each detail line into a rental or sale line and completes the process. It
 * then copies the order's number and nsuk back into the bean and calls createPDF. createPDF
 * renders the order report with the signature and photos, saves and prints the merged PDF, and
 * links a signature-capture queue entry to the order. setDocumentProcess must run first, because
 * it sets the inherited thisBusinessProcess and thisDocument that every later step uses.
 */
package ie.torletec.www.businesslogic.documentmanager.strategy;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.torletec.androidsignaturecapture.document.utility.AndroidClientCustOrderQueueManager;
import ie.torletec.dao.CustOrderToSigcapQueueMapDAO;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.ProcessModifyCustOrder;
import ie.torletec.hire.ProcessNewCustOrder;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.RentalLineManager;
import ie.torletec.hire.SaleLine;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.rptSalesOrder;
import ie.torletec.www.businesslogic.bean.ReportPhotoBean;
import ie.torletec.www.businesslogic.documentmanager.DocumentManager;
import ie.torletec.www.businesslogic.documentmanager.detailLine.CustOrderRentalLineFactory;
import ie.torletec.www.businesslogic.documentmanager.detailLine.CustOrderSaleLineFactory;
import ie.torletec.www.businesslogic.factory.ReportPhotoBeanFactory;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.json.PlantDTO;
import ie.torletec.www.businesslogic.report.Photo2x2GridReport;
import ie.torletec.www.businesslogic.report.PhotoReport;
import ie.torletec.www.businesslogic.utilities.MergeJasperReports;
import ie.torletec.www.businesslogic.utilities.definitions.BusinessLogicPropertyDefinitions;
import ie.torletec.www.businesslogic.utilities.image.ImageManager;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JasperPrint;

public class OrderManager extends AbstractDocumentManager implements DocumentManager{
   /**
    * Holds the process's RentalLineManager while a rental line is built in setRentalLineDetails;
    * it is replaced for each line.
    */
   RentalLineManager rentalLineManager;

    public OrderManager(DocumentBean documentBean) {
        super(documentBean);
    }

    @Override
    public void setDocumentProcess() {
        handleNewOrModify();
        // For a new order this is where thisDocument is first set; for a modify it reads the
        // document again after handleNewOrModify already fetched it.
        thisDocument = thisBusinessProcess.getDocument();
    }

    private void handleNewOrModify() {
        // A number of 0 means no existing order, so ProcessNewCustOrder is used; any other value,
        // e.g. 1234, opens ProcessModifyCustOrder. Calling intValue() on a null number throws
        // NullPointerException.
        if (documentBean.getDocumentNumber().intValue()==0){
            thisBusinessProcess = new ProcessNewCustOrder();
        }
        else{
            thisBusinessProcess = new ProcessModifyCustOrder();
            thisDocument = thisBusinessProcess.getDocument();
        }
    }

    @Override
    public void createDocument() {
        try {
            // A JDataUserException while adding lines is only logged, so the process is still
            // completed with whatever lines were saved before the failure.
            handleAddingDetailLines();
        } catch (JDataUserException ex) {
            Logger.getLogger(ContractManager.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The process is completed before the number and nsuk are read, so the bean gets the
        // values as they stand after completion.
        thisBusinessProcess.completeProcess();
        thisBusinessProcess.setDocument(thisDocument);
        documentBean.setDocumentNumber(thisDocument.getNumber());
        documentBean.setDocumentId(thisDocument.getNsuk());
        try {
            // Failures while building, saving or queueing the PDF are logged and not rethrown to
            // the caller.
            createPDF(new Hmhead());
        } catch (JDataUserException ex) {
            Logger.getLogger(OrderManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Saves one rental line for each equipment PlantDTO in the bean, through
     * addRentalLine(PlantDTO).
     */
    private void handleAddingRentalLines() throws JDataUserException {
        for (PlantDTO plantDTO:documentBean.getEquipment()){
            addRentalLine(plantDTO);
        }
    }

    private void addRentalLine(PlantDTO plantDTO) throws JDataUserException {
        RentalLine aRentalLine = setRentalLineDetails(plantDTO);
        thisBusinessProcess.saveNewRental(aRentalLine);
    }

    private RentalLine setRentalLineDetails(PlantDTO plantDTO) throws JDataUserException {
        // The process creates the line, its RentalLineManager is loaded with it and filled from
        // the DTO, and handleOK then confirms it. The method returns the manager's current line,
        // not the aRentalLine reference.
        RentalLine aRentalLine = thisBusinessProcess.addNewRental();
        rentalLineManager = thisBusinessProcess.getRentalLineManager();
        rentalLineManager.setRentalLine(aRentalLine);
        setRentalLineManagerDetails(plantDTO, rentalLineManager);
        rentalLineManager.handleOK();
        return rentalLineManager.getRentalLine();
    }

    private void setRentalLineManagerDetails(PlantDTO plantDTO, RentalLineManager rentalLineManager) {
        rentalLineManager.setPlantDesc(plantDTO.getPdesc(),true);
        // The line is not tied to any particular single item.
        rentalLineManager.setSingleItem((SingleItem)null);
        rentalLineManager.setQty(plantDTO.getQty());
        rentalLineManager.setDateFrom(plantDTO.getFromDate());
        rentalLineManager.setDateTo(plantDTO.getToDate());
    }

    private void handleAddingDetailLines() throws JDataUserException {
        for (DetailLineDTO detailLineDTO:documentBean.getDetailLines()){
            // A line with a non-empty plant description becomes a rental line. A null or empty
            // pdesc makes it a sale (consumable) line.
            if (detailLineDTO.getPdesc()!=null && !detailLineDTO.getPdesc().isEmpty()){
                addRentalLine(detailLineDTO);
            }
            else{
                addConsummableLine(detailLineDTO);
            }
        }
    }

    private void addRentalLine(DetailLineDTO detailLineDTO) throws JDataUserException {
        RentalLine aRentalLine = CustOrderRentalLineFactory.createRentalLine(thisBusinessProcess,detailLineDTO,documentBean);
        // The DTO's weekly rate overrides the factory's week charge only when one is supplied; a
        // null rate keeps the factory value.
        if (detailLineDTO.getWeeklyRate()!=null){
           aRentalLine.getChargeLines().setWeek(detailLineDTO.getWeeklyRate());
        }
        thisBusinessProcess.saveNewRental(aRentalLine); 
    }

    private void addConsummableLine(DetailLineDTO detailLineDTO)  {
        System.out.println("adding Consummable line");
        SaleLine thisSaleLine = null;
        try {
            thisSaleLine = CustOrderSaleLineFactory.createSaleLine(thisBusinessProcess, detailLineDTO,documentBean);
        } catch (JDataUserException ex) {
            // A sale-line failure becomes an unchecked exception. It escapes createDocument's
            // JDataUserException catch, so completeProcess and createPDF are not reached.
            throw new RuntimeException("Failed to create saleline", ex);
        }
        // The sale line is attached to the process's detail lines before it is saved as a sale.
        thisBusinessProcess.addDetailLine((DetailLine) thisSaleLine);
        thisBusinessProcess.saveNewSale(thisSaleLine);
    }

        @Override
    protected void createPDF(Hmhead part) throws JDataUserException {
        // The same filename is used for the signature image save, the merged PDF save and the
        // queue entry.
        filename = getFilename();
        part = new Hmhead();
        BufferedImage signature = null;
        // With no signature in the bean, Signature1 is passed to the report as null and nothing is
        // written to disk.
        if (documentBean.getSignature() != null) {
            signature=ImageManager.getBufferedImageFromBase64(documentBean.getSignature());
            signature=ImageManager.getCroppedSignatureImage(signature, 0);
            ImageManager.saveBufferedImageToFile(signature, filename);
        }

        // This must return a non-null list, because isEmpty() is called on it further down.
        List<ReportPhotoBean> photos = ReportPhotoBeanFactory.createReportPhotoBeans(documentBean);

        rptSalesOrder report = new rptSalesOrder(thisBusinessProcess); 
        // The report's existing parameter map is extended rather than replaced, so its own
        // parameters remain; the cast requires getMap to return a HashMap.
        HashMap parameters = (HashMap) report.getMap();
        parameters.put("Signature1", signature);
        parameters.put("photos", photos);
        report.setMap(parameters);
        
        report.compileReport();
        JasperPrint firstReport = report.getJasperPrint();
        List<JasperPrint> jasperPrints = new ArrayList<JasperPrint>();
        // The sales order report is always the first print in the merge list.
        jasperPrints.add(firstReport);

        if (!photos.isEmpty()) {
            JasperPrint jasperPrint;
            // The configuration flag chooses the 2x2 grid layout over the one-per-page
            // PhotoReport. Either way one print is appended, so the merged PDF has one part
            // without photos and two parts with them.
            if (configuration.checkEnabled(BusinessLogicPropertyDefinitions.GRID2x2PHOTOREPORTINUSE)==true){
                Photo2x2GridReport photo2x2GridReport = new Photo2x2GridReport(photos);
                jasperPrint = photo2x2GridReport.getJasperPrint();
            }
            else{
                PhotoReport photoReportGenerator = new PhotoReport(photos);
                jasperPrint = photoReportGenerator.getJasperPrint();
            }
            JasperPrint photoReport = jasperPrint;
            jasperPrints.add(photoReport);
        }
        MergeJasperReports mergeJasperReports = new MergeJasperReports(jasperPrints);
        mergeJasperReports.savePDF(filename);
        // Printing happens after the save, with the copy count taken from the bean.
        mergeJasperReports.printPDF(printService,documentBean.getPrinterCopies());
        //custorder queue entries are always saved with status = 2
        Integer custOrderId = thisBusinessProcess.getDocument().getNsuk();
        // The queue manager is pointed at the order's nsuk and the saved PDF path before
        // saveQueueEntry. The queue id it returns is stored in the inherited sigcapQueueId and
        // then linked to the order.
        AndroidClientCustOrderQueueManager androidClientQueueManager = new AndroidClientCustOrderQueueManager(0);
        androidClientQueueManager.setCustOrderId(custOrderId);
        androidClientQueueManager.setSigCaptureQueueFilename(filename);
        androidClientQueueManager.setAllowOverwrite(true);
        androidClientQueueManager.saveQueueEntry(2);
        sigcapQueueId = androidClientQueueManager.getSigcapQueueId();
        handleCustOrderToSigcapQueueMap(sigcapQueueId);
    }

    
    
    /**
     * Points the order's mapping row at the new queue id, reusing the row found for the order or
     * creating one, then saves it.
     */
    private void handleCustOrderToSigcapQueueMap(Integer sigcapQueueId) throws JDataUserException {
        Integer custOrderId = thisBusinessProcess.getDocument().getNsuk();
        CustOrderToSigcapQueueMapDAO dao = getCustOrderToSigcapQueue(custOrderId);
        dao.setSigcapQueueId(sigcapQueueId);
        dao.save();
    }

    private CustOrderToSigcapQueueMapDAO getCustOrderToSigcapQueue(Integer custOrderId) {
    CustOrderToSigcapQueueMapDAO dao;
        try {
            dao = CustOrderToSigcapQueueMapDAO.findByCustOrderId(custOrderId);
        } catch (JDataNotFoundException nf) {
            dao = new CustOrderToSigcapQueueMapDAO();
            dao.setCustOrderId(custOrderId);      
        }
        return dao;
      }
}
