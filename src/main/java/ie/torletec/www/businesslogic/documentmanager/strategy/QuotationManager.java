/*
 * Builds, saves, prints and queues a quotation from a DocumentBean. setDocumentProcess must run
 * first: it picks a new-or-modify business process from the bean's document number and takes that
 * process's document. createDocument then adds each detail line as a rental or sale line,
 * completes the process, copies the number and id back into the bean, and renders the PDF. The PDF
 * joins the quotation report with an optional photo report, is saved and printed, and is then
 * registered in a signature-capture queue whose id is mapped to the quotation.
 * handleEmailingDocument uses the filename set during PDF creation, so it belongs after
 * createDocument.
 */
package ie.torletec.www.businesslogic.documentmanager.strategy;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.torletec.androidsignaturecapture.document.utility.AndroidClientQuotationQueueManager;
import ie.torletec.dao.QuotationToSigcapQueueMapDAO;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.ProcessModifyQuotation;
import ie.torletec.hire.ProcessNewQuotation;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.RentalLineManager;
import ie.torletec.hire.SaleLine;
import ie.torletec.hire.rptQuotation;
import ie.torletec.www.businesslogic.bean.ReportPhotoBean;
import ie.torletec.www.businesslogic.documentmanager.DocumentManager;
import ie.torletec.www.businesslogic.documentmanager.detailLine.RentalLineFactory;
import ie.torletec.www.businesslogic.documentmanager.detailLine.SaleLineFactory;
import ie.torletec.www.businesslogic.factory.ReportPhotoBeanFactory;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.report.Photo2x2GridReport;
import ie.torletec.www.businesslogic.report.PhotoReport;
import ie.torletec.www.businesslogic.utilities.MergeJasperReports;
import ie.torletec.www.businesslogic.utilities.definitions.BusinessLogicPropertyDefinitions;
import ie.torletec.www.businesslogic.utilities.email.RetrieveEmailAddress;
import ie.torletec.www.businesslogic.utilities.image.ImageManager;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JasperPrint;

public class QuotationManager extends AbstractDocumentManager implements DocumentManager {
    RentalLineManager rentalLineManager;  
    
    /**
     * Field initialisers run right after the superclass constructor returns, so this reads
     * facadeManager as that constructor left it.
     */
    private RetrieveEmailAddress retrieveEmailAddress = facadeManager.getRetrieveEmailAddress();
    
    public QuotationManager(DocumentBean documentBean) {        
        super(documentBean);        
    }

    @Override
    public void setDocumentProcess() {
        handleNewOrModify();
        thisDocument = thisBusinessProcess.getDocument();        
    }

    /**
     * The document number must not be null, since intValue is called on it; any non-zero value,
     * negative ones included, takes the modify path.
     */
    private void handleNewOrModify() {
        // a document number of 0 means a new quotation
        if(documentBean.getDocumentNumber().intValue() == 0) {
            thisBusinessProcess = new ProcessNewQuotation();
        } else {
            thisBusinessProcess = new ProcessModifyQuotation();            
        }
    }

