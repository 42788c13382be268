/*
 * Regenerates the PDF for an existing document and queues it for signature capture on an Android
 * device. setDocumentProcess must run before createDocument, because it builds the process whose
 * delivery docket createDocument later reads. It picks a collection, contract-modify or
 * line-removing process from the original document type. createDocument then attaches the site and
 * signature contact and passes that docket to one of two PDF builders. Both builders look up the
 * saved Hmhead, pass the signature and photos to the report as parameters, merge the main report
 * with any photo report into one PDF saved under getFilename(), print it, and store the queue
 * entry id in sigcapQueueId. Original types 20 and 21 go through the Ihead invoice report, and
 * every other type goes through DocumentReport.
 */
package ie.torletec.www.businesslogic.documentmanager.strategy;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.rptInvoice;
import ie.torletec.androidsignaturecapture.document.utility.AndroidClientQueueManager;
import ie.torletec.hire.Chead;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.ProcessCollection;
import ie.torletec.hire.ProcessModifyContract;
import ie.torletec.hire.ProcessModifyContractRemoveLines;
import ie.torletec.hire.jobcard.report.DocumentReport;
import ie.torletec.www.businesslogic.bean.ReportPhotoBean;
import ie.torletec.www.businesslogic.database.entities.OperatorToAndroidDeviceMap;
import ie.torletec.www.businesslogic.documentmanager.DocumentManager;
import ie.torletec.www.businesslogic.factory.ReportPhotoBeanFactory;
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
import ie.torletec.www.businesslogic.constants.DocumentType;

public class RegenerateReportOnlyManager extends AbstractDocumentManager implements DocumentManager {

    public RegenerateReportOnlyManager(DocumentBean documentBean) {
        super(documentBean);
    }


    /**
     * The process is built first, so thisDocument refers to the document of whichever process
     * handleNewOrModify chose.
     */
    @Override
    public void setDocumentProcess() {
        handleNewOrModify();
        thisDocument = thisBusinessProcess.getDocument();
    }

    /**
     * Set only the depot and operator on the SystemInfo
     */
    private void setSystemInfo(){
        Depot depot = Depot.findbyPK(new Integer(documentBean.getLocation()).shortValue());
        SystemInfo.setDepotOnly(depot);
        // An operator code on the bean overrides the selected operator, and when neither is
        // present the selected operator falls back to code 1, so the lookup below always gets a
        // key; e.g. a null operator and a null selection give operator 1.
        if(documentBean.getOperator() != null && documentBean.getOperator().getCod() != null){
            documentBean.setSelectedOperator(documentBean.getOperator().getCod());
        }
        if(documentBean.getSelectedOperator() == null){
            documentBean.setSelectedOperator(1);
        }
        Operator operator = Operator.findbyPK(documentBean.getSelectedOperator().shortValue());
        SystemInfo.setOperatorOnly(operator);
    }

    /**
     * Create a process, depending on the type of new / modified document
     */
    private void handleNewOrModify() {
        // The depot is looked up once and given to whichever contract process is built below.
        Depot depot = Depot.findbyPK(documentBean.getLocation().intValue());

        // Original type 7 builds a collection process keyed by document number; every other type,
        // including 1, 20 and 21, takes the contract-modify branch.
        switch (documentBean.getOriginalDocumentType()) {
            case 7:
                thisBusinessProcess = new ProcessCollection();
                thisBusinessProcess.setDocumentNo(documentBean.getDocumentNumber());
                ((ProcessCollection) thisBusinessProcess).setContractLocation(depot);
                break;
            default:
                // check if we are removing lines from the contract
                if(documentBean.getDocumentType().intValue() == DocumentType.CONTRACTPOD &&
                        documentBean.getOriginalDocumentType().intValue() == 1 &&
                        isDocumentDetailLinesLessThanOriginalContractDetailLines()){
                    // process down to the depot only contract
                    Chead chead = Chead.findbyLocationContract(documentBean.getLocation(), documentBean.getDocumentNumber());
                    // SystemInfo gets its depot and operator only on this line-removing path,
                    // before the process is created.
                    setSystemInfo();
                    thisBusinessProcess = new ProcessModifyContractRemoveLines();
                    // The existing contract header becomes the process document, and its rental
                    // and sale lines are then emptied, so the process starts from the header
                    // without those lines.
                    thisBusinessProcess.setDocument(chead);
                    // clear out the lines
                    ((Chead)thisBusinessProcess.getDocument()).getRentalLines().clear();
                    ((Chead)thisBusinessProcess.getDocument()).getSaleLines().clear();

                } else {
                    // When the type or line-count check fails, a plain contract-modify process is
                    // used, with no document set here.
                    thisBusinessProcess = new ProcessModifyContract();
                }
                ((ProcessModifyContract) thisBusinessProcess).setContractLocation(depot);
                break;

        }


    }



