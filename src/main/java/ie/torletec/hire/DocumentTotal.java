package ie.torletec.hire;

import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Vat;

import java.math.BigDecimal;
import java.util.Observable;

public class DocumentTotal extends Observable implements Cloneable
{    
	private BigDecimal costPrice = new BigDecimal( 0 );
	private BigDecimal listPrice = new BigDecimal( 0 );
	private BigDecimal margin = new BigDecimal( 0 );
	
	private Money selling = null;
	private BigDecimal quantity = new BigDecimal( 1 );                         
	private BigDecimal discPercent = new BigDecimal( 0 );  
	private BigDecimal discount = new BigDecimal( 0 );                        
	private BigDecimal sellIncVat = new BigDecimal( 0 );                
	private BigDecimal sellExVat = new BigDecimal( 0 );                 
	
	private Vat sellingVat = null;
	
	/**
	 * Holds a reference to the invoice table manager
	 * Used by the local getter's in the unique projection
	 * of the document total - the invoice table will 
	 * contain the required rows.. 
	 */
	private InvoiceTableManager thisInvTM = null;
	
	// Constant Details
	private static BigDecimal ZERO = BigDecimal.valueOf(0);
	private static BigDecimal ONE_HUNDRED = BigDecimal.valueOf(100);
	
	
	/**
	 * Used to determine if vat rate can change 
	 */
	private boolean vatChangeable = true;         
	
 
	/**
	 * When each of the prices are set the property change 
	 * is triggered in either one of the setter methods 
	 * of this class or initialisation of these values
	 */
	
	public void announce()
	{
	    // Observable only notifies observers after setChanged, so both calls are needed for views
	    // to refresh.
	    setChanged();
	    notifyObservers();

	}
	
	public void setInvoiceTableManager( InvoiceTableManager anITM )
	{
	    thisInvTM = anITM;
	    
	    // everytime an ITM is set on this object, the document totals are recalculated
	    thisInvTM.calcDocumentTotals();
	    
	}
	
	/**
	 * Note: gets are delegated to the invoice table manager
	 */
	
	final public BigDecimal getCostPrice()
	{
		return thisInvTM.getCostPrice();
	}

	final public BigDecimal getCostPriceDisplay()
	{
		BigDecimal result = getCostPrice();
		// Display values are rounded half up to 4 places, e.g. 12.34567 becomes 12.3457; null
		// passes through.
		return result == null ? null : result.setScale(4, BigDecimal.ROUND_HALF_UP);
	}
	
	final public BigDecimal getListPrice()
	{
		return thisInvTM.getListPrice();
	}

