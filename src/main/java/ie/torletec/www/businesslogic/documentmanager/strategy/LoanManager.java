/*
 * Builds a new loan, a delivery against a customer order, or a change to an existing contract from
 * a DocumentBean. setDocumentProcess must run before createDocument, because it picks the business
 * process and captures the document that every later step reads. createDocument loads the site,
 * the contact, the detail lines and an optional deposit into that process. It then either only
 * prices the result or completes and saves it. When a delivery completes, the source order's lines
 * are reduced by the delivered quantities and mapping records link the order to the new contract,
 * after which a service enquiry worklist is created and PDFs are produced.
 */
package ie.torletec.www.businesslogic.documentmanager.strategy;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PointOfHireUI.Payment;
import ie.galrirel.SalesOrder.SOToDD;
import ie.galrirel.SalesOrder.SOToDDRental;
import ie.galrirel.SalesOrder.SOToDDSale;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.sales.ProcessDeposit;
import ie.torletec.dao.ServiceEnquiryWorklistToHmheadMap;
import ie.torletec.hire.Chdetail;
import ie.torletec.hire.Chead;
import ie.torletec.hire.Codetail;
import ie.torletec.hire.CustOrder;
import ie.torletec.hire.CustOrderRental;
import ie.torletec.hire.CustOrderSale;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.ProcessModifyContractNoNewHmheadDocuments;
import ie.torletec.hire.ProcessNewDelivery;
import ie.torletec.hire.ProcessNewLoan;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.SaleLine;
import ie.torletec.serviceenquirymanager.ServiceEnquiryManager;
import ie.torletec.www.businesslogic.bean.DepositBean;
import ie.torletec.www.businesslogic.documentmanager.DocumentManager;
import ie.torletec.www.businesslogic.documentmanager.detailLine.RentalLineFactory;
import ie.torletec.www.businesslogic.documentmanager.detailLine.SaleLineFactory;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;

import java.math.BigDecimal;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import ie.torletec.www.businesslogic.constants.DocumentType;

/**
 * Loan strategy working on the inherited documentBean, thisBusinessProcess and thisDocument
 * fields.
 */
public class LoanManager extends AbstractDocumentManager implements DocumentManager {
    
    public LoanManager(DocumentBean documentBean){
        super(documentBean);
    }
    
    @Override
    public void setDocumentProcess() {
        // handleNewOrModify has to come first, since thisDocument is taken from the process object
        // it creates.
        handleNewOrModify();
        thisDocument = thisBusinessProcess.getDocument();
    }
    
    private void handleNewOrModify(){
        // A document number of 0 means nothing has been saved yet, so a new process is chosen; any
        // other number edits the existing document.
        if(documentBean.getDocumentNumber() == 0){
            // a parent document of type 6 is a customer order being delivered
            if(documentBean.getParentDocument() != null && documentBean.getParentDocument().getDocumentType() == DocumentType.ORDER){
                    // The delivery docket is set up straight after construction, before any site,
                    // contact or lines are loaded, so a docket exists for the PDF step at the end
                    // of createDocument.
                    thisBusinessProcess = new ProcessNewDelivery();
                    ((ProcessNewDelivery)thisBusinessProcess).setDeliveryDocket();
            }else{
                thisBusinessProcess = new ProcessNewLoan();
            }
        }else{
            // Any nonzero number takes this path, whether or not the parent is an order.
            thisBusinessProcess = new ProcessModifyContractNoNewHmheadDocuments();
        }
    }
    
