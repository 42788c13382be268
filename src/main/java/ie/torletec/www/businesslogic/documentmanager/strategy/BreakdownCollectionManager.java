/*
 * Turns a document bean into a breakdown collection on an existing contract and adds a replacement
 * hire to that contract. setDocumentProcess sets the depot and operator in SystemInfo and creates
 * the process. createDocument then adds site, contact and lines, completes the process, writes the
 * delivery docket's number, id and location back into the bean, and renders the PDF. The contract
 * is found from the first detail line's location and document number, so the bean needs at least
 * one detail line. The replacement goes through a separate ProcessModifyContract that completes
 * inside handleAddingDetailLines, before the collection itself completes.
 */
package ie.torletec.www.businesslogic.documentmanager.strategy;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.torletec.hire.Chdetail;
import ie.torletec.hire.Chead;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.ProcessBreakdownCollection;
import ie.torletec.hire.ProcessModifyContract;
import ie.torletec.hire.ProcessReturn;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.RentalLineManager;
import ie.torletec.www.businesslogic.documentmanager.DocumentManager;
import ie.torletec.www.businesslogic.documentmanager.detailLine.RentalLineFactory;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BreakdownCollectionManager extends OffHireManager implements DocumentManager {

    RentalLineManager rentalLineManager;

    public BreakdownCollectionManager(DocumentBean documentBean) {

        super(documentBean);
    }

    /**
     * Depot and operator are set in SystemInfo before the process is created. An operator code
     * from the bean wins, then an already selected operator, and failing both, operator 1.
     */
    @Override
    public void setDocumentProcess() {

        Depot depot = Depot.findbyPK(new Integer(documentBean.getLocation()).shortValue());
        SystemInfo.setDepotOnly(depot);

        if (documentBean.getOperator() != null && documentBean.getOperator().getCod() != null) {
            documentBean.setSelectedOperator(documentBean.getOperator().getCod());
        }
        if (documentBean.getSelectedOperator() == null) {
            documentBean.setSelectedOperator(1);
        }
        Operator operator = Operator.findbyPK(documentBean.getSelectedOperator().shortValue());
        SystemInfo.setOperatorOnly(operator);

        thisBusinessProcess = new ProcessBreakdownCollection();
        thisDocument = thisBusinessProcess.getDocument();
    }

    /**
     * Uses only the first detail line; an empty list throws IndexOutOfBoundsException.
     */
    public void handleAssigningCheadToBusinessProcess() {
        DetailLineDTO detailLineDTO = documentBean.getDetailLines().get(0);
        Chead chead = Chead.findbyLocationContract(detailLineDTO.getLocation(), detailLineDTO.getDocumentNumber());
        thisBusinessProcess.setDocument(chead);

    }

    /**
     * The process is cast to ProcessReturn to set the contract location. A JDataUserException
     * while adding lines is rethrown as a RuntimeException and stops the document. A PDF failure
     * is only logged, and by then the bean already holds the docket values.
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
        // Runs after all lines, including the replacement, have been added; the dates are set just
        // before completeProcess.
        thisBusinessProcess.loadInvoiceDetails();
        thisBusinessProcess.setDate(new Date());
        thisBusinessProcess.setDateEntered(new Date());
        thisDocument.setDate(new Date());
        thisBusinessProcess.completeProcess();
        // The docket read after completeProcess supplies the bean's new document number, id and
        // location.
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

    @Override
    protected void handleAddingDetailLines() throws JDataUserException {

        // A line with a non-empty pdesc becomes a rental line; a null or empty pdesc makes it a
        // consumable line.
        for (DetailLineDTO detailLineDTO : documentBean.getDetailLines()) {
            System.out.println("this is the detail " + detailLineDTO);

            if (detailLineDTO.getPdesc() != null && !detailLineDTO.getPdesc().isEmpty()) {
                addRentalLine(detailLineDTO);
            } else {
                addConsummableLine(detailLineDTO);
            }
        }
        // The replacement is added once per call, after all detail lines, using
        // documentBean.getReplacementItem() as its DTO.
        try {
            addReplacementItem(documentBean.getReplacementItem());

        } catch (JDataUserException ex) {
            throw new RuntimeException("Failed to add RentalLine", ex);
        }
    }

    @Override
    protected void addRentalLine(DetailLineDTO detailLineDTO) throws JDataUserException {


        System.out.println("adding Rental line");
        RentalLine aRentalLine = RentalLineFactory.createRentalLine(thisBusinessProcess, detailLineDTO, documentBean);
        System.out.println("this is the rentalLine " + aRentalLine);
        thisBusinessProcess.addDetailLine((DetailLine) aRentalLine);
        thisBusinessProcess.saveNewRental(aRentalLine);
    }

    /**
     * The replacement is written to the contract through its own ProcessModifyContract. That
     * process is given the collection's delivery docket as it stands at this point and completes
     * straight away. The rental line gets status 11 and is cast to Chdetail so its contract can be
     * set from the DTO's contract number.
     */
    private void addReplacementItem(DetailLineDTO detailLineDTO) throws JDataUserException {
        ProcessModifyContract thisModifyContractProcess = new ProcessModifyContract();
        DetailLineDTO breakdown = documentBean.getDetailLines().get(0);
        Chead chead = Chead.findbyLocationContract(breakdown.getLocation(), breakdown.getDocumentNumber());
        thisModifyContractProcess.setDocument(chead);
        thisModifyContractProcess.setDeliveryDocket(thisBusinessProcess.getDeliveryDocket());
        System.out.println("adding Rental line");
        RentalLine aRentalLine = RentalLineFactory.createRentalLine(thisModifyContractProcess, detailLineDTO, documentBean);
        aRentalLine.setStatus(11);
        Chdetail chdetail = (Chdetail) aRentalLine;

        chdetail.setContract(detailLineDTO.getContractDocumentNumber());
        System.out.println("this is the rentalLine " + aRentalLine);
        thisModifyContractProcess.addDetailLine((DetailLine) aRentalLine);
        thisModifyContractProcess.saveNewRental(aRentalLine);
        thisModifyContractProcess.completeProcess();
    }
}
