/*
 * Fills a business process's own document from a source document: header fields first, then
 * cross-references chosen by the pair of document types, then copies of the source's rental, sale
 * and disposal lines. Each new line is created by the target document, registered with the process
 * through addDetailLine and saved through the matching saveNew method. The process must therefore
 * already hold its target document when loadDocument runs. Rental lines may be split into
 * single-quantity lines when the target needs specific items.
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
 * 
 * This class provides the machinery to copy the contents of one 
 * document to another the two being compatible to the point that
 * a BusinessProcess can be used.
 *
 */
public class ProcessCopyDocument {

	private BusinessProcess thisBusinessProcess = null;
	private BusinessDocument targetDocument = null;
	private BusinessDocument sourceDocument = null;

	/**
	 * Note, internal note and price list copy only when the source flags them non-null, so
	 * otherwise the target keeps its own values.
	 */
	public void loadDocument( BusinessProcess aBusinessProcess, BusinessDocument aDocument )
	{
		thisBusinessProcess = aBusinessProcess;
		// The target is the process's own document, so every change below is made on the document
		// the process holds.
		targetDocument = thisBusinessProcess.getDocument();
		sourceDocument = aDocument;
		targetDocument.setDepot(sourceDocument.getDepot());
		targetDocument.setCustomer(sourceDocument.getCustomer());
		targetDocument.setCustomerContact(sourceDocument.getCustomerContact());
		targetDocument.setDateFrom(sourceDocument.getDateFrom());
		targetDocument.setDateTo(sourceDocument.getDateTo());
		targetDocument.setTimeFrom(sourceDocument.getTimeFrom());
		targetDocument.setTimeTo(sourceDocument.getTimeTo());
		if (!sourceDocument.isnullInternalNote()) targetDocument.setInternalNoteText(sourceDocument.getInternalNoteText());
		targetDocument.setLocation(sourceDocument.getLocation());
		if (!sourceDocument.isnullNote()) targetDocument.setNoteText(sourceDocument.getNoteText());
		targetDocument.setOrderNo(sourceDocument.getOrderNo());
		targetDocument.setCalendar(sourceDocument.getCalendar());
		targetDocument.setPolicy(sourceDocument.getPolicy());
		if (!sourceDocument.isnullPriceList()) targetDocument.setPriceList(sourceDocument.getPriceList());
		targetDocument.setRentalPriceList(sourceDocument.getRentalPriceList());
		targetDocument.setDiscountStructure(sourceDocument.getDiscountStructure());		
		targetDocument.setCustomerContact(sourceDocument.getCustomerContact());		
		targetDocument.setOrderNo(sourceDocument.getOrderNo());
		targetDocument.setSite(sourceDocument.getSite());
					
		// An order made from a quotation records the quotation's key, and a contract made from an
		// order records the order's key; other type pairs set no such link.
		if ( targetDocument instanceof CustOrder) {
			CustOrder anOrder = (CustOrder)targetDocument;
			if ( sourceDocument instanceof Quotation) {
				Quotation aQuote = (Quotation)sourceDocument;
				anOrder.setQuotation( aQuote.getNsuk());
			}
		}
		
		if ( targetDocument instanceof Contract) {
			Contract aContract = (Contract)targetDocument;
			if ( sourceDocument instanceof CustOrder) {
				CustOrder anOrder = (CustOrder)sourceDocument;
				aContract.setOrder( anOrder.getNsuk());
			}
		}
		if ( targetDocument instanceof Chead) {
		}

		// An invoice takes the contract of a source contract or of a source invoice.
		if ( targetDocument instanceof Ihead) {
			Ihead aSalesInvoice = (Ihead)targetDocument;
			if ( sourceDocument instanceof Chead) {
				Chead aContract = (Chead)sourceDocument;
				aSalesInvoice.setContract( aContract.getContract());
			}
			if ( sourceDocument instanceof Ihead) {
				Ihead anIhead = (Ihead)sourceDocument;
				aSalesInvoice.setContract( anIhead.getContract());
			}
		}

		if ( targetDocument instanceof SalesInvoice) {
			SalesInvoice aSalesInvoice = (SalesInvoice)targetDocument;
			if ( sourceDocument instanceof Contract) {
				Contract aContract = (Contract)sourceDocument;
				aSalesInvoice.setContract( aContract.getNsuk());
			}
		}
				
		targetDocument.setSourceDocument( sourceDocument );
		
		RentalLine oldRentalLine;
		SaleLine oldSaleLine, newSaleLine;
		DisposalLine oldDisposalLine, newDisposalLine;

		// copy the Rental Lines
		Iterator rentalIterator = sourceDocument.getRentalLines().iterator();
		while( rentalIterator.hasNext()){
			oldRentalLine = (RentalLine)rentalIterator.next();
			// When the target needs specific items, lines whose plant type is S become one line
			// per unit, so a quantity of 3 gives three lines of 1; other lines copy once with
			// their full quantity.
			if ( ! targetDocument.isSpecificItemRequired() ) { //  copy 1 rental lines with the quantity
				copyRentalLine( oldRentalLine, oldRentalLine.getQty());
			} else { // copy the rental as separate lines if item is specifically required.				
				if ( oldRentalLine.getMyPlantDesc().getTyp().equals("S")) {
					for ( int copyIndex = 1; copyIndex <= oldRentalLine.getQty(); copyIndex++ ) {
						copyRentalLine( oldRentalLine, 1);
					}
				} else {
					copyRentalLine( oldRentalLine, oldRentalLine.getQty());				
				}				
			}
		}	// end of Copy Rentals

		// Copy Sales Lines		
		Iterator saleIterator = sourceDocument.getSaleLines().iterator();
		while( saleIterator.hasNext() ) {
			oldSaleLine = (SaleLine)saleIterator.next();
			// Sale lines copy one for one, each built from fields of the matching source line.
			newSaleLine = targetDocument.newSaleLine();
			newSaleLine.setProductType( oldSaleLine.getMyProductType());
			newSaleLine.setVcode( oldSaleLine.getVcode());
			newSaleLine.setVrate( oldSaleLine.getVrate());
			newSaleLine.setVat(oldSaleLine.getVat());
			newSaleLine.setQty(oldSaleLine.getQty());
			newSaleLine.setDiscount(oldSaleLine.getDiscount());
			// the unit prices first: a contract line (Codetail) builds its price item from them
			newSaleLine.setUnitCost( oldSaleLine.getUnitCost());
			newSaleLine.setUnitSell( oldSaleLine.getUnitSell());
			newSaleLine.setGoods(oldSaleLine.getGoods());
			newSaleLine.setInvoiceWhen( oldSaleLine.getInvoiceWhen());
			newSaleLine.setListPrice( oldSaleLine.getListPrice());
			newSaleLine.setMyGiDetails( oldSaleLine.getMyGiDetails());
			newSaleLine.setMyPtSerials( oldSaleLine.getMyPtSerials());
			newSaleLine.setMyAllocations( oldSaleLine.getMyAllocations());
			newSaleLine.setNoteText( oldSaleLine.getNoteText());
			newSaleLine.setStdPrice( oldSaleLine.getStdPrice());		
			newSaleLine.setNominal( oldSaleLine.getNominal());
			newSaleLine.setBarcode(oldSaleLine.getBarcode());
			newSaleLine.setPriceItem(oldSaleLine.getPriceItem());
				
			// Credit Note copied from an invoice: the copied serial numbers
			// become the product type's used serials and the free list is cleared
			if ( aBusinessProcess instanceof ProcessCreditNoteSimple 
					&& aDocument instanceof Ihead ) {
				// new Vector copies the serial list, so the product type's used serials are not
				// the same list object as the old line's.
				List myCopiedItems = new Vector(oldSaleLine.getMyPtSerials());
				newSaleLine.getMyProductType().setMyFreeSerials(new Vector());
				newSaleLine.getMyProductType().setMyUsedSerials( myCopiedItems);
			}
			// The source line is passed as the second argument, and each sale line is saved as
			// soon as it is built.
			thisBusinessProcess.addDetailLine( (DetailLine)newSaleLine, (DetailLine)oldSaleLine);
			thisBusinessProcess.saveNewSale( newSaleLine );
		}  // end of Copy Sale Lines

		// Copy Disposal Lines
		if ( targetDocument.isDisposalAllowed() && sourceDocument.getDisposalLines() != null ) {
			Iterator disposalIterator = sourceDocument.getDisposalLines().iterator();
			while( disposalIterator.hasNext() ) {
				oldDisposalLine = (DisposalLine)disposalIterator.next();
				newDisposalLine = targetDocument.newDisposalLine();
				newDisposalLine.setAssetReg( oldDisposalLine.getAssetReg() );
				newDisposalLine.setPdesc(oldDisposalLine.getPdesc());
				newDisposalLine.setReg( oldDisposalLine.getReg() );
				newDisposalLine.setDiscount(oldDisposalLine.getDiscount());
				newDisposalLine.setNoteText( oldDisposalLine.getNoteText() );
				newDisposalLine.setQty( oldDisposalLine.getQty());
				thisBusinessProcess.addDetailLine( (DetailLine)newDisposalLine, (DetailLine)newDisposalLine);
				thisBusinessProcess.saveNewDisposal( newDisposalLine );
			}
		}
	} // end of loadDocument

