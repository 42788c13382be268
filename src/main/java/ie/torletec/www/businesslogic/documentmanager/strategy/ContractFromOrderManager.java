/*
 * Builds a new contract from an existing customer order and prints its paperwork.
 * setDocumentProcess must run first: it creates the ProcessNewContract that every later step uses
 * through thisBusinessProcess. createDocument loads the order, copies it into the process,
 * completes the process, and builds a service enquiry worklist from the resulting document. It
 * then prints either the Hmhead mapped to the bean's worklist id or the process dockets. The
 * private helpers turn the bean's detail lines into rental or sale lines and save them through the
 * same process.
 */
package ie.torletec.www.businesslogic.documentmanager.strategy;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.torletec.dao.ServiceEnquiryWorklistToHmheadMap;
import ie.torletec.hire.CustOrder;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.Hmhead;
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

public class ContractFromOrderManager extends AbstractDocumentManager implements DocumentManager {

    public ContractFromOrderManager(DocumentBean documentBean) {
        super(documentBean);
    }

    /**
     * Installs a fresh ProcessNewContract and caches its document in thisDocument, so
     * createDocument sees an empty process each time this runs.
     */
    @Override
    public void setDocumentProcess() {
	handleNewOrModify();
        this.thisDocument = this.thisBusinessProcess.getDocument();
    }

    private void handleNewOrModify() {
	this.thisBusinessProcess = new ProcessNewContract();
    }

    @Override
    public void createDocument() {
        
        
        try {
    
            // The order is looked up at location 1 by the bean's document number. Any Throwable
            // from the lookup, customer setup or copy is only logged, and processing still goes on
            // to completeProcess.
            CustOrder myOrder = CustOrder.findbyLocationNumber(1, documentBean.getDocumentNumber());
            
            thisBusinessProcess.setDriverRequired(false);
            
            thisBusinessProcess.setCustomer(myOrder.getMyCustomer());
            
            thisBusinessProcess.copyDocument(myOrder);
        } catch (Throwable ex) {
            Logger.getLogger(ContractFromOrderManager.class.getName()).log(Level.SEVERE, null, ex);
        }
	
        
        System.out.println("Running completeProcess");
	this.thisBusinessProcess.completeProcess();
        
        System.out.println("Finished Contract");
        
        
        // The worklist is built from the document the process holds after completion.
        ServiceEnquiryManager manager = new ServiceEnquiryManager();
        manager.createServiceEnquiryWorklist(thisBusinessProcess.getDocument());
        
        
        
        try {
            // With a worklist id, only the mapped Hmhead is printed. If no mapping is found, the
            // same docket printing as the else branch runs instead.
            if (documentBean.getServiceEnquiryWorklistId() != null) {       
            try {
                ServiceEnquiryWorklistToHmheadMap map = ServiceEnquiryWorklistToHmheadMap.findByWorklistId(documentBean.getServiceEnquiryWorklistId());
                Hmhead hmhead = Hmhead.findByHmheadId(map.getHmheadId());
                createPDF(hmhead);
            } catch (JDataNotFoundException nf) {
        
        // No document mapped to the worklist: print the process dockets instead
        if(this.thisBusinessProcess.getAdjustmentDocket() != null && this.thisBusinessProcess.getAdjustmentDocket().getDocNumber() != 0) {
            createPDF(this.thisBusinessProcess.getAdjustmentDocket());
        }
        
        if(this.thisBusinessProcess.getExchangeDocket() != null && this.thisBusinessProcess.getExchangeDocket().getDocNumber() != 0) {
            createPDF(this.thisBusinessProcess.getExchangeDocket());
        }
        
        if(this.thisBusinessProcess.getDeliveryDocket() != null  && this.thisBusinessProcess.getDeliveryDocket().getDocNumber() != 0) {
            createPDF(this.thisBusinessProcess.getDeliveryDocket());
        }
        
            }
            } else {
         // Each docket is printed only when it exists and its doc number is nonzero, in the order
         // adjustment, exchange, delivery. For example, a process with only a delivery docket
         // yields one PDF.
         if(this.thisBusinessProcess.getAdjustmentDocket() != null && this.thisBusinessProcess.getAdjustmentDocket().getDocNumber() != 0) {
            createPDF(this.thisBusinessProcess.getAdjustmentDocket());
        }
        
        if(this.thisBusinessProcess.getExchangeDocket() != null && this.thisBusinessProcess.getExchangeDocket().getDocNumber() != 0) {
            createPDF(this.thisBusinessProcess.getExchangeDocket());
        }
        
        if(this.thisBusinessProcess.getDeliveryDocket() != null  && this.thisBusinessProcess.getDeliveryDocket().getDocNumber() != 0) {
            createPDF(this.thisBusinessProcess.getDeliveryDocket());
        }
            }
        } catch (JDataUserException ex) {
            Logger.getLogger(ContractFromOrderManager.class.getName()).log(Level.SEVERE, null, ex);
        }
        
	
    }

    /**
     * Each DTO is routed by pdesc: a non-empty value makes a rental line, while null or empty
     * makes a consumable sale line. An empty line list adds nothing.
     */
    private void handleAddingDetailLines() throws JDataUserException {

	for (DetailLineDTO detailLineDTO : this.documentBean.getDetailLines()) {

	    if (detailLineDTO.getPdesc() != null && !detailLineDTO.getPdesc().isEmpty()) {

		addRentalLine(detailLineDTO);
	    } else {

		addConsummableLine(detailLineDTO);
	    }

	}
    }

    private void addRentalLine(DetailLineDTO detailLineDTO) throws JDataUserException {
	RentalLine aRentalLine = RentalLineFactory.createRentalLine(this.thisBusinessProcess, detailLineDTO, this.documentBean);
	// A weekly rate in the DTO replaces the week charge on the built line. A null rate leaves the
	// charge lines as the factory returned them.
	if (detailLineDTO.getWeeklyRate() != null) {
	    aRentalLine.getChargeLines().setWeek(detailLineDTO.getWeeklyRate());
	}
	thisBusinessProcess.saveNewRental(aRentalLine);

    }

    private void addConsummableLine(DetailLineDTO detailLineDTO) {

	System.out.println("adding Consummable line");
	SaleLine thisSaleLine;
	try {
	    thisSaleLine = SaleLineFactory.createSaleLine(this.thisBusinessProcess, detailLineDTO, this.documentBean);
	} catch (JDataUserException ex) {
	    // Wrapped unchecked, so this method declares no checked exception and a failure stops the
	    // loop over detail lines. On success the line is both added to the process and saved as a
	    // new sale.
	    throw new RuntimeException("Failed to create saleline", ex);
	}
	this.thisBusinessProcess.addDetailLine((DetailLine) thisSaleLine);
	this.thisBusinessProcess.saveNewSale(thisSaleLine);
    }
}
