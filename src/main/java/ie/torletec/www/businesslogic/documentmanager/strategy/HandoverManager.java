/*
 * Builds a handover document from a DocumentBean through a new or modify handover business
 * process, then turns the result into PDFs. setDocumentProcess chooses the process from the bean's
 * document number and caches its document. createDocument relies on both: it sets site and
 * signature contact, adds each detail line as a rental or a sale, completes the process, writes
 * the resulting number and id back into the bean, raises a service enquiry worklist and creates
 * the PDFs.
 */
package ie.torletec.www.businesslogic.documentmanager.strategy;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.torletec.dao.ServiceEnquiryWorklistToHmheadMap;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.SaleLine;
import ie.torletec.hire.scaffolding.job.ProcessModifyHandover;
import ie.torletec.hire.scaffolding.job.ProcessNewHandover;
import ie.torletec.serviceenquirymanager.ServiceEnquiryManager;
import ie.torletec.www.businesslogic.documentmanager.DocumentManager;
import ie.torletec.www.businesslogic.documentmanager.detailLine.RentalLineFactory;
import ie.torletec.www.businesslogic.documentmanager.detailLine.SaleLineFactory;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;

import java.util.logging.Level;
import java.util.logging.Logger;

public class HandoverManager extends AbstractDocumentManager implements DocumentManager {

    public HandoverManager(DocumentBean documentBean) {
        super(documentBean);
    }

    /**
     * Must run before createDocument, which calls into the process chosen here. thisDocument is
     * taken from the process now, but createDocument reads its number and id only after
     * completeProcess.
     */
    @Override
    public void setDocumentProcess() {
        handleNewOrModify();
        thisDocument = thisBusinessProcess.getDocument();
    }

    private void handleNewOrModify() {
        // A document number of 0 means a document not yet created, so a new-handover process is
        // used; any other number selects the modify process.
        if (documentBean.getDocumentNumber() == 0) {
            thisBusinessProcess = new ProcessNewHandover();
        } else {
            thisBusinessProcess = new ProcessModifyHandover();
        }
    }

    /**
     * Create a new document
     */
    @Override
    public void createDocument() {
        // Site and contact are set only when the bean carries an object with a non-null id. A
        // JDataUserException from these lookups or a rental line is logged and processing still
        // reaches completeProcess, with any remaining lines not added. A failing sale line instead
        // throws a RuntimeException, which ends createDocument before completion.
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
            Logger.getLogger(HandoverManager.class.getName()).log(Level.SEVERE, null, ex);
        }
        System.out.println("Running completeProcess");
        thisBusinessProcess.completeProcess();
        
        // Read after completeProcess so the bean receives the completed document's number and id.
        documentBean.setDocumentNumber(thisDocument.getNumber());
        documentBean.setDocumentId(thisDocument.getNsuk());
        System.out.println("Finished Contract");
        ServiceEnquiryManager manager = new ServiceEnquiryManager();
        manager.createServiceEnquiryWorklist(thisBusinessProcess.getDocument());
        try {
            // With a worklist id, the PDF is made from the Hmhead mapped to that worklist. If
            // either lookup throws JDataNotFoundException, it falls back to the same docket
            // printing as the no-worklist branch.
            if (documentBean.getServiceEnquiryWorklistId() != null) {
                try {
                    ServiceEnquiryWorklistToHmheadMap map = ServiceEnquiryWorklistToHmheadMap.findByWorklistId(documentBean.getServiceEnquiryWorklistId());
                    Hmhead hmhead = Hmhead.findByHmheadId(map.getHmheadId());
                    createPDF(hmhead);
                } catch (JDataNotFoundException nf) {
                    if (thisBusinessProcess.getAdjustmentDocket() != null && thisBusinessProcess.getAdjustmentDocket().getDocNumber() != 0) {
                        createPDF(thisBusinessProcess.getAdjustmentDocket());
                    }
                    if (thisBusinessProcess.getExchangeDocket() != null && thisBusinessProcess.getExchangeDocket().getDocNumber() != 0) {
                        createPDF(thisBusinessProcess.getExchangeDocket());
                    }
                    if (thisBusinessProcess.getDeliveryDocket() != null && thisBusinessProcess.getDeliveryDocket().getDocNumber() != 0) {
                        createPDF(thisBusinessProcess.getDeliveryDocket());
                    }
                }
            } else {
                // Adjustment, exchange and delivery dockets are printed in that order, each only
                // when it is non-null with a non-zero docket number, so this yields zero to three
                // PDFs.
                if (thisBusinessProcess.getAdjustmentDocket() != null && thisBusinessProcess.getAdjustmentDocket().getDocNumber() != 0) {
                    createPDF(thisBusinessProcess.getAdjustmentDocket());
                }
                if (thisBusinessProcess.getExchangeDocket() != null && thisBusinessProcess.getExchangeDocket().getDocNumber() != 0) {
                    createPDF(thisBusinessProcess.getExchangeDocket());
                }
                if (thisBusinessProcess.getDeliveryDocket() != null && thisBusinessProcess.getDeliveryDocket().getDocNumber() != 0) {
                    createPDF(thisBusinessProcess.getDeliveryDocket());
                }
            }
        } catch (JDataUserException ex) {
            Logger.getLogger(HandoverManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * A line whose pdesc is non-empty is a rental; a null or empty pdesc makes it a consumable
     * sale line. Lines are handled in the bean's order.
     */
    private void handleAddingDetailLines() throws JDataUserException {
        for (DetailLineDTO detailLineDTO : documentBean.getDetailLines()) {
            // if this is a rental line
            if (detailLineDTO.getPdesc() != null && !detailLineDTO.getPdesc().isEmpty()) {
                addRentalLine(detailLineDTO);
            } // if this is a consumable
            else {
                addConsummableLine(detailLineDTO);
            }
        }
    }

    private void addRentalLine(DetailLineDTO detailLineDTO) throws JDataUserException {
        RentalLine aRentalLine = RentalLineFactory.createRentalLine(thisBusinessProcess, detailLineDTO, documentBean);
        // The bean's weekly rate, when present, replaces the week charge on the factory-built line
        // before it is saved.
        if (detailLineDTO.getWeeklyRate() != null) {
            aRentalLine.getChargeLines().setWeek(detailLineDTO.getWeeklyRate());
        }
        thisBusinessProcess.saveNewRental(aRentalLine);
    }

    private void addConsummableLine(DetailLineDTO detailLineDTO) {
        System.out.println("adding Consummable line");
        SaleLine thisSaleLine;
        try {
            thisSaleLine = SaleLineFactory.createSaleLine(thisBusinessProcess, detailLineDTO, documentBean);
        } catch (JDataUserException ex) {
            // Rethrown unchecked, so createDocument's JDataUserException handler does not catch it
            // and the whole creation stops.
            throw new RuntimeException("Failed to create saleline", ex);
        }
        thisBusinessProcess.addDetailLine(thisSaleLine);
        thisBusinessProcess.saveNewSale(thisSaleLine);
    }

}
