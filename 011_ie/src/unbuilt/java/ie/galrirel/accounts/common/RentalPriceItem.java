package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.torletec.hire.ChargeLines;
import ie.torletec.hire.rounding.RateRoundingManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Observable;
import java.util.Observer;

/**
 * PriceItem is a Value Object that contains all details of a specific item.
 *
 * It contains the main common attributes included on sales documents: costPrice, listPrice, discPercent, quantity
 */

public class RentalPriceItem extends PriceItem implements Observer {

    /**
     * chargeLines are the core of a rentals lineitem, they define how the item gets priced throughout the hire period
     */
    protected ChargeLines chargeLines = null;

    // the time charged on a rental line, in units of the charge period
    protected BigDecimal timeCharged = new BigDecimal("1");

    /**
     * number of days; does not affect the totals in any way (unlike timeCharged)
     */
    protected int days = 0;

    protected BigDecimal myLength = new BigDecimal("1");
    protected BigDecimal myWidth = new BigDecimal("1");
    protected BigDecimal myHeight = new BigDecimal("1");

    /**
     * amount already invoiced for this hire; deducted when the minimum charge is applied
     */
    protected BigDecimal invoicedAlready = new BigDecimal(0);


    /**
     * This is not the same as invoicedAlready.
     * chargedAlready is the number of days already charged; daily rates continue from the day after it.
     */
    protected short chargedAlready = 0;

    protected BigDecimal unitTotalListPrice = Helper.ZERO;

    protected BigDecimal unitTotalCostPrice = Helper.ZERO;

    protected char periodCod;

    protected boolean isReturn = false;

    /**
     * set when the minimum charge has been applied to the total
     */
    protected boolean minApplied = false;


    public RentalPriceItem() {
        costPrice = BigDecimal.ZERO;
        listPrice = BigDecimal.ZERO;
        setVatRate(30);
        // This runs setTotals while timeCharged still has its field default of 1; the line below
        // then sets it to zero.
        setChargeLines(new ChargeLines());
        setSellPriceExVat_(BigDecimal.ZERO, true);
        setDiscountPercentage(BigDecimal.ZERO);
        quantity = BigDecimal.ONE;
        timeCharged = BigDecimal.ZERO;
        setListPrice_(BigDecimal.ZERO);
    }


    /**
     * Constructor
     *
     * @param theCostPrice
     * @param theListPrice
     * @param theDiscPercent
     * @param vatCode
     * @param theQuantity
     * @param theTimeCharged
     * @param aChargeLines
     */
    public RentalPriceItem(BigDecimal theCostPrice,
                           BigDecimal theListPrice,
                           BigDecimal theDiscPercent,
                           short vatCode,
                           BigDecimal theQuantity,
                           BigDecimal theTimeCharged,
                           ChargeLines aChargeLines) {
        costPrice = theCostPrice;
        listPrice = theListPrice;
        setVatRate(vatCode);
        setChargeLines(aChargeLines);
        // A zero discount makes the sell price equal to the list price and resets any discounts.
        // Otherwise the discount percentage is applied.
        if (Helper.ZERO.compareTo(theDiscPercent) == 0) {
            setSellPriceExVat_(theListPrice, true);
        } else {
            setDiscountPercentage(theDiscPercent);
        }
        quantity = theQuantity;
        timeCharged = theTimeCharged;
        // setChargeLines may already have replaced listPrice with the period rate; this restores
        // the given list price.
        setListPrice_(theListPrice);
    }

    public RentalPriceItem(
        BigDecimal theCostPrice
      , BigDecimal theListPrice
      , BigDecimal theSellExVat
      , BigDecimal theDiscPercent
      , short vatCode
      , BigDecimal theQuantity
      , BigDecimal theTimeCharged
    )
    {
        costPrice = theCostPrice;
        listPrice = theListPrice;
        setVatRate(vatCode);
        discPercent = theDiscPercent;
        quantity = theQuantity;
        timeCharged = theTimeCharged;
        setSellPriceExVat(theSellExVat);
    }

    /**
     * setReturn
     *
     * @param aFlag
     */

    public void setReturn(boolean aFlag) {
        // Takes effect only at the next setTotals, which applies the minimum charge only to
        // returns.
        isReturn = aFlag;
    }

