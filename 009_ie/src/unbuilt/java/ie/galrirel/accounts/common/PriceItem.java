/*
 * Keeps one priced line consistent: unit cost, list price, discount amount and percentage, selling
 * price ex and inc vat, and margin, plus the same figures multiplied by a quantity. Each setter
 * recalculates the values that depend on the one it changes, then calls announce, which marks the
 * object changed and notifies any registered Observers. Selling prices are held in two Money
 * objects, one per unit and one for the total. getSelling and getTotalSelling create them on first
 * use with the chosen Vat, or with the Vat looked up by code 1 when none was set. setTotals
 * rebuilds the totals from the unit values, so unit setters that do not call it leave the totals
 * as they were until it runs, and the constructors call it last.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Observable;

public class PriceItem extends Observable implements Cloneable {

	/**
	 * Unit values; each has a matching total field holding the value at the current quantity.
	 */
	protected BigDecimal costPrice = new BigDecimal(0);
	protected BigDecimal totalCostPrice = new BigDecimal(0);
	protected BigDecimal listPrice = new BigDecimal(0);
	protected BigDecimal totalListPrice = new BigDecimal(0);
	protected BigDecimal margin = new BigDecimal(0); 
	protected BigDecimal totalMargin = new BigDecimal(0);
	/**
	 * Null until getSelling first runs, which creates it at zero with the current vat; code should
	 * read it through getSelling rather than the field.
	 */
	protected Money selling = null;
	protected Money totalSelling = null;
	/**
	 * Defaults to 1, so on a fresh item setTotals makes every total equal to its unit value.
	 */
	protected BigDecimal quantity = new BigDecimal(1); 
	protected BigDecimal discPercent = new BigDecimal(0);
	protected BigDecimal discount = new BigDecimal(0); 
	protected BigDecimal totalDiscount = new BigDecimal(0);
	protected Vat sellingVat = null;
	protected Vat totalSellingVat = null;

	/**
	 * Shared constants of scale 0, used as divisors and as zero markers by the setters below.
	 */
	protected static BigDecimal ZERO = BigDecimal.valueOf(0);
	protected static BigDecimal ONE_HUNDRED = BigDecimal.valueOf(100);

	/**
	 * Only stored and returned by this class; no price calculation here reads it.
	 */
	protected boolean vatChangeable = true;

	
	public PriceItem() {
		super();
	}

	/**
	 * Constructor with cost, list, discount percentage and vat code
	 * @param costPrice
	 * @param listPrice
	 * @param discPercent
	 * @param vatCode
	 */
	public PriceItem(BigDecimal costPrice, BigDecimal listPrice, BigDecimal discPercent, short vatCode) {
		super();
		this.costPrice = costPrice;
		this.listPrice = listPrice;
		// Vat is set before any price so the Money objects created lazily by later steps carry the
		// requested rate instead of the code 1 fallback.
		setVatRate(vatCode);
		setDiscountPercentage(discPercent);
		setTotals();
	}

	/**
	 * Constructor with cost, list and discount percentage and vat only
	 * with quantity param
	 * @param costPrice
	 * @param listPrice
	 * @param discPercent
	 * @param vatCode
	 * @param quantity
	 */
	public PriceItem(BigDecimal costPrice, BigDecimal listPrice, BigDecimal discPercent, short vatCode, BigDecimal quantity) {
		super();
		this.costPrice = costPrice;
		this.listPrice = listPrice;
		setVatRate(vatCode);
		setDiscountPercentage(discPercent);
		// setQuantity only recomputes totals when the quantity differs from the default 1, so the
		// explicit setTotals call below still runs for a quantity of 1.
		setQuantity(quantity);
		setTotals();
	}

	
	/**
	 * Constructor with cost, list and discount percentage and vat only
	 * with quantity param
	 * @param costPrice
	 * @param listPrice
	 * @param discPercent
	 * @param vatCode
	 * @param quantity
	 */
	public PriceItem(BigDecimal costPrice, BigDecimal listPrice, BigDecimal discPercent, int vatCode, BigDecimal quantity) {
		super();
		this.costPrice = costPrice;
		this.listPrice = listPrice;
		setVatRate(vatCode);
		setDiscountPercentage(discPercent);
		setQuantity(quantity);
		setTotals();
	}

	/**
	 * Constructor with cost, list and sell prices only
	 * @param costPrice
	 * @param listPrice
	 * @param sellPriceIncVat
	 */
	public PriceItem(BigDecimal costPrice, BigDecimal listPrice, BigDecimal sellPriceIncVat) {
		super();
		this.costPrice = costPrice;
		this.listPrice = listPrice;
		setSellPriceIncVat(sellPriceIncVat);
		setTotals();
	}

	/**
	 * Constructor with cost, list, and disc. % and sell prices only
	 * @param costPrice
	 * @param listPrice
	 * @param discPercent
	 * @param sellPriceIncVat
	 */
	public PriceItem(BigDecimal costPrice, BigDecimal listPrice, BigDecimal discPercent, BigDecimal sellPriceIncVat) {
		super();
		this.costPrice = costPrice;
		this.listPrice = listPrice;
		setDiscountPercentage(discPercent);
		setSellPriceIncVat(sellPriceIncVat);
		setTotals();
	}
	
	/**
	 * Constructor with cost, list, discount%, sell price ex vat, vat code and quantity 
	 * @param costPrice
	 * @param listPrice
	 * @param discPercent
	 * @param sellPriceExVat
	 * @param vatCode
	 * @param quantity
	 */
	public PriceItem(BigDecimal costPrice, BigDecimal listPrice, BigDecimal discPercent, BigDecimal sellPriceExVat, int vatCode, BigDecimal quantity) {
		super();
		this.costPrice = costPrice;
		this.listPrice = listPrice;
		setDiscountPercentage(discPercent);
		// setSellPriceExVat with its default flag clears discount and discount percentage and sets
		// the list price to this selling price. If the selling Money does not exist yet it is
		// created here with vat code 1, and setVatRate below then replaces that vat on both Money
		// objects.
		setSellPriceExVat(sellPriceExVat);
		setVatRate(vatCode);
		setQuantity(quantity);
		setTotals();
	}

	

	/**
	 * All the total attr.s are updated here and 
	 * the observers of this PriceItem are told to update themselves
	 */
	public void setTotals(){
		// Example: cost 10, list 20, selling ex vat 15, quantity 3 give total cost 30, total list
		// 60, total selling 45 and total margin 45 - 30 = 15.
		totalCostPrice = costPrice.multiply(quantity);
		totalListPrice = listPrice.multiply(quantity);
		getTotalSelling().setBaseValue(getSellPriceExVat().multiply(quantity));
		totalMargin = getTotalSelling().getBaseValue().subtract(getTotalCostPrice());
		announce();
	}
	
	public void announce(){
		// Observable.notifyObservers does nothing unless the changed flag is set first, so
		// setChanged must come before it.
		setChanged();
		notifyObservers();
	}
	
	public void setVatChangeable(boolean vatChangeable){
		this.vatChangeable = vatChangeable;
	}
	
	
	public boolean isVatChangeable(){
		return vatChangeable;
	}
	
	/**
	 * Set the vat rate using the vat code
	 * @param vatCode
	 */
	public void setVatRate(short vatCode){
		sellingVat = Vat.findbyPK(vatCode);
		setVatRate(sellingVat);
	}
		
	/**
	 * Set the vat rate using the vat code
	 * @param vatCode
	 */
	public void setVatRate(int vatCode){
		// The narrowing cast keeps only the low 16 bits, so for example 65537 becomes code 1.
		sellingVat = Vat.findbyPK((short)vatCode);
		setVatRate(sellingVat);
	}
	

	/**
	 * Set the quantity for this PriceItem. This will then
	 * alter all the totals.
	 * 
	 * @param quantity
	 */
	public void setQuantity(BigDecimal quantity){
		// compareTo treats 2 and 2.00 as equal, so a change of scale alone neither replaces the
		// value nor triggers setTotals; null is ignored rather than rejected.
		if (quantity == null || quantity.compareTo(this.quantity) == 0) return;
		
		this.quantity = quantity;
		setTotals();
	}
	
	public BigDecimal getQuantity(){
		return quantity;
	}
	
	public final  BigDecimal getQuantityDisplay(){
		BigDecimal value = getQuantity();
		// Display getters round half up to a fixed scale without altering the stored value: 2
		// places for quantity, percentages and inc-vat prices, and 4 elsewhere, for example
		// 1.23456 becomes 1.2346.
		return value == null ? null : value.setScale(2,RoundingMode.HALF_UP);
	}
	
	/* **************************** Cost Price Properties ******************************** */
	
	public final BigDecimal getCostPrice() {
		return costPrice;
	}
	public final BigDecimal getCostPriceDisplay() {
		BigDecimal value = getCostPrice();
		return value == null ? null : value.setScale(4,RoundingMode.HALF_UP);
	}
	public final void setCostPrice(BigDecimal cost) {
		if (cost == null) throw new RuntimeException("Cost Price can not be NULL");
		costPrice = cost;
		// Only the unit margin is recalculated from the current selling base value; the total
		// fields change only when setTotals or setTotalCostPrice runs.
		margin = getSelling().getBaseValue().subtract(cost);
		announce();
	}
	
	public final BigDecimal getTotalCostPrice() {
		return totalCostPrice;
	}
	
	public final BigDecimal getTotalCostPriceDisplay() {
		BigDecimal value = getTotalCostPrice();
		return value == null ? null : value.setScale(4,RoundingMode.HALF_UP);
	}
	
	public final void setTotalCostPrice(BigDecimal cost) {
		if (cost == null) throw new RuntimeException("Cost Price can not be NULL");
		totalCostPrice = cost;
		totalMargin = getTotalSelling().getBaseValue().subtract(cost);
	}
	
	
	/* **************************** List Price Properties ******************************** */
	
	public final BigDecimal getListPrice() {
		return listPrice;
	}
	
	public final BigDecimal getListPriceDisplay() {
		BigDecimal value = getListPrice();
		return value == null ? null : value.setScale(4,RoundingMode.HALF_UP);
	}
	
	public final BigDecimal getTotalListPrice() {
		return totalListPrice;
	}
	
	public final BigDecimal getTotalListPriceDisplay() {
		BigDecimal value = getTotalListPrice();
		return value == null ? null : value.setScale(4,RoundingMode.HALF_UP);
	}

	public void setListPrice(BigDecimal list) {
		if (list == null) throw new RuntimeException("List Price can not be NULL");
		// Keeps the current discount amount rather than its percentage: with discount 50, a new
		// list price of 500 gives selling 450. The false flag stops setSellPriceExVat from
		// overwriting the list price and discounts.
		if (listPrice.compareTo(list) == 0) return;
		listPrice = list;
		setSellPriceExVat(listPrice.subtract(discount), false);
	}


	public final void setTotalListPrice(BigDecimal total) {
		if (total == null) {
			throw new RuntimeException("List Price can not be NULL");
		}
		
		if (totalListPrice.compareTo(total) == 0) return;

		totalListPrice = total;
		// Total selling becomes the new total list price less the current total discount, with
		// total discount and list left in place by the false flag.
		setTotalSellPriceExVat(totalListPrice.subtract(totalDiscount), false);
	}
	
	
	/* **************************** Margin Properties ******************************** */
	
	public final BigDecimal getMargin() {
		return margin;
	}
	
	public final BigDecimal getMarginDisplay() {
		BigDecimal value = getMargin();
		return value == null ? null : value.setScale(4,RoundingMode.HALF_UP);
	}

	public final void setMargin(BigDecimal marg) {
		if (marg == null) return;
		margin = marg;
		// A margin set directly replaces any discount, so both discount fields are cleared before
		// the selling price is rebuilt from cost plus margin.
		discount = new BigDecimal(0);
		discPercent = new BigDecimal(0);
		getSelling().setBaseValue(getCostPrice().add(marg));
		// Calling setSellPriceExVat with its default flag recomputes margin as selling minus cost
		// and resets the list price to the selling price. Example: cost 80 and margin 20 give
		// selling 100 and list 100.00000000.
		setSellPriceExVat(getSelling().getBaseValue());
		announce();
	}

	public final BigDecimal getTotalMargin() {
		return totalMargin;
	}
	
	public final BigDecimal getTotalMarginDisplay() {
		BigDecimal value = getTotalMargin();
		return value == null ? null : value.setScale(4,RoundingMode.HALF_UP);
	}

	public final void setTotalMargin(BigDecimal marg) {
		if (marg == null) return;
		totalMargin = marg;
		totalDiscount = new BigDecimal(0);
		discPercent = new BigDecimal(0);
		getTotalSelling().setBaseValue(getTotalCostPrice().add(marg));
		setTotalSellPriceExVat(totalSelling.getBaseValue());
	}
	
	public final BigDecimal getMarkupPercentage(){
		// A null or zero cost has no markup ratio, so 100 is returned instead of dividing.
		// Otherwise margin 25 on cost 100 gives 0.25000000 × 100 = 25.00000000.
		if (getCostPrice() == null) return ONE_HUNDRED;
		if (getCostPrice().compareTo(ZERO)== 0) return ONE_HUNDRED;
		return (getMargin().divide(getCostPrice(),8,RoundingMode.HALF_UP)).multiply(ONE_HUNDRED);
	}

	public final BigDecimal getMarkupPercentageDisplay(){
		BigDecimal value = getMarkupPercentage();
		return value == null ? null : value.setScale(4,RoundingMode.HALF_UP);
	}
	
	public final void setMarkupPercentage(BigDecimal markupPerc){
		if (markupPerc == null) throw new RuntimeException("Markup Percentage can not be NULL");
		// Example: markup 25 on cost 80 gives margin 2000 / 100 = 20.00000000 and selling 100.
		// Unlike setMargin, this path sets the selling base directly and leaves the list price and
		// the totals as they were.
		margin = markupPerc.multiply(getCostPrice()).divide(ONE_HUNDRED,8,RoundingMode.HALF_UP);
		discount = new BigDecimal(0);
		discPercent = new BigDecimal(0);
		getSelling().setBaseValue(getCostPrice().add(margin));
		announce();
	}
	

	
	/* **************************** Discount Percentage Properties ******************************** */
	public final BigDecimal getDiscountPercentage(){
		return discPercent;
	}
	
	public final BigDecimal getDiscountPercentageDisplay(){
		BigDecimal value = getDiscountPercentage();
		return value == null ? null : value.setScale(2,RoundingMode.HALF_UP);
	}
	
	public final void setDiscountPercentage(BigDecimal discPerc){
		if (discPerc == null) throw new RuntimeException("Discount Percentage can not be NULL");
		// compareTo ignores scale, so 10 and 10.00 count as no change and nothing is recalculated.
		if (discPercent.compareTo(discPerc) == 0) return;
		discPercent = discPerc;

		// With a list price equal to ZERO, as on a new item, only the percentage is stored; the
		// discount and the selling price keep their old values.
		if (listPrice.equals(ZERO)) return;

		if (!discPercent.equals(ZERO)) {
			// Example: 10 percent of list 500 gives discount 50.00000000 at scale 8, and the
			// selling price becomes 500 - 50 = 450. The total discount is taken from the total
			// list price in the same way.
			discount = discPercent.multiply(listPrice).divide(ONE_HUNDRED,8,RoundingMode.HALF_UP);
			totalDiscount = discPercent.multiply(totalListPrice).divide(ONE_HUNDRED,8,RoundingMode.HALF_UP);
		}
		else {
			discount = ZERO;
			totalDiscount = ZERO;
		}
		setSellPriceExVat(listPrice.subtract(discount), false);
	}
	
	
	/* **************************** Discount Properties ******************************** */
	
	public BigDecimal getDiscount() {
		return discount;
	}
	
	public BigDecimal getDiscountDisplay() {
		BigDecimal value = getDiscount();
		return value == null ? null : value.setScale(4,RoundingMode.HALF_UP);
	}


	public void setDiscount(BigDecimal discount) {
		if (discount == null) throw new RuntimeException("Discount can not be NULL");
		this.discount = discount;
		BigDecimal discPerc = null;
		if (listPrice.compareTo(new BigDecimal(0))!= 0) {
			// Example: discount 50 on list 500 gives 0.10000000, stored below as percentage
			// 10.00000000.
			discPerc = this.discount.divide(listPrice, 8, RoundingMode.HALF_UP);
		}
		else {
			// With a zero list price the ratio is taken against 1, so a discount of 5 is stored as
			// percentage 500.
			discPerc = this.discount.divide(new BigDecimal(1), 8, RoundingMode.HALF_UP);
		}
		discPercent = discPerc.multiply(ONE_HUNDRED);
		setSellPriceExVat(listPrice.subtract(this.discount), false);
	}
	
	
	public BigDecimal getTotalDiscount() {
		return totalDiscount;
	}
	
	public BigDecimal getTotalDiscountDisplay() {
		BigDecimal value = getTotalDiscount();
		return value == null ? null : value.setScale(4,RoundingMode.HALF_UP);
	}


	public void setTotalDiscount(BigDecimal discount) {
		if (discount == null) {
			throw new RuntimeException("Discount can not be NULL");
		}
		this.totalDiscount = discount;
		BigDecimal discPerc = null;
		if (totalListPrice.compareTo(new BigDecimal(0))!= 0) {
			// Example: total discount 150 on total list 1500 gives 0.10000000, stored as
			// percentage 10.00000000. This shares the unit discPercent field.
			discPerc = this.totalDiscount.divide(totalListPrice, 8, RoundingMode.HALF_UP);
		}
		else {
			discPerc = this.totalDiscount.divide(new BigDecimal(1), 8, RoundingMode.HALF_UP);
		}
		discPercent = discPerc.multiply(ONE_HUNDRED);
		setTotalSellPriceExVat(totalListPrice.subtract(totalDiscount), false);
	}
	
	/* **************************** Margin Percentage Properties ******************************** */
	public final BigDecimal getMarginPercentage(){
		// A zero selling price has no margin ratio, so 0 is returned. Otherwise margin 25 on
		// selling 125 gives 20.00000000.
		if (getSelling().getBaseValue().compareTo(ZERO) == 0) return ZERO;
		return (getMargin().divide(getSelling().getBaseValue(),8,RoundingMode.HALF_UP)).multiply(ONE_HUNDRED);
	}

	public final BigDecimal getMarginPercentageDisplay(){
		BigDecimal value = getMarginPercentage();
		return value == null ? null : value.setScale(4,RoundingMode.HALF_UP);
	}
	
	

	/* **************************** Sell ExVat Properties ******************************** */
	
	public final void setSellPriceExVat(BigDecimal sellPriceExVat){
		setSellPriceExVat(sellPriceExVat, true);
	}

	public void setSellPriceExVat(BigDecimal sellPriceExVat, boolean updateDiscounts){
		this.getSelling().setBaseValue(sellPriceExVat);
		// Margin is always kept as selling ex vat minus cost, whichever flag is passed.
		margin = sellPriceExVat.subtract(getCostPrice());
		if (updateDiscounts){
			discount = ZERO;
			discPercent = ZERO;
			// With updateDiscounts the selling price also becomes the new list price at scale 8,
			// for example 450 becomes 450.00000000, so that list minus a zero discount still
			// equals the selling price.
			listPrice = sellPriceExVat.add(ZERO).setScale(8, RoundingMode.HALF_UP);
		}
		announce();
	}

	public final void setTotalSellPriceExVat(BigDecimal sellPriceExVat) {
		setTotalSellPriceExVat(sellPriceExVat, true);
	}

	public final void setTotalSellPriceExVat(BigDecimal sellPriceExVat, boolean updateDiscounts) {
		if (getSelling().getBaseValue().compareTo(sellPriceExVat) == 0) return;
		getTotalSelling().setBaseValue(sellPriceExVat);
		totalMargin = sellPriceExVat.subtract(getTotalCostPrice());
		if (updateDiscounts){
			totalDiscount = ZERO;
			discPercent = ZERO;
			// The total list price is reset to the total selling price at scale 8, mirroring the
			// unit version.
			totalListPrice = sellPriceExVat.add(ZERO).setScale(8, RoundingMode.HALF_UP);
		}
		announce();
  }

	

	protected final void setSelling(Money sell){
		selling = sell;
	}

	public final Money getSelling(){
		if (selling == null) {
			selling = new Money(ZERO);
			// Vat code 1 is the fallback when no rate has been chosen; it is looked up once and
			// then kept in sellingVat.
			if (sellingVat == null) sellingVat = Vat.findbyPK((short)1);
			selling.setVat(sellingVat);
		}
		
		return selling;
	}
	
	/* **************************** Total Sell Ex Vat Properties ******************************** */
	
	protected final void setTotalSelling(Money sell){
		totalSelling = sell;
	}
	
	public final Money getTotalSelling(){
		if (totalSelling == null) {
			totalSelling = new Money(ZERO);
			if (totalSellingVat == null) totalSellingVat = Vat.findbyPK((short)1);
			totalSelling.setVat(totalSellingVat);
		}
		return totalSelling;
	}
	
	public final BigDecimal getSellPriceExVat(){
		return getSelling().getBaseValue();
	}
	
	public final BigDecimal getSellPriceExVatDisplay(){
		BigDecimal value = getSellPriceExVat();
		return value == null ? null : value.setScale(4,RoundingMode.HALF_UP);
	}

	public final BigDecimal getTotalSellPriceExVat(){
		return getTotalSelling().getBaseValue();
	}
	
	
	public final BigDecimal getTotalSellPriceExVatDisplay(){
		BigDecimal value = getTotalSellPriceExVat();
		return value == null ? null : value.setScale(4,RoundingMode.HALF_UP);
	}
	
	
	/* **************************** Sell IncVat Properties ******************************** */

	public final void setSellPriceIncVat(BigDecimal sellPriceIncVat){
		getSelling().setBaseValueIncVat(sellPriceIncVat);
		// The Money object works out the ex-vat base from the inc-vat amount. Passing that base on
		// with the default flag clears the discounts and moves the list price to it.
		setSellPriceExVat(this.selling.getBaseValue());
	}

	public final BigDecimal getSellPriceIncVat(){
		return getSelling().getBaseValueIncVat();
	}
	
	public final BigDecimal getSellPriceIncVatDisplay() {
		BigDecimal value = getSellPriceIncVat();
		return value == null ? null : value.setScale(2,RoundingMode.HALF_UP);
	}


	public final void setTotalSellPriceIncVat(BigDecimal sellPriceIncVat){
		getTotalSelling().setBaseValueIncVat(sellPriceIncVat);
		// Same path for totals: the total Money derives its ex-vat base, which then resets the
		// total discount and total list price.
		setTotalSellPriceExVat(this.totalSelling.getBaseValue());
	}


	public final BigDecimal getTotalSellPriceIncVat(){
		return getTotalSelling().getBaseValueIncVat();
	}
	
	public final BigDecimal getTotalSellPriceIncVatDisplay() {
		BigDecimal value = getTotalSellPriceIncVat();
		return value == null ? null : value.setScale(2,RoundingMode.HALF_UP);
	}

	/* **************************** Vat Properties ******************************** */

	public final void setVatRate(Vat vatRate){
		sellingVat = vatRate;
		// Unit and total selling share one Vat object, so both Money objects always show the same
		// rate after this call.
		totalSellingVat = sellingVat;
		getSelling().setVat(vatRate);
		getTotalSelling().setVat(vatRate);
		announce();
	}
	
	public final Vat getVatRate(){
		return getSelling().getVat();
	}
	
	public final BigDecimal getVatValue(){
		return getSelling().getBaseVatValue();
	}
	
	public final BigDecimal getVatValue2(){
		return getSelling().getBaseVatValue2();
	}

	public final BigDecimal getTotalVatValue(){
		return getTotalSelling().getBaseVatValue();
	}
	
	public final BigDecimal getTotalVatValue2(){
		return getTotalSelling().getBaseVatValue2();
	}


	public String toString(){
		// Goes through the getters, so calling it on a fresh item creates the selling Money
		// objects as a side effect.
		return new StringBuffer("[List Price: ").append(getListPrice()).append("; ")
			.append("Cost: ").append(getCostPrice()).append("; ")
			.append("Sell Price Ex: ").append(getSellPriceExVat()).append("; ")
			.append("Discount: ").append(getDiscount()).append("; ")
			.append("Discount % : ").append(getDiscountPercentage()).append("; ")
			.append("Sell Price Inc: ").append(getSellPriceIncVat()).append("; ")
			.append("Vat: ").append(getVatRate().getRate()).append("; ")
			.append("Vat Code: ").append(getVatRate().getCod()).append("; ")
			.append("Margin: ").append(getMargin()).append("; ")
			.append("Quantity: ").append(getQuantity()).append("; ")
			.append("Total List Price: ").append(getTotalListPrice()).append("; ")
			.append("Total Cost: ").append(getTotalCostPrice()).append("; ")
			.append("Total Sell Price Ex: ").append(getTotalSellPriceExVat()).append("; ")		
			.append("Total Discount: ").append(getTotalDiscount()).append("; ")		
			.append("Total Sell Price Inc: ").append(getTotalSellPriceIncVat()).append("; ")		
			.append("Total Margin: ").append(getTotalMargin()).append("]").toString();
	 }


  /**
   * Object.clone copies fields shallowly, so the copy gets fresh Money objects; otherwise setting
   * a price on the copy would change the original. selling and totalSelling are read through
   * their getters, which create them at zero when not yet set.
   */
  public PriceItem getCopy(){
		try{
			PriceItem copy = (PriceItem)clone();
			Money m = new Money(getSelling().getBaseValue());
			if (sellingVat == null) sellingVat = Vat.findbyPK((short)1);
			m.setVat(sellingVat);
			copy.setSelling(m);
			
			Money mtotal = new Money(getTotalSelling().getBaseValue());
			if (sellingVat == null) sellingVat = Vat.findbyPK((short)1);
			mtotal.setVat(sellingVat);
			copy.setTotalSelling(mtotal);
			return copy;
		}
		catch (CloneNotSupportedException e){
			// PriceItem implements Cloneable, so Object.clone does not raise this here; the
			// wrapper only satisfies the checked signature.
			throw new RuntimeException("Error cloning PriceItem",e);
		}	
	}

	
	public static void main(String[] args) {
		// Configuration, a database connection and the base currency are set up before any
		// PriceItem is built, then a sample item is printed.
		Configuration.create("config.ini");
		DBConnection.newConnection("swanpo");
		Money.setBaseCurrency("EU");
		
		
		PriceItem pi = new PriceItem();
		pi.setListPrice(new BigDecimal(500));
		// new BigDecimal(double) keeps the exact binary value of 367.73, so the printed margin is
		// close to but not exactly 82.27.
		pi.setCostPrice(new BigDecimal(367.73));
		// Tracing the calls: list 500 first gives selling 500; 10 percent then gives discount 50
		// and selling ex vat 450, and the int overload of setVatRate passes code 5 on as a short.
		pi.setDiscountPercentage(new BigDecimal(10));
		pi.setVatRate(5);

		System.out.println(pi.toString()+"\n\n");

		System.out.println("ExVat : "+pi.getSellPriceExVat());
		System.out.println("Vat : "+pi.getVatValue());
		System.out.println("IncVat : "+pi.getSellPriceIncVat());
	}

}
