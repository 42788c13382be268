package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;

import java.math.BigDecimal;
import java.util.Observable;

/**
 * The component price item represents the price details for a particular qant of a product.
 * It notes List Price, Discount Percentage, selling price ex VAT, quantity, VAT Rate and the
 * corresponding totals.
 */
public class PriceItem extends Observable implements Cloneable
{
	// ***** PROTECTED ATTRIBUTES *****//

	protected BigDecimal costPrice = new BigDecimal("0");
	/**
	 * Totals are the unit values times quantity. Only setTotals recalculates them together; most
	 * unit setters leave them as they were.
	 */
	protected BigDecimal totalCostPrice = new BigDecimal("0");
	protected BigDecimal listPrice = new BigDecimal("0");
	protected BigDecimal totalListPrice = new BigDecimal("0");
	protected BigDecimal margin = new BigDecimal("0");
	protected BigDecimal totalMargin = new BigDecimal("0");
	/**
	 * selling and totalSelling are created lazily by their getters. Use the getters, not the
	 * fields, in any code that may run first.
	 */
	protected Money selling = null;
	protected Money totalSelling = null;
	protected BigDecimal quantity = new BigDecimal("1");
	/** The quantity the item was priced with when it was built. */
	protected BigDecimal prevQuantity = new BigDecimal("1");
	/**
	 * Length, width and height of an item priced by its dimensions. Each defaults to 1, so an
	 * item without dimensions is priced by quantity alone.
	 */
	protected BigDecimal myLength = new BigDecimal("1");
	protected BigDecimal myWidth = new BigDecimal("1");
	protected BigDecimal myHeight = new BigDecimal("1");
	protected BigDecimal discPercent = new BigDecimal("0");
	protected BigDecimal discount = new BigDecimal("0");
	protected BigDecimal totalDiscount = new BigDecimal("0");
	protected Vat sellingVat = null;
	protected Vat totalSellingVat = null;

	/**
	 * The stock ZERO has scale 0. Checks that use equals against it only match a zero of that
	 * scale.
	 */
	protected static BigDecimal ZERO = BigDecimal.valueOf(0L);
	protected static BigDecimal ONE_HUNDRED = BigDecimal.valueOf(100L);

	/** Define whether the vatRate of this PriceItem can be changed */
	protected boolean vatChangeable = true;

	// ***** CONSTRUCTORS *****//

	/** Constructor for bean instantiation */
	public PriceItem()
	{
	}

	/**
	 * Constructor.
	 * <p>
	 * Set the cost price, and list price, as well as discount percentage and the vatRate code.
	 * Sell price will be set as an excluding vat price.
	 */
	public PriceItem(BigDecimal theCostPrice, BigDecimal theListPrice,
		BigDecimal theDiscPercent, short vatCode)
	{
		// The constructors set the VAT before any price, so that when selling is first created it
		// takes this code's VAT and not the VAT code 1 default.
		costPrice = theCostPrice;
		listPrice = theListPrice;
		setVatRate(vatCode);

		// A discount equal to Helper.ZERO makes the list price the sell price and clears both
		// discounts. Any other value derives the sell price as list price less that percentage.
		if (Helper.ZERO.compareTo(theDiscPercent) == 0)
		{
			setSellPriceExVat(listPrice);
		}
		else
		{
			setDiscountPercentage(theDiscPercent);
		}
		setTotals();
	}

	/**
	 * Constructor.
	 * <p>
	 * Set the cost price, and list price, as well as discount percentage, quantity
	 * and the vatRate code.  Sell price will be set as an excluding vat price.
	 */
	public PriceItem(BigDecimal theCostPrice, BigDecimal theListPrice,
		BigDecimal theDiscPercent, short vatCode, BigDecimal theQuantity)
	{
		costPrice = theCostPrice;
		listPrice = theListPrice;
		setVatRate(vatCode);

		if (Helper.ZERO.compareTo(theDiscPercent) == 0)
		{
			setSellPriceExVat(listPrice);
		}
		else
		{
			setDiscountPercentage(theDiscPercent);
		}
		// setQuantity recalculates only when the value differs from the current quantity of 1. The
		// setTotals call after it covers a null quantity or a quantity of 1.
		setQuantity(theQuantity);
		setTotals();
	}