    /**
     * set the charge lines for this piece of hire.
     *
     * @param aChargeLines
     */
    public void setChargeLines(ChargeLines aChargeLines) {
        if (aChargeLines == null) {
            throw new RuntimeException("Charge lines can not be NULL");
        }
        if ( chargeLines != null )
        {
            // Re-attaching the same instance returns early, so this item is not registered as its
            // observer twice.
            if ( chargeLines == aChargeLines ) {
                return;
            }
        }
        chargeLines = aChargeLines;
        // Only the first character of the period selects the pricing rules in setTotals and
        // setListPrice.
        periodCod = new StringBuffer(chargeLines.getPeriod()).charAt(0);
        // Registers this item so that later changes to the charge lines go through update() and
        // recalculate the list price and totals.
        chargeLines.addObserver(this);
        setListPrice();
        setTotals();
    }

    /**
     * set the number of days
     *
     * @param aDays
     */
    public void setDays(int aDays) {
        days = aDays;
    }

    /**
     * set the time charged
     *
     * @param anAmount
     */
    public void setTimeCharged(BigDecimal anAmount) {
        timeCharged = anAmount;
        setTotals();
    }

    /**
     * setAlreadyInvoiced
     *
     * @param anAmount
     */
    public void setAlreadyInvoiced(BigDecimal anAmount) {
        // Only stores the amount. It is used at the next setTotals, when the minimum charge is
        // checked.
        if (invoicedAlready.compareTo(anAmount) == 0) {
            return;
        }
        invoicedAlready = anAmount;
    }

    /**
     * setAlreadyCharged
     *
     * @param anAmount
     */
    public void setAlreadyCharged(short anAmount) {
        // Only stores the count. The daily sum picks it up at the next setTotals.
        if (chargedAlready == anAmount) {
            return;
        }
        chargedAlready = anAmount;
    }

    /**
     * set the length of an item for calculation of price based on dimensions
     *
     * @param aValue
     */
    @Override
    public void setLength(BigDecimal aValue) {
        // A null value throws from compareTo. An equal value skips the recalculation.
        if (myLength.compareTo(aValue) == 0) {
            return;
        }
        myLength = aValue;
        setTotals();
    }

    /**
     * set the width of an item for calculation of price based on dimensions
     *
     * @param aValue
     */
    @Override
    public void setWidth(BigDecimal aValue) {
        if (myWidth.compareTo(aValue) == 0) {
            return;
        }
        myWidth = aValue;
        setTotals();
    }

    /**
     * set the height of an item for calculation of price based on dimensions
     *
     * @param aValue
     */
    @Override
    public void setHeight(BigDecimal aValue) {
        if (myHeight.compareTo(aValue) == 0) {
            return;
        }
        myHeight = aValue;
        setTotals();
    }

    /**
     * get the dimension measure for use in calculation
     *
     * @return myHeight*(myWidth*myLength = Length x Width x Height)
     */
    @Override
    public BigDecimal getDimensions() {
        // Each dimension defaults to 1, so an item without dimensions is priced by quantity alone.
        return myHeight.multiply(myWidth.multiply(myLength));
    }

    /**
     * get the dimension measure multiplied by the quantity
     *
     * @return quantity*(Length x Width x Height)
     */
    @Override
    public BigDecimal getDimensionsByQuantity() {
        return getQuantity().multiply(getDimensions());
    }

