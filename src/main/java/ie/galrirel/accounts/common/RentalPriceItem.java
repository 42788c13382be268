/*
 * Prices one rental line from a ChargeLines rate table. The table's period code picks which rate
 * becomes the unit list price, and setTotals_ multiplies the unit cost, list and selling prices by
 * dimensions-times-quantity and by the time charged to get the totals. The item registers itself
 * as an Observer of its ChargeLines, so a notification reruns setListPrice and then setTotals, the
 * same two steps setChargeLines runs when a table is attached. Writing a selling price with
 * zeroDiscounts set clears the discount and copies the rate back into the table for the current
 * period; setting a total first works back to a per-period rate and then does the same. setTotals
 * adds two optional passes: with the adjusted day count setting on it charges only the part not
 * yet invoiced, and for returns it lifts the total to the minimum charge.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.torletec.hire.ChargeLines;
import ie.torletec.hire.rounding.RateRoundingManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Observable;
import java.util.Observer;

/**
 * Rental price line that keeps its unit and total prices in step with an attached ChargeLines
 * table and recalculates whenever that table notifies it.
 */
public class RentalPriceItem
        extends PriceItem
        implements Observer {


    /**
     * no args constructor is required
     */
    public RentalPriceItem() {
        // costPrice and listPrice are set before setChargeLines because that call reaches
        // setListPrice_, which compares against listPrice and derives margin from the cost price.
        this.costPrice = BigDecimal.ZERO;
        this.listPrice = BigDecimal.ZERO;
        this.setVatRate(Vat.VAT_EXEMPT_CODE) ;

        // Attaching the table recalculates list price and totals straight away, while timeCharged
        // still holds its field initializer value of 1; timeCharged only becomes zero further
        // down.
        setChargeLines( new ChargeLines());

        // With zeroDiscounts true there is no early return, so discount and discount percentage
        // are cleared and listPrice is reset to zero at scale 8.
        this.setSellPriceExVat_(BigDecimal.ZERO, true);
        this.setDiscountPercentage(BigDecimal.ZERO);
        this.quantity = BigDecimal.ONE;
        this.timeCharged = BigDecimal.ZERO;

        this.setListPrice_(BigDecimal.ZERO);
    }


    /**
     * constructor with parms
     *
     * @param theCostPrice BigDecimal
     * @param theListPrice BigDecimal
     * @param theDiscPercent BigDecimal
     * @param vatCode short
     * @param theQuantity BigDecimal
     * @param theTimeCharged BigDecimal
     * @param aChargeLines ChargeLines
     */
    public RentalPriceItem(BigDecimal theCostPrice, BigDecimal theListPrice,
                         BigDecimal theDiscPercent, short vatCode,
                         BigDecimal theQuantity, BigDecimal theTimeCharged,ChargeLines aChargeLines) {

        this.costPrice = theCostPrice;
        this.listPrice = theListPrice;
        this.setVatRate(vatCode) ;

        // Totals are first calculated here, before quantity and timeCharged are assigned below, so
        // that pass uses timeCharged = 1 from the field initializer.
        setChargeLines( aChargeLines);

        // A zero discount makes the list price the selling price and clears both discount fields;
        // any other value goes through the discount-percentage path instead.
        if(Helper.ZERO.compareTo(theDiscPercent) == 0)
            this.setSellPriceExVat_(theListPrice, true);
        else
            this.setDiscountPercentage(theDiscPercent);

        this.quantity = theQuantity;
        prevQuantity = theQuantity;
        this.timeCharged = theTimeCharged;

        // In the zero-discount branch listPrice already equals theListPrice (compareTo ignores
        // scale), so this call returns at its equality check.
        this.setListPrice_(theListPrice);

    }


    /**
     * constructor with parms
     *
     * @param theCostPrice BigDecimal
     * @param theListPrice BigDecimal
     * @param theSellExVat BigDecimal
     * @param theDiscPercent BigDecimal
     * @param vatCode short
     * @param theQuantity BigDecimal
     * @param theTimeCharged BigDecimal
     */
    public RentalPriceItem(BigDecimal theCostPrice, BigDecimal theListPrice, BigDecimal theSellExVat,
                         BigDecimal theDiscPercent, short vatCode,
                         BigDecimal theQuantity, BigDecimal theTimeCharged) {

        // This constructor does not attach a ChargeLines, so chargeLines stays null;
        // setChargeLines must be called before setTimeCharged, setTotals or setListPrice, which
        // read it.
        this.costPrice = theCostPrice;
        this.listPrice = theListPrice;
        this.setVatRate(vatCode) ;
        this.discPercent = theDiscPercent;
        this.quantity = theQuantity;
        prevQuantity = theQuantity;
        this.timeCharged = theTimeCharged;

        this.setSellPriceExVat(theSellExVat);

    }


    /**
     * Rate table this item observes; setChargeLines refuses null, so it is null only on items made
     * with the constructor that takes a selling price.
     */
    protected ChargeLines chargeLines = null;

    /**
     * Number of periods charged, the time multiplier in setTotals_; for daily rates its integer
     * part also picks how many day rates are summed or rewritten.
     */
    protected BigDecimal timeCharged = new BigDecimal("1");


    protected int days = 0;
    protected int daysFromStartToNow = 0;
    protected int daysFromStartToFromDate = 0;

    /** Overall hire time up to now, tohDate */
    protected BigDecimal overallTimeUpToNow = new BigDecimal(0);
    /** Time already charged up */
    protected BigDecimal timeAlreadyCharged = new BigDecimal(0);

    /** summed, prevInv + thisInv, given by overallTimeUpToNow - timeAlreadyCharged */
    protected BigDecimal invoicedAlready = new BigDecimal(0);

    /** The amount sold so far, on previous invoice. */
    protected BigDecimal prevInvoiced = new BigDecimal(0);

    /** Only for daily rates - the number of days charged so far */
    protected short chargedAlready = 0;

    /** Calculated rate per period, not stored. Charge Lines should not need to track quantity and timeq charged */
    protected BigDecimal unitTotalListPrice = Helper.ZERO;

    /** Calculated cost per period, not stored */
    protected BigDecimal unitTotalCostPrice = Helper.ZERO;

    // ---------------------------------------------------------------------------------- //
    // HIRE DETAILLS
    // ---------------------------------------------------------------------------------- //
    /** Hire details. H hr, D day, W week, M month  , S same day.*/
    protected char periodCod ;


    /**
     * Period code that setTotals uses to reprice timeAlreadyCharged in the adjusted day count
     * pass; left unset it is the zero char, which falls to the default case of setTotals_.
     */
    protected char origperiodCod ;
    /**
     * Period code used for overallTimeUpToNow and the final totals in that same pass; only 'W'
     * leads adjustTimeCharged to recompute timeCharged.
     */
    protected char currperiodCod ;

    /** Applies an additional set of behaviours */
    protected boolean isReturn = false;

    /** If minimum charge is applicable, this flag is set */
    protected boolean minApplied = false;

    /**
     * A true flag makes setTotals apply the minimum charge check after the totals are built.
     */
    public void setReturn(boolean aFlag) {
        this.isReturn = aFlag;
    }

    public void setCurrPeriodCod(char periodCod) {
        currperiodCod = periodCod;
    }

    public void setOrigPeriodCod(char periodCod) {
        origperiodCod = periodCod;
    }


    public ChargeLines getChargeLines() {
        return chargeLines;
    }

    /**
     * Rejects null, and returns without recalculating when the same table is passed again, so
     * re-attaching does not register this observer twice.
     */
    public void setChargeLines(ChargeLines aChargeLines) {

        if(aChargeLines == null) {
            throw new RuntimeException("Charge lines can not be NULL");
        }

        if(chargeLines != null){
            if(chargeLines == aChargeLines) {
                // nothing to change
                return;
            }
        }

        chargeLines = aChargeLines;
        // initialize period code, required by setTotals
        periodCod = new StringBuffer(chargeLines.getPeriod()).charAt(0);

        // From here on every ChargeLines notification reaches update, which reruns setListPrice
        // and setTotals.
        chargeLines.addObserver(this);

        setListPrice();
        setTotals();

    }

    public void setDays(int i){
        days = i;
    }
    public void setDaysFromStartToNow(int i)
    {
      daysFromStartToNow = i;
    }

    public void setDaysFromStartToFromDate(int i)
    {
      daysFromStartToFromDate = i;
    }

    public void setOverallTimeUpToNow(BigDecimal aBD){
        overallTimeUpToNow = aBD;
    }

    public void setTimeAlreadyCharged(BigDecimal aBD){
        this.timeAlreadyCharged = aBD;
    }

    /**
     * Recalculates totals for the new time using the table's current period and chargedAlready,
     * but goes straight to setTotals_, so the adjusted day count and minimum charge passes,
     * totalMargin and announce are not run.
     */
    public void setTimeCharged(BigDecimal anAmount) {
        timeCharged = anAmount;
        setTotals_(timeCharged, chargeLines.getPeriod().charAt(0), chargedAlready);
    }

    public void setAlreadyInvoiced(BigDecimal anAmount) {
        // compareTo ignores scale, so 5.0 and 5.00 count as equal and leave the field as it is.
        if(this.invoicedAlready.compareTo(anAmount) == 0)
            // If equal, do nothing.
            return;
        this.invoicedAlready = anAmount;
    }

    public void setPrevInvoiced(BigDecimal anAmount) {
        if(this.prevInvoiced.compareTo(anAmount) == 0)
            // If equal, do nothing.
            return;
        this.prevInvoiced = anAmount;
    }

    public void setAlreadyCharged(short anAmount) {
        // chargedAlready shifts the day numbers that setTotals_ sums for daily rates, so it must
        // be set before totals are recalculated.
        if(this.chargedAlready  == anAmount)
            // If equal, do nothing.
            return;
        this.chargedAlready = anAmount;
    }

    public void setTotals() {
      // if adjustedDay count in use , and charged today and decremented days , then recalc based on originally charged day count and revised day count
      if(SystemConfiguration.isAdjustedDayCountInUse() && overallTimeUpToNow.compareTo(ZERO) > 0) {

          // Get back your original stuff
          setTotals_(this.timeAlreadyCharged, origperiodCod, 0);

          //Set what was invoiced from previous range
          this.invoicedAlready = getTotalSellPriceExVat();

          //Now work out difference after adjustment
          setTotals_(this.overallTimeUpToNow, currperiodCod, 0);

          // Example with period 'W', a weekly rate of 100 and dimensions-times-quantity of 1:
          // timeAlreadyCharged 2 gives invoicedAlready 200, overallTimeUpToNow 3 gives 300, so
          // adjustedTotal is 100.
          BigDecimal overAllTotal = getTotalSellPriceExVat();
          BigDecimal rate = getSellPriceExVat();
          BigDecimal adjustedTotal = overAllTotal.subtract(this.invoicedAlready);

          //If this day, show value of new charge, else show 0
          if(adjustedTotal.compareTo(ZERO) > 0) {
            // Continuing the example, adjustTimeCharged sets timeCharged to 100 / 1 / 100 = 1.00,
            // so the closing setTotals_ charges one week; for other periods timeCharged is left as
            // it was.
            adjustTimeCharged(adjustedTotal, currperiodCod, rate);
          } else{
              // A difference of zero or less means nothing new falls in this range, so the unit
              // selling price is set to zero.
              adjustedTotal = BigDecimal.ZERO;
              rate = BigDecimal.ZERO;
          }

          // Passing false keeps the discounts and does not write the rate back into the charge
          // lines; an unchanged rate returns at once.
          setSellPriceExVat(rate, false);
          //Ensure total is correct according to new time charged
          setTotals_(timeCharged, currperiodCod, chargedAlready);

      } else {

          //Otherwise calc normally
          setTotals_(timeCharged, chargeLines.getPeriod().charAt(0), chargedAlready);
      }

      /*if isReturn or minimumApplied then
      Determine minium is applied if
          1. The minimum charge is non zero.
          2. The time charged is non zero.
          3. The total charge is less than the calculated minimum.
      */
      if(isReturn || minApplied) {
        // The flag is cleared first, so it ends up true only if this call applies the minimum; a
        // true flag on entry still forces the check even when the item is not a return.
        minApplied = false;
        BigDecimal unitMin = this.chargeLines.getMinCharge();
        // The check is skipped when the table has no positive minimum or no time is charged.
        if (unitMin.compareTo(Helper.ZERO) > 0 && this.timeCharged.compareTo(Helper.ZERO) != 0) {
          BigDecimal totalMin = unitMin.multiply(getDimensionsByQuantity());
          // Invoiced amounts count toward the minimum. Example: minimum 50 with
          // dimensions-times-quantity 2 gives 100; a total of 60 plus 20 invoiced is 80, so the
          // total is raised to 80 to reach 100.
          if (totalMin.compareTo(this.getTotalSelling().getBaseValue()  . add(invoicedAlready)) > -1) {
            // When the total plus invoiced amount equals the minimum exactly, the flag is only set
            // if there is no discount; the value written would be unchanged anyway.
            if (totalMin.compareTo(this.getTotalSelling().getBaseValue(). add(invoicedAlready)) != 0 || this.discount.compareTo(Helper.ZERO) == 0) {
              // not equal or sales has no discount, never apply greatest min charge to rentals with discount amounts
              // apply min charge to totalsellng amount
              this.getTotalSelling().setBaseValue(totalMin.subtract(invoicedAlready));
              minApplied = true;
            }
          }
        }
      }

        // Margin is taken after any minimum charge, so it reflects the total actually billed.
        totalMargin = getTotalSelling().getBaseValue() . subtract(getTotalCostPrice());
        announce();
    }

    /**
     * Only weekly periods turn a money difference back into a number of periods; every other code
     * leaves timeCharged unchanged.
     */
    private void adjustTimeCharged(BigDecimal adjustedTotal, char periodCod, BigDecimal rate) {
        switch(periodCod) {
            case 'W':
                BigDecimal dimByQty = this.getDimensionsByQuantity();
                try{
                    // The int argument is the rounding mode ROUND_CEILING, not a scale, so the
                    // quotient keeps adjustedTotal's scale and rounds up; 150.00 / 1 stays 150.00,
                    // and with a rate of 100 timeCharged becomes 1.50.
                    BigDecimal unitCharge = adjustedTotal.divide(dimByQty, 2);
                    this.timeCharged = unitCharge.divide(rate, 2, BigDecimal.ROUND_HALF_UP);
                }catch(Exception e){
                    // Any failure, such as an ArithmeticException when dimensions-times-quantity
                    // or the rate is zero, falls back to charging one week.
                    this.timeCharged = BigDecimal.ONE;
                }
                break;
            default: break;
        }
    }

    public BigDecimal getTimeCharged() {
        return timeCharged;
    }

    /**
     * Sets the total list, selling, and cost prices
     * number of periods: daily, weekend, weekly etc.
     * @param aTimeCharged BigDecimal
     * @param periodCod char
     */
    public void setTotals_(BigDecimal aTimeCharged, char periodCod, int alreadyCharged) {
        // Each branch refreshes the unit list price from the table through setListPrice_, which
        // also recalculates discount and unit selling price, before building the totals.
        switch (periodCod) {
            case 'D':
                // Strictly between one and two days the day-1 rate is charged pro rata; 1.5 days
                // at a day-1 rate of 40 with one unit gives a total list of 60.
                if(aTimeCharged.compareTo(BigDecimal.valueOf(1)) > 0 && aTimeCharged.compareTo(BigDecimal.valueOf(2)) < 0){
                //Between one and two days, charged pro rata at the day 1 rate
                    this.setListPrice_(chargeLines.getDay1());
                    totalCostPrice = costPrice.multiply(getDimensionsByQuantity().multiply(aTimeCharged));
                    setTotalListPrice(listPrice.multiply(getDimensionsByQuantity().multiply(aTimeCharged)));
                    getTotalSelling().setBaseValue(getSellPriceExVat().multiply(getDimensionsByQuantity().multiply(aTimeCharged)));
                }
                else if(aTimeCharged.compareTo(BigDecimal.valueOf(1)) >= 0 && aTimeCharged.compareTo(BigDecimal.valueOf(6)) <= 0){

                    int i;
                    // The setting decides whether the loop starts at day 1 or just after the days
                    // already charged.
                    if (SystemConfiguration.useSamHireCalculationMethod())
                    {
                        i = 0;
                    }else {
                       i = alreadyCharged;
                    }
                    // Resets the running sum, because case 1 below replaces the list price while
                    // the other cases add to it.
                    this.setListPrice_(BigDecimal.ZERO);
                    // Example with alreadyCharged 2 and 3 days: normally days 3 to 5 are summed,
                    // but with the other setting days 1 to 5 are. A fractional time such as 2.5
                    // sums only its integer part, and day numbers above 6 add nothing.
                    for(i=i+1; i <= aTimeCharged.intValue() + alreadyCharged; i++) {
                        switch(i){
                            // Each day rate is rounded to two places, half up, before it is added,
                            // so the total is the sum of the rounded rates.
                            case 1: this.setListPrice_(this.chargeLines.getDay1().setScale(2, RoundingMode.HALF_UP)); break;
                            case 2: this.setListPrice_(this.getListPrice().add(this.chargeLines.getDay2().setScale(2, RoundingMode.HALF_UP))); break;
                            case 3: this.setListPrice_(this.getListPrice().add(this.chargeLines.getDay3().setScale(2, RoundingMode.HALF_UP))); break;
                            case 4: this.setListPrice_(this.getListPrice().add(this.chargeLines.getDay4().setScale(2, RoundingMode.HALF_UP))); break;
                            case 5: this.setListPrice_(this.getListPrice().add(this.chargeLines.getDay5().setScale(2, RoundingMode.HALF_UP))); break;
                            case 6: this.setListPrice_(this.getListPrice().add(this.chargeLines.getDay6().setScale(2, RoundingMode.HALF_UP))); break;
                            default: break;
                        }
                    }

                    // The summed list price already covers the whole span, so the list and selling
                    // totals scale only by dimensions and quantity, not by time.
                    totalCostPrice = costPrice.multiply(getDimensionsByQuantity().multiply(aTimeCharged));
                    setTotalListPrice(this.getListPrice().multiply(getDimensionsByQuantity()));

                    getTotalSelling().setBaseValue(getSellPriceExVat().multiply(getDimensionsByQuantity()));

                }
                else {
                    // Below one day or beyond six, the day-1 rate is multiplied by the time; zero
                    // time gives zero totals.
                    this.setListPrice_(chargeLines.getDay1());
                    totalCostPrice = costPrice.multiply(getDimensionsByQuantity().multiply(aTimeCharged));
                    setTotalListPrice(listPrice.multiply(getDimensionsByQuantity().multiply(aTimeCharged)));
                    getTotalSelling().setBaseValue(getSellPriceExVat().multiply(getDimensionsByQuantity().multiply(aTimeCharged)));
                }

        break;
            case 'W':
                this.setListPrice_(chargeLines.getWeek());
                totalCostPrice = costPrice.multiply(getDimensionsByQuantity().multiply(aTimeCharged));
                setTotalListPrice(listPrice.multiply(getDimensionsByQuantity().multiply(aTimeCharged)));
                getTotalSelling().setBaseValue(getSellPriceExVat().multiply(getDimensionsByQuantity().multiply(aTimeCharged)));
        break;

            case 'E':
                this.setListPrice_(chargeLines.getWeekend());
                // For weekend periods cost and list totals count a single period while the selling
                // total still scales by time charged.
                totalCostPrice = costPrice.multiply(getDimensionsByQuantity().multiply(Helper.ONE));
                setTotalListPrice(listPrice.multiply(getDimensionsByQuantity().multiply(Helper.ONE)));
                getTotalSelling().setBaseValue(getSellPriceExVat().multiply(getDimensionsByQuantity().multiply(aTimeCharged)));
        break;

            case 'M':
                this.setListPrice_(chargeLines.getMonth());
                // Monthly periods follow the same pattern: one period for cost and list, time
                // charged for selling.
                totalCostPrice = costPrice.multiply(getDimensionsByQuantity().multiply(Helper.ONE));
                setTotalListPrice(listPrice.multiply(getDimensionsByQuantity().multiply(Helper.ONE)));
                getTotalSelling().setBaseValue(getSellPriceExVat().multiply(getDimensionsByQuantity().multiply(aTimeCharged)));
        break;

            case 'S':
                this.setListPrice_(chargeLines.getSame());
                totalCostPrice = costPrice.multiply(getDimensionsByQuantity().multiply(aTimeCharged));
                setTotalListPrice(listPrice.multiply(getDimensionsByQuantity().multiply(aTimeCharged)));
                getTotalSelling().setBaseValue(getSellPriceExVat().multiply(getDimensionsByQuantity().multiply(aTimeCharged)));
        break;

            default:
                // Codes such as 'F' and 'H' reach this branch and reuse the current listPrice
                // without refreshing it from the table.
                totalCostPrice = costPrice.multiply(getDimensionsByQuantity().multiply(aTimeCharged));
                setTotalListPrice(listPrice.multiply(getDimensionsByQuantity().multiply(aTimeCharged)));
                getTotalSelling().setBaseValue(getSellPriceExVat().multiply(getDimensionsByQuantity().multiply(aTimeCharged)));
                break;
        }/*end switch*/
    }

    /**
     * setListPrice
     *
     * @param iValue BigDecimal
     */
    public void setListPrice_(BigDecimal iValue) {

        // An unchanged value returns before calcDiscount, so the discount and selling price are
        // recalculated only when the list price really changes.
        if(iValue == null) {
            throw new RuntimeException("List Price can not be NULL");
        }

        if(listPrice.compareTo(iValue) == 0) {
            // nothing changed don't bother with all this stuff
            return;
        }

        listPrice = iValue;

        calcDiscount();

        // Uses the variant that leaves the ChargeLines alone, so refreshing the list price from
        // the table does not write a rate back into it.
        setSellPriceExVat_(listPrice.subtract(discount), false);

    }


    /**
     * setTotalListPrice
     *
     * @param iValue BigDecimal
     */
    public void setTotalListPrice(BigDecimal iValue) {

        if(iValue == null) {
            throw new RuntimeException("List Price can not be NULL");
        }

        if(totalListPrice.compareTo(iValue) == 0) {
            // nothing changed don't bother with all this stuff
            return;
        }

        totalListPrice = iValue;

        // Discount is recalculated because it depends on the total list price as well as the unit
        // one.
        calcDiscount();

    }

    /**
     * setSellPriceExVat
     *
     * @param iValue BigDecimal
     */
    public void setSellPriceExVat(BigDecimal iValue, boolean zeroDiscounts) {

        if(iValue == null) {
            throw new RuntimeException("Sell Price can not be NULL");
        }

        // With zeroDiscounts true the write goes ahead even when the value is unchanged, so
        // discounts are always cleared and the table updated.
        if(!zeroDiscounts && getSelling().getBaseValue().compareTo(iValue) == 0) {
            // nothing changed don't bother with all this stuff
            return;
        }

        getSelling().setBaseValue(iValue);

        margin = iValue.subtract(getCostPrice());

        if(zeroDiscounts) {
            discount = ZERO;

            discPercent = ZERO;

            // this needs to be set careful for discounted prices
            listPrice = iValue.add(ZERO).setScale(8, BigDecimal.ROUND_HALF_UP);
            char periodCod  = new StringBuffer(chargeLines.getPeriod()).charAt(0);

            switch(periodCod){
                case 'D':
                    //if days charged between 2 & 6 inc. then reset all day rates to new rate so setTotals works as expected
                    if(timeCharged.compareTo(BigDecimal.valueOf(2)) >= 0 && timeCharged.compareTo(BigDecimal.valueOf(6)) <= 0){
                        BigDecimal dailyRate = iValue;
                        for(int i=1; i <= timeCharged.intValue(); i++) {
                            switch(i){
                                case 1: this.chargeLines.setDay1(dailyRate); break;
                                case 2: this.chargeLines.setDay2(dailyRate); break;
                                case 3: this.chargeLines.setDay3(dailyRate); break;
                                case 4: this.chargeLines.setDay4(dailyRate); break;
                                case 5: this.chargeLines.setDay5(dailyRate); break;
                                case 6: this.chargeLines.setDay6(dailyRate); break;
                                default: break;
                            }
                        }
                    }else /*zero all except day1 rate*/
                    {
                        // Outside two to six days only the day-1 rate is kept, so the daily sum in
                        // setTotals_ comes out as the day-1 rate alone.
                        chargeLines.setDay1(iValue);
                        chargeLines.setDay2(Helper.ZERO);
                        chargeLines.setDay3(Helper.ZERO);
                        chargeLines.setDay4(Helper.ZERO);
                        chargeLines.setDay5(Helper.ZERO);
                        chargeLines.setDay6(Helper.ZERO);
                    }
                    break;

                case 'E':
                    // Other periods write their single rate only when it differs from what the
                    // table already holds.
                    if(chargeLines.getWeekend().compareTo(iValue) != 0){
                        chargeLines.setWeekend(iValue);
                    }
                    break;

                case 'F':
                    if(chargeLines.getHalfDay().compareTo(iValue) != 0){
                        chargeLines.setHalfDay(iValue);
                    }
                    break;

                case 'H':
                    if(chargeLines.getHr().compareTo(iValue) != 0){
                        chargeLines.setHr(iValue);
                    }
                    break;

                case 'M':
                    if(chargeLines.getMonth().compareTo(iValue) != 0){
                        chargeLines.setMonth(iValue);
                    }
                    break;

                case 'S':
                    if(chargeLines.getSame().compareTo(iValue) != 0){
                        chargeLines.setSame(iValue);
                    }
                    break;

                case 'W':
                    if(chargeLines.getWeek().compareTo(iValue) != 0){
                        chargeLines.setWeek(iValue);
                    }
                    break;

                default: break;
            }
        }
        announce();

    }


    /**
     * setSellPriceExVat
     *
     * @param iValue BigDecimal
     */
    public void setSellPriceExVat_(BigDecimal iValue, boolean zeroDiscounts) {

        if(iValue == null) {
            throw new RuntimeException("Sell Price can not be NULL");
        }

        // Same as setSellPriceExVat but never touches chargeLines, which makes it safe for
        // setListPrice_ to call while the list price is being derived from the table.
        if(!zeroDiscounts && getSelling().getBaseValue().compareTo(iValue) == 0) {
            // nothing changed don't bother with all this stuff
            return;
        }

        getSelling().setBaseValue(iValue);

        margin = iValue.subtract(getCostPrice());

        if(zeroDiscounts) {
            discount = ZERO;

            discPercent = ZERO;

            // this needs to be set careful for discounted prices
            listPrice = iValue.add(ZERO).setScale(8, BigDecimal.ROUND_HALF_UP);
        }
        announce();

    }

    /**
     * setTotalSellPriceExVat
     *
     * @param iValue BigDecimal
     */
    public void setTotalSellPriceExVat(BigDecimal iValue) {
        // The single-argument form always clears discounts and rewrites the rates.
        setTotalSellPriceExVat(iValue, true);
    }

    /**
     * setTotalSellPriceExVat
     *
     * @param iValue BigDecimal
     */
    public void setTotalSellPriceExVat(BigDecimal iValue, boolean zeroDiscounts) {

        if(iValue == null) {
            throw new RuntimeException("Sell Price can not be NULL");
        }

        // With zeroDiscounts false nothing but announce happens, whether or not the value differs.
        if(!zeroDiscounts && getTotalSelling().getBaseValue().compareTo(iValue) == 0) {
            // nothing changed don't mess with it
            return;
        }
        if(zeroDiscounts) {
            discount = ZERO;

            discPercent = ZERO;

            char periodCod  = new StringBuffer(chargeLines.getPeriod()).charAt(0);
            BigDecimal unitAdjustedRate = iValue;
            if(this.getDimensionsByQuantity().compareTo(BigDecimal.ZERO) != 0) {
                // Example: a total of 90 over dimensions-times-quantity 3 gives a unit amount of
                // 30; with timeCharged 2 the rate becomes 15, and both divisions keep 8 places.
                unitAdjustedRate = iValue.divide(this.getDimensionsByQuantity(),8, BigDecimal.ROUND_HALF_UP);
            }
            BigDecimal timeAdjustedRate = unitAdjustedRate;
            // Only the integer part is tested, so a time below one, such as 0.5, leaves the unit
            // amount undivided.
            if(this.timeCharged.intValue()!= 0){
                timeAdjustedRate = unitAdjustedRate.divide(this.timeCharged,8,BigDecimal.ROUND_HALF_UP);
            }
            // Writes the per-period rate into the table and clears discounts before the day rates
            // are corrected.
            this.setSellPriceExVat(timeAdjustedRate, zeroDiscounts);

            RateRoundingManager rateRoundManager = new RateRoundingManager();
            // The day rates are corrected against the per-unit amount for the whole time, not the
            // per-period rate, before setTotals rebuilds the totals from them.
            rateRoundManager.correctDayRatesAgainstTotal(this.chargeLines, unitAdjustedRate, this.timeCharged);
            setTotals();

        }

        announce();
    }

    /**
     * setTotalSellPriceExVat
     *
     * @param iValue BigDecimal
     */
    public void setTotalSellPriceExVat_(BigDecimal iValue, boolean zeroDiscounts) {

        if(iValue == null) {
            throw new RuntimeException("Sell Price can not be NULL");
        }

        if(!zeroDiscounts && getTotalSelling().getBaseValue().compareTo(iValue) == 0) {
            // nothing changed don't mess with it
            return;
        }
        // Runs the same steps as the two-argument setTotalSellPriceExVat.
        if(zeroDiscounts) {
            discount = ZERO;

            discPercent = ZERO;

            char periodCod  = new StringBuffer(chargeLines.getPeriod()).charAt(0);
            BigDecimal unitAdjustedRate = iValue;
            if(this.getDimensionsByQuantity().compareTo(BigDecimal.ZERO) != 0) {
                unitAdjustedRate = iValue.divide(this.getDimensionsByQuantity(),8, BigDecimal.ROUND_HALF_UP);
            }
            BigDecimal timeAdjustedRate = unitAdjustedRate;
            if(this.timeCharged.intValue()!= 0){
                timeAdjustedRate = unitAdjustedRate.divide(this.timeCharged,8,BigDecimal.ROUND_HALF_UP);
            }
            this.setSellPriceExVat(timeAdjustedRate, zeroDiscounts);

            RateRoundingManager rateRoundManager = new RateRoundingManager();
            rateRoundManager.correctDayRatesAgainstTotal(this.chargeLines, unitAdjustedRate, this.timeCharged);
            setTotals();

        }

        announce();
    }

    public void setTotalSellPriceIncVatAndCorrectUnit(BigDecimal newValue, boolean zeroDiscount){
       // The new total is compared with unit inc-VAT price times quantity (not dimensions) rounded
       // to four places, and is written only when it differs.
       if(newValue.compareTo(getSellPriceIncVat().multiply(getQuantity()).setScale(4,BigDecimal.ROUND_HALF_UP)) != 0){
           this.getTotalSelling().setBaseValueIncVat(newValue);
       }
    }

    public PriceItem getCopy() {

        try {

        RentalPriceItem aPriceItem = (RentalPriceItem) clone();

        // The copy gets its own Money objects for unit and total selling, so changing one item's
        // prices does not change the other's.
        Money aSelling = new Money(selling.getBaseValue());
        if (sellingVat == null)
        {
            // A missing VAT is loaded by key 1 and stored on this item; the copy's total selling
            // uses this same unit selling VAT.
            sellingVat = Vat.findbyPK((short) 1);
        }
        aSelling.setVat(sellingVat);
        aPriceItem.setSelling(aSelling);

        Money aTotalSelling = new Money(totalSelling.getBaseValue());
        if (sellingVat == null)
        {
            sellingVat = Vat.findbyPK((short) 1);
        }
        aTotalSelling.setVat(sellingVat);
        aPriceItem.setTotalSelling(aTotalSelling);

        return aPriceItem;

        } catch(CloneNotSupportedException cnse) {
            throw new RuntimeException("Error cloning PriceItem", cnse);
        }

    }

    /* (non-Javadoc)
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    public void update(Observable o, Object arg) {

      // Notifications from any other Observable are ignored.
      if(o instanceof ChargeLines) {

        setListPrice();
        setTotals();

        }

    }


    public void setListPrice() {
        // Each known period code sets the unit list price from its matching rate, daily periods
        // using the day-1 rate; an unknown code leaves the list price unchanged.
        char periodCod  = new StringBuffer(chargeLines.getPeriod()).charAt(0);

        switch(periodCod){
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
          default: break;
        }
    }

    /**
     * getTotalSelling
     *
     * @return Money
     */
    public Money getTotalSelling() {

        // The total is built only the first time, from unit selling price times
        // dimensions-times-quantity, with VAT key 1 when none is set; after that setTotals_ and
        // the minimum charge update its base value.
        if(totalSelling == null) {
            BigDecimal tot = getSelling().getBaseValue().multiply(getDimensionsByQuantity());
            totalSelling = new Money(tot);
            if (totalSellingVat == null)
            {
                totalSellingVat = Vat.findbyPK((short) 1);
            }
            totalSelling.setVat(totalSellingVat);
        }

        return totalSelling;
    }

  /**
   * If min charge applied
   * @param aBoolean boolean
   */
  public void setMinimumApplied(boolean aBoolean) {
    // Setting this to true makes the next setTotals run the minimum charge check even if the item
    // is not a return.
    this.minApplied = aBoolean;
  }

  /**
   * If min charge applied
   * @return boolean
   */
   public boolean isMinimumApplied() {
     return this.minApplied;
   }

}