	/**
	 * Constructor.
	 */
	public PriceItem(BigDecimal theCostPrice, BigDecimal theListPrice,
		BigDecimal theDiscPercent, int vatCode, BigDecimal theQuantity)
	{
		costPrice = theCostPrice;
		listPrice = theListPrice;
		setVatRate(vatCode);

		if (Helper.ZERO.compareTo(theDiscPercent) == 0)
		{
			setSellPriceExVat(listPrice);
		}
		else
		{
			setDiscountPercentage(theDiscPercent);
		}
		setQuantity(theQuantity);
		setTotals();
	}

	/** Constructor. */
	public PriceItem(BigDecimal theCostPrice, BigDecimal theListPrice,
		BigDecimal theSellIncVat)
	{
		// No VAT code is given here, so selling is created with VAT code 1, and the ex-VAT price
		// is read back from it under that rate.
		costPrice = theCostPrice;
		listPrice = theListPrice;
		setSellPriceIncVat(theSellIncVat);
		setTotals();
	}

	/** Constructor. */
	public PriceItem(BigDecimal theCostPrice, BigDecimal theListPrice,
		BigDecimal theDiscPercent, BigDecimal theSellIncVat)
	{
		costPrice = theCostPrice;
		listPrice = theListPrice;
		if (Helper.ZERO.compareTo(theDiscPercent) == 0)
		{
			setSellPriceExVat(listPrice);
		}
		else
		{
			setDiscountPercentage(theDiscPercent);
		}
		// setSellPriceIncVat goes through setSellPriceExVat with discounts zeroed, so the discount
		// percentage set just above does not survive. The list price also becomes the resulting
		// ex-VAT price.
		setSellPriceIncVat(theSellIncVat);
		setTotals();
	}

	/**
	 * Constructor.
	 * <p>
	 * Set the cost price, and list price, as well as discount percentage, sell price
	 * excluding vat, quantity and the vatRate code.
	 */
	public PriceItem(BigDecimal theCostPrice, BigDecimal theListPrice,
		BigDecimal theDiscPercent, BigDecimal theSellExVat,
		int vatCode, BigDecimal theQuantity)
	{
		costPrice = theCostPrice;
		listPrice = theListPrice;
		// The setSellPriceExVat call that follows zeroes this discount and replaces listPrice with
		// a scale-8 copy of theSellExVat.
		setDiscountPercentage(theDiscPercent);
		setSellPriceExVat(theSellExVat);
		setVatRate(vatCode);
		setQuantity(theQuantity);
		setTotals();
	}

	/**
	 * Establish the total values and notify observers of the change.
	 */
	public void setTotals()
	{
		// Establish the total values
		totalCostPrice =  costPrice.multiply(quantity);
		totalListPrice =  listPrice.multiply(quantity);

		// totalDiscount is not recalculated here. Example: cost 6, sell 10, quantity 3 gives a
		// total cost of 18, a total selling of 30 and a total margin of 12.
		getTotalSelling().setBaseValue(getSellPriceExVat().multiply(quantity));
		totalMargin = getTotalSelling().getBaseValue().subtract(getTotalCostPrice());

		announce();
	}

	/** Notify the Observers that the pricing component has been updated */
	public void announce()
	{
		// Observable.notifyObservers does nothing unless the changed flag is set first. Every
		// setter that should reach observers must therefore come through here.
		setChanged();
		notifyObservers();
	}

	/** Set whether the vatRate property of this PriceItem is changeable */
	public void setVatChangeable(boolean aBoolean)
	{
		vatChangeable = aBoolean;
	}

	/** Return whether the vatRate property of this PriceItem is changeable */
	public boolean isVatChangeable()
	{
		return vatChangeable;
	}

	public void setVatRate(short vatCode)
	{
		sellingVat = Vat.findbyPK(vatCode);
		setVatRate(sellingVat);
	}

	public void setVatRate(int vatCode)
	{
		// The cast to short keeps only the low 16 bits, so codes outside the short range look up a
		// different code.
		sellingVat = Vat.findbyPK((short)vatCode);
		setVatRate(sellingVat);
	}

