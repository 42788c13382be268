/*
 * Builds a contract-modification document for a change-over. It runs a ProcessModifyContract and
 * attaches the site and signature contact named in the DocumentBean. It then adds one rental or
 * sale line per detail line, taking quantities and items from each line's change-over detail.
 * Finally it completes the process and renders PDFs for the dockets the process produced.
 * setDocumentProcess must run before createDocument, since createDocument uses the process and
 * document it sets.
 */
package ie.torletec.www.businesslogic.documentmanager.strategy;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.stock.ProductType;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.ProcessModifyContract;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.SaleLine;
import ie.torletec.hire.SingleItem;
import ie.torletec.www.businesslogic.documentmanager.DocumentManager;
import ie.torletec.www.businesslogic.documentmanager.detailLine.RentalLineFactory;
import ie.torletec.www.businesslogic.documentmanager.detailLine.SaleLineFactory;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ChangeOverManager extends AbstractDocumentManager implements DocumentManager {

    public ChangeOverManager(DocumentBean documentBean) {
        super(documentBean);
    }

    @Override
    public void setDocumentProcess() {
        // The document is read from the process just created, so the two fields stay paired.
        thisBusinessProcess = new ProcessModifyContract();
        thisDocument = thisBusinessProcess.getDocument();
    }

    @Override
    public void createDocument() {
        try {

            // Site and contact are looked up only when the bean carries an id; otherwise they are
            // not set here.
            if ((documentBean.getSite() != null) && (documentBean.getSite().getId() != null)) {
                CustomerSite customerSite = CustomerSite.findbyId(documentBean.getSite().getId());
                thisBusinessProcess.setMySite(customerSite);
            }

            if ((documentBean.getSignatureContact() != null) && (documentBean.getSignatureContact().getId() != null)) {
                CustomerContact customerContact = CustomerContact.findbyId(documentBean.getSignatureContact().getId());
                thisBusinessProcess.setCustomerContact(customerContact);
            }
            
            handleAddingDetailLines();

        } catch (JDataUserException ex) {
            // A lookup or rental-line failure is only logged. completeProcess below still runs
            // with the lines added so far.
            Logger.getLogger(ChangeOverManager.class.getName()).log(Level.SEVERE, null, ex);
        }

        thisBusinessProcess.completeProcess();
        // Print docket.
        try {
            // A docket is printed only when it exists and has a non-zero document number. Each of
            // the three dockets is checked on its own, in adjustment, exchange, delivery order.
            if ((thisBusinessProcess.getAdjustmentDocket() != null) && (thisBusinessProcess.getAdjustmentDocket().getDocNumber() != 0)) {
                createPDF(thisBusinessProcess.getAdjustmentDocket()) ;
            }
            
            if ((thisBusinessProcess.getExchangeDocket() != null) && (thisBusinessProcess.getExchangeDocket().getDocNumber() != 0)) 
                createPDF(thisBusinessProcess.getExchangeDocket()) ;
                        
            if ((thisBusinessProcess.getDeliveryDocket() != null) && (thisBusinessProcess.getDeliveryDocket().getDocNumber() != 0)) 
                createPDF(thisBusinessProcess.getDeliveryDocket()) ;
            
        } catch (JDataUserException ex) {
            Logger.getLogger(ChangeOverManager.class.getName()).log(Level.SEVERE, null, ex);
        }            

    }
    
    private void handleAddingDetailLines() throws JDataUserException {
        for (DetailLineDTO detailLineDTO : documentBean.getDetailLines()) {            
        	System.out.println("this is the detail " + detailLineDTO) ;	
            // A non-empty product description marks a rental line; a null or empty one makes the
            // line a consumable sale line.
            if(( detailLineDTO.getPdesc()!=null)&&(!detailLineDTO.getPdesc().isEmpty()))
                addRentalLine( detailLineDTO);
            else
               addConsummableLine(detailLineDTO);
        }
    }
    /**
     * Creates the rental line from the DTO, then overrides it with the change-over values before
     * adding it to the process and saving it. A checked failure propagates to createDocument,
     * where it is logged.
     */
    private void addRentalLine( DetailLineDTO detailLineDTO) throws JDataUserException
    {
    	System.out.println("adding Rental line");
        RentalLine aRentalLine = RentalLineFactory.createRentalLine(thisBusinessProcess, detailLineDTO, documentBean);
        handleEditingRentalLine(aRentalLine,detailLineDTO);
    	System.out.println("this is the rentalLine " + aRentalLine) ;
        thisBusinessProcess.addDetailLine((DetailLine) aRentalLine);
        thisBusinessProcess.saveNewRental(aRentalLine);
    }
    private void handleEditingRentalLine(RentalLine aRentalLine , DetailLineDTO detailLineDTO)
    {
        // Every rental DTO must carry a change-over detail line with a quantity; that quantity is
        // narrowed to int.
        aRentalLine.setQty( detailLineDTO.getChangeOverDetailLine().getQty().intValue());
        // A non-empty registration selects one specific item by description and registration.
        // Otherwise the single item is cleared and the line is tied to a plant description found
        // by the change-over line's id.
        if((detailLineDTO.getChangeOverDetailLine().getReg()!=null)&&(!detailLineDTO.getChangeOverDetailLine().getReg().isEmpty()))
        {
             SingleItem singleItem = SingleItem.findbyPdescCod(detailLineDTO.getChangeOverDetailLine().getPdesc(), detailLineDTO.getChangeOverDetailLine().getReg());
             aRentalLine.setMySingleItem(singleItem);
        }
        else
        {
            aRentalLine.setMySingleItem(null);
            PlantDesc plantDesc = PlantDesc.findById(detailLineDTO.getChangeOverDetailLine().getId());
             aRentalLine.setMyPlantDesc(plantDesc);
        }
    }
    /**
     * Unlike the rental path, a factory failure here is rethrown unchecked. createDocument's catch
     * does not take it, so it ends the call before completeProcess.
     */
    private void addConsummableLine( DetailLineDTO detailLineDTO)
    {
        System.out.println("adding Consummable line");
        SaleLine thisSaleLine;
        try {
            thisSaleLine = SaleLineFactory.createSaleLine(thisBusinessProcess, detailLineDTO,documentBean);
        } catch (JDataUserException ex) {
            throw new RuntimeException("Failed to create saleline", ex);
        }
        handleEditingSaleLine(thisSaleLine, detailLineDTO);
        thisBusinessProcess.addDetailLine((DetailLine) thisSaleLine);
        thisBusinessProcess.saveNewSale(thisSaleLine);
    }
        /**
         * Overrides quantity and product type with the change-over line's values; the product is
         * looked up by its plu value.
         */
        private void handleEditingSaleLine(SaleLine thisSaleLine,DetailLineDTO detailLineDTO)
    {
        thisSaleLine.setQty(detailLineDTO.getChangeOverDetailLine().getQty());
        ProductType productType = ProductType.findbyPlu(detailLineDTO.getChangeOverDetailLine().getPlu());
        thisSaleLine.setProductType(productType);
    }
}
