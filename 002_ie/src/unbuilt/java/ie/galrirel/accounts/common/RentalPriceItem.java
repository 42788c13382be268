package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.torletec.hire.ChargeLines;

import java.math.BigDecimal;
import java.util.Observable;
import java.util.Observer;

/**
 * A Price item is the price breakdown for a specific line (or quantity) on some document.
 * It contains all the monetary values it relates to in some way or another.
 * Firstly it contains the Selling information which includes the sell price
 * (ex vat and inc vat) and the vat element.
 * It also contains the Costing information which includes the Cost Price (per
 * single item or line)
 * and the total cost price for all the items/qty (e.g.. 3 x £10+vat = £30+vat)
 * Secondly the Profit information which includes the margin and total margin.
 *
 * NOTE: All values are reference to the quantity set. Therefore the normal unit price,
 * total etc is done by simply dividing all values by the quantity.
 */
public class RentalPriceItem extends PriceItem implements Observer
{
	/**
	 * Holds the charge lines this item observes. When they change, the list price and totals are
	 * recomputed.
	 */
	protected ChargeLines chargeLines = null;
	/**
	 * Time and dimensions default to 1, so dimensions by quantity equals the quantity until they
	 * are set. For example, quantity 3 gives 3.
	 */
	protected BigDecimal timeCharged = new BigDecimal("1");
	protected int days = 0;
	
	protected BigDecimal myLength = new BigDecimal("1");
	protected BigDecimal myWidth = new BigDecimal("1");
	protected BigDecimal myHeight = new BigDecimal("1");
	
	/**
	 * Only the first character of the charge-line period is used to choose the pricing rule.
	 */
	protected char periodCod;

	public RentalPriceItem()
	{
		super();
	}

	/*
	 * Constructors
	 */


	/**
	 * Constructor.
     * Create a pricesItem from a list of price information
	 * @param theCostPrice 	the price of a single cost item
	 * @param theListPrice	the list price of an item before any discounts are applied
	 * @param theDiscPercent 		the discount applied (percentage)
	 * @param vatCode		the vat code
	 * @param theQuantity			the amount of stuff being used (as the price attributes are unit attributes
	 * @param theTimeCharged	the time charged
	 */
	public RentalPriceItem(BigDecimal theCostPrice, BigDecimal theListPrice, BigDecimal theDiscPercent, short vatCode, BigDecimal theQuantity, BigDecimal theTimeCharged)
	{
		// The list price is set last so that the sell price is derived from it, less the discount.
		costPrice = theCostPrice;
		setVatRate(vatCode);
		discPercent = theDiscPercent;
		quantity = theQuantity;
		timeCharged = theTimeCharged;

		setListPrice_(theListPrice);
	}

	/**
	 * Constructor.
     * Create a pricesItem from a list of price information
	 * @param theCostPrice 	the price of a single cost item
	 * @param theListPrice	the list price of an item before any discounts are applied
	 * @param theSellExVat	the price of a single sell item ex vat
	 * @param theDiscPercent 		the discount applied (percentage)
	 * @param vatCode		the vat code
	 * @param theQuantity			the amount of stuff being used (as the price attributes are unit attributes
	 * @param theTimeCharged	the time charged
	 */
	public RentalPriceItem(BigDecimal theCostPrice, BigDecimal theListPrice, BigDecimal theSellExVat, BigDecimal theDiscPercent, short vatCode, BigDecimal theQuantity, BigDecimal theTimeCharged)
	{
		costPrice = theCostPrice;
		// The list price is assigned directly, so it does not overwrite the explicit sell price
		// set below.
		listPrice = theListPrice;
		setVatRate(vatCode);
		discPercent = theDiscPercent;
		quantity = theQuantity;
		timeCharged = theTimeCharged;

		setSellPriceExVat(theSellExVat);
	}


	public void setChargeLines(ChargeLines aChargeLines)
	{
		// Charge lines are mandatory. setTotals and setListPrice dereference them without a check.
		if (aChargeLines == null)
			throw new java.lang.RuntimeException(
				"Charge lines can not be NULL");

		if (chargeLines != null)
		{
			// Passing charge lines equal to the current ones does nothing: there is no extra
			// observer registration and no recalculation.
			if (!chargeLines.equals(aChargeLines))
			{
				chargeLines = aChargeLines;
				periodCod = (new StringBuffer(chargeLines.getPeriod()).charAt(0));
				chargeLines.addObserver(this);

				setListPrice();
				setTotals();

			}
		}
		else
		{
			chargeLines = aChargeLines;
			periodCod = (new StringBuffer(chargeLines.getPeriod()).charAt(0));
			chargeLines.addObserver(this);

			setListPrice();
			setTotals();
		}
	}

