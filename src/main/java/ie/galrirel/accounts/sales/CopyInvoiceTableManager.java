package ie.galrirel.accounts.sales;

import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.InvoiceTableManager;

import java.math.BigDecimal;
import java.util.Date;

/** Subclass of InvoiceTableManager used for copied documents.
 *
 * <p>While the detail lines added are equal to the original lines and a source
 * document is set, the pricing values (goods, total and VAT) of the source
 * document are returned; otherwise the superclass calculates them.</p>
 */
public class CopyInvoiceTableManager extends InvoiceTableManager
{	
	private boolean changed = false;
	private BusinessDocument sourceDocument = null;	
	
	/** Set the original unchanged source document used for the pricing.
	 */
	public void setSourceDocument(BusinessDocument doc)
	{
		this.sourceDocument = doc;
	}
	
	
	/** When a detail line is added it is compared with the original detail line to see whether 
	 * the user has kept the document the same or not. If the document has been changed from 
	 * the original then any stored pricing information is useless and therefore need to be 
	 * calculated again.
	 */
	public void addDetailLine(int documentNumber, DetailLine thisDetailLine, DetailLine originalLine, Date dateReturned)
	{
		super.addDetailLine(documentNumber, thisDetailLine, originalLine, dateReturned );
		
		this.changed |= ( ! thisDetailLine.equals(originalLine) );
	}
	
	/** When the sellPriceExVat method is called if the source document exists and the original 
	 * details have not changed then the source goods value is returned, else the  
	 * sell value is calculated by the superclass.
	 */
	public BigDecimal getSellPriceExVat()
	{
		if (this.changed || sourceDocument == null)
		{
			return super.getSellPriceExVat();
		} 
		else 
		if (sourceDocument instanceof Ihead)
		{
			return ((Ihead)sourceDocument).getGoods();
		}
		else 
		if (sourceDocument instanceof SalesInvoice)
		{
			return ((SalesInvoice)sourceDocument).getGoods();
		}
		return super.getSellPriceExVat();
	}
	
	/** When the sellPriceIncVat method is called if the source document exists and the original 
	 * details have not changed then the source total is returned, else the sell 
	 * value is calculated by the superclass
	 */
	public BigDecimal getSellPriceIncVat()
	{
		if (this.changed || sourceDocument == null)
		{
			return super.getSellPriceIncVat();
		} 
		return this.sourceDocument.getTot();
	}	
	
	/** When the vatAmount method is called if the source document exists and the original 
	 * details have not changed then the source vat amount is returned, else the vat 
	 * value is calculated by the superclass.
	 */
	public BigDecimal getVatAmount()
	{
		if (this.changed || sourceDocument == null)
		{
			return super.getVatAmount();
		} 
		return this.sourceDocument.getVat();
	}

	
	public boolean isChanged() {
		return changed;
	}
	
	/** Marks whether the lines differ from the source document, which decides
	 * whether the source document's pricing is used.
	 */
	public void setChanged(boolean ch) {
		this.changed = ch;
	}
}
