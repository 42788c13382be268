/*
 * Turns a document bean into a breakdown document. setDocumentProcess creates a ProcessBreakdown
 * and takes its document. createDocument sets the contract depot, the optional site and signature
 * contact, adds one line per DTO, completes the process, copies the delivery docket's number, id
 * and location back into the bean, and renders the PDF. Rental lines come from RentalLineFactory
 * and consumable lines from SaleLineFactory; the same process both adds and saves each one.
 */
package ie.torletec.www.businesslogic.documentmanager.strategy;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.ProcessBreakdown;
import ie.torletec.hire.ProcessReturn;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.RentalLineManager;
import ie.torletec.hire.SaleLine;
import ie.torletec.www.businesslogic.documentmanager.DocumentManager;
import ie.torletec.www.businesslogic.documentmanager.detailLine.RentalLineFactory;
import ie.torletec.www.businesslogic.documentmanager.detailLine.SaleLineFactory;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BreakdownManager extends AbstractDocumentManager implements DocumentManager {

    RentalLineManager rentalLineManager;

    public BreakdownManager(DocumentBean documentBean) {

        super(documentBean);
    }

    /**
     * Unlike the collection manager, this sets no depot or operator in SystemInfo.
     */
    @Override
    public void setDocumentProcess() {
        thisBusinessProcess = new ProcessBreakdown();
        thisDocument = thisBusinessProcess.getDocument();
    }

    /**
     * The cast needs ProcessBreakdown to be a ProcessReturn. A failure while adding lines is
     * rethrown as a RuntimeException. A PDF failure is only logged, after the bean already holds
     * the docket values.
     */
    @Override
    public void createDocument() {
        try {
            Depot depot = Depot.findbyPK(documentBean.getLocation().intValue());
            ((ProcessReturn) thisBusinessProcess).setContractLocation(depot);
            if (documentBean.getSite() != null && documentBean.getSite().getId() != null) {
                CustomerSite customerSite = CustomerSite.findbyId(documentBean.getSite().getId());
                thisBusinessProcess.setMySite(customerSite);
            }
            if (documentBean.getSignatureContact() != null && documentBean.getSignatureContact().getId() != null) {
                CustomerContact customerContact = CustomerContact.findbyId(documentBean.getSignatureContact().getId());
                thisBusinessProcess.setCustomerContact(customerContact);
            }
            handleAddingDetailLines();
        } catch (JDataUserException ex) {
            throw new RuntimeException("Failed to Add detail lines", ex);
        }
        // Invoice details are loaded only after every detail line has been added, and the three
        // dates are set before completeProcess.
        thisBusinessProcess.loadInvoiceDetails();
        thisBusinessProcess.setDate(new Date());
        thisBusinessProcess.setDateEntered(new Date());
        thisDocument.setDate(new Date());
        thisBusinessProcess.completeProcess();
        Hmhead hmhead = thisBusinessProcess.getDeliveryDocket();
        documentBean.setDocumentNumber(hmhead.getDocNumber());
        documentBean.setDocumentId(hmhead.getHmheadId());
        documentBean.setLocation(new Short(hmhead.getLocation()).intValue());
        try {
            createPDF(thisBusinessProcess.getDeliveryDocket());
        } catch (JDataUserException ex) {
            Logger.getLogger(ContractManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    protected void handleAddingDetailLines() throws JDataUserException {

        // A non-empty pdesc marks a rental item; a null or empty pdesc makes it a consumable sale
        // line.
        for (DetailLineDTO detailLineDTO : documentBean.getDetailLines()) {
            System.out.println("this is the detail " + detailLineDTO);

            if (detailLineDTO.getPdesc() != null && !detailLineDTO.getPdesc().isEmpty()) {
                addRentalLine(detailLineDTO);
            } else {
                addConsummableLine(detailLineDTO);
            }
        }
    }

    /**
     * The factory reads thisBusinessProcess and documentBean, so setDocumentProcess must run
     * first. The line is added to the process before saveNewRental.
     */
    protected void addRentalLine(DetailLineDTO detailLineDTO) throws JDataUserException {


        System.out.println("adding Rental line");
        RentalLine aRentalLine = RentalLineFactory.createRentalLine(thisBusinessProcess, detailLineDTO, documentBean);
        System.out.println("this is the rentalLine " + aRentalLine);
        thisBusinessProcess.addDetailLine((DetailLine) aRentalLine);
        thisBusinessProcess.saveNewRental(aRentalLine);
    }

    /**
     * SaleLineFactory may return an existing contract line updated in place rather than a new one;
     * either way it is added and saved here. Its JDataUserException becomes a RuntimeException,
     * which ends handleAddingDetailLines and createDocument.
     */
    protected void addConsummableLine(DetailLineDTO detailLineDTO) {
        System.out.println("adding Consummable line");
        SaleLine thisSaleLine;
        try {
            thisSaleLine = SaleLineFactory.createSaleLine(thisBusinessProcess, detailLineDTO, documentBean);

        } catch (JDataUserException ex) {
            throw new RuntimeException("Failed to create saleline", ex);
        }
        thisBusinessProcess.addDetailLine((DetailLine) thisSaleLine);
        thisBusinessProcess.saveNewSale(thisSaleLine);
    }
}
