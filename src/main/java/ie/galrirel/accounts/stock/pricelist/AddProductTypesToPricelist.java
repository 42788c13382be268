/*
 * Looks up a detail line for each product type of the session's product on the given price list,
 * treating a not-found exception as absence. For each absent type, a new detail line priced at the
 * type's current sell price is saved. Existing lines are left as they are, so running it again
 * adds nothing for types that are already present. A failed save stops the loop with a
 * RuntimeException, after the types before it have already been saved.
 */
package ie.galrirel.accounts.stock.pricelist;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.SalesOrder.PriceListDetail;
import ie.galrirel.accounts.stock.ProductSession;
import ie.galrirel.accounts.stock.ProductType;

import java.util.List;

/**
 * Adds each product type of the session's product to a price list, unless it is already on it.
 */
public class AddProductTypesToPricelist
{
	private int priceListNsuk;
	private ProductSession productSession;

	public AddProductTypesToPricelist(int _priceListNsuk, ProductSession _productSession)
	{
		priceListNsuk = _priceListNsuk;
		productSession = _productSession;
	}
		
	public void process()
	{
		List<ProductType> productTypes = productSession.getProduct().listProductTypes();
		
		for (ProductType productType : productTypes)
		{
			handleProductType(productType);
		}		
	}

	private void handleProductType(ProductType productType)
	{
		PriceListDetail priceListDetail = getProductTypeFromPriceListDetail(productType);

		if (priceListDetail == null)
		{
			createNewPriceListDetail(productType);
		}		
	}

	/**
	 * Turns the not-found exception into null, which handleProductType reads as "not on this price
	 * list".
	 */
	private PriceListDetail getProductTypeFromPriceListDetail(ProductType productType)
	{
		PriceListDetail priceListDetail;

		try
		{
			priceListDetail = PriceListDetail.findByProductTypeAndPriceList(productType.getNsuk(), priceListNsuk);
		}
		catch (JDataNotFoundException ex)
		{
			priceListDetail = null;		
		}
		
		return priceListDetail;
	}
	
	private void createNewPriceListDetail(ProductType productType)
	{
		PriceListDetail priceListDetail = new PriceListDetail();
		priceListDetail.setPricelist(priceListNsuk);
		priceListDetail.setProductType(productType.getNsuk());
		// The price is copied from the product type's current sell price at the time of the run.
		priceListDetail.setSellPrice(productType.getCurrSellPrice());
		
		try
		{
			priceListDetail.save();
		}
		catch (JDataUserException ex)
		{
			throw new RuntimeException("Failed to save priceListDetail ", ex);
		}
	}
}
