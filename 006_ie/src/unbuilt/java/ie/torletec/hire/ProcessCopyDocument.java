/*
 * Copies one business document into the document held by a target business process, carrying over
 * the header fields, the rental lines, the sale lines and, where allowed, the disposal lines.
 * loadDocument stores the process, its target document and the source in fields, copies the
 * header, and links the target back to the source by type pair. Each source line then becomes a
 * new target line, which is handed to the process through addDetailLine and a matching save call.
 * The private copyRentalLine overload relies on those fields, so it works only inside a
 * loadDocument call.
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

public class ProcessCopyDocument
{
	/**
	 * Set by each loadDocument call and read by the private copyRentalLine overload; it owns the
	 * target document and stores every new line.
	 */
	private BusinessProcess thisBusinessProcess = null;

	/**
	 * Taken from the process, not passed in, so the lines added here belong to the process's own
	 * document.
	 */
	private BusinessDocument targetDocument = null; // Target of the copy

	private BusinessDocument sourceDocument = null; // Source of the copy

	/**
	 * Loads the document of the given BusinessProcess with the details of an
	 * existing document.
	 * 
	 * @param aBusinessProcess -
	 *            Target Process (its document receives the copy)
	 * @param aDocument -
	 *            Source Document whose contents are copied
	 */
	public void loadDocument(BusinessProcess aBusinessProcess, BusinessDocument aDocument)
	{
		this.thisBusinessProcess = aBusinessProcess;
		
		this.targetDocument = this.thisBusinessProcess.getDocument();
		this.sourceDocument = aDocument;
		
		this.targetDocument.setDepot(this.sourceDocument.getDepot());
		this.targetDocument.setCustomer(this.sourceDocument.getCustomer());
		this.targetDocument.setCustomerContact(this.sourceDocument.getCustomerContact());
		this.targetDocument.setDateFrom(this.sourceDocument.getDateFrom());
		this.targetDocument.setDateTo(this.sourceDocument.getDateTo());
		
		this.targetDocument.setTimeFrom(this.sourceDocument.getTimeFrom());
		this.targetDocument.setTimeTo(this.sourceDocument.getTimeTo());
		
		// The internal note is copied only when the source has one; otherwise whatever note the
		// target already held stays in place.
		if (!this.sourceDocument.isnullInternalNote())
		{
			this.targetDocument.setInternalNoteText(this.sourceDocument.getInternalNoteText());
		}

		this.targetDocument.setLocation(this.sourceDocument.getLocation());
		
		// Same rule as the internal note: a source with no note leaves the target's note
		// untouched.
		if (!this.sourceDocument.isnullNote())
		{
			this.targetDocument.setNoteText(this.sourceDocument.getNoteText());
		}

		this.targetDocument.setOrderNo(this.sourceDocument.getOrderNo());
		
		this.targetDocument.setCalendar(this.sourceDocument.getCalendar());
		this.targetDocument.setPolicy(this.sourceDocument.getPolicy());
		
		// A source without a price list leaves the target's price list as it was instead of
		// clearing it.
		if (!this.sourceDocument.isnullPriceList())
		{
			this.targetDocument.setPriceList(this.sourceDocument.getPriceList());
		}
		
		this.targetDocument.setRentalPriceList(this.sourceDocument.getRentalPriceList());
		this.targetDocument.setDiscountStructure(this.sourceDocument.getDiscountStructure());
		this.targetDocument.setCustomerContact(this.sourceDocument.getCustomerContact());
		this.targetDocument.setOrderNo(this.sourceDocument.getOrderNo());
		this.targetDocument.setSite(this.sourceDocument.getSite());

		// The following blocks set a reference from the target to the source, chosen by the pair
		// of types; a quotation copied into an order records the quotation's nsuk on the order.
		if ( this.targetDocument instanceof CustOrder)
		{
			CustOrder anOrder = (CustOrder) this.targetDocument;

			if ( this.sourceDocument instanceof Quotation)
			{
				Quotation aQuote = (Quotation) this.sourceDocument;
				anOrder.setQuotation(aQuote.getNsuk());
			}
		}

		if ( this.targetDocument instanceof Contract)
		{
			Contract aContract = (Contract) this.targetDocument;
			if ( this.sourceDocument instanceof CustOrder)
			{
				CustOrder anOrder = (CustOrder) this.sourceDocument;
				aContract.setOrder(anOrder.getNsuk());
			}
		}

		if ( this.targetDocument instanceof Chead)
		{}
		
		// An Ihead target takes its contract from a Chead or Ihead source by passing on that
		// source's contract value, not the source's own key.
		if (this.targetDocument instanceof Ihead)
		{
			Ihead aSalesInvoice = (Ihead) this.targetDocument;
			if ( this.sourceDocument instanceof Chead)
			{
				Chead aContract = (Chead) this.sourceDocument;
				aSalesInvoice.setContract(aContract.getContract());
			}
			if ( this.sourceDocument instanceof Ihead)
			{
				Ihead anIhead = (Ihead) this.sourceDocument;
				aSalesInvoice.setContract(anIhead.getContract());
			}
		}
		
		// This block runs after the Ihead one, so where both apply, the contract nsuk set here is
		// the value kept.
		if (this.targetDocument instanceof SalesInvoice)
		{
			SalesInvoice aSalesInvoice = (SalesInvoice) this.targetDocument;
			if ( this.sourceDocument instanceof Contract)
			{
				Contract aContract = (Contract) this.sourceDocument;
				aSalesInvoice.setContract(aContract.getNsuk());
			}
		}

		this.targetDocument.setSourceDocument(this.sourceDocument);
		
		// Three cases: a target with no specific-item need takes each line whole; otherwise "S"
		// plant is split into single units and any other plant is copied whole.
		Iterator rentalIterator = this.sourceDocument.getRentalLines().iterator();
		while (rentalIterator.hasNext())
		{			
			RentalLine oldRentalLine = (RentalLine) rentalIterator.next();
			// No specific item required: just copy the whole line
			if (!this.targetDocument.isSpecificItemRequired())
			{
				copyRentalLine(oldRentalLine, oldRentalLine.getQty());
			}
			else if ( oldRentalLine.getMyPlantDesc().getTyp().equals("S")) // Take 1 of each
			{
				// A source line of qty 3 yields three target lines of qty 1 each, so each unit can
				// be given its own item; qty 0 yields no line.
				int copyIndex = 1;
				while (copyIndex <= oldRentalLine.getQty())
				{
					copyRentalLine(oldRentalLine, 1);
					copyIndex++;
				}
			}
			else // Take whole qty
			{
				copyRentalLine(oldRentalLine, oldRentalLine.getQty());
			}			
		}
		
		Iterator saleIterator = this.sourceDocument.getSaleLines().iterator();
		while (saleIterator.hasNext())
		{			
			SaleLine oldSaleLine = (SaleLine) saleIterator.next();
			// Created by the target document, then filled field by field before the process is
			// told about it.
			SaleLine newSaleLine = this.targetDocument.newSaleLine();
						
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
			
			// For a simple credit note the copied serials become the used serials and the free serials are cleared.
			if ( aBusinessProcess instanceof ProcessCreditNoteSimple  && aDocument instanceof Ihead )
			{
				// The serials are copied into a new Vector, so the product type's used-serial list
				// does not share its list object with the source line.
				List myCopiedItems = new Vector(oldSaleLine.getMyPtSerials());
				newSaleLine.getMyProductType().setMyFreeSerials(new Vector());
				newSaleLine.getMyProductType().setMyUsedSerials(myCopiedItems);							
			}
						
			//		add the new salesLine to my list 
			this.thisBusinessProcess.addDetailLine(newSaleLine, oldSaleLine);
			this.thisBusinessProcess.saveNewSale(newSaleLine);
		}
		
		
		// Copy the disposal lines.
		if (this.targetDocument.isDisposalAllowed() && this.sourceDocument.getDisposalLines() != null)
		{
		  Iterator disposalIterator = this.sourceDocument.getDisposalLines().iterator();
		  while (disposalIterator.hasNext())
		  {   
		    DisposalLine oldDisposalLine = (DisposalLine) disposalIterator.next();
		    DisposalLine newDisposalLine = targetDocument.newDisposalLine();
		    
		    newDisposalLine.setAssetReg(oldDisposalLine.getAssetReg());
		    newDisposalLine.setPdesc(oldDisposalLine.getPdesc());
		    newDisposalLine.setReg(oldDisposalLine.getReg());
		    newDisposalLine.setDiscount(oldDisposalLine.getDiscount());
		    newDisposalLine.setNoteText(oldDisposalLine.getNoteText());
		    newDisposalLine.setQty(oldDisposalLine.getQty());
		    newDisposalLine.setPriceItem(oldDisposalLine.getPriceItem());
		    
		    
		    // Registered with the process first, then saved, the same order used for rental and
		    // sale lines.
		    thisBusinessProcess.addDetailLine(newDisposalLine, newDisposalLine);	    
		    thisBusinessProcess.saveNewDisposal(newDisposalLine);
		  }
		}
		
	}
	
	
	/**
	 * Each call adds exactly one line to the target with the given qty; the split loop above calls
	 * it once per unit.
	 */
	private void copyRentalLine(RentalLine oldRentalLine, int qty)
	{
		RentalLine newRentalLine = this.targetDocument.newRentalLine();
		this.copyRentalLine(oldRentalLine, qty, newRentalLine);
		this.thisBusinessProcess.addDetailLine(newRentalLine, newRentalLine);
		this.thisBusinessProcess.saveNewRental(newRentalLine);


	}
	
	
	
	

	/** 
	 * Copy the fields of one rental line to another.
	 *  
	 * @param oldRentalLine
	 * @param qty
	 * @param newRentalLine
	 */
	public void copyRentalLine(RentalLine oldRentalLine, int qty, RentalLine newRentalLine)
	{
		// Copies every field from the old line but uses the qty argument for the quantity, which
		// is what lets one source line become several single-unit lines.
		newRentalLine.setAssetReg(oldRentalLine.getAssetReg());
		newRentalLine.setPdesc(oldRentalLine.getPdesc());
		newRentalLine.setMyPlantDesc(oldRentalLine.getMyPlantDesc());
		newRentalLine.setPackageName(oldRentalLine.getPackageName());
		newRentalLine.setPackageSeq(oldRentalLine.getPackageSeq());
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
		
		// Price item holds the pricing details for this line. The new line gets its own copy of the
		// source's, with its quantity set to the copied qty.
		PriceItem aPriceItem = oldRentalLine.getPriceItem().getCopy();
		// For a split line this sets the price item's quantity to 1, keeping its pricing in step
		// with the line's qty.
		aPriceItem.setQuantity(new BigDecimal(qty));  
		newRentalLine.setPriceItem(aPriceItem);
	}




	}
