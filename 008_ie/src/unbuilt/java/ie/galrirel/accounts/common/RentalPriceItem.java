/*
 * Prices one rental line whose rate comes from an observed ChargeLines object. The first letter of
 * its period picks which rate becomes the list price. setTotals then multiplies the unit cost,
 * list and selling prices by quantity, by the volume from length, width and height, and by the
 * time charged. Changes flow both ways: when ChargeLines notifies, update reloads the list price
 * and totals, and a selling price set with zeroDiscounts is written back into the matching
 * ChargeLines rate. setChargeLines must run before setTotals, setListPrice or a zero-discount
 * setSellPriceExVat, because they all read chargeLines.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.torletec.hire.ChargeLines;

import java.math.BigDecimal;
import java.util.Observable;
import java.util.Observer;

public class RentalPriceItem extends PriceItem implements Observer {
	//	PROTECTED VARIABLES

    protected ChargeLines chargeLines = null;
    /**
     * Number of periods charged. It may be fractional, but the daily rate sum in setTotals counts
     * only its whole part.
     */
    protected BigDecimal timeCharged = new BigDecimal("1");
    protected int days = 0;
    /**
     * The three dimensions default to 1, so an item with no size set is priced by quantity alone.
     */
    protected BigDecimal myLength = new BigDecimal("1");
    protected BigDecimal myWidth = new BigDecimal("1");
    protected BigDecimal myHeight = new BigDecimal("1");
    protected BigDecimal invoicedAlready = new BigDecimal(0);

    protected short chargedAlready = 0;
    protected BigDecimal unitTotalListPrice = Helper.ZERO;
    protected BigDecimal unitTotalCostPrice = Helper.ZERO;
    /**
     * First letter of the ChargeLines period, refreshed by setChargeLines and setTotals;
     * setListPrice and setSellPriceExVat read their own local copy instead.
     */
    protected char periodCod;

    //	PUBLIC METHODS
    public RentalPriceItem() {
    } // constructor

    /**
     * setChargeLines prices the item before quantity and time are assigned, so only the final
     * setTotals reflects the given quantity and time. A zero discount makes the selling price
     * equal the list price and clears any discount; any other value is applied as a percentage.
     */
    public RentalPriceItem(BigDecimal theCostPrice, BigDecimal theListPrice,
                           BigDecimal theDiscPercent, short vatCode,
                           BigDecimal theQuantity,
                           BigDecimal theTimeCharged,
                           ChargeLines aChargeLines) {
        super();
        costPrice = theCostPrice;
        listPrice = theListPrice;
        setVatRate(vatCode);
        setChargeLines(aChargeLines);
        if (Helper.ZERO.compareTo(theDiscPercent) == 0) { // 0
            setSellPriceExVat_(theListPrice, true);
        } else {
            setDiscountPercentage(theDiscPercent);
        }
        quantity = theQuantity;
        timeCharged = theTimeCharged;
//@todo validate set list price - 0 - perhaps set totals
        setListPrice_(theListPrice);
        setTotals();
    } // constructor

    /**
     * Leaves chargeLines null and computes no totals, so setChargeLines must be called before
     * anything that reads the charge lines.
     */
    public RentalPriceItem(BigDecimal theCostPrice, BigDecimal theListPrice,
                           BigDecimal theSellExVat, BigDecimal theDiscPercent,
                           short vatCode,
                           BigDecimal theQuantity, BigDecimal theTimeCharged) {
        super();
        costPrice = theCostPrice;
        listPrice = theListPrice;
        setVatRate(vatCode);
        discPercent = theDiscPercent;
        quantity = theQuantity;
        timeCharged = theTimeCharged;
        setSellPriceExVat(theSellExVat);
    } // constructor


    /**
     * Passing the current object again returns at once, so the observer is not added twice and
     * totals are not recomputed. An empty period string makes charAt(0) throw
     * StringIndexOutOfBoundsException.
     */
    public void setChargeLines(final ChargeLines aChargeLines) {
        if (aChargeLines == null) {
            throw new RuntimeException("Charge lines can not be NULL");
        }
        if ( (chargeLines != null) && (chargeLines == aChargeLines)) {
            return;
        }

        chargeLines = aChargeLines;
        periodCod = new StringBuffer(chargeLines.getPeriod()).charAt(0);

        chargeLines.addObserver(this);
        setListPrice();
        setTotals();
    }

    /**
     * @param i int
     */
    public void setDays(int i) {
        days = i;
    }

    /**
     * Equality is by compareTo, so 2 and 2.00 count as the same and skip the recompute; a null
     * amount throws NullPointerException from compareTo.
     */
    public void setTimeCharged(BigDecimal anAmount) {
        if (timeCharged.compareTo(anAmount) == 0) {
            return;
        }
        timeCharged = anAmount;
        setTotals();
    }

    /**
     * Only stores the amount; unlike the time and dimension setters it does not recompute totals.
     */
    public void setAlreadyInvoiced(BigDecimal anAmount) {
        if (invoicedAlready.compareTo(anAmount) == 0) {
            return;
        }
        invoicedAlready = anAmount;
    }

    public void setAlreadyCharged(short anAmount) {
        if (chargedAlready == anAmount) {
            return;
        }
        chargedAlready = anAmount;
    }

    public void setLength(BigDecimal aValue) {
        if (myLength.compareTo(aValue) == 0) {
            return;
        }
        myLength = aValue;
        setTotals();
    }

    public void setWidth(BigDecimal aValue) {
        if (myWidth.compareTo(aValue) == 0) {
            return;
        }
        myWidth = aValue;
        setTotals();
    }

    public void setHeight(BigDecimal aValue) {
        if (myHeight.compareTo(aValue) == 0) {
            return;
        }
        myHeight = aValue;
        setTotals();
    }

    /**
     * Volume of one unit: height 2, width 3 and length 1.5 give 9, and with quantity 4
     * getDimensionsByQuantity gives 36. Every total in setTotals is scaled by that product.
     */
    public BigDecimal getDimensions() {
        return myHeight.multiply(myWidth.multiply(myLength));
    }

    public BigDecimal getDimensionsByQuantity() {
        return getQuantity().multiply(getDimensions());
    }

    /**
     * Sets the total costs and selling prices
     */
    @Override
    public void setTotals() {
        System.out.println("set totals");
        // Re-read on every call, since the ChargeLines period may have changed since the last one.
        periodCod = new StringBuffer(chargeLines.getPeriod()).charAt(0);
        switch (periodCod) {
            // A same-day hire charged for more than one period is switched to daily on the charge
            // lines. It is then priced by the daily branch below, even though periodCod still
            // holds 'S'.
            case 'S': {
                if (timeCharged.compareTo(BigDecimal.valueOf(1)) > 0) {
                    chargeLines.setPeriod("D");
                }
            } // fall through to daily pricing

            case 'D': {
                // For 2 to 6 days the list price is the sum of the day rates. For example, rates
                // 10, 8 and 6 over 3 days give 24. That sum already covers the days, so the list and
                // selling totals are not multiplied by time here.
                if ( (timeCharged.compareTo(BigDecimal.valueOf(2)) >= 0) &&
                    (timeCharged.compareTo(BigDecimal.valueOf(6)) <= 0)) {
                    // intValue truncates, so 2.5 periods sum only the first two day rates, while
                    // the cost below is still multiplied by 2.5. Each setListPrice_ call also
                    // resets the selling price to the new list price less the discount.
                    for (int i = 1; i <= timeCharged.intValue(); i++) {
                        switch (i) {
                            case 1:
                                setListPrice_(chargeLines.getDay1());
                                break;
                            case 2:
                                setListPrice_(getListPrice().add(chargeLines.
                                    getDay2()));
                                break;
                            case 3:
                                setListPrice_(getListPrice().add(chargeLines.
                                    getDay3()));
                                break;
                            case 4:
                                setListPrice_(getListPrice().add(chargeLines.
                                    getDay4()));
                                break;
                            case 5:
                                setListPrice_(getListPrice().add(chargeLines.
                                    getDay5()));
                                break;
                            case 6:
                                setListPrice_(getListPrice().add(chargeLines.
                                    getDay6()));
                                break;
                        }
                    }
                    // Cost alone is still multiplied by time here; only the list price comes from
                    // the per-day sum.
                    totalCostPrice = costPrice.multiply(getDimensionsByQuantity().
                                                        multiply(timeCharged));
                    setTotalListPrice(getListPrice().multiply(
                        getDimensionsByQuantity()));
                    getTotalSelling().setBaseValue(getSellPriceExVat().
                        multiply(getDimensionsByQuantity()));
                    break;
                } else if (periodCod == 'D' ||
                           timeCharged.compareTo(BigDecimal.valueOf(1)) > 0) {
                    setListPrice_(chargeLines.getDay1());
                }
            }// fall through to unlimited period
            // Every other period code scales each unit price by volume, quantity and time. A
            // weekly rate of 100 over 3 weeks for quantity 2 gives a total list of 600.
            default: {
                totalCostPrice = costPrice.multiply(getDimensionsByQuantity().
                                                    multiply(timeCharged));
                setTotalListPrice(listPrice.multiply(
                    getDimensionsByQuantity().multiply(timeCharged)));
                getTotalSelling().setBaseValue(getSellPriceExVat().multiply(
                    getDimensionsByQuantity().
                    multiply(timeCharged)));
                break;
            }
        }
        totalMargin = getTotalSelling().getBaseValue().subtract(getTotalCostPrice());
        announce();
    }

    /*
     *  SETTERS
     */
    public final void setListPrice_(BigDecimal iValue) {
        if (iValue == null) {
            throw new RuntimeException("List Price can not be NULL");
        }
        if (listPrice.compareTo(iValue) == 0) {
            return;
        }
        listPrice = iValue;
        setSellPriceExVat_(listPrice.subtract(discount), false);
    }

    @Override
    public void setSellPriceExVat(BigDecimal iValue, boolean zeroDiscounts) {
        if (iValue == null) {
            throw new RuntimeException("Sell Price can not be NULL");
        }
        if (zeroDiscounts == false) {
            if (getSelling().getBaseValue().compareTo(iValue) == 0) {
                return;
            }
        }
        getSelling().setBaseValue(iValue);
        margin = iValue.subtract(getCostPrice());

        if (zeroDiscounts) {
            // Ensure there are no discounts
            discount = ZERO;
            discPercent = ZERO;
            listPrice = iValue.add(ZERO).setScale(8, 4);
            char periodCod = new StringBuffer(chargeLines.getPeriod()).charAt(0);
            switch (periodCod) {
                case 'D': {
                    if ( (timeCharged.compareTo(BigDecimal.valueOf(2)) >= 0) &&
                        (timeCharged.compareTo(BigDecimal.valueOf(6)) <= 0)) {
                        // Splits the price evenly at scale 6 rounded half up, so 30 over 3 days
                        // gives 10 per day. Day rates past the whole number of periods keep their
                        // old values.
                        BigDecimal dailyRate = iValue.divide(timeCharged, 6, 4);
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
                            }
                        }
                        break;
                    } else {
                        // Outside 2 to 6 periods the whole price becomes the day 1 rate and the
                        // other day rates are zeroed. This matches setTotals, which then uses day
                        // 1 alone.
                        chargeLines.setDay1(iValue);
                        chargeLines.setDay2(Helper.ZERO);
                        chargeLines.setDay3(Helper.ZERO);
                        chargeLines.setDay4(Helper.ZERO);
                        chargeLines.setDay5(Helper.ZERO);
                        chargeLines.setDay6(Helper.ZERO);
                    }
                    break;
                }
                case 'E': {
                    // For the remaining codes only the one matching rate is written, and only when
                    // it differs; an unknown code writes nothing.
                    if (chargeLines.getWeekend().compareTo(iValue) != 0) {
                        chargeLines.setWeekend(iValue);
                    }
                    break;
                }
                case 'F': {
                    if (chargeLines.getHalfDay().compareTo(iValue) != 0) {
                        chargeLines.setHalfDay(iValue);
                    }
                    break;
                }
                case 'H': {
                    if (chargeLines.getHr().compareTo(iValue) != 0) {
                        chargeLines.setHr(iValue);
                    }
                    break;
                }
                case 'M': {
                    if (chargeLines.getMonth().compareTo(iValue) != 0) {
                        chargeLines.setMonth(iValue);
                    }
                    break;
                }
                case 'S': {
                    if (chargeLines.getSame().compareTo(iValue) != 0) {
                        chargeLines.setSame(iValue);
                    }
                    break;
                }
                case 'W': {
                    if (chargeLines.getWeek().compareTo(iValue) != 0) {
                        chargeLines.setWeek(iValue);
                    }
                    break;
                }
            }
        }
        announce();
    }

    /**
     * Same as setSellPriceExVat but never writes to the charge lines. setListPrice_ and the first
     * constructor use it, so deriving the selling price from the list price does not push rates
     * back into ChargeLines.
     */
    public void setSellPriceExVat_(BigDecimal iValue, boolean zeroDiscounts) {
        if (iValue == null) {
            throw new RuntimeException("Sell Price can not be NULL");
        }
        if (zeroDiscounts == false) {
            if (getSelling().getBaseValue().compareTo(iValue) == 0) {
                return;
            }
        }
        getSelling().setBaseValue(iValue);
        margin = iValue.subtract(getCostPrice());

        if (zeroDiscounts) {
            // Ensure there are no discounts
            discount = ZERO;
            discPercent = ZERO;
            listPrice = iValue.add(ZERO).setScale(8, 4);
        }
        announce();
    }

    @Override
    public PriceItem getCopy() {
        try {
            RentalPriceItem aPriceItem = (RentalPriceItem) clone();
            Money aSelling = new Money(selling.getBaseValue());
            if (sellingVat == null) {
                sellingVat = Vat.findbyPK( (short) 1);
            }
            aSelling.setVat(sellingVat);
            aPriceItem.setSelling(aSelling);
            Money aTotalSelling = new Money(totalSelling.getBaseValue());
            if (sellingVat == null) {
                sellingVat = Vat.findbyPK( (short) 1);
            }
            aTotalSelling.setVat(sellingVat);
            aPriceItem.setTotalSelling(aTotalSelling);
            return aPriceItem;
        }
        catch (CloneNotSupportedException cnse) {
            throw new RuntimeException("Error cloning PriceItem", cnse);
        }
    }

    @Override
    public void update(Observable o, Object arg) {

        if (o instanceof ChargeLines) {
            setListPrice();
            setTotals();
        }

    }

    /**
     * Maps the period's first letter to the matching ChargeLines rate and makes it the list price;
     * an unrecognised letter leaves the list price as it is.
     */
    public void setListPrice() {
        char periodCod = new StringBuffer(chargeLines.getPeriod()).charAt(0);
        switch (periodCod) {
            case 'D': {
                setListPrice_(chargeLines.getDay1());
                break;
            }
            case 'E': {
                setListPrice_(chargeLines.getWeekend());
                break;
            }
            case 'F': {
                setListPrice_(chargeLines.getHalfDay());
                break;
            }
            case 'H': {
                setListPrice_(chargeLines.getHr());
                break;
            }
            case 'M': {
                setListPrice_(chargeLines.getMonth());
                break;
            }
            case 'S': {
                setListPrice_(chargeLines.getSame());
                break;
            }

            case 'W': {
                setListPrice_(chargeLines.getWeek());
                break;
            }
        }

    }

    @Override
    public Money getTotalSelling() {
        if (totalSelling == null) {
            BigDecimal tot = getSelling().getBaseValue().multiply(
                getDimensionsByQuantity());
            totalSelling = new Money(tot);
            if (totalSellingVat == null) {
                totalSellingVat = Vat.findbyPK( (short) 1);
            }
            totalSelling.setVat(totalSellingVat);
        }
        return totalSelling;
    }

} // RentalPriceItem