    /**
     * Recalculates the total cost, list and selling prices and the total margin.
     */
    @Override
    public void setTotals() {
        // Refreshed from the charge lines each time, since their period may have changed since
        // they were attached. An empty period string makes charAt(0) throw.
        periodCod = new StringBuffer(chargeLines.getPeriod()).charAt(0);

        // Apply the charge lines of the period to the line item.
        // This might not simply be the ListPrice*quantity,
        // e.g. daily charges add up the separate day1..day6 rates
        switch (periodCod) {
            case 'D':
                //  days
                if (timeCharged.compareTo(BigDecimal.valueOf(1)) > 0 &&
                    timeCharged.compareTo(BigDecimal.valueOf(2)) < 0) {
                    // The list price becomes the day1 rate; the totals below use the resulting
                    // listPrice multiplied by time.
                    setListPrice_(chargeLines.getDay1());
                    totalCostPrice = costPrice.multiply(getDimensionsByQuantity().multiply(timeCharged));
                    setTotalListPrice(listPrice.multiply(getDimensionsByQuantity().multiply(timeCharged)));
                    getTotalSelling().setBaseValue(getSellPriceExVat().multiply(getDimensionsByQuantity().multiply(timeCharged)));
                } else
                    if (timeCharged.compareTo(BigDecimal.valueOf(1)) >= 0 &&
                        timeCharged.compareTo(BigDecimal.valueOf(6)) <= 0) {
                        /* calculate for 1-6 days: sum the daily rates of each day charged */
                    int i = SystemConfiguration.useSamHireCalculationMethod() ? 0 : chargedAlready;
                    // setListPrice_ ignores a value equal to the current one, so the sum has to
                    // start again from zero here.
                    setListPrice_(BigDecimal.ZERO);
                    // Sums the per-day rates of each charged day, continuing after the days
                    // already charged unless the config setting restarts at day 1. For example,
                    // chargedAlready 2 and timeCharged 3 add day3, day4 and day5. Days past 6 add
                    // nothing, and case 1 replaces the running sum instead of adding to it.
                    for(i++;i <= timeCharged.intValue() + chargedAlready;  i++ )
                    { switch (i) {
                            case 1:
                                setListPrice_(chargeLines.getDay1().setScale(2, RoundingMode.HALF_UP));
                                break;
                            case 2:
                                setListPrice_(getListPrice().add(chargeLines.getDay2().setScale(2, RoundingMode.HALF_UP)));
                                break;
                            case 3:
                                setListPrice_(getListPrice().add(chargeLines.getDay3().setScale(2, RoundingMode.HALF_UP)));
                                break;
                            case 4:
                                setListPrice_(getListPrice().add(chargeLines.getDay4().setScale(2, RoundingMode.HALF_UP)));
                                break;
                            case 5:
                                setListPrice_(getListPrice().add(chargeLines.getDay5().setScale(2, RoundingMode.HALF_UP)));
                                break;
                            case 6:
                                setListPrice_(getListPrice().add(chargeLines.getDay6().setScale(2, RoundingMode.HALF_UP)));
                                break;
                            default:
                                break;
                        }
                    }
                    totalCostPrice = costPrice.multiply(getDimensionsByQuantity().multiply(timeCharged));
                    // The summed daily rates already cover the whole charged period, so these
                    // totals are multiplied by dimensions and quantity only, not by timeCharged.
                    setTotalListPrice(getListPrice().multiply(getDimensionsByQuantity()));
                    getTotalSelling().setBaseValue(getSellPriceExVat().multiply(getDimensionsByQuantity()));
                } else { // timeCharged is below 1 or above 6 days
                    setListPrice_(chargeLines.getDay1());
                    totalCostPrice = costPrice.multiply(getDimensionsByQuantity().multiply(timeCharged));
                    setTotalListPrice(listPrice.multiply(getDimensionsByQuantity().multiply(timeCharged)));
                    getTotalSelling().setBaseValue(getSellPriceExVat().multiply(getDimensionsByQuantity().multiply(timeCharged)));
                }
                break;
            case 'S':
                // Same
                setListPrice_(chargeLines.getSame());
                totalCostPrice = costPrice.multiply(getDimensionsByQuantity().multiply(timeCharged));
                setTotalListPrice(listPrice.multiply(getDimensionsByQuantity().multiply(timeCharged)));
                getTotalSelling().setBaseValue(getSellPriceExVat().multiply(getDimensionsByQuantity().multiply(timeCharged)));
                break;
            default:
                totalCostPrice = costPrice.multiply(getDimensionsByQuantity().multiply(timeCharged));
                setTotalListPrice(listPrice.multiply(getDimensionsByQuantity().multiply(timeCharged)));
                getTotalSelling().setBaseValue(getSellPriceExVat().multiply(getDimensionsByQuantity().multiply(timeCharged)));
                break;
        }

        // on a return apply the minimum charge
        if (isReturn) {
            // Cleared on every recalculation, so it reflects only the latest totals.
            minApplied = false;
            BigDecimal unitMin = chargeLines.getMinCharge();
            // A zero or negative minimum, or no time charged, leaves the totals as calculated.
            if (unitMin.compareTo(Helper.ZERO) > 0 && timeCharged.compareTo(Helper.ZERO) != 0) {
                BigDecimal totalMin = unitMin.multiply(getDimensionsByQuantity());
                // the minimum applies when it is not below the total selling plus the amount already invoiced
                if (totalMin.compareTo(getTotalSelling().getBaseValue().add(invoicedAlready)) > -1) {
                    // When the two are exactly equal, the minimum is only applied if the line has
                    // no discount.
                    if (totalMin.compareTo(getTotalSelling().getBaseValue().add(invoicedAlready)) != 0 || discount.compareTo(Helper.ZERO) == 0) {
                        getTotalSelling().setBaseValue(totalMin.subtract(invoicedAlready));// Adjust for any amounts already sent on to invoice
                        minApplied = true;
                    }
                }
            }
        }

        totalMargin = getTotalSelling().getBaseValue().subtract(getTotalCostPrice());
        announce();
    }