    @Override
    public void createDocument() {
        // A JDataUserException here is only logged, and the process still completes with whatever
        // lines were saved before the failure.
        try {
            handleAddingDetailLines();
        } catch (JDataUserException ex) {
            Logger.getLogger(ContractManager.class.getName()).log(Level.SEVERE, null, ex);

        }

        thisBusinessProcess.completeProcess();        

        // The number and nsuk are copied back before createPDF because the report is built from
        // documentBean.getDocumentNumber(); for a new quotation that value would otherwise still
        // be 0.
        thisBusinessProcess.setDocument(thisDocument);
        
        documentBean.setDocumentNumber(thisDocument.getNumber());
        documentBean.setDocumentId(thisDocument.getNsuk());        

        try {
            // The override below ignores this Hmhead argument.
            createPDF(new Hmhead());
        } catch (JDataUserException ex) {
            Logger.getLogger(OrderManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void handleAddingDetailLines() throws JDataUserException {
        for (DetailLineDTO detailLineDTO : documentBean.getDetailLines()) {
            // A line with a non-empty pdesc is treated as a rental and has its reg cleared first;
            // a null or empty pdesc makes it a sale line.
            if (detailLineDTO.getPdesc() != null && !detailLineDTO.getPdesc().isEmpty()) {
                detailLineDTO.setReg(null);
                addRentalLine(detailLineDTO);
            } else {
                addConsummableLine(detailLineDTO);
            }
        }
    }

    private void addRentalLine(DetailLineDTO detailLineDTO) throws JDataUserException {
        RentalLine aRentalLine = RentalLineFactory.createRentalLine(thisBusinessProcess, detailLineDTO, documentBean);
        System.out.println("This is the rental line " + aRentalLine);

        // The factory's result may be null; charge fields are copied only onto a non-null line.
        if (aRentalLine != null) {
            // An explicit charge line wins over a weekly rate; hr is copied only when present, so
            // otherwise the line keeps whatever hr the factory gave it.
            if (detailLineDTO.getChargeLine() != null) {                    
                aRentalLine.getChargeLines().setDay1(detailLineDTO.getChargeLine().getDay1());
                aRentalLine.getChargeLines().setDay2(detailLineDTO.getChargeLine().getDay2());
                aRentalLine.getChargeLines().setDay3(detailLineDTO.getChargeLine().getDay3());
                aRentalLine.getChargeLines().setDay4(detailLineDTO.getChargeLine().getDay4());
                aRentalLine.getChargeLines().setDay5(detailLineDTO.getChargeLine().getDay5());
                aRentalLine.getChargeLines().setDay6(detailLineDTO.getChargeLine().getDay6());
                aRentalLine.getChargeLines().setWeek(detailLineDTO.getChargeLine().getWeek());                    
                aRentalLine.getChargeLines().setMinCharge(detailLineDTO.getChargeLine().getMinCharge());
                aRentalLine.getChargeLines().setSame(detailLineDTO.getChargeLine().getSame());
                aRentalLine.getChargeLines().setHalfDay(detailLineDTO.getChargeLine().getHalfDay());
                if (detailLineDTO.getChargeLine().getHr() != null) {
                    aRentalLine.getChargeLines().setHr(detailLineDTO.getChargeLine().getHr());
                }
            } else if (detailLineDTO.getWeeklyRate() != null) {
                aRentalLine.getChargeLines().setWeek(detailLineDTO.getWeeklyRate());
                aRentalLine.getChargeLines().setMinCharge(detailLineDTO.getWeeklyRate());
            }

        }

        thisBusinessProcess.saveNewRental(aRentalLine);
    }

    private void addConsummableLine(DetailLineDTO detailLineDTO) {
        // if normal sale line   
        System.out.println("adding Consummable line");

        SaleLine thisSaleLine;
        try {            
                thisSaleLine = SaleLineFactory.createSaleLine(thisBusinessProcess, detailLineDTO, documentBean);
        } catch (JDataUserException ex) {
            // Wrapping in a RuntimeException means a sale-line failure is not caught by
            // createDocument's JDataUserException handler and escapes the whole call.
            throw new RuntimeException("Failed to create saleline", ex);
        }        

        // Unlike rental lines, sale lines are both registered as detail lines on the process and
        // saved.
        thisBusinessProcess.addDetailLine((DetailLine) thisSaleLine);
        thisBusinessProcess.saveNewSale(thisSaleLine);
    }
    
    @Override
    protected void createPDF(Hmhead part) throws JDataUserException {
        // filename is kept in a field because the queue entry below and handleEmailingDocument
        // both use it.
        filename = getFilename();
                
        new Hmhead();
        
        BufferedImage signature = null;
        
        // Without a signature in the bean, Signature1 is passed to the report as null.
        if(documentBean.getSignature() != null) {
            signature = ImageManager.getBufferedImageFromBase64(documentBean.getSignature());
            signature = ImageManager.getCroppedSignatureImage(signature, 0);
                                    
            ImageManager.saveBufferedImageToFile(signature, filename);
        }
        
        List<ReportPhotoBean> photos = ReportPhotoBeanFactory.createReportPhotoBeans(documentBean);        
        
        // quotation report        
        rptQuotation report = new rptQuotation(documentBean.getDocumentNumber().intValue(),
                documentBean.getLocation().intValue());
        
        // The report's own parameter map is extended with the signature and photo list and set
        // back before compiling.
        HashMap parameters = (HashMap) report.getMap();        
        parameters.put("Signature1", signature);        
        parameters.put("photos", photos);
        report.setMap(parameters);
        
                
        report.compileReport();
        JasperPrint firstReport = report.getJasperPrint();
        
        // The quotation report always comes first; a photo report is appended only when there are
        // photos, in a 2x2 grid when that setting is enabled.
        List<JasperPrint> jasperPrints = new ArrayList();
        jasperPrints.add(firstReport);
                
        if (!photos.isEmpty()) {
            JasperPrint photoReport;
            
            if (configuration.checkEnabled(BusinessLogicPropertyDefinitions.GRID2x2PHOTOREPORTINUSE)) {
                Photo2x2GridReport photo2x2GridReport = new Photo2x2GridReport(photos);
                photoReport = photo2x2GridReport.getJasperPrint();
            } else {
                PhotoReport photoReportGenerator = new PhotoReport(photos);
                photoReport = photoReportGenerator.getJasperPrint();
            }
                                    
            jasperPrints.add(photoReport);            
        }
        
        // The merged reports are written as one PDF to filename and printed with the bean's copy
        // count.
        MergeJasperReports mergeJasperReports = new MergeJasperReports(jasperPrints);       
        mergeJasperReports.savePDF(filename);        
        mergeJasperReports.printPDF(printService, documentBean.getPrinterCopies());
        
        // save reference to signature queue here       
        Integer quotationId = thisBusinessProcess.getDocument().getNsuk();
        
        // The queue entry records the quotation id and the saved PDF's path; the queue id it
        // produces is then stored against the quotation.
        AndroidClientQuotationQueueManager androidClientQueueManager = new AndroidClientQuotationQueueManager(0);
        androidClientQueueManager.setCustOrderId(quotationId);     
        androidClientQueueManager.setSigCaptureQueueFilename(filename);
        androidClientQueueManager.setAllowOverwrite(true);
        androidClientQueueManager.saveQueueEntry(2);
        sigcapQueueId = androidClientQueueManager.getSigcapQueueId();
        
        handleQuotationToSigcapQueueMap(sigcapQueueId);
    }
    
    private void handleQuotationToSigcapQueueMap(Integer sigcapQueueId) throws JDataUserException {
        
        Integer quotationId = thisBusinessProcess.getDocument().getNsuk();        
        
        QuotationToSigcapQueueMapDAO dao = getQuotationToSigcapQueue(quotationId);
        dao.setSigcapQueueId(sigcapQueueId);
        dao.save();
    }
    
    /**
     * An existing mapping for the quotation is reused when found, so saving after a later PDF run
     * updates that row's queue id; otherwise a new mapping carrying the quotation id is created.
     */
    private QuotationToSigcapQueueMapDAO getQuotationToSigcapQueue(Integer quotationId){
        QuotationToSigcapQueueMapDAO dao;
        
        try {
            dao = QuotationToSigcapQueueMapDAO.findByQuotationId(quotationId);
        } catch (JDataNotFoundException nf) {
            dao = new QuotationToSigcapQueueMapDAO();
            dao.setQuotationId(quotationId);            
        }
        
        return dao;
    }
    
    @Override
    public void handleEmailingDocument() {
        
        // When the override setting is on, the email goes to the operator's address with the
        // configured bcc; otherwise the two-argument initialize picks the recipients.
        if (configuration.checkEnabled(BusinessLogicPropertyDefinitions.OVERRIDEQUOTATIONEMAILTOOPERATOR)) {
            handleThreadedDocumentEmailSending.initialize(documentBean, filename, documentBean.getOperator().getEmail(), retrieveEmailAddress.getBccEmailAddress());
        } else {
            handleThreadedDocumentEmailSending.initialize(documentBean, filename);
        }
        
        // Sending runs as a task submitted to taskManager, so this method returns without waiting
        // for the email.
        taskManager.submit(handleThreadedDocumentEmailSending);
    }
}
