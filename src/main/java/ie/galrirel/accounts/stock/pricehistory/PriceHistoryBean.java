/*
 * Holds one displayed price change, either a cost change or a selling-price change, with a margin
 * and mark-up worked out from its fields, and orders such entries for a history list. One
 * constructor fills it from a SellingPrice and adds VAT using the product reached through its
 * product type. Another fills it from a CostPrice and looks up the supplier name through the
 * product-type supplier link. A copy constructor duplicates every field. Fields that no source
 * sets stay at zero or null.
 */
package ie.galrirel.accounts.stock.pricehistory;

import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.ProductTypeSupplier;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Date;

/**
 * Used to display information about the price changes for a product.
 * Both Cost and Selling prices.
 *
 */
public class PriceHistoryBean implements Comparator<PriceHistoryBean>
{
	private ProductType	sku;
	private Date effectiveDate;
	private String changeType;
	/**
	 * The zero defaults let getMargin and getMarkUp work for beans built from only one kind of
	 * price.
	 */
	private BigDecimal cost = BigDecimal.ZERO;
	private BigDecimal sellExVat= BigDecimal.ZERO;
	private BigDecimal sellIncVat= BigDecimal.ZERO;
	private String supplierName;

	
	public PriceHistoryBean()
	{
		
	}
	
	public PriceHistoryBean(PriceHistoryBean bean)
	{
		this.effectiveDate = bean.getEffectiveDate();
		this.changeType = bean.getChangeType();
		this.sellExVat = bean.getSellExVat();
		this.sellIncVat = bean.getSellIncVat();
		this.cost = bean.getCost();
		this.supplierName = bean.getSupplier();
		this.sku = bean.getSku();
	}
	
	public PriceHistoryBean(SellingPrice sp)
	{
		this.effectiveDate = sp.getEffectiveDate();
		// cost stays ZERO, so getMargin equals the ex-VAT price and getMarkUp returns zero.
		this.changeType = "Sell"; 
		this.sellExVat = sp.getSellPrice();
		ProductType pt = ProductType.findbyPK(sp.getProductType());
		Product p = pt.getMyProduct();
		Integer vat = (int) p.getVcode();
		// The VAT code comes from the product behind the selling price's product type, and the
		// VAT-inclusive price is rounded half up to two places.
		this.sellIncVat = Vat.vatInclusive(vat.shortValue(), sellExVat).setScale(2,BigDecimal.ROUND_HALF_UP);
		
	}
	
	public PriceHistoryBean(CostPrice cp)
	{
		this.effectiveDate = cp.getEffectiveDate();
		this.changeType = "Cost"; 
		// The sell prices stay zero here, so a cost of 4.00 gives a margin of -4.00 and a mark-up
		// of -100.00.
		this.cost = cp.getUnitNetCost();
		ProductTypeSupplier pts = ProductTypeSupplier.findbyPK(cp.getPtSupplier());
		String supp = pts.getSupplier();
		Supplier s = Supplier.findbyPK(supp);
		this.supplierName = s.getNam();
	}
	
	/** newest date first; same dates ordered by change type */
	@Override
	public int compare( PriceHistoryBean object1, PriceHistoryBean object2 )
	{
		// The date order is negated so later dates come first. On equal dates the change type text
		// decides, which puts "Cost" before "Sell".
		int dateComp = object1.getEffectiveDate().compareTo( object2.effectiveDate );
		if( dateComp == 0 )
	        return object1.getChangeType().compareTo( object2.getChangeType() );
		else
			return dateComp*-1;
	}

	public ProductType getSku()
	{
		return sku;
	}

	public void setSku(ProductType sku)
	{
		this.sku = sku;
	}

	public Date getEffectiveDate()
	{
		return effectiveDate;
	}

	public void setEffectiveDate(Date effectiveDate)
	{
		this.effectiveDate = effectiveDate;
	}

	public String getChangeType()
	{
		return changeType;
	}

	public void setChangeType(String changeType)
	{
		this.changeType = changeType;
	}

	public BigDecimal getCost()
	{
		return cost;
	}

	public void setCost(BigDecimal cost)
	{
		this.cost = cost;
	}

	public BigDecimal getSellExVat()
	{
		return sellExVat;
	}

	public void setSellExVat(BigDecimal sellExVat)
	{
		this.sellExVat = sellExVat;
	}

	public BigDecimal getSellIncVat()
	{
		return sellIncVat;
	}

	public void setSellIncVat(BigDecimal sellIncVat)
	{
		this.sellIncVat = sellIncVat;
	}

	public String getSupplier()
	{
		return supplierName;
	}

	public void setSupplier(String supplier)
	{
		this.supplierName = supplier;
	}
	
	public BigDecimal getMargin()
	{
		// The ex-VAT sell price minus cost, rounded half up to two places; for example, 12.50
		// minus 10.00 gives 2.50.
		return sellExVat.subtract(cost).setScale(2, BigDecimal.ROUND_HALF_UP);
	}
	
	public void setMargin(BigDecimal margin)
	{
		
	}
	
	public BigDecimal getMarkUp()
	{
		// For example, 2.50 × 100 / 10.00 gives 25.00. A zero cost gives zero.
		if (cost.signum() == 0)
			return BigDecimal.ZERO;
		return (getMargin().multiply(BigDecimal.valueOf(100)).divide(cost,2,BigDecimal.ROUND_HALF_UP));
	}
	
	public void getMarkUp(BigDecimal markup)
	{
		
	}
}
