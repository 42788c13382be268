/*
 * Holds one price change of a product type in plain fields; each setter stores its argument as
 * given, with no checks, so null stays null.
 */
package ie.galrirel.accounts.stock;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One price change of a product type, as the stored procedure get_price_history returns it (see
 * ProductTypeDB.getPriceHistory).
 */
public class PriceHistory
{
	private Date effectiveDate;
	private String changeType;
	private BigDecimal costPrice;
	private BigDecimal sellPrice;
	/**
	 * Stored alongside sellPrice rather than derived from it, so nothing here keeps the two
	 * consistent.
	 */
	private BigDecimal sellPriceIncludingVat;
	private BigDecimal margin;
	/**
	 * Kept separately from margin; neither is computed from the prices in this class.
	 */
	private BigDecimal markUp;
	private String supplierName;

	public void setEffectiveDate(Date effectiveDate)
	{
		this.effectiveDate = effectiveDate;
	}

	public void setChangeType(String changeType)
	{
		this.changeType = changeType;
	}

	public void setCostPrice(BigDecimal costPrice)
	{
		this.costPrice = costPrice;
	}

	public void setSellPrice(BigDecimal sellPrice)
	{
		this.sellPrice = sellPrice;
	}

	public void setSellPriceIncludingVat(BigDecimal sellPriceIncludingVat)
	{
		this.sellPriceIncludingVat = sellPriceIncludingVat;
	}

	public void setMargin(BigDecimal margin)
	{
		this.margin = margin;
	}

	public void setMarkUp(BigDecimal markUp)
	{
		this.markUp = markUp;
	}

	public void setSupplierName(String supplierName)
	{
		this.supplierName = supplierName;
	}
}