	/**
	 * Builds one target rental line from a source line with the given quantity, then sets the new
	 * line's price item quantity to match, so a split line prices a single unit. The line is
	 * registered with the process and saved before returning.
	 */
	private void copyRentalLine( RentalLine oldRentalLine, int qty ) {
		RentalLine newRentalLine = targetDocument.newRentalLine();
		newRentalLine.setAssetReg( oldRentalLine.getAssetReg());
		newRentalLine.setPdesc(oldRentalLine.getPdesc());
		newRentalLine.setMyPlantDesc(oldRentalLine.getMyPlantDesc());
		newRentalLine.setReg(oldRentalLine.getReg());
		newRentalLine.setChargeLines( oldRentalLine.getChargeLines());
		newRentalLine.setChargePeriod(oldRentalLine.getChargePeriod());
		newRentalLine.setDateDueBack( oldRentalLine.getDateDueBack());
		newRentalLine.setTimeDueBack( oldRentalLine.getTimeDueBack());
		newRentalLine.setDateFrom( oldRentalLine.getDateFrom()); 
		newRentalLine.setTimeOut( oldRentalLine.getTimeOut());
		newRentalLine.setDateIn( oldRentalLine.getDateIn());
		newRentalLine.setTimeIn( oldRentalLine.getTimeIn());
		newRentalLine.setDateStarted( oldRentalLine.getDateStarted());
		newRentalLine.setDayes( oldRentalLine.getDayes());
		newRentalLine.setTimeCharged( oldRentalLine.getTimeCharged());
		newRentalLine.setDiscount( oldRentalLine.getDiscount());
		newRentalLine.setGoods( oldRentalLine.getGoods());
		newRentalLine.setRate(oldRentalLine.getRate());
		newRentalLine.setNoteText( oldRentalLine.getNoteText() );
		newRentalLine.setQty( qty );
		newRentalLine.setStatus( oldRentalLine.getStatus());
		newRentalLine.setVat( oldRentalLine.getVat());
		newRentalLine.setVcode( oldRentalLine.getVcode());
		newRentalLine.setMyPlantDesc(oldRentalLine.getMyPlantDesc());
		PriceItem aPriceItem = newRentalLine.getPriceItem();
		aPriceItem.setQuantity( new BigDecimal( qty));
		newRentalLine.setPriceItem( aPriceItem); 
		thisBusinessProcess.addDetailLine( (DetailLine)newRentalLine, (DetailLine)newRentalLine);
		thisBusinessProcess.saveNewRental( newRentalLine );		
	}
}
