/*
 * Builds a strike document from a DocumentBean. setDocumentProcess must run first, because it
 * creates thisBusinessProcess. createDocument then sets the depot, site and contact and adds
 * rental lines taken from the site's strike lines, with sale lines for the rest. It completes the
 * process, writes the docket number and id back into the bean, and renders the PDF. Errors while
 * adding lines abort with a RuntimeException, while a PDF failure is only logged.
 */
package ie.torletec.www.businesslogic.documentmanager.strategy;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.torletec.hire.Chdetail;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.ProcessReturn;
import ie.torletec.hire.RentalLineManager;
import ie.torletec.hire.SaleLine;
import ie.torletec.hire.scaffolding.job.ProcessNewStrike;
import ie.torletec.www.businesslogic.documentmanager.DocumentManager;
import ie.torletec.www.businesslogic.documentmanager.detailLine.SaleLineFactory;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StrikeThroughManager extends AbstractDocumentManager implements DocumentManager
{
    RentalLineManager rentalLineManager;

    public StrikeThroughManager(DocumentBean documentBean)
    {
        super(documentBean);
    }

    @Override
    public void setDocumentProcess()
    {
        // createDocument later casts this process to ProcessReturn, so ProcessNewStrike must be of
        // that type or the cast fails.
        thisBusinessProcess = new ProcessNewStrike();
        thisDocument = thisBusinessProcess.getDocument();
    }

    @Override
    public void createDocument()
    {
        try
        {
            // The location is required here, since intValue on a null location throws
            // NullPointerException.
            Depot depot = Depot.findbyPK(documentBean.getLocation().intValue());
            ((ProcessReturn) thisBusinessProcess).setContractLocation(depot);

            // Site and contact are optional: each is looked up only when both the object and its
            // id are present.
            if (documentBean.getSite() != null && documentBean.getSite().getId() != null)
            {
                CustomerSite customerSite = CustomerSite.findbyId(documentBean.getSite().getId());
                thisBusinessProcess.setMySite(customerSite);
            }

            if (documentBean.getSignatureContact() != null && documentBean.getSignatureContact().getId() != null)
            {
                CustomerContact customerContact = CustomerContact.findbyId(documentBean.getSignatureContact().getId());
                thisBusinessProcess.setCustomerContact(customerContact);
            }

            // A JDataUserException from the lookups or the line adding is wrapped as unchecked, so
            // the process is never completed with a partial set of lines.
            handleAddingDetailLines();

        }
        catch (JDataUserException ex)
        {
            throw new RuntimeException("Failed to Add detail lines", ex);
        }

        // Runs only after all lines are added; the docket read next is the header that
        // completeProcess produces.
        thisBusinessProcess.loadInvoiceDetails();
        thisBusinessProcess.completeProcess();
        Hmhead hmhead = thisBusinessProcess.getDeliveryDocket();
        documentBean.setDocumentNumber(hmhead.getDocNumber());
        documentBean.setDocumentId(hmhead.getHmheadId());
        // The number and id are already stored in the bean, so a failed PDF is logged and the
        // document still counts as created.
        try
        {
            createPDF(thisBusinessProcess.getDeliveryDocket());
        }
        catch (JDataUserException ex)
        {
            Logger.getLogger(ContractManager.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    private void handleAddingDetailLines() throws JDataUserException
    {
        // The two passes put every rental line (non-empty pdesc) ahead of every sale line,
        // whatever the order in the request.
        for (DetailLineDTO detailLineDTO : documentBean.getDetailLines())
        {
            System.out.println("this is the detail " + detailLineDTO);
            if (detailLineDTO.getPdesc() != null && !detailLineDTO.getPdesc().isEmpty())
            {
                addRentalLine(detailLineDTO);
            }
        }

        for (DetailLineDTO detailLineDTO : documentBean.getDetailLines())
        {
            System.out.println("this is the detail " + detailLineDTO);
            if (detailLineDTO.getPdesc() != null && !detailLineDTO.getPdesc().isEmpty())
            {
                continue;
            }
            else
            {
                addConsummableLine(detailLineDTO);
            }
        }
    }

    private void addRentalLine(DetailLineDTO detailLineDTO) throws JDataUserException
    {
        // Candidate lines match on description, width, height and the bean's site id. Site, width
        // and height must be non-null here, unlike the optional site in createDocument.
        List<Chdetail> strikeChdetails = Chdetail.findStrikeChdetailLines(detailLineDTO.getPdesc(), detailLineDTO.getWidth().intValue(),
                detailLineDTO.getHeight().intValue(), documentBean.getSite().getId());
        // The requested quantity is taken greedily from the candidates in list order. Example: 7
        // requested against lines of 4 and 5 adds the 4 in full, leaving 3, then cuts the 5 down
        // to 3 and stops. Any quantity still left when the list runs out is not added.
        int qtyToAbsorb = detailLineDTO.getQty().intValue();

        for (Chdetail chdetail : strikeChdetails)
        {
            if (qtyToAbsorb == 0)
            {
                break;
            }
            else if (chdetail.getQty() >= qtyToAbsorb)
            {
                // The candidate line itself is trimmed to the remaining amount before it is added
                // and saved.
                chdetail.setQty(qtyToAbsorb);
                qtyToAbsorb = 0;
                thisBusinessProcess.addDetailLine(chdetail);
                thisBusinessProcess.saveNewRental(chdetail);
            }
            else
            {
                qtyToAbsorb -= chdetail.getQty();
                thisBusinessProcess.addDetailLine(chdetail);
                thisBusinessProcess.saveNewRental(chdetail);
            }
        }
    }

    private void addConsummableLine(DetailLineDTO detailLineDTO)
    {
        System.out.println("adding Consummable line");
        SaleLine thisSaleLine;
        try
        {
            // A creation failure aborts the whole document as an unchecked exception.
            thisSaleLine = SaleLineFactory.createSaleLine(thisBusinessProcess, detailLineDTO, documentBean);
        }
        catch (JDataUserException ex)
        {
            throw new RuntimeException("Failed to create saleline", ex);
        }
        // The sale line is added as a DetailLine, so the factory's result must also be one.
        thisBusinessProcess.addDetailLine((DetailLine) thisSaleLine);
        thisBusinessProcess.saveNewSale(thisSaleLine);
    }

}
