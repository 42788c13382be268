package ie.galrirel.quotations;

/**
 * Unless changing the properties of the structure components for display purposes the 
 * following assumptions have been made!
 * i.e. either Display selling price > Display discount price > Display discount percentage
 * OR    Display selling price > Display margin
 * OR   Display selling price > Display markup percentage > Display margin etc...
 * 
 *
 */
public class PricingItemStruct {
	// Private Member Variables
	// Pricing Core
	private String ms_Quotation = "";
	private int mi_ParentDocumentNumber = 0;
	private int mi_DocumentNumber = 0;
	private int mi_DocumentLine = 0;
	private int mi_Location = 0;
	
	// SALES_PRODUCTS DETAILS
	private String ms_PLU = "";
	private int mi_ProductType = 0;
	private String ms_PLUDescription = "";
	private String ms_Product = "";
	private String ms_ProductDescription = "";
	private double md_Qty = 0;
	private double md_QtyDelivered = 0;
	private double md_MaximumQty = 0;
	private double md_MinimumQty = 0;
	private String ms_StockUnit = "";
	
	 // SELL PRICES AND PRICING DETAILS
 	private double md_CostPrice = 0;
 	/**
 	 * The derived values form a chain in this order: selling price, discount value, discounted
 	 * price, VAT, then VAT-inclusive price. Each setter recomputes only the values that depend on
 	 * what it sets.
 	 */
 	private double md_MasterPrice = 0;
 	private double md_PromotionPrice = 0;
 	private double md_CustomerPrice = 0;
 	private double md_Margin = 0;
 	private double md_MarkupPercent = 0;
 	private double md_SellingPrice = 0;
 	private double md_DiscPercent = 0;
 	private double md_DiscValue = 0;
 	private double md_DiscSellPrice = 0;	
 	private int mi_VatCode = -1;
 	private double md_VatRate = 0;
 	private double md_VatValue = 0;
 	private double md_SPVatInclusive = 0;
 	private int mi_SellPriceType = 0;
 	
	public PricingItemStruct() {
		super();
	}
	
	public String getQuotation() {
		return ms_Quotation;
	}
	
	public void setQuotation(String quotation) {
		this.ms_Quotation = quotation;
	}
	
	public int getSellPriceType() {
		return mi_SellPriceType;
	}
	
	public void setSellPriceType(int sellPriceType) {
		this.mi_SellPriceType = sellPriceType;
	}
	
	public double getSellingPrice() {
		return md_SellingPrice;
	}
	
	/**
	 * Sets the sell price for all items and recalculates values if sell price changes
	 * @param sellingPrice
	 * @param recalculate boolean that indicates recalculation of markup, margin, discount etc
	 */
	public void setSellingPrice(double sellingPrice, boolean recalculate) {
		this.md_SellingPrice = sellingPrice;
		
		// See if we need to recalculate values
		if (recalculate == true) {
			// Order matters: margin must be set before markup. The discount value comes from the
			// existing percentage, so the percentage is kept and the discount amount scales with
			// the price. Example: cost 80, sell 100 and 10% gives margin 20, markup 25, discount
			// 10 and discounted price 90.
			md_Margin = md_SellingPrice - md_CostPrice;
			md_MarkupPercent = calculateMarkupPercentage();
			md_DiscValue = calculateDiscount();
			md_DiscSellPrice = calculateDiscountSellPrice();
			md_VatValue = calculateVatValue();
			md_SPVatInclusive = calculateFinalSellPrice();
		}
	}
	
	public double getCostPrice() {
		return md_CostPrice;
	}
	
	/**
	 * Sets the cost price; no dependent values are recalculated
	 * @param costPrice
	 * @param recalculate not used
	 */
	public void setCostPrice(double costPrice, boolean recalculate) {
		// Margin, markup and sell price keep their old values until another setter recalculates
		// them.
		this.md_CostPrice = costPrice;
	}
	
	public double getMasterPrice() {
		return md_MasterPrice;
	}
	
	public void setMasterPrice(double masterPrice) {
		this.md_MasterPrice = masterPrice;
	}
	
	public double getPromotionPrice() {
		return md_PromotionPrice;
	}
	
	public void setPromotionPrice(double promotionPrice) {
		this.md_PromotionPrice = promotionPrice;
	}
	
	public double getCustomerPrice() {
		return md_CustomerPrice;
	}
	
	public void setCustomerPrice(double customerPrice) {
		this.md_CustomerPrice = customerPrice;
	}
	
	public double getQty() {
		return md_Qty;
	}
	
	public void setQty(double qty) {
		this.md_Qty = qty;
	}
	
	public double getQtyDelivered() {
		return md_QtyDelivered;
	}
	
	public void setQtyDelivered(double qtyDelivered) {
		this.md_QtyDelivered = qtyDelivered;
	}
	
	public double getMaximumQty() {
		return md_MaximumQty;
	}
	
