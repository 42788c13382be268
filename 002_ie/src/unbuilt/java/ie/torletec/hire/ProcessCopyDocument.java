/*
 * Copies one business document into the document owned by a business process: first the header
 * fields, then rental, sale and disposal lines, each built by the target and passed to the
 * process. loadDocument stores the process, its document and the source in fields, and
 * copyRentalLine reads those fields, so it works only after loadDocument has set them. Each new
 * line is handed to the process's addDetailLine and then to its matching save method. Type checks
 * on both documents decide which back-references are set and whether rental lines are split into
 * single units.
 */
package ie.torletec.hire;

import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.ProcessCreditNoteSimple;
import ie.galrirel.accounts.sales.SalesInvoice;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Copies the header details and the rental, sale and disposal lines of a source
 * document into the document of a business process.
 */
public class ProcessCopyDocument
{
	/**
	 * Process that owns the target document; every copied line is registered with it and saved
	 * through it.
	 */
	private BusinessProcess thisBusinessProcess = null;
	/**
	 * Target and source are assigned in loadDocument and reused by copyRentalLine for the whole
	 * copy.
	 */
	private BusinessDocument targetDocument = null;
	private BusinessDocument sourceDocument = null;

	/**
	 * Header values are copied before any lines, so line copying runs against a target that
	 * already has its customer, dates and price settings.
	 */
	public void loadDocument(BusinessProcess aBusinessProcess, BusinessDocument aDocument)
	{
		thisBusinessProcess = aBusinessProcess;
		targetDocument = thisBusinessProcess.getDocument();
		sourceDocument = aDocument;	
		
		targetDocument.setDepot(sourceDocument.getDepot());					
		targetDocument.setCustomer(sourceDocument.getCustomer());
		targetDocument.setCustomerContact(sourceDocument.getCustomerContact());			
		targetDocument.setDateFrom(sourceDocument.getDateFrom());
		targetDocument.setDateTo(sourceDocument.getDateTo());
		targetDocument.setTimeFrom(sourceDocument.getTimeFrom());
		targetDocument.setTimeTo(sourceDocument.getTimeTo());
		// Internal note, note and price list are copied only when the source has a value, so a
		// null on the source leaves the target's current value in place.
		if (!sourceDocument.isnullInternalNote()) targetDocument.setInternalNoteText(sourceDocument.getInternalNoteText());
		targetDocument.setLocation(sourceDocument.getLocation());
		if (!sourceDocument.isnullNote()) targetDocument.setNoteText(sourceDocument.getNoteText());
		targetDocument.setOrderNo(sourceDocument.getOrderNo());
					
		targetDocument.setCalendar(sourceDocument.getCalendar());
		targetDocument.setPolicy(sourceDocument.getPolicy());
		if (!sourceDocument.isnullPriceList()) targetDocument.setPriceList(sourceDocument.getPriceList());
		targetDocument.setDiscountStructure(sourceDocument.getDiscountStructure());
			
		targetDocument.setCustomerContact(sourceDocument.getCustomerContact());
		targetDocument.setOrderNo(sourceDocument.getOrderNo());
		targetDocument.setSite(sourceDocument.getSite());
   		
		// These blocks link the target to the source it was made from. An order gets the
		// quotation's nsuk, a contract gets the order's nsuk, a Chead gets the order object, an
		// Ihead takes the contract from a Chead or another Ihead, and a SalesInvoice gets a
		// Contract's nsuk. Each block is tested separately, so a target of more than one of these
		// types gets every link that applies.
		if (targetDocument instanceof CustOrder)
		{
			CustOrder anOrder = (CustOrder)targetDocument;
			if (sourceDocument instanceof ie.torletec.hire.Quotation)
			{
				Quotation aQuote = (Quotation)sourceDocument;
				anOrder.setQuotation(aQuote.getNsuk());
			}
		}
		
		if (targetDocument instanceof Contract)
		{
			Contract aContract = (Contract)targetDocument;
			
			if (sourceDocument instanceof CustOrder)
			{
				CustOrder anOrder = (CustOrder)sourceDocument;
				aContract.setOrder(anOrder.getNsuk());
			}
		}
    		
    	if (targetDocument instanceof Chead)
    	{
    		Chead aContract = (Chead)targetDocument;   	
    		if (sourceDocument instanceof CustOrder)
    		{
    			aContract.setSourceDocument((CustOrder)sourceDocument);
    		}
    	}
    	if (targetDocument instanceof Ihead)
    	{
    		Ihead aSalesInvoice = (Ihead)targetDocument;
    		if (sourceDocument instanceof Chead)
    		{
    			Chead aContract = (Chead)sourceDocument;
    			aSalesInvoice.setContract(aContract.getContract());
    		}
    		if (sourceDocument instanceof Ihead)
    		{
    			Ihead anIhead = (Ihead)sourceDocument;
    			aSalesInvoice.setContract(anIhead.getContract());
    		}
    	} 
		if (targetDocument instanceof SalesInvoice)
    	{
    		SalesInvoice aSalesInvoice = (SalesInvoice)targetDocument;
    		if (sourceDocument instanceof Contract)
    		{
    			Contract aContract = (Contract)sourceDocument;
    			aSalesInvoice.setContract(aContract.getNsuk());
    		}
    	}  		

		// Now copy the details ...
		Iterator rentalLines = sourceDocument.getRentalLines().iterator();
		while (rentalLines.hasNext())
		{
			RentalLine oldRentalLine = (RentalLine) rentalLines.next();
					
			// Some documents give each individual plant line ...
			if (targetDocument.isSpecificItemRequired() == false)
			{
				copyRentalLine(oldRentalLine, oldRentalLine.getQty());	
			}
			else // ... other documents can't deal with multiple plant items
				if (oldRentalLine.getMyPlantDesc().getTyp().equals("S"))
				{
					for (int q = 1; q<=oldRentalLine.getQty(); q++)
					{	
						copyRentalLine(oldRentalLine, 1);
					}
				}
				else
				{
					copyRentalLine(oldRentalLine, oldRentalLine.getQty());	
				}
		}	

		Iterator saleLines = sourceDocument.getSaleLines().iterator();
		while (saleLines.hasNext())
		{
			SaleLine oldSaleLine = (SaleLine) saleLines.next();
			SaleLine newSaleLine = targetDocument.newSaleLine();
		
			newSaleLine.setProductType(oldSaleLine.getMyProductType());
			newSaleLine.setVcode(oldSaleLine.getVcode());
			newSaleLine.setVrate(oldSaleLine.getVrate());
			newSaleLine.setVat(oldSaleLine.getVat());
			newSaleLine.setQty(oldSaleLine.getQty());
			newSaleLine.setDiscount(oldSaleLine.getDiscount());
			newSaleLine.setGoods(oldSaleLine.getGoods());
			newSaleLine.setInvoiceWhen(oldSaleLine.getInvoiceWhen());
			newSaleLine.setListPrice(oldSaleLine.getListPrice());
			newSaleLine.setMyGiDetails(oldSaleLine.getMyGiDetails());
			newSaleLine.setMyPtSerials(oldSaleLine.getMyPtSerials());
			newSaleLine.setMyAllocations(oldSaleLine.getMyAllocations());
			newSaleLine.setNoteText(oldSaleLine.getNoteText());			
			newSaleLine.setStdPrice(oldSaleLine.getStdPrice());
			newSaleLine.setUnitCost(oldSaleLine.getUnitCost());
			newSaleLine.setUnitSell(oldSaleLine.getUnitSell());
			newSaleLine.setNominal(oldSaleLine.getNominal());
			newSaleLine.setBarcode(oldSaleLine.getBarcode());
			newSaleLine.setPriceItem(oldSaleLine.getPriceItem());
			
			// Swap demand for used serials
			if (aBusinessProcess instanceof ie.galrirel.accounts.sales.ProcessCreditNoteSimple &&
				aDocument instanceof Ihead)
			{
				List myCopiedItems = new Vector(oldSaleLine.getMyPtSerials());
				newSaleLine.getMyProductType().setMyFreeSerials(new Vector());
				newSaleLine.getMyProductType().setMyUsedSerials(myCopiedItems);
			}
			
			
			// The new line is registered together with the source line it came from, and only then
			// saved.
			thisBusinessProcess.addDetailLine(newSaleLine, oldSaleLine);
			thisBusinessProcess.saveNewSale(newSaleLine);
			
		}
		
		// Disposal lines are copied only when the target allows disposals and the source list is
		// not null; otherwise this step is skipped without error.
		if (targetDocument.isDisposalAllowed() && sourceDocument.getDisposalLines() != null)
		{
			Iterator disposalLines = sourceDocument.getDisposalLines().iterator();
			while (disposalLines.hasNext())
			{
				DisposalLine oldDisposalLine = (DisposalLine) disposalLines.next();
				DisposalLine newDisposalLine = targetDocument.newDisposalLine();
				
				newDisposalLine.setAssetReg(oldDisposalLine.getAssetReg());
				newDisposalLine.setPdesc(oldDisposalLine.getPdesc());
				newDisposalLine.setReg(oldDisposalLine.getReg());			
				newDisposalLine.setDiscount(oldDisposalLine.getDiscount());
				newDisposalLine.setNoteText(oldDisposalLine.getNoteText());
				newDisposalLine.setQty(oldDisposalLine.getQty());
				
				thisBusinessProcess.addDetailLine(newDisposalLine, newDisposalLine);
				thisBusinessProcess.saveNewDisposal(newDisposalLine);	
			}
		}
		
	}
	
