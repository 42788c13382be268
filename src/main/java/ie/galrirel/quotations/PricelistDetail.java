/*
 * Holds one price-list entry: product and product-type identifiers, stock unit, cost, master
 * price, VAT code and rate, plus a chain of derived prices. Setting markup, margin, ex-VAT or
 * inc-VAT price recomputes the others, with markup and margin derived from each other through the
 * cost. The ex-VAT price is cost plus margin, VAT is rate times the ex-VAT price, and the inc-VAT
 * price is their sum. Cost, VAT rate and VAT value setters recompute nothing, so they should be
 * set before any pricing setter.
 */
package ie.galrirel.quotations;

public class PricelistDetail 
{
	int miProduct = -1;
	String msProductCode = "";
	String msProductDesc = "";
	int miProductType = -1;
	String msProductTypeCode = "";
	String msProductTypeDesc = "";
	String msStockUnit = "";
	double mdCost = 0.0;
	double mdMaster = 0.0;
	double mdMarkupPercentage = 0.0;
	double mdMargin = 0.0;
	double mdSPExVat = 0.0;
	double mdVat = 0.0;
	double mdSPIncVat = 0.0;
    int miVatCode = -1;
    double mdVatRate = 0.0;
    
    //
    // Accessor methods
    //
	public int getProductNsuk()
	{
		return miProduct;
	}

	public void setProductNsuk(int ProductNsuk)
	{
		miProduct = ProductNsuk;
	}
	
	public String getProductCode()
	{
		return msProductCode;
	}

	public void setProductCode(String ProductCode)
	{
		msProductCode = ProductCode;
	}
	
	public String getProductDescription()
	{
		return msProductDesc;
	}

	public void setProductDescription(String ProductDesc)
	{
		msProductDesc = ProductDesc;
	}
	
	public int getProductTypeNsuk()
	{
		return miProductType;
	}

	public void setProductTypeNsuk(int ProductTypeNsuk)
	{
		miProductType = ProductTypeNsuk;
	}
	
    public String getProductTypeCode()
	{
		return msProductTypeCode;
	}

	public void setProductTypeCode(String ProductTypeCode)
	{
		msProductTypeCode = ProductTypeCode;
	}
    
	public String getProductTypeDescription()
	{
		return msProductTypeDesc;
	}

	public void setProductTypeDescription(String ProductTypeDesc)
	{
		msProductTypeDesc = ProductTypeDesc;
	}
	
	public String getStockUnit()
	{
		return msStockUnit;
	}

	public void setStockUnit(String StockUnit)
	{
		msStockUnit = StockUnit;
	}
	
	public double getCostPrice()
	{
		return mdCost;
	}

	public void setCostPrice(double CostPrice)
	{
		mdCost = CostPrice;
	}
	
	public double getMasterPrice()
	{
		return mdMaster;
	}

	public void setMasterPrice(double MasterPrice)
	{
		mdMaster = MasterPrice;
	}
	
	public double getMarkupPercentage()
	{
		return mdMarkupPercentage;
	}

	public void setMarkupPercentage(double MarkupPercentage)
	{
		mdMarkupPercentage = MarkupPercentage;
        // For example, cost 8 and markup 50 give margin 4, an ex-VAT price of 12, VAT of 2.76 at
        // 23% and an inc-VAT price of 14.76.
        mdMargin = calculateMargin();
        mdSPExVat = calculateSellPrice();
        mdVat = calculateVatValue();
        mdSPIncVat = calculateSellPriceIncVat();
	}
	
	public double getMargin()
	{
		return mdMargin;
	}

	public void setMargin(double Margin)
	{
		mdMargin = Margin;
        mdMarkupPercentage = calculateMarkupPercentage();
        mdSPExVat = calculateSellPrice();
        mdVat = calculateVatValue();
        mdSPIncVat = calculateSellPriceIncVat();
	}
	
	public double getSellPriceExVat()
	{
		return mdSPExVat;
	}

	public void setSellPriceExVat(double SellPriceExVat)
	{
		mdSPExVat = SellPriceExVat;
        // Margin is taken straight from the new price, so markup is computed from an up-to-date
        // margin.
        mdMargin = mdSPExVat - mdCost;
        mdMarkupPercentage = calculateMarkupPercentage();
        mdVat = calculateVatValue();
        mdSPIncVat = calculateSellPriceIncVat();
	}
	
	public double getVatValue()
	{
		return mdVat;
	}

	public void setVatValue(double VatValue)
	{
		// Only stores the amount; the inc-VAT price is not updated to match.
		mdVat = VatValue;
	}
	
	public double getSellPriceIncVat()
	{
		return mdSPIncVat;
	}

	public void setSellPriceIncVat(double SellPriceIncVat)
	{
		mdSPIncVat = SellPriceIncVat;
        // Backs VAT out of the gross price: 14.76 at 23% gives 12 ex VAT and 2.76 VAT, then margin
        // 4 and markup 50 on a cost of 8.
        mdSPExVat = mdSPIncVat / (1 + (mdVatRate / 100));
        mdVat = mdSPIncVat - mdSPExVat;
        mdMargin = mdSPExVat - mdCost;
        mdMarkupPercentage = calculateMarkupPercentage();
	}
	
	public int getVatCode()
    {
    	return miVatCode;
    }

	public void setVatCode(int VatCode)
	{
		miVatCode = VatCode;
	}
    
    public double getVatRate()
	{
		return mdVatRate;
	}

	public void setVatRate(double VatRate)
	{
		mdVatRate = VatRate;
	}
    
	//
	// Private methods
	//
	private double calculateMarkupPercentage()
	{
		// With a zero cost the double division yields an infinite or NaN percentage rather than an
		// exception.
		return ((mdMargin/mdCost) * 100);
	}

	private double calculateMargin()
	{
		return (mdMarkupPercentage * mdCost)/100;
	}
    
	private double calculateSellPrice()
	{
		return (mdCost + mdMargin);
	}

	private double calculateVatValue()
	{
		return ((mdVatRate/100) * mdSPExVat);
	}
    
    private double calculateSellPriceIncVat()
	{
		return (mdSPExVat + mdVat);
	}
}