	public void setQuantity(BigDecimal aQuantity)
	{
		// Null, and values equal by compareTo (2 and 2.00), are ignored, so observers are not
		// notified for no change.
		if (aQuantity != null && aQuantity.compareTo(quantity) != 0)
		{
			quantity = aQuantity;

			setTotals();
		}
	}

	public BigDecimal getQuantity()
	{
		return quantity;
	}

	public final BigDecimal getQuantityDisplay()
	{
		BigDecimal result = getQuantity();
		// Quantity, discount percentage and inc-VAT values display at 2 places. The other values
		// display at 4 places, HALF_UP, so 1.23456 shows as 1.2346.
		return result == null ? null : result.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	public final BigDecimal getCostPrice()
	{
		return costPrice;
	}

	public final BigDecimal getCostPriceDisplay()
	{
		BigDecimal result = getCostPrice();
		return result == null ? null : result.setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	public final void setCostPrice(BigDecimal iValue)
	{
		if (iValue == null)
		{
			throw new RuntimeException("Cost Price can not be NULL");
		}

		costPrice = iValue;
		// Only the unit margin follows the new cost. The total cost and total margin wait for
		// setTotals.
		margin = getSelling().getBaseValue().subtract(iValue);

		announce();
	}

	public final BigDecimal getTotalCostPrice()
	{
		return totalCostPrice;
	}

	public final BigDecimal getTotalCostPriceDisplay()
	{
		BigDecimal result = getTotalCostPrice();
		return result == null ? null : result.setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	public final void setTotalCostPrice(BigDecimal iValue)
	{
		if (iValue == null)
		{
			throw new RuntimeException("Cost Price can not be NULL");
		}

		// This changes only the total figures and does not notify observers.
		totalCostPrice = iValue;
		totalMargin =  getTotalSelling().getBaseValue().subtract(iValue);
	}

	public final BigDecimal getListPrice()
	{
		return listPrice;
	}

	public final BigDecimal getListPriceDisplay()
	{
		BigDecimal result = getListPrice();
		return result == null ? null : result.setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	public final BigDecimal getTotalListPrice()
	{
		return totalListPrice;
	}

	public final BigDecimal getTotalListPriceDisplay()
	{
		BigDecimal result = getTotalListPrice();
		return result == null ? null : result.setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	public void setListPrice(BigDecimal iValue)
	{
		if (iValue == null)
		{
			throw new RuntimeException("List Price can not be NULL");
		}

		//if no change don't announce
		if (listPrice.compareTo(iValue) == 0)
		{
			return;
		}

		listPrice = iValue;
		// The discount amount is kept, not the percentage: list 100 with discount 10 gives a sell
		// price of 90. Passing false stops setSellPriceExVat from clearing the discount again.
		setSellPriceExVat(listPrice.subtract(discount), false);
	}

	public void setTotalListPrice(BigDecimal iValue)
	{
		if (iValue == null)
		{
			throw new RuntimeException("List Price can not be NULL");
		}

		//if no change don't announce
		if (totalListPrice.compareTo(iValue) == 0)
		{
			return;
		}

		totalListPrice = iValue;

		setTotalSellPriceExVat(totalListPrice.subtract(totalDiscount), false);
	}

	public final BigDecimal getMargin()
	{
		return margin;
	}

	public final BigDecimal getMarginDisplay()
	{
		BigDecimal result = getMargin();
		return result == null ? null : result.setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	public final void setMargin(BigDecimal iValue)
	{
		if (iValue == null)
		{
			return;
		}

		margin = iValue;

		//zero the discount
		discount = new BigDecimal(0);
		discPercent = new BigDecimal(0);

		// The sell price becomes cost plus margin. setSellPriceExVat then recalculates the margin
		// from it, sets the list price equal to the sell price and clears the discounts.
		getSelling().setBaseValue(getCostPrice().add(iValue));
		setSellPriceExVat(selling.getBaseValue());
		announce();
	}

	public final BigDecimal getTotalMargin()
	{
		return totalMargin;
	}

	public final BigDecimal getTotalMarginDisplay()
	{
		BigDecimal result = getTotalMargin();
		return result == null ? null : result.setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	public final void setTotalMargin(BigDecimal iValue)
	{
		if (iValue == null)
		{
			return;
		}

		totalMargin = iValue;

		//zero the discount
		totalDiscount = new BigDecimal(0);
		discPercent = new BigDecimal(0);

		getTotalSelling().setBaseValue(getTotalCostPrice().add(iValue));
		setTotalSellPriceExVat(totalSelling.getBaseValue());
	}

	/**
	 * Return the markup percentage
	 * <p>
	 * (Margin/Cost Price) * 100
	 */
	public final BigDecimal getMarkupPercentage()
	{
		// check if we have a cost price, if not then return 100.00 as we have selling
		// price and no cost price
		if(getCostPrice() == null)
		{
			return ONE_HUNDRED;
		}
		// We may now attempt the calculation of the markup percentage
		else if (getCostPrice().compareTo(ZERO) == 0)
		{
			return ONE_HUNDRED;
		}
		else
		{
			// Dividing to 8 places comes before multiplying by 100: margin 4 on cost 6 gives
			// 0.66666667, then 66.66666700.
			BigDecimal calc = getMargin().divide(getCostPrice(), 8, BigDecimal.ROUND_HALF_UP);
			return calc.multiply(ONE_HUNDRED);
		}
	}

	public final BigDecimal getMarkupPercentageDisplay()
	{
		BigDecimal result = getMarkupPercentage();
		return result == null ? null : result.setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Change the markup percentage
	 * <p>
	 * Markup is left aligned. Discount is zeroed.
	 * new value = Cost Price * (1 + (MarkupPercentage/100))
	 */
	public final void setMarkupPercentage(BigDecimal iValue)
	{
		if (iValue == null)
		{
			throw new RuntimeException("Markup Percentage can not be NULL");
		}

		// Example: cost 80 at 25 gives a margin of 20 and a sell price of 100. The list price and
		// the totals are left as they were.
		BigDecimal calc = iValue.multiply(getCostPrice());
		margin = calc.divide(ONE_HUNDRED, 8, BigDecimal.ROUND_HALF_UP);

		//zero the discount
		discount = new BigDecimal(0);
		discPercent = new BigDecimal(0);

		getSelling().setBaseValue(getCostPrice().add(margin));
		announce();
	}

	/**
	 * Return the Discount Percentage
	 * <p>
	 * (Discount/List Price) * 100
	 */
	public final BigDecimal getDiscountPercentage()
	{
		return discPercent;
	}

	public final BigDecimal getDiscountPercentageDisplay()
	{
		BigDecimal result = getDiscountPercentage();
		return result == null ? null : result.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Change the discount percentage.
	 * <p>
	 * Selling price is right aligned
	 * new value = List Price - (List Price * (DiscountPercentage/100))
	 */
	public final void setDiscountPercentage(BigDecimal iValue)
	{
		if (iValue == null)
		{
			throw new RuntimeException("Discount Percentage can not be NULL");
		}

		//if no change don't announce
		if (discPercent.compareTo(iValue) == 0)
		{
			return;
		}

		// The percentage is stored even when the list price is zero, but then no discount or sell
		// price is derived from it.
		discPercent = iValue;
		//if my list price is zero nothing can be done
		if (listPrice.equals(ZERO))
		{
			return;
		}

		//if the discPercent is zero zero my discount
		if (discPercent.equals(ZERO))
		{
			discount = ZERO;
			totalDiscount = ZERO;
		}
		else
		{
			// Example: list 200 at 15 percent gives a discount of 30 and a sell price of 170. The
			// total discount uses totalListPrice as it stands before setTotals.
			BigDecimal calc = discPercent.multiply(listPrice);
			discount = calc.divide(ONE_HUNDRED, 8, BigDecimal.ROUND_HALF_UP);

			calc = discPercent.multiply(totalListPrice);
			totalDiscount = calc.divide(ONE_HUNDRED, 8, BigDecimal.ROUND_HALF_UP);
		}
		setSellPriceExVat(listPrice.subtract(discount), false);
	}

	/**
	 * Recalculates the unit and total discount from the discount percentage, after a change to
	 * the list price or total list price.
	 */
	protected void calcDiscount()
	{
		if (discPercent.compareTo(ZERO) == 0)
		{
			discount = ZERO;
			totalDiscount = ZERO;
		}
		else
		{
			discount = discPercent.multiply(listPrice).divide(ONE_HUNDRED, 8, BigDecimal.ROUND_HALF_UP);
			totalDiscount = discPercent.multiply(totalListPrice).divide(ONE_HUNDRED, 8, BigDecimal.ROUND_HALF_UP);
		}
	}

	/** Sets the length of an item priced by its dimensions, and recalculates the totals. */
	public void setLength(BigDecimal aValue)
	{
		if (myLength.compareTo(aValue) == 0)
		{
			return;
		}
		myLength = aValue;
		setTotals();
	}

	/** Sets the width of an item priced by its dimensions, and recalculates the totals. */
	public void setWidth(BigDecimal aValue)
	{
		if (myWidth.compareTo(aValue) == 0)
		{
			return;
		}
		myWidth = aValue;
		setTotals();
	}

	/** Sets the height of an item priced by its dimensions, and recalculates the totals. */
	public void setHeight(BigDecimal aValue)
	{
		if (myHeight.compareTo(aValue) == 0)
		{
			return;
		}
		myHeight = aValue;
		setTotals();
	}

	/** @return length x width x height */
	public BigDecimal getDimensions()
	{
		return myHeight.multiply(myWidth.multiply(myLength));
	}

	/** @return quantity x (length x width x height) */
	public BigDecimal getDimensionsByQuantity()
	{
		return getQuantity().multiply(getDimensions());
	}

	public BigDecimal getDiscount()
	{
		return discount;
	}

	public BigDecimal getDiscountDisplay()
	{
		BigDecimal result = getDiscount();
		return result == null ? null : result.setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	public void setDiscount(BigDecimal iValue)
	{
		if (iValue == null)
		{
			throw new RuntimeException("Discount can not be NULL");
		}

		discount = iValue;

		BigDecimal calc = null;
		//calc the new percentage
		if (listPrice.compareTo(new BigDecimal(0)) != 0)
		{
			calc = discount.divide(listPrice, 8, BigDecimal.ROUND_HALF_UP);
		}
		else
		{
			calc = discount.divide(new BigDecimal(1), 8, BigDecimal.ROUND_HALF_UP);
		}

		discPercent = calc.multiply(ONE_HUNDRED);

		setSellPriceExVat(listPrice.subtract(discount), false);
	}

	public BigDecimal getTotalDiscount()
	{
		return totalDiscount;
	}

	public BigDecimal getTotalDiscountDisplay()
	{
		BigDecimal result = getTotalDiscount();
		return result == null ? null : result.setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	public void setTotalDiscount(BigDecimal iValue)
	{
		if (iValue == null)
		{
			throw new RuntimeException("Discount can not be NULL");
		}

		totalDiscount = iValue;

		BigDecimal calc = null;
		//calc the new percentage
		if (totalListPrice.compareTo(new BigDecimal(0)) != 0)
		{
			calc = totalDiscount.divide(totalListPrice, 8, BigDecimal.ROUND_HALF_UP);
		}
		else
		{
			calc = totalDiscount.divide(new BigDecimal(1), 8, BigDecimal.ROUND_HALF_UP);
		}

		discPercent = calc.multiply(ONE_HUNDRED);

		setTotalSellPriceExVat(totalListPrice.subtract(totalDiscount), false);
	}

	/**
	 *	Return the Margin Percentage
	 *	<p>
	 *	( Margin/Selling Price ) * 100
	 */
	public final BigDecimal getMarginPercentage()
	{
		// A zero selling price reports a zero margin percentage, which avoids dividing by zero.
		// Otherwise margin 20 on sell 100 gives 20.
		if (getSelling().getBaseValue().compareTo(ZERO) == 0)
		{
			return ZERO;
		}

		BigDecimal calc = getMargin().divide(getSelling().getBaseValue(), 8, BigDecimal.ROUND_HALF_UP);
		return calc.multiply(ONE_HUNDRED);
	}

	public final BigDecimal getMarginPercentageDisplay()
	{
		BigDecimal result = getMarginPercentage();
		return result == null ? null : result.setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	public final void setSellPriceExVat(BigDecimal iValue)
	{
		setSellPriceExVat(iValue, true);
	}

	public void setSellPriceExVat(BigDecimal iValue, boolean zeroDiscounts)
	{
		// The totals are not touched here. Callers that need them call setTotals afterwards.
		getSelling().setBaseValue(iValue);
		margin = iValue.subtract(getCostPrice());

		// Setting a sell price directly makes it the new list price at scale 8, so no discount
		// remains between the two.
		if (zeroDiscounts)
		{
			discount = ZERO;
			discPercent = ZERO;
			//list price becomes a scaled copy of the sell price
			listPrice = iValue.add(ZERO).setScale(8, BigDecimal.ROUND_HALF_UP);
		}

		announce();
	}

	public void setTotalSellPriceExVat(BigDecimal iValue)
	{
		setTotalSellPriceExVat(iValue, true);
	}

	public void setTotalSellPriceExVat(BigDecimal iValue, boolean zeroDiscounts)
	{
		if (getSelling().getBaseValue().compareTo(iValue) == 0)
		{
			return;
		}

		getTotalSelling().setBaseValue(iValue);
		totalMargin = iValue.subtract(getTotalCostPrice());

		if (zeroDiscounts)
		{
			totalDiscount = ZERO;
			discPercent = ZERO;
			//total list price becomes a scaled copy of the total sell price
			totalListPrice = iValue.add(ZERO).setScale(8, BigDecimal.ROUND_HALF_UP);
		}

		announce();
	}

	protected final void setSelling(Money aMoney)
	{
		selling = aMoney;
	}
	public final Money getSelling()
	{
		if (selling == null)
		{
			// A fresh selling starts at zero, using the VAT already chosen or else VAT code 1.
			selling = new Money(ZERO);
			if (sellingVat == null)
			{
				sellingVat = Vat.findbyPK((short)1);
			}

			selling.setVat(sellingVat);
		}

		return selling;
	}

	/**
	 * Allows total selling to be directly set.
	 */
	protected final void setTotalSelling(Money aMoney)
	{
		totalSelling = aMoney;
	}
	/**
	 * returns total selling, on first invocation the totalSelling attribute
	 * is created from the selling attributes.
	 */
	public Money getTotalSelling()
	{
		if (totalSelling == null)
		{
			// On first use, total selling is seeded from unit selling times quantity, so it
			// reflects the quantity at that moment.
			BigDecimal tot = getSelling().getBaseValue().multiply(getQuantity());
			totalSelling = new Money(tot);
			if (totalSellingVat == null)
			{
				totalSellingVat = Vat.findbyPK((short)1);
			}

			totalSelling.setVat(totalSellingVat);
		}

		return totalSelling;
	}

	public final BigDecimal getSellPriceExVat()
	{
		return getSelling().getBaseValue();
	}

	public final BigDecimal getSellPriceExVatDisplay()
	{
		BigDecimal result = getSellPriceExVat();
		return result == null ? null : result.setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	public final BigDecimal getTotalSellPriceExVat()
	{
		return getTotalSelling().getBaseValue();
	}

	public final BigDecimal getTotalSellPriceExVatDisplay()
	{
		BigDecimal result = getTotalSellPriceExVat();
		return result == null ? null : result.setScale(4, BigDecimal.ROUND_HALF_UP);
	}

	public final void setSellPriceIncVat(BigDecimal iValue)
	{
		// Money converts the inc-VAT value under its current VAT. The ex-VAT result then follows
		// the usual path, which also clears discounts.
		getSelling().setBaseValueIncVat(iValue);
		setSellPriceExVat(selling.getBaseValue());
	}

	public final BigDecimal getSellPriceIncVat()
	{
		return getSelling().getBaseValueIncVat();
	}

	public final BigDecimal getSellPriceIncVatDisplay()
	{
		BigDecimal result = getSellPriceIncVat();
		return result == null ? null : result.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	public final void setTotalSellPriceIncVat(BigDecimal iValue)
	{
		getTotalSelling().setBaseValueIncVat(iValue);
		setTotalSellPriceExVat(totalSelling.getBaseValue());
	}

	/**
	 * Sets the total inc VAT, as setTotalSellPriceIncVat does, unless it already equals the unit
	 * price inc VAT times the quantity (to 4 places).
	 */
	public void setTotalSellPriceIncVatAndCorrectUnit(BigDecimal iValue, boolean zeroDiscounts)
	{
		if (iValue.compareTo(getSellPriceIncVat().multiply(getQuantity()).setScale(4, BigDecimal.ROUND_HALF_UP)) == 0)
		{
			return;
		}
		getTotalSelling().setBaseValueIncVat(iValue);
		setTotalSellPriceExVat(totalSelling.getBaseValue(), zeroDiscounts);
	}

	public final BigDecimal getTotalSellPriceIncVat()
	{
		return getTotalSelling().getBaseValueIncVat();
	}

	public final BigDecimal getTotalSellPriceIncVatDisplay()
	{
		BigDecimal result = getTotalSellPriceIncVat();
		return result == null ? null : result.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	public final void setVatRate(Vat iValue)
	{
		// Unit and total selling share one Vat object, so their rates cannot differ after this
		// call.
		sellingVat = iValue;
		totalSellingVat = iValue;
		getSelling().setVat(iValue);
		getTotalSelling().setVat(iValue);

		announce();
	}

	public final Vat getVatRate()
	{
		return getSelling().getVat();
	}

	public final BigDecimal getVatValue()
	{
		return getSelling().getBaseVatValue();
	}

	public final BigDecimal getVatValue2()
	{
		return getSelling().getBaseVatValue2();
	}

	public final BigDecimal getTotalVatValue()
	{
		return getTotalSelling().getBaseVatValue();
	}

	public final BigDecimal getTotalVatValue2()
	{
		return getTotalSelling().getBaseVatValue2();
	}

	@Override
	public String toString()
	{
		String str = "[List Price: " + getListPrice() + "; " +
			"Cost: " + getCostPrice() + "; " +
			"Sell Price Ex: " + getSellPriceExVat() + "; " +
			"Discount: " + getDiscount() + "; " +
			"Discount % : " + getDiscountPercentage() + "; " +
			"Sell Price Inc: " + getSellPriceIncVat() + "; " +
			"Vat: " + getVatRate().getRate() + "; " +
			"Vat Code: " + getVatRate().getCod() + "; " +
			"Margin: " + getMargin() + "; " +
			"Quantity: " + getQuantity() + "; " +
			"Total List Price: " + getTotalListPrice() + "; " +
			"Total Cost: " + getTotalCostPrice() + "; " +
			"Total Sell Price Ex: " + getTotalSellPriceExVat() + "; " +
			"Total Discount: " + getTotalDiscount() + "; " +
			"Total Sell Price Inc: " + getTotalSellPriceIncVat() + "; " +
			"Total Margin: " + getTotalMargin() +
		"]";

		return str;
	}

	public PriceItem getCopy()
	{
		try
		{
			// clone is shallow, so the Money objects would be shared. Fresh Money instances give
			// the copy selling values that it can change on its own.
			PriceItem aPriceItem = (PriceItem)clone();

			// copy selling
			Money aSelling = new Money(getSelling().getBaseValue());
			if (sellingVat == null)
			{
				sellingVat = Vat.findbyPK((short)1);
			}
			aSelling.setVat(sellingVat);
			aPriceItem.setSelling(aSelling);

			// copy total selling
			Money aTotalSelling = new Money(getTotalSelling().getBaseValue());
			if (sellingVat == null)
			{
				sellingVat = Vat.findbyPK((short)1);
			}
			aTotalSelling.setVat(sellingVat);
			aPriceItem.setTotalSelling(aTotalSelling);

			return aPriceItem;
		}
		catch (CloneNotSupportedException cnse)
		{
			throw new RuntimeException("Error cloning PriceItem", cnse);
		}
	}



}