    /**
     * Has two outcomes: when the bean's createDocument flag is explicitly false, the document is
     * only priced and the amount due is returned in the bean; otherwise it is completed, numbered,
     * linked to any parent order, given a worklist and rendered to PDF.
     */
    @Override
    public void createDocument() {
        CustomerSite customerSite;
        try {
            // Site and contact are applied only when the bean carries an object with an id;
            // otherwise this method does not set them on the process.
            if(documentBean.getSite() != null && documentBean.getSite().getId() != null){
                customerSite = CustomerSite.findbyId(documentBean.getSite().getId());
                thisBusinessProcess.setMySite(customerSite);
            }
            
            if(documentBean.getSignatureContact() != null && documentBean.getSignatureContact().getId() != null){
                CustomerContact customerContact = CustomerContact.findbyId(documentBean.getSignatureContact().getId());
                System.out.println("this is the contact" + customerContact);
                thisBusinessProcess.setCustomerContact(customerContact);
            }
            // Lines are added before the deposit so the process already holds them when the
            // payment is attached.
            handleAddingDetailLines();
            
            // A deposit is processed only for an amount strictly above zero; a null deposit, a
            // null amount or 0.00 skips it.
            if(documentBean.getDeposit() != null && documentBean.getDeposit().getAmount() != null && documentBean.getDeposit().getAmount().compareTo(BigDecimal.ZERO) > 0){
                handleDeposit();
            }
        } catch (JDataUserException ex) {
            Logger.getLogger(LoanManager.class.getName()).log(Level.SEVERE, null, ex);
        }
        System.out.println("Running completeProcess");
        // getCreateDocument is a Boolean, so only an explicit false takes this price-only branch;
        // null or true both complete the document.
        if(documentBean.getCreateDocument()!= null && !documentBean.getCreateDocument() ){
            thisBusinessProcess.loadPriceItem();
            // A fresh deposit process is used only to carry the amount due, which is the
            // document's selling price including VAT.
            Payment newPayment = thisBusinessProcess.getNewPaymentProcess();
            ProcessDeposit pDeposit = (ProcessDeposit) newPayment;
            pDeposit.setDue(thisBusinessProcess.getSellIncVat());
            thisBusinessProcess.setPaymentProcess(pDeposit);
            DepositBean bean = new DepositBean();
            // The amount due is rounded to two places, half up: 12.345 becomes 12.35. The new
            // DepositBean replaces any deposit the caller sent.
            bean.setAmountDue(pDeposit.getDue().setScale(2, BigDecimal.ROUND_HALF_UP));
            documentBean.setDeposit(bean);
        }else{
            try {
                // Any failure is printed and then rethrown unchanged, so none of the numbering,
                // order adjustment, worklist or PDF steps run.
                thisBusinessProcess.completeProcess();
            } catch (Throwable t) {
                System.out.println("Catching ProcessNewContract Exception : " + t.getMessage());
                throw t;
            }

            // The number and id are read from thisDocument, which setDocumentProcess captured from
            // the same process that has just completed.
            documentBean.setDocumentNumber(thisDocument.getNumber());
            documentBean.setDocumentId(thisDocument.getNsuk());

            if(documentBean.getParentDocument() != null && documentBean.getParentDocument().getDocumentType() == DocumentType.ORDER){
                handleAdjustingOriginalOrder();
            }

            System.out.println("Finished Contract");

            // A service enquiry worklist is created for every completed document, before any PDF
            // is made.
            ServiceEnquiryManager manager = new ServiceEnquiryManager();

            manager.createServiceEnquiryWorklist(thisBusinessProcess.getDocument());
            try {
                // With a worklist id, the PDF is made for the header mapped to that worklist. If
                // either lookup throws not-found, the code falls back to the docket PDFs below.
                if(documentBean.getServiceEnquiryWorklistId() != null){
                    try{
                        ServiceEnquiryWorklistToHmheadMap map = ServiceEnquiryWorklistToHmheadMap.findByWorklistId(documentBean.getServiceEnquiryWorklistId());
                        Hmhead hmhead = Hmhead.findByHmheadId(map.getHmheadId());
                        createPDF(hmhead);
                    }catch(JDataNotFoundException nf){
                        // Each docket is printed only when it exists and has a nonzero number, so
                        // a document can yield zero to three PDFs, in the order adjustment,
                        // exchange, delivery.
                        if(thisBusinessProcess.getAdjustmentDocket() != null && thisBusinessProcess.getAdjustmentDocket().getDocNumber() != 0){
                            createPDF(thisBusinessProcess.getAdjustmentDocket());
                        }
                        if(thisBusinessProcess.getExchangeDocket() != null && thisBusinessProcess.getExchangeDocket().getDocNumber() != 0){
                            createPDF(thisBusinessProcess.getExchangeDocket());
                        }
                        if(thisBusinessProcess.getDeliveryDocket() != null && thisBusinessProcess.getDeliveryDocket().getDocNumber() != 0){
                            createPDF(thisBusinessProcess.getDeliveryDocket());
                        }
                    }
                }else{

                    // Same docket rule as the not-found fallback above, used when the bean has no
                    // worklist id.
                    if(thisBusinessProcess.getAdjustmentDocket() != null && thisBusinessProcess.getAdjustmentDocket().getDocNumber() != 0){
                        createPDF(thisBusinessProcess.getAdjustmentDocket());
                    }
                    if(thisBusinessProcess.getExchangeDocket() != null && thisBusinessProcess.getExchangeDocket().getDocNumber() != 0){
                        createPDF(thisBusinessProcess.getExchangeDocket());
                    }
                    if(thisBusinessProcess.getDeliveryDocket() != null && thisBusinessProcess.getDeliveryDocket().getDocNumber() != 0){
                        createPDF(thisBusinessProcess.getDeliveryDocket());
                    }
                }
            } catch (JDataUserException ex) {
                Logger.getLogger(LoanManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
    
    
    
    @Override
    public void handleEmailingDocument() {
    }
    
    /**
     * For each rental and sale line on the new document, this method first saves a mapping that
     * records the source order line's quantity before delivery, then lowers that order line by the
     * delivered quantity. Finally it resets the order's status and saves a header-level
     * order-to-contract mapping. Any save failure is rethrown as a RuntimeException and stops the
     * loop, and this method does nothing to undo the saves already made.
     */
    private void handleAdjustingOriginalOrder(){
        DocumentBean orderDocumentBean;

        List<Chdetail> chdetails = thisBusinessProcess.getDocument().getRentalLines();
        for(Chdetail chdetail : chdetails){
            // The source detail must be a Chdetail; its line number is used as the primary key of
            // the order rental line.
            int origORental = ((Chdetail)chdetail.getSourceDetail()).getLineNumber();
            Chdetail myCurrentDetail = chdetail;
            CustOrderRental myOrig = CustOrderRental.findbyPK(origORental);
            myOrig.getChargeLines();
            SOToDDRental myItem = new SOToDDRental();
            myItem.setORental(myOrig.getNsuk());
            myItem.setChdContract(myCurrentDetail.getContract());
            myItem.setChdLin(myCurrentDetail.getLineNumber());
            myItem.setChdLocation(myCurrentDetail.getLocation());
            // The original quantity is stored before the order line is reduced below, so the
            // mapping keeps the pre-delivery figure.
            myItem.setOriginalQty(myOrig.getQty());
            try {
                myItem.save();
            } catch (JDataUserException ex) {
                throw new RuntimeException("Failed to save SOToDDRental Mapping",ex);
            }

            // Integer quantities are used here. Ordered 5 and delivered 3 leaves 2 on the order;
            // delivering 7 against 5 gives -2, which is clamped to 0.
            int diffQty = myOrig.getQty() - myCurrentDetail.getQty();
            if(diffQty > 0){
                myOrig.setQty(diffQty);
            }else{
                myOrig.setQty(0);
            }

            try {
                myOrig.save();
            } catch (JDataUserException ex) {
                throw new RuntimeException("Failed to adjust CustOrderRental Line",ex);
            }
        }

        List<Codetail> codetails = thisBusinessProcess.getDocument().getSaleLines();
        for(Codetail codetail : codetails){
            // Same pattern for sale lines: the source detail must be a Codetail, and its line
            // number is the order sale line's key.
            int origOSale = ((Codetail)codetail.getSourceDetail()).getLineNumber();
            Codetail myCurrentDetail = codetail;

            CustOrderSale myOrig = CustOrderSale.findbyPK(origOSale);
            SOToDDSale myItem = new SOToDDSale();
            myItem.setOSale(myOrig.getNsuk());
            myItem.setCodContract(myCurrentDetail.getContract());
            // Line number and location are narrowed to short for the mapping record.
            myItem.setCodLin((short)myCurrentDetail.getLineNumber());
            myItem.setCodLocation((short) myCurrentDetail.getLocation());
            myItem.setOriginalQty(myOrig.getBDQty());
            try {
                myItem.save();
            } catch (JDataUserException ex) {
                throw new RuntimeException("Failed to save mapping for SOToDDSale",ex);
            }

            // Sale quantities are BigDecimal. Ordered 4.5 and delivered 1.5 leaves 3.0; any result
            // of zero or below is stored as zero.
            BigDecimal diffQty = myOrig.getQty().subtract(myCurrentDetail.getQty());
            if(diffQty.compareTo(Helper.ZERO) > 0){
                myOrig.setQty(diffQty);
            }else{
                myOrig.setQty(Helper.ZERO);
            }

            try {
                myOrig.save();
            } catch (JDataUserException ex) {
                throw new RuntimeException("Failed to adjust CustOrderSale Line",ex);
            }
        }
        
        Chead aContract = (Chead)thisDocument;
        aContract.getSourceDocument();
        orderDocumentBean= documentBean.getParentDocument();
        // The order is found by the parent bean's document number, and its status is reset and
        // saved after all line quantities have been changed.
        CustOrder mySource = CustOrder.findbyPK(orderDocumentBean.getDocumentNumber()); 	
        mySource.resetStatus();
        try {
            mySource.save();
        } catch (JDataUserException ex) {
            throw new RuntimeException("Failed to reset status on Custorder",ex);
        }

        // Links the order's nsuk to the new contract's number and location.
        SOToDD myItem = new SOToDD();
        myItem.setCustOrder(mySource.getNsuk());
        myItem.setChContract(aContract.getContract());
        myItem.setChLocation((short)aContract.getLocation());
        try {
            myItem.save();
        } catch (JDataUserException ex) {
            throw new RuntimeException("Failed to save SOToDD mapping",ex);
        }



    }
    
    
    
    
   
    /**
     * A line with a non-empty pdesc becomes a zero-rated loan rental line; a null or empty pdesc
     * makes it a loan sale line.
     */
    private void handleAddingDetailLines() throws JDataUserException {
        for(DetailLineDTO detailLineDTO : documentBean.getDetailLines()){
            if(detailLineDTO.getPdesc() != null && !detailLineDTO.getPdesc().isEmpty()){
                addLoanRentalLine(detailLineDTO);
            }else{
                addLoanConsummableLine(detailLineDTO);
            }
        }
    }
    
    /**
     * Fills a deposit payment from the bean and attaches it to both the document and the process.
     * The cash account and payment type are dereferenced without null checks, so both must be
     * present whenever this method runs.
     */
    private void handleDeposit(){
        Payment newPayment = thisBusinessProcess.getNewPaymentProcess();
        ProcessDeposit pDeposit = (ProcessDeposit) newPayment;
        // The contract number is whatever thisDocument holds at this point, because this runs
        // before completeProcess.
        pDeposit.setContractNumber(thisDocument.getNumber());

        // The reference is set only when it is non-empty, and change only when it is non-null, so
        // the payment keeps its own values otherwise.
        if(documentBean.getDeposit().getReference() != null && !documentBean.getDeposit().getReference().isEmpty()){
            pDeposit.setReference(documentBean.getDeposit().getReference());
        }
        pDeposit.setCustomer(thisDocument.getMyCustomer());
        pDeposit.setAmount(documentBean.getDeposit().getAmount());
        pDeposit.setCashAccount(documentBean.getDeposit().getCashAccount().getCod());
        pDeposit.setPaymentMethod(documentBean.getDeposit().getType().getValue());
        pDeposit.setSmartCard(this.isSmartCard());
        // This also sets the cash account on SystemInfo, which is static state that other code can
        // read.
        SystemInfo.setCashAccount(pDeposit.getCashAccount());
        if(documentBean.getDeposit().getChange() != null ){
            pDeposit.setChange(documentBean.getDeposit().getChange());
        }
        pDeposit.setNote(documentBean.getDeposit().getNote());
        thisDocument.setDeposit(pDeposit.getCurrentDeposit());
        thisBusinessProcess.setPaymentProcess(pDeposit);
    }
    
    
    private void addRentalLine(DetailLineDTO detailLineDTO) throws JDataUserException{
        RentalLine aRentalLine = RentalLineFactory.createRentalLine(thisBusinessProcess, detailLineDTO,documentBean);
        
        if(detailLineDTO.getChargeLine() != null && detailLineDTO.getChargeLine().getDay1().compareTo(BigDecimal.ZERO)>0){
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
            aRentalLine.getChargeLines().setHr(detailLineDTO.getChargeLine().getHr());
        }else if(detailLineDTO.getWeeklyRate()!= null){
            aRentalLine.getChargeLines().setWeek(detailLineDTO.getWeeklyRate());
            aRentalLine.getChargeLines().setMinCharge(detailLineDTO.getWeeklyRate());
        }
        if(detailLineDTO.getDiscount()!= null ){
            aRentalLine.setDiscount(detailLineDTO.getDiscount());
        }
        
        thisBusinessProcess.addDetailLine((DetailLine)aRentalLine);
        thisBusinessProcess.saveNewRental(aRentalLine);
        
    }
    
    /**
     * The factory builds the line from the DTO, but all eleven charge rates are then forced to
     * zero whatever the DTO holds, so a loan rental line carries no hire charge.
     */
    private void addLoanRentalLine(DetailLineDTO detailLineDTO) throws JDataUserException{
        RentalLine aRentalLine = RentalLineFactory.createRentalLine(thisBusinessProcess, detailLineDTO,documentBean);
        
        aRentalLine.getChargeLines().setDay1(BigDecimal.ZERO);
        aRentalLine.getChargeLines().setDay2(BigDecimal.ZERO);
        aRentalLine.getChargeLines().setDay3(BigDecimal.ZERO);
        aRentalLine.getChargeLines().setDay4(BigDecimal.ZERO);
        aRentalLine.getChargeLines().setDay5(BigDecimal.ZERO);
        aRentalLine.getChargeLines().setDay6(BigDecimal.ZERO);
        aRentalLine.getChargeLines().setWeek(BigDecimal.ZERO);
        aRentalLine.getChargeLines().setMinCharge(BigDecimal.ZERO);
        aRentalLine.getChargeLines().setSame(BigDecimal.ZERO);
        aRentalLine.getChargeLines().setHalfDay(BigDecimal.ZERO);
        aRentalLine.getChargeLines().setHr(BigDecimal.ZERO);

        // The line is registered with the process before it is saved, in the same order used for
        // sale lines.
        thisBusinessProcess.addDetailLine((DetailLine)aRentalLine);
        thisBusinessProcess.saveNewRental(aRentalLine);
        
    }
 
    private void addConsummableLine(DetailLineDTO detailLineDTO){
        System.out.println("adding Consummable line");
        SaleLine thisSaleLine;
        try {
            thisSaleLine = SaleLineFactory.createSaleLine(thisBusinessProcess, detailLineDTO,documentBean);
        } catch (JDataUserException ex) {
            throw new RuntimeException("Failed to create saleline",ex);
        }
        
        thisBusinessProcess.addDetailLine((DetailLine)thisSaleLine);
        thisBusinessProcess.saveNewSale(thisSaleLine);
    }
    
    /**
     * Like the plain sale line builder, but it sets the invoice-when code to "L" before the line
     * is registered and saved. A factory failure is rethrown unchecked and ends document creation.
     */
    private void addLoanConsummableLine(DetailLineDTO detailLineDTO){
        System.out.println("adding Consummable line");
        SaleLine thisSaleLine;
        try {
            thisSaleLine = SaleLineFactory.createSaleLine(thisBusinessProcess, detailLineDTO,documentBean);
        } catch (JDataUserException ex) {
            throw new RuntimeException("Failed to create saleline",ex);
        }
        thisSaleLine.setInvoiceWhen("L");
        thisBusinessProcess.addDetailLine((DetailLine)thisSaleLine);
        thisBusinessProcess.saveNewSale(thisSaleLine);
        
    }

    
}
