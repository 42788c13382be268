/*
 * Holds one quotation line: its identifiers, quantities and a chain of pricing values running from
 * cost through margin and markup to selling price, then discount, discounted price, VAT and the
 * VAT-inclusive price. The setters that take AffectAll recompute, when it is true, the values
 * downstream of the one being set. They do so through private calculate helpers that read the
 * current fields, so each helper depends on values assigned earlier in the same setter. With
 * AffectAll false, or through the plain setters, only the one field changes and the derived values
 * keep their old numbers. The VAT rate and discount percent must therefore be in place before a
 * recomputing setter runs, as the loader in QuotationDetail does.
 */
package ie.galrirel.quotations;

/**
 *
 * Class to represent a PricingItemStruct object.
 * used with quotation detail.
 *
 */

public class PricingItemStruct 
{
	private String ms_Quotation = "";
	private int mi_ParentDocumentNumber = 0;
	private int mi_DocumentNumber = 0;
	private int mi_DocumentLine = 0;
	private int mi_Location = 0;
	private String ms_PLU = "";
	private int mi_ProductType = 0;
	private String ms_PLUDescription = "";
	private String ms_Product = ""; 
	private String ms_ProductDescription = ""; 
	
	/**
	 * Ordered quantity; used only by the two display-total getters, not by any of the per-unit
	 * calculations.
	 */
	private double md_Qty = 0.0;
	// qty delivered
	private double md_QtyDelivered = 0.0;
	// maximum qty
	private double md_MaximumQty = 0.0;
	// minimum qty
	private double md_MinimumQty = 0.0;

	private String ms_StockUnit = "";
	private double md_CostPrice = 0.0;
	private double md_MasterPrice = 0.0;
	private double md_PromotionPrice = 0.0;
	private double md_CustomerPrice = 0.0;
	private double md_Margin = 0.0;
	private double md_MarkupPercent = 0.0;
	private double md_SellingPrice = 0.0;
	private double md_DiscPercent = 0.0;
	private double md_DiscValue = 0.0;
	private double md_DiscSellPrice = 0.0;
    /**
     * Defaults to -1 rather than 0 until a VAT code is assigned; the code is stored only, and all
     * VAT arithmetic uses md_VatRate.
     */
    private int mi_VatCode = -1;
	private double md_VatRate = 0.0;
    private double md_VatValue = 0.0;
    private double md_SPVatInclusive = 0.0;
	/**
	 * Stored and returned only; no calculation in this class reads it.
	 */
	private int mi_SellPriceType = 0;

	public String getQuotation()
	{
		return ms_Quotation;
	}
	
	public void setQuotation(String Quotation)
	{
		ms_Quotation = Quotation;
	}
	
	public int getSellPriceType()
    {
    	return mi_SellPriceType;
    }

	public void setSellPriceType(int aiType) 
	{
		mi_SellPriceType = aiType;
	}
	
	public double getSellingPrice()
	{
		return md_SellingPrice;
	}
	
	public double getDisplayTotalSellPriceIncVat()
	{
		// Uses the undiscounted selling price, so the discount is not applied: price 10, qty 3,
		// rate 23 gives 30 × 1.23 = 36.9.
		return (md_SellingPrice * md_Qty) * (1 + md_VatRate/100);
	}
	
	public double getDisplayTotalSellPriceExVat()
	{
		return (md_SellingPrice * md_Qty);
	}

	public void setSellingPrice(double SellingPrice, boolean AffectAll)
	{
		md_SellingPrice = SellingPrice;
		if (AffectAll)
		{
			// Affect all other values
			md_Margin = md_SellingPrice - md_CostPrice;
			// Margin was just derived from the new price, so markup can read it; each later helper
			// reads the field assigned on the line before it. For example, cost 8 and price 10
			// give margin 2 and markup 25, and a 10% discount gives discount value 1 and
			// discounted price 9. A 23% rate then gives VAT 2.07 and a final price of 11.07.
			md_MarkupPercent = calculateMarkupPercentage();
			md_DiscValue = calculateDiscount();
			md_DiscSellPrice = calculateDiscountSellPrice();
			md_VatValue = calculateVatValue();
			md_SPVatInclusive = calculateFinalSellPrice();
		}
	}

	public double getCostPrice()
	{
		return md_CostPrice;
	}
	
	/**
	 * Only stores the cost whatever AffectAll is; margin, markup and prices keep their previous
	 * values until another recomputing setter runs.
	 */
	public void setCostPrice(double CostPrice, boolean AffectAll)
	{
		md_CostPrice = CostPrice;
	}

	public double getMasterPrice()
    {
    	return md_MasterPrice;
    }