	final public BigDecimal getListPriceDisplay()
	{
		BigDecimal result = getListPrice();
		return result == null ? null : result.setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	
	/**
	 * Margin - stored as a monetary value
	 */
	final public BigDecimal getMargin()
	{
		return thisInvTM.getMargin();
	}

	final public BigDecimal getMarginDisplay()
	{
		BigDecimal result = getMargin();
		return result == null ? null : result.setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	final public void setMargin(BigDecimal iValue)
	{
		// Unlike the other setters, a null margin is ignored silently rather than rejected, and no
		// observers are notified.
		if (iValue == null)
		{
			return;
		}
		thisInvTM.setMargin( iValue );
		announce();
	}

	
	final public BigDecimal getMarkupPercentage()
	{
		// Any percentage markup regardless of size
		// will be 100% when cost price is zero
		if ( getCostPrice() == null ) 
		{
			return ONE_HUNDRED;
		}
		
		if ( getCostPrice().compareTo(ZERO) == 0 )
		{
			return ONE_HUNDRED;
		}
				
		// Scale 8 with rounding mode 4 (ROUND_HALF_UP) keeps the ratio exact enough before scaling
		// to a percentage, e.g. margin 25 over cost 200 gives 0.12500000, returned as 12.50000000.
		BigDecimal calc = getMargin().divide(getCostPrice(), 8, 4);		
		
		return calc.multiply(ONE_HUNDRED);
	}



	final public BigDecimal getMarkupPercentageDisplay()
	{
		BigDecimal result = getMarkupPercentage();
		return result == null ? null : result.setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * sets the markup percentage
	 * @param iValue
	 */
	final public void setMarkupPercentage(BigDecimal iValue)
	{
		if (iValue == null)
		{
			throw new RuntimeException("Markup Percentage can not be NULL");
		}
		
		thisInvTM.setMarkupPercentage( iValue );
		announce();
	}
	
	
	/**
	 * Discount percentage get
	 * 
	 * @return BigDecimal
	 */
	final public BigDecimal getDiscountPercentage()
	{
		return thisInvTM.getDiscountPercentage();
	}

	final public BigDecimal getDiscountPercentageDisplay()
	{
		BigDecimal result = getDiscountPercentage();
		// Percentages display at 2 places, unlike the 4 used for most amounts.
		return result == null ? null : result.setScale(2, BigDecimal.ROUND_HALF_UP);
	}
	/**
	 * Set Discount Percent
	 * @param iValue
	 */
	final public void setDiscountPercentage(BigDecimal iValue)
	{
		if (iValue == null)
		{
			throw new RuntimeException("Discount Percentage can not be NULL");
		}
		
		thisInvTM.setDiscountPercentage( iValue );
		announce();
	}

	public BigDecimal getDiscount()
	{
		return thisInvTM.getDiscount();
	}

	public BigDecimal getDiscountDisplay()
	{
		BigDecimal result = getDiscount();
		return result == null ? null : result.setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Set Discount 
	 * @param iValue of discount
	 * @throws RuntimeException on null
	 */
	public void setDiscount(BigDecimal iValue)
	{
		if (iValue == null)
		{
			throw new RuntimeException("Discount can not be NULL");
		}

		thisInvTM.setDiscount( iValue );
		announce();
	}


	/**
	 * Calls setSellPriceExVat( iValue, true ).
	 * 
	 * When calling this objects setSellPriceExVat
	 * ensure that any existing discount 
	 * amounts are wiped on the lines
	 * in the invoice table manager.
	 * To override this then call with a false
	 * flag ie must_wipe = false
	 * 
	 * @see #setSellPriceExVat(BigDecimal,boolean)
	 * @param iValue
	 */
	final public void setSellPriceExVat(BigDecimal iValue)
	{
	    // Defaults to wiping existing line discounts; pass false to keep them.
	    this.setSellPriceExVat( iValue, true );
	}
	
	/**
	 * Set Selling Price Ex Vat
	 * @param iValue
	 */
	final public void setSellPriceExVat(BigDecimal iValue, boolean must_wipe)
	{
		// Notification follows the update so that observers read the new values through the
		// getters.
		thisInvTM.setSellPriceExVat( iValue, must_wipe );
		announce();
	}

	/**
	 * Retrieve sell price ex vat
	 * @return price ex vat
	 */
	final public BigDecimal getSellPriceExVat()
	{
		return thisInvTM.getSellPriceExVat();
	}
	
	final public BigDecimal getSellPriceExVatDisplay()
	{
		BigDecimal result = getSellPriceExVat();
		return result == null ? null : result.setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Set Selling Price Inc Vat
	 * @param iValue
	 */
	final public void setSellPriceIncVat(BigDecimal iValue)
	{
		// Wipes existing line discounts; the overload below can keep them.
		thisInvTM.setSellPriceIncVat( iValue, true );
		announce();
	}

	/**
	 * Set Selling Price Inc Vat, wiping the line discounts when zeroDiscounts is set
	 */
	final public void setSellPriceIncVat(BigDecimal iValue, boolean zeroDiscounts)
	{
		thisInvTM.setSellPriceIncVat( iValue, zeroDiscounts );
		announce();
	}

	/**
	 * Return sell price inc vat
	 */
	final public BigDecimal getSellPriceIncVat()
	{
		return thisInvTM.getSellPriceIncVat();
	}

	final public BigDecimal getSellPriceIncVatDisplay()
	{
		BigDecimal result = getSellPriceIncVat();
		// The VAT-inclusive price displays at 2 places, matching the VAT amount below.
		return result == null ? null : result.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Return vat amount
	 */
	final public BigDecimal getVatValue2()
	{
		// Unlike the display getters, this has no null check on the VAT amount.
		return thisInvTM.getVatAmount().setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	public void setPriceItems()
	{
		thisInvTM.setPriceItems();	    
	}
	
	public void resetPriceItems()
	{
		thisInvTM.resetPriceItems();
	}
	
	/**
	 * Returns a Debug String 
	 */
	public String toString()
	{
		// Every value is read from the invoice table manager, so this also needs it set.
		String str = "[ List Price: " + this.getListPrice() + "; "
				+ "Cost: " + this.getCostPrice() + "; "
						+ "Sell Price Ex: " + this.getSellPriceExVat() + "; "
								+ "Discount: " + this.getDiscount() + "; "
										+ "Discount % : " + this.getDiscountPercentage() + "; "
												+ "Sell Price Inc: " + this.getSellPriceIncVat() + "; "
														+ "Margin: " + this.getMargin() + "]";
		return str;
	}

	/**
	 * Return a clone of this object
	 * 
	 * Defined here to return a document total
	 * without having to cast the value 
	 * 
	 * @see java.lang.Object#clone()
	 * @throws RuntimeException on error
	 * @return clone of this object
	 */
	public DocumentTotal getCopy()
	{
		try
		{
			// Object.clone is shallow, so the copy shares the same InvoiceTableManager and reads
			// and writes the same rows as this object.
			return (DocumentTotal)clone();
		}
		
		catch ( CloneNotSupportedException cnse )
		{
			throw new RuntimeException("Error cloning DocumentTotal", cnse);
		}

	}
	
	/**
	 * Return the InvoiceTableManager
	 * instance reference.
	 * @return InvoiceTableManager
	 */
	public InvoiceTableManager getInvoiceTM()
	{
	    return thisInvTM;
	}
	
	public ie.torletec.hire.calc.Calculation getHireCalculation()
	{
	    return thisInvTM.getHireCalculation();
	}
}
