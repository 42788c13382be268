/*
 * Builds a quotation from a DocumentBean and produces its signed PDF, in the same steps as the
 * customer-order manager. setDocumentProcess picks ProcessNewQuotation or ProcessModifyQuotation
 * from the bean's document number. createDocument adds rental or sale lines from the detail lines,
 * completes the process and copies the number and nsuk back into the bean. createPDF renders
 * rptQuotation with the signature and photos, saves and prints the merged PDF, and maps the
 * quotation to a signature-capture queue entry. Rental lines come from RentalLineFactory, and a
 * given weekly rate also sets the minimum charge.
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
import ie.torletec.www.businesslogic.utilities.image.ImageManager;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JasperPrint;

public class QuotationAutoCreateAcessories extends AbstractDocumentManager implements DocumentManager{
  /**
   * Declared for rental line handling but not assigned by any method here.
   */
  RentalLineManager rentalLineManager;

    public QuotationAutoCreateAcessories(DocumentBean documentBean) {
        super(documentBean);
    }

    @Override
    public void setDocumentProcess() {
        handleNewOrModify();
        // thisDocument is taken from the chosen process for both the new and the modify case.
        thisDocument = thisBusinessProcess.getDocument();
    }

    private void handleNewOrModify() {
        // A document number of 0 starts a new quotation; any other number modifies the existing
        // one. A null number throws NullPointerException.
        if (documentBean.getDocumentNumber().intValue()==0)
            thisBusinessProcess = new ProcessNewQuotation();
        else
            thisBusinessProcess = new ProcessModifyQuotation();
    }

    @Override
    public void createDocument() {
        try {
            // A JDataUserException from line creation is logged only, and the process is still
            // completed with the lines saved so far.
            handleAddingDetailLines();
        } catch (JDataUserException ex) {
            Logger.getLogger(ContractManager.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Completion comes before the number and nsuk are copied into the bean, so the bean
        // reflects the completed quotation.
        thisBusinessProcess.completeProcess(); 
        thisBusinessProcess.setDocument(thisDocument);
        documentBean.setDocumentNumber(thisDocument.getNumber());
        documentBean.setDocumentId(thisDocument.getNsuk());
        try {
            createPDF(new Hmhead());
        } catch (JDataUserException ex) {
            Logger.getLogger(OrderManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void handleAddingDetailLines() throws JDataUserException {
        for (DetailLineDTO detailLineDTO:documentBean.getDetailLines()){
            // A non-empty plant description marks a rental line; a null or empty pdesc makes a
            // sale line.
            if (detailLineDTO.getPdesc()!=null && !detailLineDTO.getPdesc().isEmpty()){
                addRentalLine(detailLineDTO);
            }
            else{
                addConsummableLine(detailLineDTO);
            }
        }
    }

    private void addRentalLine(DetailLineDTO detailLineDTO) throws JDataUserException {
        RentalLine aRentalLine = RentalLineFactory.createRentalLine(thisBusinessProcess,detailLineDTO,documentBean);
        System.out.println("This is the rental line "+aRentalLine );
        // The factory result is checked for null before any rate is set. A supplied rate sets both
        // the week and the minimum charge, e.g. 150 gives week 150 and minimum 150.
        if (aRentalLine != null && detailLineDTO.getWeeklyRate()!=null){
            aRentalLine.getChargeLines().setWeek(detailLineDTO.getWeeklyRate());
            aRentalLine.getChargeLines().setMinCharge(detailLineDTO.getWeeklyRate());
        }
        
        thisBusinessProcess.saveNewRental(aRentalLine);
    }

    private void addConsummableLine(DetailLineDTO detailLineDTO)  {
        System.out.println("adding Consummable line");
        SaleLine thisSaleLine = null;
        try {
            thisSaleLine = SaleLineFactory.createSaleLine(thisBusinessProcess, detailLineDTO,documentBean);
        } catch (JDataUserException ex) {
            // This unchecked exception passes createDocument's JDataUserException catch, so the
            // quotation is not completed and no PDF is made.
            throw new RuntimeException("Failed to create saleline", ex);
        }
        // The sale line joins the process's detail lines before it is saved as a sale.
        thisBusinessProcess.addDetailLine((DetailLine) thisSaleLine);
        thisBusinessProcess.saveNewSale(thisSaleLine);
    }
 
  @Override
    protected void createPDF(Hmhead part) throws JDataUserException {
        // One filename serves the signature image save, the merged PDF and the queue entry.
        filename = getFilename();
        part = new Hmhead();
        BufferedImage signature = null;
        // Without a signature, Signature1 goes to the report as null and no image file is written.
        if (documentBean.getSignature() != null) {
            signature=ImageManager.getBufferedImageFromBase64(documentBean.getSignature());
            signature=ImageManager.getCroppedSignatureImage(signature, 0);
            ImageManager.saveBufferedImageToFile(signature, filename);
        }

        List<ReportPhotoBean> photos = ReportPhotoBeanFactory.createReportPhotoBeans(documentBean);
        rptQuotation report = new rptQuotation(thisBusinessProcess); 
        // The report's own parameter map is extended in place, so its existing entries remain.
        HashMap parameters = (HashMap) report.getMap();
        parameters.put("Signature1", signature);
        parameters.put("photos", photos);
        report.setMap(parameters);
        
        report.compileReport();
        JasperPrint firstReport = report.getJasperPrint();
        List<JasperPrint> jasperPrints = new ArrayList<JasperPrint>();
        jasperPrints.add(firstReport);

        // A photo report is appended only when photos exist, giving a merged PDF of one or two
        // prints.
        if (!photos.isEmpty()) {
            JasperPrint jasperPrint;
            // The configuration flag selects the 2x2 grid layout; otherwise PhotoReport is used.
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
        mergeJasperReports.printPDF(printService,documentBean.getPrinterCopies());
        //quotation queue entries are always saved with status = 2
        Integer quotationId = thisBusinessProcess.getDocument().getNsuk();
        // The quotation's nsuk is passed through setCustOrderId along with the PDF path. The queue
        // id from saveQueueEntry is kept in the inherited sigcapQueueId.
        AndroidClientQuotationQueueManager androidClientQueueManager = new AndroidClientQuotationQueueManager(0);
        androidClientQueueManager.setCustOrderId(quotationId);
        androidClientQueueManager.setSigCaptureQueueFilename(filename);
        androidClientQueueManager.setAllowOverwrite(true);
        androidClientQueueManager.saveQueueEntry(2);
        sigcapQueueId = androidClientQueueManager.getSigcapQueueId();
        handleQuotationToSigcapQueueMap(sigcapQueueId);
    }

    
    
    /**
     * Reuses the quotation's existing mapping row or creates one, sets the new queue id on it and
     * saves it.
     */
    private void handleQuotationToSigcapQueueMap(Integer sigcapQueueId) throws JDataUserException {
        Integer quotationId = thisBusinessProcess.getDocument().getNsuk();
        QuotationToSigcapQueueMapDAO dao = getQuotationToSigcapQueue(quotationId);
        dao.setSigcapQueueId(sigcapQueueId);
        dao.save();
    }

    private QuotationToSigcapQueueMapDAO getQuotationToSigcapQueue(Integer quotationId) {
    QuotationToSigcapQueueMapDAO dao;
        try {
            dao = QuotationToSigcapQueueMapDAO.findByQuotationId(quotationId);
        } catch (JDataNotFoundException nf) {
            dao = new QuotationToSigcapQueueMapDAO();
            dao.setQuotationId(quotationId);      
        }
        return dao;
      }
}