	/**
	 * Builds one rental line on the target from the source line, with the quantity taken from the
	 * argument rather than from the source. This is how split lines each carry qty 1.
	 */
	private void copyRentalLine(RentalLine oldRentalLine, int qty)
	{

		RentalLine newRentalLine = targetDocument.newRentalLine();
		newRentalLine.setAssetReg(oldRentalLine.getAssetReg());
		newRentalLine.setPdesc(oldRentalLine.getPdesc());
		newRentalLine.setMyPlantDesc(oldRentalLine.getMyPlantDesc());
		newRentalLine.setReg(oldRentalLine.getReg());
		
		newRentalLine.setChargeLines(oldRentalLine.getChargeLines());
		newRentalLine.setChargePeriod(oldRentalLine.getChargePeriod());
		newRentalLine.setDateDueBack(oldRentalLine.getDateDueBack());
		newRentalLine.setTimeDueBack(oldRentalLine.getTimeDueBack());
		
		newRentalLine.setDateFrom(oldRentalLine.getDateFrom());
		newRentalLine.setTimeOut(oldRentalLine.getTimeOut());
		newRentalLine.setDateIn(oldRentalLine.getDateIn());
		newRentalLine.setTimeIn(oldRentalLine.getTimeIn());		
		newRentalLine.setDateStarted(oldRentalLine.getDateStarted());
		newRentalLine.setDayes(oldRentalLine.getDayes());
		newRentalLine.setTimeCharged(oldRentalLine.getTimeCharged());
		newRentalLine.setDiscount(oldRentalLine.getDiscount());
		newRentalLine.setGoods(oldRentalLine.getGoods());
		newRentalLine.setRate(oldRentalLine.getRate());
		newRentalLine.setNoteText(oldRentalLine.getNoteText());
		
		newRentalLine.setQty(qty);
		
		newRentalLine.setStatus(oldRentalLine.getStatus());
		newRentalLine.setVat(oldRentalLine.getVat());
		newRentalLine.setVcode(oldRentalLine.getVcode());
		newRentalLine.setMyPlantDesc(oldRentalLine.getMyPlantDesc());
		
		// The price item's quantity is kept in step with the line quantity; for example, qty 1
		// becomes a BigDecimal of 1 before the item is set back on the line.
		PriceItem aPriceItem = newRentalLine.getPriceItem();
		aPriceItem.setQuantity(new BigDecimal((double) qty));
		newRentalLine.setPriceItem(aPriceItem);
		
		// Same order as for sale lines: register with the process, then save.
		thisBusinessProcess.addDetailLine(newRentalLine, newRentalLine);
		thisBusinessProcess.saveNewRental(newRentalLine);
	}
}
