/*
 * Invoice table manager for a copied document that reports the source document's own totals while
 * every copied line still equals its original, and otherwise falls back to the totals the
 * superclass computes from its lines. The one change flag governs all three total getters and can
 * be reset through setChanged.
 */
package ie.galrirel.accounts.sales;

import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.DetailLine;
import ie.torletec.hire.InvoiceTableManager;

import java.math.BigDecimal;
import java.util.Date;

public class CopyInvoiceTableManager extends InvoiceTableManager 
{

	private boolean changed = false;
	private BusinessDocument sourceDocument = null;

	public CopyInvoiceTableManager()
	{
		super();
	}
	

	public void setSourceDocument(BusinessDocument doc)
	{
		sourceDocument = doc;
	}


	public void addDetailLine(int documentNumber, DetailLine thisDetailLine, DetailLine originalLine, Date dateReturned)
	{
		super.addDetailLine(documentNumber, thisDetailLine, originalLine,  dateReturned);
		// Sticky OR: one differing line sets the flag and later equal lines cannot clear it; only
		// setChanged does.
		changed |= ! thisDetailLine.equals(originalLine);
	}
	
	public BigDecimal getSellPriceExVat()
	{
		if (!changed && sourceDocument != null)
		{
		    // Only these two source types supply a goods figure; any other type falls through to
		    // the recomputed total even when nothing changed.
		    if(sourceDocument instanceof Ihead)
			{
				return ((Ihead)sourceDocument).getGoods();
		    }
			else if(sourceDocument instanceof SalesInvoice)
			{
				return ((SalesInvoice)sourceDocument).getGoods();
			}
		}
		return super.getSellPriceExVat();
	}

	public BigDecimal getSellPriceIncVat()
	{
		if (!changed && sourceDocument != null)
		{
			return sourceDocument.getTot();
		}
		return super.getSellPriceIncVat();
	}
	

	public BigDecimal getVatAmount()
	{
		if (!changed && sourceDocument != null )
		{
			return sourceDocument.getVat();
		}
		return super.getVatAmount();
	}

	public boolean isChanged(){
		return changed;
	}
	public void setChanged(boolean ch){
		changed = ch;
	}
}