    /**
     * @param iValue
     */
    public void setListPrice_(BigDecimal iValue) {
        // Assumes Pricing done on list price
        if (iValue == null) {
            throw new RuntimeException("List Price can not be NULL");
        }
        // Setting an equal value returns early, with no discount or sell-price recalculation.
        if (listPrice.compareTo(iValue) == 0) {
            return;
        }
        listPrice = iValue;

        calcDiscount();
        // Keeps the current discount and derives the sell price from the new list price.
        setSellPriceExVat_(listPrice.subtract(discount), false);
    }

    /**
     * Sets the base Price for the item
     *
     * @param iValue
     * @param zeroDiscounts
     */
    @Override
    public void setSellPriceExVat(BigDecimal iValue, boolean zeroDiscounts) {
        if (iValue == null) {
            throw new RuntimeException("Sell Price can not be NULL");
        }
        // With zeroDiscounts the charge lines are rewritten even when the price is unchanged, so
        // the period rates always match the new price.
        if (!zeroDiscounts) { // dont return if forcing the new prices for the period charges
            if (getSelling().getBaseValue().compareTo(iValue) == 0) {
                return;
            }
        }
        getSelling().setBaseValue(iValue);
        margin = iValue.subtract(getCostPrice());

        // reset the period charges
        if (zeroDiscounts) {
            discount = ZERO;
            discPercent = ZERO;
            // Resets the list price to the sell price at eight decimals, so the line carries no
            // discount.
            listPrice = iValue.add(ZERO).setScale(8, BigDecimal.ROUND_HALF_UP);

            char periodCod = new StringBuffer(chargeLines.getPeriod()).charAt(0);
            switch (periodCod) {
                case 'D':
                    if (timeCharged.compareTo(BigDecimal.valueOf(2)) >= 0 && timeCharged.compareTo(BigDecimal.valueOf(6)) <= 0) {
                        // Splits the price evenly over the charged days at six decimals. For
                        // example, 100 over 3 days gives 33.333333 per day, which the rounding
                        // manager then corrects against the total. Day slots after timeCharged
                        // keep their old rates.
                        BigDecimal dailyRate = iValue.divide(timeCharged, 6, BigDecimal.ROUND_HALF_UP);
                        // calculate for 2-6 days.
                        for (int i = 1; i <= timeCharged.intValue(); i++) {
                            switch (i) {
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
                                default:
                                    break;
                            } //end switch
                        }

                        // correct the rounded daily rates so they add up to the total
                        RateRoundingManager rateRoundManager= new RateRoundingManager();
                        rateRoundManager.correctDayRatesAgainstTotal(chargeLines, iValue, timeCharged);

                    } else { // timeCharged is below 2 or above 6 days: the whole price goes on day 1
                        // A price for fewer than 2 or more than 6 days is held entirely by day1,
                        // and all other days are cleared.
                        chargeLines.setDay1(iValue);
                        chargeLines.setDay2(Helper.ZERO);
                        chargeLines.setDay3(Helper.ZERO);
                        chargeLines.setDay4(Helper.ZERO);
                        chargeLines.setDay5(Helper.ZERO);
                        chargeLines.setDay6(Helper.ZERO);
                    }
                    break;
                case 'E':
                    // Wknd
                    if (chargeLines.getWeekend().compareTo(iValue) != 0) {
                        chargeLines.setWeekend(iValue);
                    }
                    break;
                case 'F':
                    // Half
                    if (chargeLines.getHalfDay().compareTo(iValue) != 0) {
                        chargeLines.setHalfDay(iValue);
                    }
                    break;
                case 'H':
                    // Hr
                    if (chargeLines.getHr().compareTo(iValue) != 0) {
                        chargeLines.setHr(iValue);
                    }
                    break;

                case 'M':
                    // Mnth
                    if (chargeLines.getMonth().compareTo(iValue) != 0) {
                        chargeLines.setMonth(iValue);
                    }
                    break;
                case 'S':
                    // Same
                    if (chargeLines.getSame().compareTo(iValue) != 0) {
                        chargeLines.setSame(iValue);
                    }
                    break;
                case 'W':
                    // Week
                    if (chargeLines.getWeek().compareTo(iValue) != 0) {
                        chargeLines.setWeek(iValue);
                    }
                    break;
                default:
                    break;
            }
        }
        announce();
    }