	public void setMasterPrice(double aPrice) 
	{
		md_MasterPrice = aPrice;
	}
	
	public double getPromotionPrice()
    {
    	return md_PromotionPrice;
    }

	public void setPromotionPrice(double aPrice) 
	{
		md_PromotionPrice = aPrice;
	}
    
    public double getCustomerPrice()
    {
        return md_CustomerPrice;
    }

	public void setCustomerPrice(double aPrice) 
	{
		md_CustomerPrice = aPrice;
	}

	public double getQty()
	{
		return md_Qty;
	}
	
	public void setQty(double Qty)
	{
		md_Qty = Qty;
	}
	
	public double getQtyDelivered()
	{
		return md_QtyDelivered;
	}
	
	public void setQtyDelivered(double Qty)
	{
		md_QtyDelivered = Qty;
	}

	public double getMaximumQty()
	{
		return md_MaximumQty;
	}
	
	public void setMaximumQty(double Qty)
	{
		md_MaximumQty = Qty;
	}

	public double getMinimumQty()
	{
		return md_MinimumQty;
	}
	
	public void setMinimumQty(double Qty)
	{
		md_MinimumQty = Qty;
	}

    public String getStockUnit()
    {
    	return ms_StockUnit;
    }

	public void setStockUnit(String asStockUnit) 
	{
		ms_StockUnit = asStockUnit;
	}

	public int getParentDocumentNumber()
	{
		return mi_ParentDocumentNumber;
	}
	
	public void setParentDocumentNumber(int value)
	{
		mi_ParentDocumentNumber = value;
	}

	public int getDocumentNumber()
	{
		return mi_DocumentNumber;
	}
	
	public void setDocumentNumber(int value)
	{
		mi_DocumentNumber = value;
	}

	public int getLocation()
	{
		return mi_Location;
	}
	
	public void setLocation(int Location)
	{
		mi_Location = Location;
	}
	
	public String getPLU()
	{
		return ms_PLU;
	}
	
	public void setPLU(String PLU)
	{
		ms_PLU = PLU;
	}
	
	public int getDocumentLine()
	{
		return mi_DocumentLine;
	}
	
	public void setDocumentLine(int DocumentLine)
	{
		mi_DocumentLine = DocumentLine;
	}

	public int getProductType()
	{
		return mi_ProductType;
	}
	
	public void setProductType(int ProductType)
	{
		mi_ProductType = ProductType;
	}

	public String getPLUDescription()
	{
		return ms_PLUDescription;
	}
	
	public void setPLUDescription(String PLUDescription)
	{
		ms_PLUDescription = PLUDescription;
	}

    public String getProduct()
    {
        return ms_Product;
    }

    public void setProduct(String as_Value)
    {
        ms_Product = as_Value;
    }

    public String getProductDescription()
    {
        return ms_ProductDescription;
    }

    public void setProductDescription(String as_Value)
    {
        ms_ProductDescription = as_Value;
    }

    public double getMargin()
	{
		return md_Margin;
	}
	
	public void setMargin(double Margin, boolean AffectAll)
	{
		md_Margin = Margin;
		if (AffectAll)
		{
			// Affect all other values
			md_MarkupPercent = calculateMarkupPercentage();
			md_SellingPrice = calculateSellPrice();
            // Resets the discount percent to zero without recomputing, so the new margin produces
            // an undiscounted line. For example, cost 8 and margin 4 give markup 50, selling price
            // 12, discount 0 and a discounted price of 12.
            setDiscPercent(0.0, false);
			md_DiscValue = calculateDiscount();
			md_DiscSellPrice = calculateDiscountSellPrice();
			md_VatValue = calculateVatValue();
			md_SPVatInclusive = calculateFinalSellPrice();
		}
	}

	public double getMarkupPercent()
	{
		return md_MarkupPercent;
	}
	
	public void setMarkupPercent(double MarkupPercent, boolean AffectAll)
	{
		md_MarkupPercent = MarkupPercent;
		if (AffectAll)
		{
			// Affect all other values
			md_Margin = calculateMargin();
			// Margin must be derived from the new markup before the selling price can be built
			// from it: markup 25 on cost 8 gives margin 2 and price 10.
			md_SellingPrice = calculateSellPrice();
            setDiscPercent(0,false);
			md_DiscValue = calculateDiscount();
			md_DiscSellPrice = calculateDiscountSellPrice();
			md_VatValue = calculateVatValue();
			md_SPVatInclusive = calculateFinalSellPrice();
		}
	}

	public int getVatCode()
    {
    	return mi_VatCode;
    }

