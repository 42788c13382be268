/*
 * Turns a DocumentBean into an invoice: it chooses a new or modify invoice process, adds rental
 * lines and then sale lines, and records a cash payment when one is given. It then completes the
 * process and renders a PDF. setDocumentProcess must run first, since it sets the depot from the
 * customer and creates the process that createDocument and its helpers call into. createPDF finds
 * the Hmhead, builds the invoice report with signature and photos, saves and prints it, and may
 * print a receipt and an invoice. It then queues the file for signature capture on an Android
 * device. State is shared through inherited fields such as thisBusinessProcess, thisDocument and
 * filename.
 */
package ie.torletec.www.businesslogic.documentmanager.strategy;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.ProcessInvoiceSimple;
import ie.galrirel.accounts.sales.ProcessModifyInvoice;
import ie.galrirel.accounts.sales.rptInvoice;
import ie.torletec.androidsignaturecapture.document.utility.AndroidClientQueueManager;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.ProcessCashPayment;
import ie.torletec.hire.Receipt;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.RentalLineManager;
import ie.torletec.hire.SaleLine;
import ie.torletec.hire.TillDrawer;
import ie.torletec.www.businesslogic.bean.ReportPhotoBean;
import ie.torletec.www.businesslogic.database.entities.Operator;
import ie.torletec.www.businesslogic.database.entities.OperatorToAndroidDeviceMap;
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
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JasperPrint;

public class InvoiceManager extends AbstractDocumentManager implements DocumentManager {

    RentalLineManager rentalLineManager;

    public InvoiceManager(DocumentBean documentBean) {
        super(documentBean);
    }

    /**
     * documentBean.getCustomer() must be non-null. The customer's depot is placed in SystemInfo
     * before the process is constructed.
     */
    @Override
    public void setDocumentProcess() {
        Customer thisCustomer = Customer.findbyId(documentBean.getCustomer().getId());
        SystemInfo.setDepotOnly(thisCustomer.getCustomerDepot());
        handleNewOrModify();
        thisDocument = thisBusinessProcess.getDocument();
    }

    private void handleNewOrModify() {
        // Number 0 selects ProcessInvoiceSimple for a new invoice; any other number selects the
        // modify process.
        if (documentBean.getDocumentNumber() == 0) {
            thisBusinessProcess = new ProcessInvoiceSimple();
        } else {
            thisBusinessProcess = new ProcessModifyInvoice();
        }
    }