	public void setMaximumQty(double maximumQty) {
		this.md_MaximumQty = maximumQty;
	}
	
	public double getMinimumQty() {
		return md_MinimumQty;
	}
	
	public void setMinimumQty(double minimumQty) {
		this.md_MinimumQty = minimumQty;
	}
	
	public String getStockUnit() {
		return ms_StockUnit;
	}
	
	public void setStockUnit(String stockUnit) {
		this.ms_StockUnit = stockUnit;
	}
	
	public int getParentDocumentNumber() {
		return mi_ParentDocumentNumber;
	}
	
	public void setParentDocumentNumber(int parentDocumentNumber) {
		this.mi_ParentDocumentNumber = parentDocumentNumber;
	}
	
	public int getDocumentNumber() {
		return mi_DocumentNumber;
	}
	
	public void setDocumentNumber(int documentNumber) {
		this.mi_DocumentNumber = documentNumber;
	}
	
	public int getLocation() {
		return mi_Location;
	}
	
	public void setLocation(int location) {
		this.mi_Location = location;
	}
	
	public String getPLU() {
		return ms_PLU;
	}
	
	public void setPLU(String plu) {
		this.ms_PLU = plu;
	}
	
	public int getDocumentLine() {
		return mi_DocumentLine;
	}
	
	public void setDocumentLine(int documentLine) {
		this.mi_DocumentLine = documentLine;
	}
	
	public int getProductType() {
		return mi_ProductType;
	}
	
	public void setProductType(int productType) {
		this.mi_ProductType = productType;
	}
	
	public String getPLUDescription() {
		return ms_PLUDescription;
	}
	
	public void setPLUDescription(String pluDescription) {
		this.ms_PLUDescription = pluDescription;		
	}
	
	public String getProduct() {
		return ms_Product;
	}
	
	public void setProduct(String product) {
		this.ms_Product = product;
	}
	
	public String getProductDescription() {
		return ms_ProductDescription;
	}
	
	public void setProductDescription(String productDescription) {
		this.ms_ProductDescription = productDescription;
	}
	
	public double getMargin() {
		return md_Margin;
	}
	
	/**
	 * Sets the margin for an item and recalculates the dependent values
	 * @param margin
	 * @param recalculate
	 */
	public void setMargin(double margin, boolean recalculate) {
		this.md_Margin = margin;
		
		// See if we need to recalculate values
		if (recalculate == true) {
			// Markup comes from the new margin and the current cost, and the sell price is then
			// cost plus margin. The discount is reset to 0 without recalculation, so the
			// discounted price equals the new sell price. Example: cost 80 and margin 20 gives
			// markup 25, sell 100 and discounted price 100.
			md_MarkupPercent = calculateMarkupPercentage();
			md_SellingPrice = calculateSellPrice();
			setDiscPercent(0, false);
			md_DiscValue = calculateDiscount();
			md_DiscSellPrice = calculateDiscountSellPrice();
			md_VatValue = calculateVatValue();
			md_SPVatInclusive = calculateFinalSellPrice();
		}
	}
	
	public double getMarkupPercent() {
		return md_MarkupPercent;
	}
	
	/**
	 * Sets the markup percentage and recalculates the dependent values
	 * @param markupPercent
	 * @param recalculate
	 */
	public void setMarkupPercent(double markupPercent, boolean recalculate) {
		this.md_MarkupPercent = markupPercent;
		
		// See if we need to recalculate values
		if (recalculate == true) {
			// Example: cost 80 and markup 25 gives margin 20 and sell 100. The discount is reset
			// to 0 as in setMargin.
			md_Margin = calculateMargin();
			md_SellingPrice = calculateSellPrice();
			setDiscPercent(0, false);
			md_DiscValue = calculateDiscount();
			md_DiscSellPrice = calculateDiscountSellPrice();
			md_VatValue = calculateVatValue();
			md_SPVatInclusive = calculateFinalSellPrice();
		}
	}
	
	public int getVatCode() {
		return mi_VatCode;
	}
	
	public void setVatCode(int vatCode) {
		this.mi_VatCode = vatCode;
	}
	
	public double getVatRate() {
		return md_VatRate;
	}
	
	public void setVatRate(double vatRate) {
		this.md_VatRate = vatRate;
	}
	
	public double getVatValue() {
		return md_VatValue;
	}
	
	public void setVatValue(double vatValue) {
		this.md_VatValue = vatValue;
	}
	
	public double getSPVatInclusive() {
		return md_SPVatInclusive;
	}
	
	/**
	 * Sets the selling price vat inclusive and calculates the underlying structure values
	 * @param spVatInclusive
	 * @param recalculate
	 */
	public void setSPVatInclusive(double spVatInclusive, boolean recalculate) {		
		// Calculate selling price
		double newSellingPrice = ((spVatInclusive / (1 + (md_VatRate / 100))) / ((100 - md_DiscPercent) / 100));
		setSellingPrice(newSellingPrice, true);
	}
	