    /**
     * Sets the base Price for the item without updating the charge lines.
     */
    public void setSellPriceExVat_(BigDecimal iValue, boolean zeroDiscounts) {
        if (iValue == null) {
            throw new RuntimeException("Sell Price can not be NULL");
        }
        if (!zeroDiscounts) { // dont return if forcing the new prices
            if (getSelling().getBaseValue().compareTo(iValue) == 0) {
                return;
            }
        }
        getSelling().setBaseValue(iValue);
        margin = iValue.subtract(getCostPrice());

        if (zeroDiscounts) {
            discount = ZERO;
            discPercent = ZERO;

            listPrice = (iValue.add(ZERO)).setScale(8, BigDecimal.ROUND_HALF_UP);
        }
        announce();
    }

    /**
     * getCopy
     *
     * @return PriceItem
     * This method effectively creates a direct copy of the item
     */

    @Override
    public PriceItem getCopy() {
        try {
            // The Money objects are rebuilt so that the copy's selling and total selling do not
            // share state with this item.
            RentalPriceItem aPriceItem = (RentalPriceItem) clone();
            // all aspects of the pricing need to be perfect clones,
            // as does the current/overall vat

            Money aSelling = new Money(selling.getBaseValue());
            if (sellingVat == null) {
                // Falls back to the Vat with key 1 and also stores it on this item.
                sellingVat = Vat.findbyPK((short) 1);
            }
            aSelling.setVat(sellingVat);
            aPriceItem.setSelling(aSelling);

            Money aTotalSelling = new Money(totalSelling.getBaseValue());
            if (sellingVat == null) {
                sellingVat = Vat.findbyPK((short) 1);
            }
            aTotalSelling.setVat(sellingVat);
            aPriceItem.setTotalSelling(aTotalSelling);


            return aPriceItem;
        } catch (CloneNotSupportedException cnse) {
            throw new RuntimeException("Error cloning PriceItem", cnse);
        }
    }

    /* (non-Javadoc)
      * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
      * <br>
      * When a ChargeLine on a LineItem has been added or altered the LineItem <br>
      * recalculates its list price and totals.
      */
    @Override
    public void update(Observable o, Object arg) {
        // Notifications from any other kind of Observable are ignored.
        if (o instanceof ChargeLines) {
            setListPrice();
            setTotals();
        }
    }

    /**
     * Sets the list price from the charge line rate of the current period.
     */
    public void setListPrice() {
        char periodCod = new StringBuffer(chargeLines.getPeriod()).charAt(0);
        // An unknown period code leaves the list price unchanged.
        switch (periodCod) {
            case 'D':
                //  days
                setListPrice_(chargeLines.getDay1());
                break;
            case 'E':
                // Wknd
                setListPrice_(chargeLines.getWeekend());
                break;
            case 'F':
                // Half
                setListPrice_(chargeLines.getHalfDay());
                break;
            case 'H':
                // Hr
                setListPrice_(chargeLines.getHr());
                break;
            case 'M':
                // Mnth
                setListPrice_(chargeLines.getMonth());
                break;
            case 'S':
                // Same
                setListPrice_(chargeLines.getSame());
                break;
            case 'W':
                // Week
                setListPrice_(chargeLines.getWeek());
                break;
            default:
                break;
        }
    }

    /**
     * The totalSelling is only created once it is required
     */
    @Override
    public Money getTotalSelling() {
    	// Built lazily from the unit sell price × dimensions × quantity, without timeCharged.
    	// setTotals overwrites the value afterwards.
    	if (totalSelling == null){
			BigDecimal tot = getSelling().getBaseValue().multiply(getDimensionsByQuantity());
			totalSelling = new Money(tot);
			if (totalSellingVat == null) {
					// Falls back to the Vat with key 1 when no total-selling Vat is set.
					totalSellingVat = Vat.findbyPK((short) 1);
				}
			totalSelling.setVat(totalSellingVat);
			}
		return totalSelling;
	}

    public void setMinimumApplied(boolean aBoolean)
    {
        minApplied = aBoolean;
    }

    public boolean isMinimumApplied()
    {
        return minApplied;
    }
}