	public void setDays(int days)
	{
		this.days = days;
	}

	public void setTimeCharged(BigDecimal anAmount)
	{
		// Uses compareTo, so values that differ only in scale, such as 1.0 and 1.00, do not
		// trigger a recalculation.
		if (timeCharged.compareTo(anAmount) != 0)
		{
			timeCharged = anAmount;
			setTotals();
		}
	}

	public void setLength(BigDecimal aValue)
	{
		if (myLength.compareTo(aValue) != 0)
		{
			myLength = aValue;
			setTotals();
		}
	}

	public void setWidth(BigDecimal aValue)
	{
		if (myWidth.compareTo(aValue) != 0)
		{
			myWidth= aValue;
			setTotals();
		}
	}

	public void setHeight(BigDecimal aValue)
	{
		if (myHeight.compareTo(aValue) != 0)
		{
			myHeight = aValue;
			setTotals();
		}
	}

	public BigDecimal getDimensions()
	{
		// Volume as height times width times length. For example, 2 x 3 x 1 = 6.
		return (myHeight.multiply(myWidth.multiply(myLength)));
	}

	public BigDecimal getDimensionsByQuantity()
	{
		// For example, quantity 4 with dimensions 6 gives 24.
		return getQuantity().multiply(getDimensions());
	}



	/**
	 * Calculate the TOTALs from the UNIT values.
	 */
	public void setTotals()
	{

		System.out.println("set totals");
		// Needs charge lines with a non-empty period, otherwise charAt(0) throws.
		periodCod = (new StringBuffer(chargeLines.getPeriod()).charAt(0));

		switch(periodCod)
		{
			// With more than one unit of time, the period is switched to daily and execution falls
			// through into the daily calculation.
			case 'S':
				// If time charged greater than 1 then charge should raise to daily rate
				if (timeCharged.compareTo(BigDecimal.valueOf(1)) > 0)
				{
					chargeLines.setPeriod("D");
				}
				
			case 'D':
				// Calculate the days amounts for up to days
				BigDecimal unitTotalListPrice = Helper.ZERO;
				BigDecimal unitTotalCostPrice = Helper.ZERO;

				// For 2 to 6 days the list price is the sum of the per-day rates. For example, 3
				// days at 10, 8 and 6 gives 24. The list and selling totals are not multiplied by
				// time charged again, because the sum already covers those days; the cost total is.
				if (timeCharged.compareTo(BigDecimal.valueOf(2)) >= 0 && timeCharged.compareTo(BigDecimal.valueOf(6)) <= 0)
				{
					// intValue truncates, so a time of 2.5 sums days 1 and 2 only.
					for (int i = 1; i <= timeCharged.intValue(); i++)
					{
						switch(i)
						{
							case 1:
								setListPrice_(chargeLines.getDay1());
								break;
							case 2:
								setListPrice_(getListPrice().add(chargeLines.getDay2()));
								break;
							case 3:
								setListPrice_(getListPrice().add(chargeLines.getDay3()));
								break;
							case 4:
									setListPrice_(getListPrice().add(chargeLines.getDay4()));
									break;
							case 5:
								setListPrice_(getListPrice().add(chargeLines.getDay5()));
								break;
							case 6:
								setListPrice_(getListPrice().add(chargeLines.getDay6()));
								break;
							}
					}

					totalCostPrice = costPrice.multiply(getDimensionsByQuantity().multiply(timeCharged));
					setTotalListPrice(getListPrice().multiply(getDimensionsByQuantity()));
					getTotalSelling().setBaseValue(getSellPriceExVat().multiply(getDimensionsByQuantity()));
					// This break skips the default branch below.
					break;
				}
				else
				{
					// Outside 2 to 6 days the day 1 rate is used, and execution falls through to
					// the default branch, which multiplies by time. For example, a rate of 10 for
					// 7 days with dimensions by quantity 2 gives a total list price of 140.
					setListPrice_(chargeLines.getDay1());
				}
			default:
				// Other periods charge unit value x dimensions x quantity x time charged.
				totalCostPrice = costPrice.multiply(getDimensionsByQuantity().multiply(timeCharged));
				setTotalListPrice(listPrice.multiply(getDimensionsByQuantity().multiply(timeCharged)));
				getTotalSelling().setBaseValue(getSellPriceExVat().multiply(getDimensionsByQuantity().multiply(timeCharged)));
				break;
			
		}


		totalMargin = (getTotalSelling().getBaseValue().subtract(getTotalCostPrice()));

		/*
		 * Inform any observers that things have changed
		 */
		announce();
	}

