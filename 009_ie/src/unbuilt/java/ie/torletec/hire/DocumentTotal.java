/*
 * Presents an invoice's price figures (cost, list, margin, markup, discount, selling prices and
 * VAT) as an Observable front for an InvoiceTableManager, which holds and recalculates the values.
 * Getters read straight through to the manager, and the Display variants round the result half-up
 * to 4 places, or 2 for discount percentage and the VAT-inclusive price. Each setter hands the
 * value to the manager and then calls announce so registered observers refresh.
 * setInvoiceTableManager must be called before any other method, because every accessor
 * dereferences the manager.
 */
package ie.torletec.hire;

import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Vat;

import java.math.BigDecimal;
import java.util.Observable;

public class DocumentTotal extends Observable
implements Cloneable
{
	private BigDecimal costPrice = new BigDecimal(0);
	private BigDecimal listPrice = new BigDecimal(0);
	private BigDecimal margin = new BigDecimal(0);
	private Money selling = null;
	private BigDecimal quantity = new BigDecimal(1);
	private BigDecimal discPercent = new BigDecimal(0);
	private BigDecimal discount = new BigDecimal(0);
	private BigDecimal sellIncVat = new BigDecimal(0);
	private BigDecimal sellExVat = new BigDecimal(0);
	private Vat sellingVat = null;
	
	private InvoiceTableManager thisInvTM = null;
	
	private static BigDecimal ZERO = BigDecimal.valueOf(0);
	private static BigDecimal ONE_HUNDRED = BigDecimal.valueOf(100);
	
	private boolean vatChangeable = true;
	
	/**
	 * setChanged must come first: Observable.notifyObservers does nothing unless the changed flag
	 * is set, and it clears the flag after notifying.
	 */
	public void announce()
	{
		setChanged();
		notifyObservers();
	}
	
	/**
	 * Recalculates the document totals as soon as the manager is attached, so the first read sees
	 * current figures; a null argument throws a NullPointerException here.
	 */
	public void setInvoiceTableManager(InvoiceTableManager itm)
	{
		thisInvTM = itm;
		thisInvTM.calcDocumentTotals();
	}
	
	public final BigDecimal getCostPrice()
	{
		return thisInvTM.getCostPrice();
	}

	public final BigDecimal getCostPriceDisplay()
	{
		BigDecimal ret = getCostPrice();
		if (ret == null)
			return null;
		
		return ret.setScale(4, BigDecimal.ROUND_HALF_UP);	
	}

	public final BigDecimal getListPrice()
	{
		return thisInvTM.getListPrice();
	}

	public final BigDecimal getListPriceDisplay()
	{
		BigDecimal ret = getListPrice();
		if (ret == null)
			return null;
		
		return ret.setScale(4, BigDecimal.ROUND_HALF_UP);	
	}	
		
	public final BigDecimal getMargin()
	{
		return thisInvTM.getMargin();
	}

	public final BigDecimal getMarginDisplay()
	{
		BigDecimal ret = getMargin();
		if (ret == null)
			return null;
		
		return ret.setScale(4, BigDecimal.ROUND_HALF_UP);	
	}	

	/**
	 * A null margin is silently ignored and sends no notification, unlike the markup and discount
	 * setters, which throw.
	 */
	public final void setMargin(BigDecimal value)
	{
		if (value == null)
			return;

		thisInvTM.setMargin(value);
		
		announce();
	}
	
	public final BigDecimal getMarkupPercentage()
	{
		if (getCostPrice() == null)
			return ONE_HUNDRED;
		
		// A zero cost would make the division throw, so it also yields 100. Otherwise, for
		// example, margin 25 and cost 100 divide to 0.25000000 at 8 places and multiply to
		// 25.00000000.
		if (getCostPrice().compareTo(ZERO) == 0)
			return ONE_HUNDRED;
		
		// Return the margin as a % of the cost price.
		return getMargin().divide(getCostPrice(), 8, BigDecimal.ROUND_HALF_UP).multiply(ONE_HUNDRED);
	}

	public final BigDecimal getMarkupPercentageDisplay()
	{
		BigDecimal ret = getMarkupPercentage();
		if (ret == null)
			return null;
		
		return ret.setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	public final void setMarkupPercentage(BigDecimal value)
	{
		if (value == null)
			throw new RuntimeException("Markup Percentage can not be NULL");
					
		thisInvTM.setMarkupPercentage(value);

		announce();
	}

	public final BigDecimal getDiscountPercentage()
	{
		return thisInvTM.getDiscountPercentage();
	}

	public final BigDecimal getDiscountPercentageDisplay()
	{
		BigDecimal ret = getDiscountPercentage();
		if (ret == null)
			return null;
		
		return ret.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	public final void setDiscountPercentage(BigDecimal value)
	{
		if (value == null)
			throw new RuntimeException("Discount Percentage can not be NULL");
		
		thisInvTM.setDiscountPercentage(value);
		
		announce();
	}

	public BigDecimal getDiscount()
	{
		return thisInvTM.getDiscount();
	}

	public BigDecimal getDiscountDisplay()
	{
		BigDecimal ret = getDiscount();
		if (ret == null)
			return null;
		
		return ret.setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	public void setDiscount(BigDecimal value)
	{
		if (value == null)
			throw new RuntimeException("Discount can not be NULL");
		
		thisInvTM.setDiscount(value);
		
		announce();
	}

	/**
	 * The single-argument form always passes applyTaxes as true.
	 */
	public final void setSellPriceExVat(BigDecimal value)
	{
		setSellPriceExVat(value, true);
	}
	
	public final void setSellPriceExVat(BigDecimal value, boolean applyTaxes)
	{
		thisInvTM.setSellPriceExVat(value, applyTaxes);
	
		announce();
	}

	public final BigDecimal getSellPriceExVat()
	{
		return thisInvTM.getSellPriceExVat();
	}

	public final BigDecimal getSellPriceExVatDisplay()
	{
		BigDecimal ret = getSellPriceExVat();
		if (ret == null)
			return null;
		
		return ret.setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Always passes applyTaxes as true, the same default the single-argument ex-VAT setter uses.
	 */
	public final void setSellPriceIncVat(BigDecimal value)
	{
		thisInvTM.setSellPriceIncVat(value, true);
		
		announce();
	}

	public final BigDecimal getSellPriceIncVat()
	{
		return thisInvTM.getSellPriceIncVat();
	}

	public final BigDecimal getSellPriceIncVatDisplay()
	{
		BigDecimal ret = getSellPriceIncVat();
		if (ret == null)
			return null;
		
		return ret.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Rounds the manager's VAT amount half-up to 2 places; for example, 23.4567 becomes 23.46.
	 */
	public final BigDecimal getVatValue2()
	{
		return thisInvTM.getVatAmount().setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	public void setPriceItems()
	{
		// Both price-item calls pass straight to the manager without notifying observers.
		thisInvTM.setPriceItems();
	}

	public void resetPriceItems()
	{
		thisInvTM.resetPriceItems();
	}
	
	public String toString()
	{
		// Reads every figure through the manager, so it also needs the manager attached.
		return new StringBuffer("[ List Price: ").append(getListPrice()).append("; ").
										 		  append("Cost: ").append(getCostPrice()).append("; ").
												  append("Sell Price Ex: ").append(getSellPriceExVat()).append("; ").
												  append("Discount: ").append(getDiscount()).append("; ").
												  append("Discount % : ").append(getDiscountPercentage()).append("; ").
												  append("Sell Price Inc: ").append(getSellPriceIncVat()).append("; ").
												  append("Margin: ").append(getMargin()).append("]").toString();
	}
	
	/**
	 * Object.clone makes a shallow copy, so the copy shares this object's InvoiceTableManager. The
	 * catch only satisfies the checked exception, since the class implements Cloneable.
	 */
	public DocumentTotal getCopy()
	{
		try
		{
			return (DocumentTotal)clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new RuntimeException("Error cloning DocumentTotal", e);
		}
	}
	
	public InvoiceTableManager getInvoiceTM()
	{
		return thisInvTM;
	}
	
	public HireCalculation getHireCalculation()
	{
		return thisInvTM.getHireCalculation();
	}
}
