/*
 * Builds a customer-order sale line from an incoming detail-line DTO and document bean.
 * createSaleLine stores its arguments in static fields, and handleCreatingSaleLine reads them. If
 * a line is found, its quantity, note, price quantity and dimensions are refreshed. If none is
 * found, a new line is built from the product type: the type is added to the document, priced with
 * the document's price list and discount structure, given the customer's VAT rate, numbered after
 * the highest existing line, and given dimensions and a customer location. The result stays in the
 * static saleLine field, which createSaleLine returns.
 */
package ie.torletec.www.businesslogic.documentmanager.detailLine;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.torletec.dao.CustomerLocationDAO;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.CustOrderSale;
import ie.torletec.hire.SaleLine;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;

import java.math.BigDecimal;
import java.util.List;

public class CustOrderSaleLineFactory {
	
	private static BusinessProcess thisBusinessProcess;
	private static DetailLineDTO detailLineDTO;
	private static SaleLine saleLine;
	private static DocumentBean documentBean;
	
	public static SaleLine createSaleLine(BusinessProcess businessProcess, 
			DetailLineDTO detailLine, DocumentBean aDocumentBean) throws JDataUserException{
		
		thisBusinessProcess = businessProcess;
		detailLineDTO = detailLine;
		documentBean = aDocumentBean;
		
		handleCreatingSaleLine();
		
		return saleLine;
	}

	private static void handleCreatingSaleLine() throws JDataUserException {
		saleLine = findSaleLine();
		if(saleLine == null){
			saleLine = setSaleLineDetails();
		} else{
			// For a found line the price item's quantity is reset to match the line's new
			// quantity.
			saleLine.setQty(detailLineDTO.getQty());
			saleLine.setNoteText(detailLineDTO.getComment());
			saleLine.getPriceItem().setQuantity(saleLine.getQty());
			handleLocationAndDimensions(saleLine);
		}
	}

	private static SaleLine findSaleLine() {
		CustOrderSale custOrderSale = null;
		return (SaleLine) custOrderSale;
	}

	private static SaleLine setSaleLineDetails() throws JDataUserException{
		SaleLine thisSaleLine = thisBusinessProcess.addNewSale();
		
		// The product type is looked up by the DTO id, but the copy returned by the document's
		// addProductType is what the line and the product lookup use.
		ProductType aProductType = ProductType.findbyPK(detailLineDTO.getId());
		ProductType thisProductType = thisBusinessProcess.getDocument().addProductType(aProductType);
		Product thisProduct = Product.findbyPK(new Integer(thisProductType.getProduct()));
		thisSaleLine.setProductType(thisProductType);
		thisSaleLine.setQty(detailLineDTO.getQty());
		thisSaleLine.setInvoiceWhen(thisProduct.getInvoiceWhen());
		thisSaleLine.setNoteText(detailLineDTO.getComment());
		
		//Price Item
		PriceItem thisPriceItem = thisProductType.getPriceItem(thisBusinessProcess.getDocument().getPriceList(),
				thisBusinessProcess.getDocument().getDiscountStructure(),
				thisSaleLine);
		thisPriceItem.setQuantity(thisSaleLine.getQty());
		// VAT: the customer's own VAT code wins, a VAT-exempt customer gets VAT_EXEMPT_CODE, and
		// otherwise, or with no customer, the priced rate stays as it is.
		if (thisBusinessProcess.getCustomer() != null)
		{
			Short thisFixedVatCode = null;
			if(!thisBusinessProcess.getCustomer().isnullVatCode() )
			{
				thisFixedVatCode = new Short(thisBusinessProcess.getCustomer().getVatCode());
			}else if ( thisBusinessProcess.getCustomer().isVatExempt()){
				thisFixedVatCode = new Short((short) Vat.VAT_EXEMPT_CODE);
			}
			if ( thisFixedVatCode != null)
			{
				thisPriceItem.setVatRate(thisFixedVatCode);
			}
		}
		List<SaleLine> saleLines = thisBusinessProcess.getDocument().getSaleLines();
		int maxLineNumber = 1;
		for(SaleLine saleLine : saleLines){
			if(maxLineNumber < saleLine.getLineNumber()){
				maxLineNumber = saleLine.getLineNumber();
			}
		}
		maxLineNumber++;
		thisSaleLine.setLineNumber(maxLineNumber);
		thisSaleLine.setPriceItem(thisPriceItem);
		handleLocationAndDimensions(thisSaleLine);
		return thisSaleLine;
	}

	private static SaleLine handleLocationAndDimensions(SaleLine thisSaleLine) {
		// A missing or zero dimension defaults to 1, so width 0, height 2.5 and length null give 1
		// x 2.5 x 1; compareTo ignores scale, so 0.00 also counts as zero.
		if(detailLineDTO.getWidth() != null && detailLineDTO.getWidth().compareTo(BigDecimal.ZERO) != 0){
			thisSaleLine.setWidth(detailLineDTO.getWidth());
		} else{
			thisSaleLine.setWidth(BigDecimal.ONE);
		}
		if(detailLineDTO.getHeight() != null && detailLineDTO.getHeight().compareTo(BigDecimal.ZERO) != 0){
			thisSaleLine.setHeight(detailLineDTO.getHeight());
		} else{
			thisSaleLine.setHeight(BigDecimal.ONE);
		}
		if(detailLineDTO.getLength() != null && detailLineDTO.getLength().compareTo(BigDecimal.ZERO) != 0){
			thisSaleLine.setLength(detailLineDTO.getLength());
		} else{
			thisSaleLine.setLength(BigDecimal.ONE);
		}
		// The customer location is looked up by id; if it is not found, the exception is swallowed
		// and this step sets no location.
		if(detailLineDTO.getCustLocation() != null){

			CustomerLocationDAO custLoc;
			try {
				custLoc = CustomerLocationDAO.findbyPK(detailLineDTO.getCustLocation().getId());
				thisSaleLine.setMyCustomerLocationDAO(custLoc);
			} catch (JDataNotFoundException e) {
			}
		}
		return thisSaleLine;
	}
	
}