	public void setVatCode(int aiVatCode) 
	{
		mi_VatCode = aiVatCode;
	}
    
    public double getVatRate()
	{
		return md_VatRate;
	}

	public void setVatRate(double VatRate)
	{
		md_VatRate = VatRate;
	}
	
	public double getVatValue()
	{
		return md_VatValue;
	}
	
	public void setVatValue(double ad_Value)
	{
		md_VatValue = ad_Value;
	}
    
    public double getSPVatInclusive()
    {
        return md_SPVatInclusive;
    }
       
    /**
     * Backs out VAT and then the discount: 11.07 at 23% VAT and 10% discount gives 11.07 / 1.23 =
     * 9, then 9 / 0.9 = 10. That price goes to setSellingPrice with recompute always on, whatever
     * AffectAll is.
     */
    public void setSPVatInclusive(double VatInclusive, boolean AffectAll)
    {
    	// derive the selling price before vat and discount
    	setSellingPrice(((VatInclusive / (1 + (md_VatRate/100)))/((100 - md_DiscPercent)/100)), true);
    }

	public double getDiscPercent()
	{
		return md_DiscPercent;
	}
	
	public void setDiscPercent(double DiscPercent, boolean AffectAll)
	{
		// The selling price stays fixed; only the discount and everything after it change. For
		// example, price 10 at 15% gives discount value 1.5 and a discounted price of 8.5.
		md_DiscPercent = DiscPercent;
		if (AffectAll)
		{
			// Affect all other values
			md_DiscValue = calculateDiscount();
			// sell price is recalculated
			md_DiscSellPrice = calculateDiscountSellPrice();
			md_VatValue = calculateVatValue();
			md_SPVatInclusive = calculateFinalSellPrice();
		}
	}

	public double getDiscValue()
	{
		return md_DiscValue;
	}
	
	public void setDiscValue(double DiscValue, boolean AffectAll)
	{
		// Percent is derived from the value against the unchanged selling price: value 2 on price
		// 10 gives 20%.
		md_DiscValue = DiscValue;
		if (AffectAll)
		{
			// Affect all other values
			md_DiscPercent = calculateDiscountPercentage();
			// sell price is recalculated
			md_DiscSellPrice = calculateDiscountSellPrice();
			md_VatValue = calculateVatValue();
			md_SPVatInclusive = calculateFinalSellPrice();
		}
	}

	public double getDiscountSellPrice()
	{
		return md_DiscSellPrice;
	}
	
	public void setDiscountSellPrice(double DiscountSellPrice, boolean AffectAll)
	{
		md_DiscSellPrice = DiscountSellPrice;
		if (AffectAll)
		{
			// Affect all other values
			md_DiscValue = md_SellingPrice - md_DiscSellPrice;
			// Value and percent both come from the gap between the two prices: price 10 and
			// discounted price 9 give value 1 and 10%.
			md_DiscPercent = (md_DiscValue / md_SellingPrice) * 100;
			md_VatValue = calculateVatValue();
			md_SPVatInclusive = calculateFinalSellPrice();
		}
	}
	
	/**
	 * True only when the delivered quantity is exactly zero; any partial delivery, even a
	 * fractional one, makes the line non-removable.
	 */
	public boolean isRemovable()
	{
		if (getQtyDelivered() == 0)
		{
			return true;
		}
		return false;
	}

	//
	// Private Methods
	//
	private double calculateMarkupPercentage()
	{
		// watch for divide by zero.
		if (md_CostPrice == 0)
		{
			// A zero cost returns a fixed markup of 100 instead of dividing by the cost.
			return 100;
		}
		return ((md_Margin/md_CostPrice) * 100);
	}

	private double calculateMargin()
	{
		return (md_MarkupPercent * md_CostPrice)/100;
	}
    
	private double calculateSellPrice()
	{
		return (md_CostPrice + md_Margin);
	}

	private double calculateDiscountPercentage()
    {
		// Equivalent to value / price × 100, the inverse of calculateDiscount.
		return md_DiscValue / (md_SellingPrice/100);
    }
    
    private double calculateDiscount()
    {
    	return (md_SellingPrice * (md_DiscPercent/100));
    }
    
    private double calculateDiscountSellPrice()
    {
    	return (md_SellingPrice - md_DiscValue);
    }
    
	private double calculateVatValue()
	{
		// md_DiscSellPrice is the final sell price without vat included.
		return ((md_VatRate/100) * md_DiscSellPrice);
	}
    
    /**
     * Adds the VAT amount, which must already have been computed from the current discounted
     * price.
     */
    private double calculateFinalSellPrice()
	{
		return (md_DiscSellPrice + md_VatValue);
	}
}