    /**
     * Create a new document
     */
    @Override
    public void createDocument() {
        // Errors from the site, contact or rental line steps are logged, and the method still
        // completes the process and renders the PDF. A failing sale line escapes as a
        // RuntimeException instead.
        try {
            if (documentBean.getSite() != null && documentBean.getSite().getId() != null) {
                CustomerSite customerSite = CustomerSite.findbyId(documentBean.getSite().getId());
                thisBusinessProcess.setMySite(customerSite);
            }
            if (documentBean.getSignatureContact() != null && documentBean.getSignatureContact().getId() != null) {
                CustomerContact customerContact = CustomerContact.findbyId(documentBean.getSignatureContact().getId());
                System.out.println("this is the contact" + customerContact);
                thisBusinessProcess.setCustomerContact(customerContact);
            }
            handleAddingDetailLines();
        } catch (JDataUserException ex) {
            Logger.getLogger(ContractManager.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The payment is attached only when a deposit with a cash account is supplied, and always
        // before completeProcess runs.
        if (documentBean.getDeposit() != null && documentBean.getDeposit().getCashAccount() != null) {
            handlePayment();
        }
        thisBusinessProcess.completeProcess();
        try {
            // Only the delivery docket is passed in; createPDF uses it only for a new document
            // (number 0) and otherwise looks the Hmhead up from the bean.
            createPDF(thisBusinessProcess.getDeliveryDocket());
        } catch (JDataUserException ex) {
            Logger.getLogger(ContractManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Two passes put every rental line before every sale line, whatever the bean's order. For
     * example, lines [sale A, rental B, sale C] are added as B, A, C. A non-empty pdesc marks a
     * rental, and a null or empty one a sale.
     */
    private void handleAddingDetailLines() throws JDataUserException {
        for (DetailLineDTO detailLineDTO : documentBean.getDetailLines()) {
            System.out.println("this is the detail " + detailLineDTO);
            // if this is a rental line
            if (detailLineDTO.getPdesc() != null && !detailLineDTO.getPdesc().isEmpty()) {
                addRentalLine(detailLineDTO);
            }
        }
        for (DetailLineDTO detailLineDTO : documentBean.getDetailLines()) {
            System.out.println("this is the detail " + detailLineDTO);
            if (detailLineDTO.getPdesc() == null || detailLineDTO.getPdesc().isEmpty()) {
                // if this is a consumable
                addConsummableLine(detailLineDTO);
            }
        }
    }

    private void addRentalLine(DetailLineDTO detailLineDTO) throws JDataUserException {
        System.out.println("adding Rental line");
        RentalLine aRentalLine = RentalLineFactory.createRentalLine(thisBusinessProcess, detailLineDTO, documentBean);
        
        
        
        System.out.println("this is the rentalLine " + aRentalLine);
        thisBusinessProcess.addDetailLine(aRentalLine);
        thisBusinessProcess.saveNewRental(aRentalLine);
    }

    private void addConsummableLine(DetailLineDTO detailLineDTO) {
        System.out.println("adding Consummable line");
        SaleLine thisSaleLine;
        try {
            thisSaleLine = SaleLineFactory.createSaleLine(thisBusinessProcess, detailLineDTO, documentBean);
        } catch (JDataUserException ex) {
            throw new RuntimeException("Failed to create saleline", ex);
        }
        thisBusinessProcess.addDetailLine(thisSaleLine);
        thisBusinessProcess.saveNewSale(thisSaleLine);
    }

    /**
     * Builds a cash payment from the deposit after loading the price item. The reference is copied
     * only when non-empty, and change and date only when change is non-null. adjustInvoice runs
     * only for a positive amount, so 0 or a negative amount leaves the invoice unadjusted. The
     * cash account code is also stored globally in SystemInfo.
     */
    private void handlePayment() {
        System.out.println("Handling Payment");
        thisBusinessProcess.loadPriceItem();
        ProcessCashPayment process = new ProcessCashPayment(thisBusinessProcess);
        process.setContractNumber(thisDocument.getNumber());
        if (documentBean.getDeposit().getReference() != null && !documentBean.getDeposit().getReference().isEmpty()) {
            process.setReference(documentBean.getDeposit().getReference());
        }
        process.setCustomer(thisDocument.getMyCustomer());
        process.setAmount(documentBean.getDeposit().getAmount());
        process.setCashAccount(documentBean.getDeposit().getCashAccount().getCod());
        SystemInfo.setCashAccount(process.getCashAccount());
        process.setSmartCard(isSmartCard());
        process.setPaymentMethod(documentBean.getDeposit().getType().getValue());
        process.setPaymentType(documentBean.getDeposit().getType().getCod());
        if (documentBean.getDeposit().getChange() != null) {
            process.setChange(documentBean.getDeposit().getChange());
            process.setDate(documentBean.getDeposit().getDate());
        }
        if (documentBean.getDeposit().getAmount().compareTo(BigDecimal.ZERO)>0) {
          process.adjustInvoice(documentBean.getDeposit().getAmount());
        }
        process.setNote(documentBean.getDeposit().getNote());
        thisBusinessProcess.setPaymentProcess(process);
    }

    /**
     * Needs a deposit with a non-null amount. A receipt prints when the amount is non-zero or the
     * change is non-null and non-zero, and receipt printing is configured. The till opens on the
     * same amount-or-change test whatever that setting is. Example: amount 0 and change 5 prints
     * (if enabled) and pops the till; amount 0 and null change does neither.
     */
    @Override
    public void handlePrintingReceipt() {
        Receipt receipt = new Receipt(thisDocument, documentBean.getDeposit().getAmount(),
                documentBean.getDeposit().getChange(), thisCustomer);
        if ((documentBean.getDeposit().getAmount().compareTo(BigDecimal.ZERO) != 0 || documentBean.getDeposit().getChange() != null && documentBean.getDeposit().getChange().compareTo(BigDecimal.ZERO) != 0) && SystemConfiguration.isReceiptPrintingUsed()) {
            List<JasperPrint> jasperPrints = new ArrayList<JasperPrint>();
            jasperPrints.add(receipt.getJasperPrint());
            MergeJasperReports mergeJasperReports = new MergeJasperReports(jasperPrints);
            mergeJasperReports.printPDF(receiptPrintService, documentBean.getPrintingOptionsBean().getPrintReceiptCopies());
        }
        if (documentBean.getDeposit().getAmount().compareTo(BigDecimal.ZERO) != 0) {
            // pop the till
            TillDrawer.popTill();
        } else if (documentBean.getDeposit().getChange() != null && documentBean.getDeposit().getChange().compareTo(BigDecimal.ZERO) != 0) {
            // pop the till
            TillDrawer.popTill();
        }
    }

    /**
     * Renders the invoice report for the document rather than a docket layout, then saves, prints
     * and queues the file.
     */
    @Override
    protected void createPDF(Hmhead part) throws JDataUserException {
        filename = getFilename();
        Hmhead hmhead = new Hmhead();
        System.out.println("the document type is " + documentBean.getDocumentType());

        // A new document uses the part's own type, number and location. A modified one uses the
        // bean's original type when set and non-zero, with 7 replaced by 27. Otherwise it maps the
        // bean's document type through mapDocumentBeanTypeToHmHeadType. Both of these use the
        // bean's number and location.
        if (documentBean.getDocumentNumber() == 0) {
            hmhead = Hmhead.findbyTypeNumberLocation(part.getDocType(), part.getDocNumber(), part.getLocation());
        } else if (documentBean.getOriginalDocumentType() != null && documentBean.getOriginalDocumentType() != 0) {
            Integer documentType = documentBean.getOriginalDocumentType();
            if (documentType == 7) {
                documentType = 27;
            }
            hmhead = Hmhead.findbyTypeNumberLocation(documentType, documentBean.getDocumentNumber(), documentBean.getLocation());
        } else {
            hmhead = Hmhead.findbyTypeNumberLocation(Integer.valueOf(mapDocumentBeanTypeToHmHeadType(documentBean.getDocumentType())), documentBean.getDocumentNumber(), documentBean.getLocation());
        }
        // The signature contact is written onto the Hmhead and saved before the report is built.
        if (documentBean.getSignatureContact() != null && documentBean.getSignatureContact().getId() != null) {
            CustomerContact customerContact = CustomerContact.findbyId(documentBean.getSignatureContact().getId());
            hmhead.setMyContact(customerContact);
            hmhead.save();
        }
        /**
         * Image manager is given the base 64 String and returns a
         * BufferedImage
         */
        BufferedImage signature = null;
        // Without a signature, the report gets a null Signature1 and no image file is written.
        // With one, the base64 image is decoded, cropped and saved to filename.
        if (documentBean.getSignature() != null) {
            signature = ImageManager.getBufferedImageFromBase64(documentBean.getSignature());
            // crop the signature
            signature = ImageManager.getCroppedSignatureImage(signature, 0);
            /**
             * Save it to the file
             */
            ImageManager.saveBufferedImageToFile(signature, filename);
        }
        // add all the photos to a list
        List<ReportPhotoBean> photos = ReportPhotoBeanFactory.createReportPhotoBeans(documentBean);

        for (ReportPhotoBean bean : photos) {
        }
        // The invoice header is found by the Hmhead's location, customer, document number as a
        // string, and a type code derived from the Hmhead type.
        Ihead myIhead = Ihead.findbyPK(hmhead.getLocation(), hmhead.getCust(), new Integer(hmhead.getDocNumber()).toString(), getInvoiceDocTypeFromHmhead(hmhead.getDocType()));
        rptInvoice report = (rptInvoice) myIhead.getReport();
        /**
         * get the map
         */
        HashMap parameters = (HashMap) report.getMap();
        parameters.put("Signature1", signature);
        parameters.put("photos", photos);
        // for some reason "manual_ref" is coming through sometimes as an Int not a String..
        Object manual_ref = parameters.get("manual_ref");
        if (manual_ref instanceof Integer) {

            Integer manual_ref_integer = (Integer) manual_ref;
            parameters.put("manual_ref", manual_ref_integer.toString());
        }
        report.setMap(parameters);
        report.compileReport();
        JasperPrint firstReport = report.getJasperPrint();
        List<JasperPrint> jasperPrints = new ArrayList<JasperPrint>();
        jasperPrints.add(firstReport);
        // A photo report is appended only when photos exist. It uses the 2x2 grid layout when that
        // property is enabled and the standard photo report otherwise.
        if (!photos.isEmpty()) {
            JasperPrint jasperPrint;
            // this is an alternative way to do the report 2x2
            if (configuration.checkEnabled(BusinessLogicPropertyDefinitions.GRID2x2PHOTOREPORTINUSE)) {
                Photo2x2GridReport photo2x2GridReport = new Photo2x2GridReport(photos);
                jasperPrint = photo2x2GridReport.getJasperPrint();
            } else {
                PhotoReport photoReportGenerator = new PhotoReport(photos);
                jasperPrint = photoReportGenerator.getJasperPrint();
            }
            JasperPrint photoReport = jasperPrint;
            jasperPrints.add(photoReport);
        }
        /**
         * Create a MergeJasperReport object and pass the list.
         */
        MergeJasperReports mergeJasperReports = new MergeJasperReports(jasperPrints);
        mergeJasperReports.savePDF(filename);
        // With printing options, document copies come from the options bean, and a receipt follows
        // only when at least one document copy is requested; an invoice prints when invoice copies
        // exceed 0. Without options, the bean's printerCopies count is used and no receipt or
        // invoice is printed.
        if (documentBean.getPrintingOptionsBean() != null) {
            mergeJasperReports.printPDF(printService, documentBean.getPrintingOptionsBean().getPrintDocumentCopies());
            if (documentBean.getPrintingOptionsBean().getPrintDocumentCopies() > 0) {
                handlePrintingReceipt();
            }
            if (documentBean.getPrintingOptionsBean().getPrintInvoiceCopies() > 0) {
                handlePrintingInvoice();
            }
        } else {
            mergeJasperReports.printPDF(printService, documentBean.getPrinterCopies());
        }

        // The queue entry starts with overwrite allowed, and only the driver branch turns it off.
        // A driver id sends the file to the Android device mapped to that operator. A standalone
        // flag of 1 saves a device entry with a null device, and otherwise a plain queue entry is
        // saved.
        AndroidClientQueueManager androidClientQueueManager = new AndroidClientQueueManager(hmhead.getHmheadId());
        androidClientQueueManager.setSigCaptureQueueFilename(filename);
        androidClientQueueManager.setAllowOverwrite(true);
        if (documentBean.getDriverId() != null) {
            Operator operator = operatorFacade.findByCode(documentBean.getDriverId());
            OperatorToAndroidDeviceMap map = operatorToAndroidDeviceMapFacade.findByOperator(operator);
            // save to the android device assigned to the driver
            androidClientQueueManager.setAllowOverwrite(false);
            androidClientQueueManager.saveQueueEntryUsingAndroidDevice(1, map.getAndroidDeviceId().getId());

        } else if (documentBean.getJemserStandalone() == 1) {
            // this is saving to the standalone client
            androidClientQueueManager.saveQueueEntryUsingAndroidDevice(1, null);
        } else {
            // this is saving to android devices not assigned to a driver (Counter)
            androidClientQueueManager.saveQueueEntry(2);
        }
        // The saved queue entry's id is kept in the inherited sigcapQueueId field.
        sigcapQueueId = androidClientQueueManager.getSigCaptureQueue().getId();
    }

    /**
     * Maps Hmhead type 20 to "IN", 21 to "CA" and 22 to "CR"; any other type falls back to "IN".
     */
    private String getInvoiceDocTypeFromHmhead(short docType) {
        switch (docType) {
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

}
