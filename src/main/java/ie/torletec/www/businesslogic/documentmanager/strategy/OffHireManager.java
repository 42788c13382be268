/*
 * Records an off-hire document. setDocumentProcess creates an off-hire process and captures its
 * document. createDocument then sets the contract depot from the bean's location, applies the
 * optional site and contact, adds every detail line, loads invoice details, stamps today's date
 * and completes the process. The bean receives the delivery docket's number, id and location, not
 * those of thisDocument, and a PDF of that docket is generated.
 */
package ie.torletec.www.businesslogic.documentmanager.strategy;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.ProcessOffHire;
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

public class OffHireManager extends AbstractDocumentManager implements DocumentManager {

    RentalLineManager rentalLineManager;

    public OffHireManager(DocumentBean documentBean){
        super(documentBean);
    }

    @Override
    public void setDocumentProcess() {
        thisBusinessProcess = new ProcessOffHire();
        thisDocument = thisBusinessProcess.getDocument();
    }

    @Override
    public void createDocument() {
        CustomerSite customerSite;
        try {
            // The bean location must be non-null. The process must also be a ProcessReturn, or the
            // cast fails.
            Depot depot = Depot.findbyPK(documentBean.getLocation().intValue());
            ((ProcessReturn)thisBusinessProcess).setContractLocation(depot);
            
            if(documentBean.getSite() != null && documentBean.getSite().getId() != null){
                customerSite = CustomerSite.findbyId(documentBean.getSite().getId());
                thisBusinessProcess.setMySite(customerSite);
            }
            
            if(documentBean.getSignatureContact() != null && documentBean.getSignatureContact().getId() != null){
                CustomerContact customerContact = CustomerContact.findbyId(documentBean.getSignatureContact().getId());
                thisBusinessProcess.setCustomerContact(customerContact);
            }
            handleAddingDetailLines();
            
        } catch (JDataUserException ex) {
            // Unlike the loan flow, a failure here is rethrown, so nothing is completed.
            throw new RuntimeException("Failed to Add detail lines",ex);
        }
            thisBusinessProcess.loadInvoiceDetails();

            // Three separate new Date() calls are made, so the stored times can differ by a few
            // milliseconds.
            thisBusinessProcess.setDate(new Date());
            thisBusinessProcess.setDateEntered(new Date());
            thisDocument.setDate(new Date());
            
            thisBusinessProcess.completeProcess();
            // Results are taken from the delivery docket, which must be non-null once
            // completeProcess returns.
            Hmhead hmhead = thisBusinessProcess.getDeliveryDocket();
            
        documentBean.setDocumentNumber(hmhead.getDocNumber());
        documentBean.setDocumentId(hmhead.getHmheadId());
        // The docket's short location is widened to int for the bean.
        documentBean.setLocation(new Short(hmhead.getLocation()).intValue());
        try {
            createPDF(thisBusinessProcess.getDeliveryDocket());
        } catch (JDataUserException ex) {
            Logger.getLogger(ContractManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Splits lines on pdesc just as the loan flow does, but lines keep the factory's charges and
     * no invoice-when code is set. The method is protected so a subclass can change how lines are
     * added.
     */
    protected void handleAddingDetailLines() throws JDataUserException {
        for(DetailLineDTO detailLineDTO : documentBean.getDetailLines()){
            System.out.println("this is the detail " + detailLineDTO);
            if(detailLineDTO.getPdesc() != null && !detailLineDTO.getPdesc().isEmpty()){
                addRentalLine(detailLineDTO);
            }else{
                addConsummableLine(detailLineDTO);
            }
        }
    }
  
    /**
     * The rental line is registered with the process and then saved, with no charge or discount
     * changes.
     */
    protected void addRentalLine(DetailLineDTO detailLineDTO) throws JDataUserException{
        System.out.println("adding Rental line");
        RentalLine aRentalLine = RentalLineFactory.createRentalLine(thisBusinessProcess, detailLineDTO,documentBean);
        System.out.println("this is the rentalLine " + aRentalLine);

        thisBusinessProcess.addDetailLine((DetailLine)aRentalLine);
        thisBusinessProcess.saveNewRental(aRentalLine);
        
    }
    
    /**
     * A factory failure is rethrown as unchecked and stops the off-hire.
     */
    protected void addConsummableLine(DetailLineDTO detailLineDTO){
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
}