    @Override
    public void createDocument() {

        if(documentBean.getSite() != null && documentBean.getSite().getId() != null){
            CustomerSite customerSite = CustomerSite.findbyId(documentBean.getSite().getId());
            thisBusinessProcess.setMySite(customerSite);
        }

        if(documentBean.getSignatureContact() != null && documentBean.getSignatureContact().getId() != null){
            CustomerContact customerContact = CustomerContact.findbyId(documentBean.getSignatureContact().getId());
            thisBusinessProcess.setCustomerContact(customerContact);
        }

        switch (documentBean.getOriginalDocumentType()) {
            case 1:

                if(documentBean.getDocumentType().intValue() == DocumentType.CONTRACTPOD &&
                        documentBean.getOriginalDocumentType().intValue() == 1 &&
                        isDocumentDetailLinesLessThanOriginalContractDetailLines()){

                }
                break;
            // For original type 7 the delivery docket's note is replaced by the bean's comment
            // before the PDF is built.
            case 7:

                // Updates the note on the delivery docket, could be a null pointer here if there is no delivery docket
                thisBusinessProcess.getDeliveryDocket().setNoteText(documentBean.getComment());

                break;

            default:
                break;
        }

        try {

            // Both builders receive the process's delivery docket, but it is only read when the
            // bean's document number is 0.
            if(documentBean.getOriginalDocumentType().intValue() == 20 || documentBean.getOriginalDocumentType().intValue() == 21){
                createInvoicePDF(thisBusinessProcess.getDeliveryDocket());
            } else {
                createPDF(thisBusinessProcess.getDeliveryDocket());
            }

        } catch (JDataUserException ex) {
            // A JDataUserException is logged rather than rethrown, so createDocument returns
            // normally even when no PDF or queue entry was produced.
            Logger.getLogger(ContractManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }


    /**
     * An empty override, so this manager sends no email.
     */
    @Override
    public void handleEmailingDocument(){
    }

    /**
     * Create the PDF from the invoice report of the document
     */
    protected void createInvoicePDF(Hmhead part) throws JDataUserException {

        // The same filename is passed to the signature image save and the merged PDF save, and is
        // recorded on the queue entry.
        filename = getFilename();

        Hmhead hmhead = new Hmhead();
        System.out.println("the document type is " + documentBean.getDocumentType());
        // With document number 0 the passed docket's type, number and location are used; otherwise
        // a non-zero original type is used, with 7 mapped to 27; otherwise the bean's type is
        // mapped to a header type. Example: number 15, original type 7 looks up type 27, number
        // 15. The empty Hmhead above is replaced in every branch.
        if(documentBean.getDocumentNumber().intValue() == 0){
            hmhead = Hmhead.findbyTypeNumberLocation(part.getDocType(), part.getDocNumber(), part.getLocation());
        } else if (documentBean.getOriginalDocumentType() != null && (documentBean.getOriginalDocumentType().intValue() != 0)) {
            Integer documentType = documentBean.getOriginalDocumentType();
            if(documentType.intValue() == 7){
                documentType = 27;
            }
            hmhead = Hmhead.findbyTypeNumberLocation(documentType, documentBean.getDocumentNumber(), documentBean.getLocation());
        } else {
            hmhead = Hmhead.findbyTypeNumberLocation(mapDocumentBeanTypeToHmHeadType(documentBean.getDocumentType()), documentBean.getDocumentNumber(), documentBean.getLocation());
        }

        // A chosen signature contact is written to the header and saved straight away, before any
        // report is built.
        if(documentBean.getSignatureContact() != null && documentBean.getSignatureContact().getId() != null){
            CustomerContact customerContact = CustomerContact.findbyId(documentBean.getSignatureContact().getId());
            hmhead.setMyContact(customerContact);
            hmhead.save();
        }

        BufferedImage signature = null;
        // Without a signature on the bean, Signature1 reaches the report as null.
        if(documentBean.getSignature() != null) {
            // image is base 64 encoded
            signature = ImageManager.getBufferedImageFromBase64(documentBean.getSignature());
            // remove any whitespace from the picture
            signature = ImageManager.getCroppedSignatureImage(signature, 0);
            // save the image file
            ImageManager.saveBufferedImageToFile(signature, filename);
        }

        List<ReportPhotoBean> photos = ReportPhotoBeanFactory.createReportPhotoBeans(documentBean);
        for(ReportPhotoBean bean : photos){
        }

        // The invoice is found by the header's location, customer, document number as a string and
        // the code from getInvoiceDocTypeFromHmhead; e.g. header type 21, number 305 looks up
        // "305" with "CA".
        Ihead myIhead = Ihead.findbyPK(hmhead.getLocation(), hmhead.getCust(), new Integer(hmhead.getDocNumber()).toString(), getInvoiceDocTypeFromHmhead(hmhead.getDocType()));
        rptInvoice report = (rptInvoice) myIhead.getReport();

        HashMap parameters = (HashMap) report.getMap();


        parameters.put("Signature1", signature);
        parameters.put("photos", photos);

        // An Integer manual_ref is replaced by its string form, e.g. 42 becomes "42"; any other
        // value is left unchanged.
        Object manual_ref = parameters.get("manual_ref");
        if(manual_ref instanceof Integer){
            Integer manual_ref_integer = (Integer) manual_ref;
            parameters.put("manual_ref", manual_ref_integer.toString());
        }

        report.setMap(parameters);
        // The map is set back on the report and the report compiled before its JasperPrint is
        // read.
        report.compileReport();

        JasperPrint firstReport = report.getJasperPrint();

        List<JasperPrint> jasperPrints = new ArrayList<>();
        // The main report is always first; one photo report is appended only when photos exist.
        jasperPrints.add(firstReport);

        if(!photos.isEmpty()){
            // Get ONE OR the other photo report based on config, not both :-)

            JasperPrint jasperPrint;
            // The 2x2 grid setting chooses the grid layout; otherwise the standard photo report is
            // used.
            if(configuration.checkEnabled(BusinessLogicPropertyDefinitions.GRID2x2PHOTOREPORTINUSE)){
                Photo2x2GridReport photo2x2GridReport = new Photo2x2GridReport(photos);
                jasperPrint = photo2x2GridReport.getJasperPrint();
            } else {
                PhotoReport photoReportGenerator = new PhotoReport(photos);
                jasperPrint = photoReportGenerator.getJasperPrint();
            }
            JasperPrint photoReport = jasperPrint;
            jasperPrints.add(photoReport);
        }


        MergeJasperReports mergeJasperReports = new MergeJasperReports(jasperPrints);
        // The merged PDF is saved before printing. With printing options, document copies come
        // from the merged PDF, and receipt and invoice printing follow their own counts; e.g. 0
        // document copies and 2 invoice copies call printPDF with 0 and only
        // handlePrintingInvoice. Without options the bean's printer copies are used.
        mergeJasperReports.savePDF(filename);
        if(documentBean.getPrintingOptionsBean() != null){
            mergeJasperReports.printPDF(printService, documentBean.getPrintingOptionsBean().getPrintDocumentCopies());
            if(documentBean.getPrintingOptionsBean().getPrintDocumentCopies() > 0){
                handlePrintingReceipt();
            }
            if(documentBean.getPrintingOptionsBean().getPrintInvoiceCopies() > 0){
                handlePrintingInvoice();
            }

        } else {
            mergeJasperReports.printPDF(printService, documentBean.getPrinterCopies());
        }

        // The queue entry is keyed by the header id; overwrite stays allowed except when sending
        // to a chosen driver's device.
        AndroidClientQueueManager androidClientQueueManager = new AndroidClientQueueManager(hmhead.getHmheadId());
        // save file name
        androidClientQueueManager.setSigCaptureQueueFilename(filename);

        androidClientQueueManager.setAllowOverwrite(true);

        // A chosen driver's mapped device gets entry 1; the standalone flag 1 gives entry 1 with
        // no device; otherwise entry 2 marks it pending.
        if (documentBean.getDriverId() != null) {
            // user has selected the driver so we should send him / her the sig-cap request
            ie.torletec.www.businesslogic.database.entities.Operator operator = operatorFacade.findByCode(documentBean.getDriverId());

           OperatorToAndroidDeviceMap operatorToAndroidDeviceMap =  operatorToAndroidDeviceMapFacade.findByOperator(operator);

            androidClientQueueManager.setAllowOverwrite(false);
            androidClientQueueManager.saveQueueEntryUsingAndroidDevice(1, operatorToAndroidDeviceMap.getAndroidDeviceId().getId());

        } else if (documentBean.getJemserStandalone() == 1) {
            // Operator has chosen for this lorry / jemser to be a standalone.
            androidClientQueueManager.saveQueueEntryUsingAndroidDevice(1, null);

        } else {
            // set the document to pending in the queue
            androidClientQueueManager.saveQueueEntry(2);
        }

        // save the queue id
        sigcapQueueId = androidClientQueueManager.getSigCaptureQueue().getId();
    }

    /**
     * Header types 20, 21 and 22 map to "IN", "CA" and "CR"; any other type falls back to "IN".
     */
    private String getInvoiceDocTypeFromHmhead(short docType) {
        switch (docType){
            case 20:
                return "IN";
            case 21:
                return "CA";
            case 22:
                return "CR";
            default:
                return "IN";
        }
    }

    @Override
    protected void createPDF(Hmhead part) throws JDataUserException {

        filename = getFilename();

        Hmhead hmhead = new Hmhead();
        System.out.println("the document type is " + documentBean.getDocumentType());
        if(documentBean.getDocumentNumber().intValue() == 0){
            hmhead = Hmhead.findbyTypeNumberLocation(part.getDocType(), part.getDocNumber(), part.getLocation());
        } else if (documentBean.getOriginalDocumentType() != null && (documentBean.getOriginalDocumentType().intValue() != 0)) {
            Integer documentType = documentBean.getOriginalDocumentType();
            // Unlike the invoice path, 7 becomes 27 only when areDetailLinesStillUnreturned is
            // true; e.g. original type 7 with no unreturned lines keeps type 7.
            if(documentType.intValue() == 7 && areDetailLinesStillUnreturned() ){
                documentType = 27;
            }
            hmhead = Hmhead.findbyTypeNumberLocation(documentType, documentBean.getDocumentNumber(), documentBean.getLocation());
        } else {
            hmhead = Hmhead.findbyTypeNumberLocation(mapDocumentBeanTypeToHmHeadType(documentBean.getDocumentType()), documentBean.getDocumentNumber(), documentBean.getLocation());
        }

        if(documentBean.getSignatureContact() != null && documentBean.getSignatureContact().getId() != null){
            CustomerContact customerContact = CustomerContact.findbyId(documentBean.getSignatureContact().getId());
            hmhead.setMyContact(customerContact);
            hmhead.save();
        }

        BufferedImage signature = null;
        if(documentBean.getSignature() != null) {
            // image is base 64 encoded
            signature = ImageManager.getBufferedImageFromBase64(documentBean.getSignature());
            // remove any whitespace from the picture
            signature = ImageManager.getCroppedSignatureImage(signature, 0);
            // save the image file
            ImageManager.saveBufferedImageToFile(signature, filename);
        }

        // For CONTRACT and CONTRACTAUTOCREATEACCESSORIES with queue-unsigned on, a missing or
        // invalid signature sets the driver id to the selected operator, which routes the queue
        // entry to that operator's device below unless a queued-to operator is set.
        if(documentBean.getDocumentType().equals(DocumentType.CONTRACT) || documentBean.getDocumentType().equals(DocumentType.CONTRACTAUTOCREATEACCESSORIES)){
            if(isQueueUnsignedDocumentToOperator()){
                if(signature == null || !ImageManager.isSignatureValid(signature, 0)) {
                    // If the queueUnsignedDocument is ticked AND the signature is invalid, set the driver Id to the operator selected
                    documentBean.setDriverId(documentBean.getSelectedOperator());
                }
            }
        }

        List<ReportPhotoBean> photos = ReportPhotoBeanFactory.createReportPhotoBeans(documentBean);
        for(ReportPhotoBean bean : photos){
        }

        DocumentReport report;

        // check if we are removing lines from the contract
        if(documentBean.getDocumentType().intValue() == DocumentType.CONTRACTPOD &&
                documentBean.getOriginalDocumentType().intValue() == 1){
            // process down to the depot only contract

            Chead chead = Chead.findbyLocationContract(documentBean.getLocation(), documentBean.getDocumentNumber());
            // For a POD of an original type 1 contract, the live Chead is read; with no rental,
            // sale or disposal lines the report falls back to the saved header, otherwise it is
            // built from the contract.
            if(chead.getRentalLines().isEmpty() && chead.getSaleLines().isEmpty() && chead.getDisposalLines().isEmpty()){
                report = new DocumentReport(hmhead, null);
            } else {
                report = new DocumentReport(chead);
            }
        } else {
            report = new DocumentReport(hmhead, null);
        }



        HashMap parameters = (HashMap) report.getMap();

        // mobile_operator is added only when the lookup finds an operator.
        Operator mobileOperator = Operator.findbyPK(documentBean.getMobileOperator().shortValue());
        if(mobileOperator != null){
            parameters.put("mobile_operator", mobileOperator.getUsername());
        }

        parameters.put("Signature1", signature);
        parameters.put("photos", photos);

        Object manual_ref = parameters.get("manual_ref");
        if(manual_ref instanceof Integer){
            Integer manual_ref_integer = (Integer) manual_ref;
            parameters.put("manual_ref", manual_ref_integer.toString());
        }


        // Ticked check boxes are added to the same map before it is set back on the report.
        handleTickedCheckBoxes(parameters);


        report.setMap(parameters);

        // Passes 1 when logos are not printed on signed documents, otherwise 0.
        JasperPrint firstReport = report.getJasperPrint((isDontPrintLogoOnSignedDocuments() ? 1:0));

        List<JasperPrint> jasperPrints = new ArrayList<>();
        jasperPrints.add(firstReport);
        if(!photos.isEmpty()){
            // This path always uses the standard photo layout, whatever the grid setting.
            PhotoReport photoReportGenerator = new PhotoReport(photos);
            JasperPrint photoReport = photoReportGenerator.getJasperPrint();
            jasperPrints.add(photoReport);
        }

        MergeJasperReports mergeJasperReports = new MergeJasperReports(jasperPrints);
        mergeJasperReports.savePDF(filename);
        if(documentBean.getPrintingOptionsBean() != null){
            mergeJasperReports.printPDF(printService, documentBean.getPrintingOptionsBean().getPrintDocumentCopies());
            if(documentBean.getPrintingOptionsBean().getPrintDocumentCopies() > 0){
                handlePrintingReceipt();
            }
            if(documentBean.getPrintingOptionsBean().getPrintInvoiceCopies() > 0){
                handlePrintingInvoice();
            }

        } else {
            mergeJasperReports.printPDF(printService, documentBean.getPrinterCopies());
        }

        AndroidClientQueueManager androidClientQueueManager = new AndroidClientQueueManager(hmhead.getHmheadId());
        // save file name
        androidClientQueueManager.setSigCaptureQueueFilename(filename);

        androidClientQueueManager.setAllowOverwrite(true);

        // Branch order decides the target: a chosen driver is used only when no queued-to operator
        // is set, the standalone flag comes next and wins over a queued-to operator, and with
        // neither the entry is pending with 2. Example: driver 5, queued-to 3, standalone 0 goes
        // to operator 3's device.
        if (documentBean.getDriverId() != null && documentBean.getQueuedToOperatorId() == null ) {
            // user has selected the driver so we should send him / her the sig-cap request
            ie.torletec.www.businesslogic.database.entities.Operator operator = operatorFacade.findByCode(documentBean.getDriverId());
            OperatorToAndroidDeviceMap operatorToAndroidDeviceMap =  operatorToAndroidDeviceMapFacade.findByOperator(operator);
            androidClientQueueManager.setAllowOverwrite(false);
            androidClientQueueManager.saveQueueEntryUsingAndroidDevice(1, operatorToAndroidDeviceMap.getAndroidDeviceId().getId());

        } else if (documentBean.getJemserStandalone() == 1) {
            // Operator has chosen for this lorry / jemser to be a standalone.
            androidClientQueueManager.saveQueueEntryUsingAndroidDevice(1, null);
        } else if (documentBean.getQueuedToOperatorId() == null ) {
            // set the document to pending in the queue
            androidClientQueueManager.saveQueueEntry(2);
        } else {
            Integer deviceId = null;

            // Check for NONE device.
            if(documentBean.getQueuedToOperatorId().intValue() != 0){
                ie.torletec.www.businesslogic.database.entities.Operator operator = operatorFacade.findByCode(documentBean.getQueuedToOperatorId());
                OperatorToAndroidDeviceMap operatorToAndroidDeviceMap =  operatorToAndroidDeviceMapFacade.findByOperator_Null(operator);
                if(operatorToAndroidDeviceMap != null) {
                    deviceId = operatorToAndroidDeviceMap.getAndroidDeviceId().getId();
                } else {
                    StringBuilder message = new StringBuilder("No Operator to Android Device Mapping for : ");
                    message.append(documentBean.getQueuedToOperatorId());
                    logger.error(message);
                }
            }
            androidClientQueueManager.saveQueueEntryUsingAndroidDevice(1, deviceId);
        }

        // save the queue id
        sigcapQueueId = androidClientQueueManager.getSigCaptureQueue().getId();
    }
}