	/**
	 * Set the list price and the selling ex vat derived from it (list price less discount)
	 * @param iValue	the new list price for this item (unit)
	 */
	public final void setListPrice_(BigDecimal iValue)
	{
		if (iValue == null)
			throw new java.lang.RuntimeException(
				"List Price can not be NULL");

		// An equal value leaves both the list price and the sell price untouched. The discount is
		// subtracted as an amount, and discounts are kept.
		if (listPrice.compareTo(iValue) != 0)
		{
			listPrice = iValue;
			setSellPriceExVat_(listPrice.subtract(discount), false);
		}
	}


	/**
	 * Set the selling price (ex vat) to the required amount.
	 * This method also sets the margin and the charge line rate for the
	 * current period. When the discounts are zeroed the list price is set
	 * to the selling price.
	 *
	 * @param iValue 	the new selling ex vat price for this item.
	 * @param zeroDiscounts if true this will zero the discounts - if data is set from goods out screen
	 */
	public void setSellPriceExVat(BigDecimal iValue, boolean zeroDiscounts)
	{
		if (iValue == null)
			throw new java.lang.RuntimeException(
				"Sell Price can not be NULL");

		// Zeroing discounts forces an update even when the sell price is unchanged.
		if (zeroDiscounts || getSelling().getBaseValue().compareTo(iValue) != 0)
		{
			getSelling().setBaseValue(iValue);
			margin = iValue.subtract(getCostPrice());

			if (zeroDiscounts) // from goods out screen
			{
				discount = ZERO;
				discPercent = ZERO;
				// Scale 8 with rounding mode 4, which is half up.
				listPrice = (iValue.add(ZERO).setScale(8,4));

			}

			// Set charges
			char periodCod = (new StringBuffer(chargeLines.getPeriod()).charAt(0));
			switch(periodCod)
			{
				case 'D':
					// The price is split evenly over the days, rounded half up to 6 places. For
					// example, 100 over 3 days gives 33.333333 per day. Day slots beyond the time
					// charged keep their old rates.
					if (timeCharged.compareTo(BigDecimal.valueOf(2)) >= 0 && timeCharged.compareTo(BigDecimal.valueOf(6)) <= 0)
					{
						BigDecimal dailyRate = iValue.divide(timeCharged, 6, BigDecimal.ROUND_HALF_UP);

						for (int i = 1; i <= timeCharged.intValue(); i++)
						{
							switch(i)
							{
								case 1:
									chargeLines.setDay1(dailyRate);
									break;
								case 2:
									chargeLines.setDay2(dailyRate);
									break;
								case 3:
									chargeLines.setDay3(dailyRate);
									break;
								case 4:
										chargeLines.setDay4(dailyRate);
										break;
								case 5:
									chargeLines.setDay5(dailyRate);
									break;
								case 6:
									chargeLines.setDay6(dailyRate);
									break;
								}
							}
						}
				else
				{
					// A single daily rate is stored in day 1 and the other days are cleared.
					chargeLines.setDay1(iValue);
					chargeLines.setDay2(Helper.ZERO);
					chargeLines.setDay3(Helper.ZERO);
					chargeLines.setDay4(Helper.ZERO);
					chargeLines.setDay5(Helper.ZERO);
					chargeLines.setDay6(Helper.ZERO);
				}
					
				break;


				case 'E':
					// The rate is only written when it actually differs.
					if(chargeLines.getWeekend().compareTo(iValue) != 0)
					{
						chargeLines.setWeekend(iValue);
					}
					break;


				case 'F':
					if(chargeLines.getHalfDay().compareTo(iValue) != 0)
					{
						chargeLines.setHalfDay(iValue);
					}
					break;


				case 'H':
					if(chargeLines.getHr().compareTo(iValue) != 0)
					{
						chargeLines.setHr(iValue);
					}
					break;

				case 'M':
					if(chargeLines.getMonth().compareTo(iValue) != 0)
					{
						chargeLines.setMonth(iValue);
					}
					break;

				case 'S':
					if(chargeLines.getSame().compareTo(iValue) != 0)
					{
						chargeLines.setSame(iValue);
					}
					break;

		        case 'W':
			        if(chargeLines.getWeek().compareTo(iValue) != 0)
			        {
			        	chargeLines.setWeek(iValue);
			        }
			        break;
			}


			/*
			 * Inform any observers that things have changed
			 */
			announce();
		}

	}

