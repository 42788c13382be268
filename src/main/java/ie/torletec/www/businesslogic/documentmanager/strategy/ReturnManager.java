/*
 * Records a return from the bean's detail lines, completes it and builds its PDF.
 * setDocumentProcess creates the ProcessReturn whose document the payment step later reads, so it
 * must run before createDocument. createDocument sets the depot, site and contact, adds rental
 * lines and then sale lines, and attaches a cash payment when the deposit has a cash account. It
 * then completes the process and copies the resulting docket's number, id and location into the
 * bean before calling createPDF.
 */
package ie.torletec.www.businesslogic.documentmanager.strategy;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.ProcessCashPayment;
import ie.torletec.hire.ProcessReturn;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.RentalLineManager;
import ie.torletec.hire.SaleLine;
import ie.torletec.www.businesslogic.documentmanager.DocumentManager;
import ie.torletec.www.businesslogic.documentmanager.detailLine.RentalLineFactory;
import ie.torletec.www.businesslogic.documentmanager.detailLine.SaleLineFactory;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ReturnManager extends AbstractDocumentManager implements DocumentManager {

    RentalLineManager rentalLineManager;

    public ReturnManager(DocumentBean documentBean) {
        super(documentBean);
    }

    @Override
    public void setDocumentProcess() {
        thisBusinessProcess = new ProcessReturn();
        thisDocument = thisBusinessProcess.getDocument();
    }

    @Override
    public void createDocument() {

        // Any JDataUserException during setup or line adding becomes a RuntimeException, so the
        // process is never completed; a failure in createPDF is only logged.
        try {
            Depot depot = Depot.findbyPK(documentBean.getLocation().intValue());
            ((ProcessReturn) thisBusinessProcess).setContractLocation(depot);

            if(documentBean.getSite() != null && documentBean.getSite().getId() != null){
                CustomerSite customerSite = CustomerSite.findbyId(documentBean.getSite().getId());
                thisBusinessProcess.setMySite(customerSite);
            }

            if(documentBean.getSignatureContact() != null && documentBean.getSignatureContact().getId() != null){
                CustomerContact customerContact = CustomerContact.findbyId(documentBean.getSignatureContact().getId());
                thisBusinessProcess.setCustomerContact(customerContact);
            }

            handleAddingDetailLines();

        } catch (JDataUserException ex) {
            throw new RuntimeException("Failed to Add detail lines", ex);
        }

        // The payment is attached before completeProcess is called.
        if (documentBean.getDeposit() != null && documentBean.getDeposit().getCashAccount() != null) {
            handlePayment();
        }

        thisBusinessProcess.completeProcess();
        Hmhead hmhead = thisBusinessProcess.getDeliveryDocket();
        // The completed docket's number, id and location, the last converted from short to int,
        // are written into the shared bean before the PDF is built.
        documentBean.setDocumentNumber(hmhead.getDocNumber());
        documentBean.setDocumentId(hmhead.getHmheadId());
        documentBean.setLocation(new Short(hmhead.getLocation()).intValue());

        try{
            createPDF(thisBusinessProcess.getDeliveryDocket());
        } catch (JDataUserException ex) {
            Logger.getLogger(ContractManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }



    private void handlePayment() {
        System.out.println("Handling Payment");
        // loadPriceItem runs before the payment process is built from this process.
        thisBusinessProcess.loadPriceItem();
        ProcessCashPayment process = new ProcessCashPayment(thisBusinessProcess);
        process.setContractNumber(thisDocument.getNumber());
        // The reference is set only when non-empty.
        if(documentBean.getDeposit().getReference() != null && !documentBean.getDeposit().getReference().isEmpty()){
            process.setReference(documentBean.getDeposit().getReference());
        }
        process.setCustomer(thisDocument.getMyCustomer());
        process.setAmount(documentBean.getDeposit().getAmount());
        process.setCashAccount(documentBean.getDeposit().getCashAccount().getCod());
        // The payment's cash account is also stored on SystemInfo.
        SystemInfo.setCashAccount(process.getCashAccount());
        process.setSmartCard(isSmartCard());
        process.setPaymentMethod(documentBean.getDeposit().getType().getValue());
        process.setPaymentType(documentBean.getDeposit().getType().getCod());
        // Change and date are set together, so the date stays unset when no change is given.
        if(documentBean.getDeposit().getChange() != null){
            process.setChange(documentBean.getDeposit().getChange());
            process.setDate(documentBean.getDeposit().getDate());
        }
        process.setNote(documentBean.getDeposit().getNote());
        thisBusinessProcess.setPaymentProcess(process);
    }

    private void handleAddingDetailLines() throws JDataUserException {
        // add all rental lines first, then the consumable lines
        for(DetailLineDTO detailLineDTO: documentBean.getDetailLines()){
            System.out.println("this is the detail " + detailLineDTO);
            // does the detail line have a P-Code

            if(detailLineDTO.getPdesc() != null && !detailLineDTO.getPdesc().isEmpty()){
                addRentalLine(detailLineDTO);
            }
        }
        for(DetailLineDTO detailLineDTO: documentBean.getDetailLines()){
            System.out.println("this is the detail " + detailLineDTO);
            // does the detail line have a P-Code
            if(!(detailLineDTO.getPdesc() != null && !detailLineDTO.getPdesc().isEmpty())){
                addConsummableLine(detailLineDTO);
            }
        }
        // addOtherLines(false) runs only after both passes.
        thisBusinessProcess.addOtherLines(false);
    }

    private void addRentalLine(DetailLineDTO detailLineDTO) throws JDataUserException {
        System.out.println("adding Rental line");

        RentalLine aRentalLine = RentalLineFactory.createRentalLine(thisBusinessProcess, detailLineDTO, documentBean);
        System.out.println("this is the rentalLine " + aRentalLine);
        // Each line is added to the process and then saved as a new rental.
        thisBusinessProcess.addDetailLine((DetailLine) aRentalLine);
        thisBusinessProcess.saveNewRental(aRentalLine);
    }

    private void addConsummableLine(DetailLineDTO detailLineDTO){
        System.out.println("adding Consummable line");

        SaleLine thisSaleLine = null;
        // The checked exception is wrapped here, while addRentalLine lets it propagate to
        // createDocument, which wraps it too.
        try {
            thisSaleLine = SaleLineFactory.createSaleLine(thisBusinessProcess, detailLineDTO, documentBean);
        } catch (JDataUserException ex) {
            throw new RuntimeException("Failed to create saleline", ex);
        }
        thisBusinessProcess.addDetailLine((DetailLine) thisSaleLine);
        thisBusinessProcess.saveNewSale(thisSaleLine);
    }
}
