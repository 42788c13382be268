/*
 * Creates or modifies a contract from a DocumentBean. It adds a rental or sale line per detail
 * line and completes the process. It then records the resulting document number and id back into
 * the bean, opens a service enquiry worklist for the document and prints a docket. A zero document
 * number in the bean selects a new contract; any other number selects a modification that adds no
 * new Hmhead documents. setDocumentProcess must run before createDocument, because createDocument
 * relies on the process and document it sets.
 */
package ie.torletec.www.businesslogic.documentmanager.strategy;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.torletec.dao.ServiceEnquiryWorklistToHmheadMap;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.ProcessModifyContractNoNewHmheadDocuments;
import ie.torletec.hire.ProcessNewContract;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.SaleLine;
import ie.torletec.serviceenquirymanager.ServiceEnquiryManager;
import ie.torletec.www.businesslogic.documentmanager.DocumentManager;
import ie.torletec.www.businesslogic.documentmanager.detailLine.RentalLineFactory;
import ie.torletec.www.businesslogic.documentmanager.detailLine.SaleLineFactory;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ContractAutoCreateAccesories extends AbstractDocumentManager implements DocumentManager {

    public ContractAutoCreateAccesories(DocumentBean documentBean) {
        super(documentBean);
    }

    @Override
    public void setDocumentProcess() {
        // The process must be chosen first, since its document is read right after.
        handleNewOrModify();
        thisDocument = thisBusinessProcess.getDocument();
    }

    private void handleNewOrModify() {
        // For example, 0 gives a ProcessNewContract, while 1542 gives
        // ProcessModifyContractNoNewHmheadDocuments.
        if (documentBean.getDocumentNumber().intValue() == 0) {
            thisBusinessProcess = new ProcessNewContract();
        } else {
            thisBusinessProcess = new ProcessModifyContractNoNewHmheadDocuments();
        }
    }

    @Override
    public void createDocument() {
        try {

            // Site and contact are looked up only when the bean carries an id.
            if ((documentBean.getSite() != null) && (documentBean.getSite().getId() != null)) {
                CustomerSite customerSite = CustomerSite.findbyId(documentBean.getSite().getId());
                thisBusinessProcess.setMySite(customerSite);
            }

            if ((documentBean.getSignatureContact() != null) && (documentBean.getSignatureContact().getId() != null)) {
                CustomerContact customerContact = CustomerContact.findbyId(documentBean.getSignatureContact().getId());
                System.out.println("this is the contact" + customerContact);
                thisBusinessProcess.setCustomerContact(customerContact);
            }

            handleAddingDetailLines();

        } catch (JDataUserException ex) {
            // Failures while attaching site, contact or lines are only logged, so the contract is
            // still completed with whatever lines were added.
            Logger.getLogger(ContractAutoCreateAccesories.class.getName()).log(Level.SEVERE, null, ex);
        }

        System.out.println("Running completeProcess");
        // This is where the new contract head gets created, documentBean gets
        // the new doc number here.
        thisBusinessProcess.completeProcess();
        // Copied only after completeProcess, so the bean carries the number and nsuk of the
        // completed document.
        documentBean.setDocumentNumber(thisDocument.getNumber());
        documentBean.setDocumentId(thisDocument.getNsuk());
        System.out.println("Finished Contract");
        // Create enquiry worklist post contract creation
        ServiceEnquiryManager manager = new ServiceEnquiryManager();
        // This call sits outside both try blocks, so any exception it throws skips all printing.
        manager.createServiceEnquiryWorklist(thisBusinessProcess.getDocument());

        // Print docket.
        try {
            // When the bean names a worklist, the Hmhead mapped to it is printed instead of the
            // process dockets. If no mapping is found, the catch falls back to the same docket
            // printing as the else branch.
            if (documentBean.getServiceEnquiryWorklistId() != null) {
                try {
                    // Try getting the worklist to hmhead map here
                    ServiceEnquiryWorklistToHmheadMap map = ServiceEnquiryWorklistToHmheadMap.findByWorklistId(documentBean.getServiceEnquiryWorklistId());
                    Hmhead hmhead = Hmhead.findByHmheadId(map.getHmheadId());
                    createPDF(hmhead);
                } catch (JDataNotFoundException nf) {
                    // In the fallback, each docket that exists with a non-zero document number is
                    // printed, in adjustment, exchange, delivery order.
                    if ((thisBusinessProcess.getAdjustmentDocket() != null) && (thisBusinessProcess.getAdjustmentDocket().getDocNumber() != 0)) {
                        createPDF(thisBusinessProcess.getAdjustmentDocket());
                    }

                    if ((thisBusinessProcess.getExchangeDocket() != null) && (thisBusinessProcess.getExchangeDocket().getDocNumber() != 0)) {
                        createPDF(thisBusinessProcess.getExchangeDocket());
                    }

                    if ((thisBusinessProcess.getDeliveryDocket() != null) && (thisBusinessProcess.getDeliveryDocket().getDocNumber() != 0)) {
                        createPDF(thisBusinessProcess.getDeliveryDocket());
                    }
                }
            } else {
                // Without a worklist id, only the process dockets are considered, under the same
                // non-null and non-zero rule.
                if ((thisBusinessProcess.getAdjustmentDocket() != null) && (thisBusinessProcess.getAdjustmentDocket().getDocNumber() != 0)) {
                    createPDF(thisBusinessProcess.getAdjustmentDocket());
                }

                if ((thisBusinessProcess.getExchangeDocket() != null) && (thisBusinessProcess.getExchangeDocket().getDocNumber() != 0)) {
                    createPDF(thisBusinessProcess.getExchangeDocket());
                }

                if ((thisBusinessProcess.getDeliveryDocket() != null) && (thisBusinessProcess.getDeliveryDocket().getDocNumber() != 0)) {
                    createPDF(thisBusinessProcess.getDeliveryDocket());
                }
            }

        } catch (JDataUserException ex) {
            // Printing failures are only logged; the document number and id have already been
            // copied into the bean.
            Logger.getLogger(ContractAutoCreateAccesories.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void handleAddingDetailLines() throws JDataUserException {
        for (DetailLineDTO detailLineDTO : documentBean.getDetailLines()) {
            // A non-empty product description marks a rental line; a null or empty one makes it a
            // sale line.
            if ((detailLineDTO.getPdesc() != null) && (!detailLineDTO.getPdesc().isEmpty())) {
                addRentalLine(detailLineDTO);
            } else {
                addConsummableLine(detailLineDTO);
            }
        }
    }

    /**
     * The factory builds the line and saveNewRental stores it, with no addDetailLine call here. A
     * checked failure reaches createDocument's log.
     */
    private void addRentalLine(DetailLineDTO detailLineDTO) throws JDataUserException {
        RentalLine aRentalLine = RentalLineFactory.createRentalLine(thisBusinessProcess, detailLineDTO, documentBean);
        thisBusinessProcess.saveNewRental(aRentalLine);
    }

    /**
     * Factory failures are rethrown unchecked. They escape createDocument's catch and end the call
     * before completeProcess runs.
     */
    private void addConsummableLine(DetailLineDTO detailLineDTO) {
        System.out.println("adding Consummable line");
        SaleLine thisSaleLine;
        try {
            thisSaleLine = SaleLineFactory.createSaleLine(thisBusinessProcess, detailLineDTO, documentBean);
        } catch (JDataUserException ex) {
            throw new RuntimeException("Failed to create saleline", ex);
        }
        // The sale line is registered with the process before it is saved.
        thisBusinessProcess.addDetailLine((DetailLine) thisSaleLine);
        thisBusinessProcess.saveNewSale(thisSaleLine);

    }

}
