/*
 * Wraps a product-type session with one supplier's cost row and a PriceItem built from it,
 * exposing the bean properties that the step-two table reads and writes. Setters for cost and
 * selling prices write the value both into the PriceItem, which supplies the displayed margin and
 * markup, and onto the product type or supplier row, whose changed columns process later checks
 * before saving. Callers set the product type, then the supplier, then call init.
 */
package ie.galrirel.prices.wizard;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.ProductTypeSession;
import ie.galrirel.accounts.stock.ProductTypeSupplier;

import java.math.BigDecimal;

public class ProductTypeSessionExtension extends ProductTypeSession
{
	private String 				supplier;
	private ProductTypeSupplier ptSupplier;
	private PriceItem			price;
	private Supplier			mySupplier;
	
	public void setProductType(ProductType pt)
	{
		super.setProductType(pt);
	}
	
	public void init()
	{
		// init reads the ptSupplier field directly rather than getPtSupplier, so it must follow
		// setSupplier; the cost comes from the supplier row, the list and inc-VAT prices from the
		// base session's price item.
		price = new PriceItem(ptSupplier.getUnitCost(), super.getPriceItem().getListPrice(), super.getPriceItem().getSellPriceIncVat());	
	}
	
	public String getPlu()
	{
		return getProductType().getPlu();
	}
	
	public String getDescription()
	{
		return getProductType().getDescription();
	}
	
	public String getCurrency()
	{
		return getPtSupplier().getCurrency();
	}
	
	/**
	 * Does nothing, so edits made in the Currency column are dropped.
	 */
	public void setCurrency(String aStr)
	{
	}
	
	public BigDecimal getCost()
	{
		return price.getCostPrice();
	}

	public BigDecimal getSellingInc()
	{
		return price.getSellPriceIncVatDisplay();
	}

	public BigDecimal getSellingEx()
	{
		return price.getSellPriceExVatDisplay();
	}

	public BigDecimal getMargin()
	{
		return price.getMarginPercentageDisplay();
	}

	public BigDecimal getMarkup()
	{
		return price.getMarkupPercentageDisplay();
	}
	
	public void setPlu(String plu)
	{
		// disallow
	}
	
	public void setDescription(String desc)
	{
		// disallow
	}
	
	public void setCost(BigDecimal value)
	{
		price.setCostPrice(value);
		getPtSupplier().setUnitCost(value);
		getProductType().setCurrCostPrice(value);
		getProductType().setUnitCost(value);
	}
	
	public void setSellingInc(BigDecimal value)
	{
		price.setSellPriceIncVat(value);
		getProductType().setSellPriceIncVat(value);
		getProductType().setCurrVatPrice(value);
	}
	
	public void setSellingEx(BigDecimal value)
	{
		price.setSellPriceExVat(value);
		getProductType().setCurrSellPrice(value);
		// The inc-VAT value is read back from the product type after the ex-VAT price has been set
		// on it.
		getProductType().setCurrVatPrice(getProductType().getSellPriceIncVat());
	}
	
	public void setMargin(BigDecimal value)
	{
		
	}
	
	public void setMarkup(BigDecimal value)
	{
		
	}

	public String getSupplier()
	{
		return supplier;
	}

	public void setSupplier(String supplier)
	{
		this.supplier = supplier;
		
		// The supplier is looked up only when none is cached or its code differs; if none is
		// found, mySupplier keeps its earlier value, which may be null.
		if(mySupplier == null || !mySupplier.getCod().equals(supplier))
		{
			try
			{
				mySupplier = Supplier.findbyPK(this.supplier);
			} catch (JDataNotFoundException nf)
			{
				// ok
			}
		}
		
		// thisSupplierList is replaced by this session's single supplier row; because
		// getPtSupplier caches its row, a later call with another code still adds the first row.
		thisSupplierList.clear();
		thisSupplierList.add(getPtSupplier());
	}
	
	public void setSupplier(Supplier supplier)
	{
		this.mySupplier = supplier;
		setSupplier(supplier.getCod());
	}

	/**
	 * Lazy lookup in three tiers: the row for the requested supplier, then the DEFAUL row, which
	 * also changes supplier so that getSupplier reports DEFAUL, then a new unsaved row carrying
	 * the requested code.
	 */
	public ProductTypeSupplier getPtSupplier()
	{
		if(ptSupplier == null)
		{
			try
			{
				ptSupplier = ProductTypeSupplier.findbyPTSupplier(getProductType().getNsuk(), getSupplier());
			}
			catch(JDataNotFoundException nf)
			{
				// no such supplier, so use the default
				try
				{
					ptSupplier = ProductTypeSupplier.findbyPTSupplier(getProductType().getNsuk(), "DEFAUL");
					supplier = "DEFAUL";
				} catch(JDataNotFoundException nf1)
				{
					// also no default, so we have to create a new one...
					ptSupplier = new ProductTypeSupplier();
					// The new record takes the requested supplier code.
					ptSupplier.setProductType(getProductType().getNsuk());
					ptSupplier.setSupplier(getSupplier());
					// default currency to home currency if we have no supplier info
					String curr = SystemConfiguration.getHomeCurrency();
					// The currency comes from mySupplier when it is known, else from the system's
					// home currency.
					if(mySupplier != null)
					{
						curr = mySupplier.getCurrency();
					}
					ptSupplier.setCurrency(curr);
				}
			}
		}
		return ptSupplier;
	}
}