	/**
	 * Set the selling price (ex vat) to the required amount.
	 * This method also sets the margin.
	 * However it does NOT set the LIST PRICE unless the discounts are zeroed.
	 * This is used during the SetListPrice_ method.
	 * @param iValue 	the new selling ex vat price for this item.
	 * @param zeroDiscounts if true this will zero the discounts - if data is set from goods out screen
	 */
	public void setSellPriceExVat_(BigDecimal iValue, boolean zeroDiscounts)
	{
		if (iValue == null)
			throw new java.lang.RuntimeException(
				"Sell Price can not be NULL");

		// Same as setSellPriceExVat, but the charge lines are not touched. This lets a list-price
		// change set the sell price without writing it back as a rate.
		if (zeroDiscounts || getSelling().getBaseValue().compareTo(iValue) != 0)
		{
			getSelling().setBaseValue(iValue);
			margin = iValue.subtract(getCostPrice());

			if (zeroDiscounts) // from goods out screen
			{
				discount = ZERO;
				discPercent = ZERO;
				listPrice = (iValue.add(ZERO).setScale(8,4));

			}

			/*
			 * Inform any observers that things have changed
			 */
			announce();
		}
	}

	/**
	 * Return a clone/copy of this priceItem
	 * @return PriceItem	the copy of this priceITem
	 */
	public PriceItem getCopy()
	{
		try
		{
			// The clone is shallow, so Money objects are rebuilt below and the copy's selling and
			// total selling are not shared with this item.
			RentalPriceItem aPriceItem = (RentalPriceItem)clone();
			Money aSelling = new Money(selling.getBaseValue());

			// Falls back to the Vat record with key 1. The fallback is also stored on this item.
			if (sellingVat == null)
				sellingVat = Vat.findbyPK((short) 1);
			aSelling.setVat(sellingVat);

			aPriceItem.setSelling(aSelling);

			Money aTotalSelling = new Money(totalSelling.getBaseValue());
			if (sellingVat == null)
				sellingVat = Vat.findbyPK((short) 1);
			aTotalSelling.setVat(sellingVat);
			aPriceItem.setTotalSelling(aTotalSelling);

			return aPriceItem;
		}
		catch (CloneNotSupportedException cnse)
		{
			throw new RuntimeException("Error cloning PriceItem", cnse);
		}
	}


	/**
	 * public void update(Observable o, Object arg))
	 * An element we are observing has changed.
	 */
	public void update(Observable o, Object arg)
	{
		// Only changes to charge lines trigger a recalculation. Other notifications are ignored.
		if (o instanceof ChargeLines)
		{
			setListPrice();
			setTotals();
		}
	}





/**
 * This method will set the listings price but based on the period code of the charge line
 *
 */
	public void setListPrice()
	{

		// Daily pricing uses only the day 1 rate here. setTotals sums further days. A period code
		// not listed leaves the list price unchanged.
		char periodCod = (new StringBuffer(chargeLines.getPeriod()).charAt(0));

		switch(periodCod)
		{
			case 'D':
				setListPrice_(chargeLines.getDay1());
				break;


			case 'E':
				setListPrice_(chargeLines.getWeekend());
				break;


			case 'F':
				setListPrice_(chargeLines.getHalfDay());
				break;


			case 'H':
				setListPrice_(chargeLines.getHr());
				break;

			case 'M':
				setListPrice_(chargeLines.getMonth());
				break;

			case 'S':
				setListPrice_(chargeLines.getSame());
				break;

		        case 'W':
			        setListPrice_(chargeLines.getWeek());
			        break;

			}
		}


		/**
		 * Return the total amount selling and vats.
		 * If none existing then set a new one first.
		 */
		public Money getTotalSelling()
		{
			if (totalSelling == null)
			{
				// Built lazily from unit selling x dimensions x quantity, without time charged.
				// setTotals replaces the base value later.
				BigDecimal tot = getSelling().getBaseValue().multiply(getDimensionsByQuantity());
				totalSelling = new Money(tot);
				if (totalSellingVat == null)
					totalSellingVat = Vat.findbyPK((short) 1);
				totalSelling.setVat(totalSellingVat);

			}

		return totalSelling;
	}



}