	public double getDiscPercent() {
		return md_DiscPercent;
	}
	
	/**
	 * Sets the discount percent and calculates the underlying structure values
	 * @param discPercent
	 * @param recalculate
	 */
	public void setDiscPercent(double discPercent, boolean recalculate) {
		this.md_DiscPercent = discPercent;
		
		// See if we need to recalculate values
		if (recalculate == true) {
			// The discount amount follows the percentage. Sell price, margin and markup are left
			// as they are.
			md_DiscValue = calculateDiscount();
			md_DiscSellPrice = calculateDiscountSellPrice();
			md_VatValue = calculateVatValue();
			md_SPVatInclusive = calculateFinalSellPrice();
		}		
	}
	
	public double getDiscValue() {
		return md_DiscValue;
	}
	
	/**
	 * Sets the discount value and calculates the dependent structure values 
	 * @param discValue
	 * @param recalculate
	 */
	public void setDiscValue(double discValue, boolean recalculate) {
		this.md_DiscValue = discValue;
		
		// See if structure values must be recalculated
		if (recalculate == true) {
			// The percentage is derived from the amount, e.g. 15 off 100 gives 15%. A sell price
			// of 0 gives NaN or infinity.
			md_DiscPercent = calculateDiscountPercentage();
			md_DiscSellPrice = calculateDiscountSellPrice();
			md_VatValue = calculateVatValue();
			md_SPVatInclusive = calculateFinalSellPrice();
		}
	}
	
	public double getDiscountSellPrice() {
		return md_DiscSellPrice;
	}
	
	public void setDiscountSellPrice(double discountSellPrice, boolean recalculate) {
		this.md_DiscSellPrice = discountSellPrice;
		
		// Calculate associated values
		if (recalculate == true) {
			// Both the amount and the percentage come from the gap to the sell price, e.g. sell
			// 100 and discounted 85 gives 15 and 15%.
			md_DiscValue = md_SellingPrice - md_DiscSellPrice;
			md_DiscPercent = (md_DiscValue / md_SellingPrice) * 100;
			md_VatValue = calculateVatValue();
			md_SPVatInclusive = calculateFinalSellPrice();
		}
	}
	
	/**
	 * Gets the total sell price of the item including VAT 
	 */
	public double getDisplayTotalSellPriceIncVat() {
		// Uses the undiscounted selling price, so no discount is reflected in this total. Example:
		// sell 100, qty 2 and VAT 20 gives 240.
		return ((md_SellingPrice * md_Qty) * (1 + (md_VatRate / 100)));
	}
	
	/**
	 * Gets the total sell price of the item excluding VAT
	 */
	public double getDisplayTotalSellPriceExVat() {
		return (md_SellingPrice * md_Qty);
	}
		
	/**
	 * Only a line with exactly zero delivered is removable. Any other delivered quantity,
	 * including a negative one, makes it non-removable.
	 */
	public boolean isRemovable() {
		boolean bRemovable = false;
		
		// See if there have been any deliveries made against this quotation
		if (md_QtyDelivered == 0) {
			// Set quotation line as removable
			bRemovable = true;
		}
		
		return bRemovable;
	}
				
	/**
	 * Calculates the markup percentage
	 */
	private double calculateMarkupPercentage() {
		// Avoid a divide by zero error
		if (md_CostPrice == 0) {
			// With zero cost, any margin reports a 100% markup instead of dividing by zero.
			return (double)100;
		} else {
			return (md_Margin / md_CostPrice) * 100;
		}
	}
	
	/**
	 * Calculates the margin based on the markup percentage and cost price
	 */
	private double calculateMargin() {
		// Inverse of calculateMarkupPercentage, e.g. markup 25 on cost 80 gives margin 20.
		return (md_MarkupPercent * md_CostPrice) / 100;
	}	
	
	private double calculateSellPrice() {
		return md_CostPrice + md_Margin;
	}
		
	/**
	 * Calculates the discount percent from the sell price and sell price discount
	 */
	private double calculateDiscountPercentage() {
		return md_DiscValue / (md_SellingPrice / 100);
	}
	
	/**
	 * Calculates the discount based on the sell price and discount percent
	 */
	private double calculateDiscount() {
		return md_SellingPrice * (md_DiscPercent / 100);
	}
	
	/**
	 * Calculates the discount selling price based on the sellprice and discount
	 */
	private double calculateDiscountSellPrice() {
		return md_SellingPrice - md_DiscValue;
	}
	
	/**
	 * Calculates the vat based on the discount selling price and the vat rate
	 */
	private double calculateVatValue()  {
		// VAT is charged on the discounted price, e.g. 20% on 90 gives 18.
		return (md_VatRate / 100) * md_DiscSellPrice;
	}
	
	private double calculateFinalSellPrice() {
		return md_DiscSellPrice + md_VatValue;
	}
}
