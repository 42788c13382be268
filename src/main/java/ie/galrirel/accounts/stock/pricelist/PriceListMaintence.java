/*
 * The constructor does all lookups at once. It finds the price list by code, or creates and saves
 * a sales list that uses the name as both code and description. It then finds this product type's
 * detail line on that list, or builds a new unsaved one with a zero price. A new detail is stored
 * only when setSellPrice saves it, and setSellPrice also returns the list's key; getSellPrice
 * gives zero for a detail not yet saved.
 */
package ie.galrirel.accounts.stock.pricelist;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.SalesOrder.PriceList;
import ie.galrirel.SalesOrder.PriceListDetail;

import java.math.BigDecimal;

/**
 * Finds or creates a price list by code and the detail line for a product type on it.
 */
public class PriceListMaintence
{
	private String priceListName = "";
	private PriceList priceList;
	private PriceListDetail priceListDetail;
	private int productTypeId;
	
	public PriceListMaintence(String _priceListName, int _productTypeId)
	{
			priceListName = _priceListName;
			productTypeId = _productTypeId;
			handlePriceMaintenance();
	}
		
	private void handlePriceMaintenance()
	{
		checkPriceListExists();
		findOrCreatePriceListDetail();
	}

	private void checkPriceListExists()
	{
		try
		{
			priceList = PriceList.findByCode(priceListName);
		}
		catch (JDataNotFoundException ex)
		{
			// A missing list is created on the spot, so priceList is set before the detail lookup
			// uses its key.
			handleCreateNewPriceList();
		}
	}
		
	private void handleCreateNewPriceList()
	{
		try
		{
			createNewPriceList();	
		}
		catch (JDataUserException ex)
		{
			throw new RuntimeException("Failed to create new Pricelist ", ex);
		}
	}

	private void createNewPriceList() throws JDataUserException
	{
			priceList = new PriceList();
			priceList.setCod(priceListName);
			priceList.setDescription(priceListName);
			priceList.setDiscountable(false);
			// New lists have no parent, are not discountable and are typed as sales lists.
			priceList.setParent(null);
			priceList.setTypeId(PriceList._TYPE_SALES_LIST);
			priceList.save();
	}

private void findOrCreatePriceListDetail()
	{
		try
		{
			priceListDetail = PriceListDetail.findByProductTypeAndPriceList(productTypeId, priceList.getNsuk());
		}
		catch (JDataNotFoundException ex)
		{
			handleCreatePriceListDetail();
		}
				
	}
	
	private void handleCreatePriceListDetail()
	{
		try
		{
			createPriceListDetail();	
		}
		catch (JDataNotFoundException ex)
		{
			throw new RuntimeException("Failed to create new pricelistdetail", ex);
		}	
	}

	private void createPriceListDetail()
	{
		priceListDetail = new PriceListDetail();
		priceListDetail.setPricelist(priceList.getNsuk());
		priceListDetail.setProduct(null);
		priceListDetail.setProductType(productTypeId);
		// Zero is a placeholder until setSellPrice stores a real price and saves the line.
		priceListDetail.setSellPrice(BigDecimal.ZERO);
	}

	public BigDecimal getSellPrice()
	{
		return priceListDetail.getSellPrice();
	}
	
	public int setSellPrice(BigDecimal sellPrice)
	{
		priceListDetail.setSellPrice(sellPrice);
		handleSavePriceListDetail();
		
		// The key is returned so that the caller knows which price list the price went to,
		// including one created by the constructor.
		return priceList.getNsuk();
	}
	
	private void handleSavePriceListDetail()
	{
		try
		{
			priceListDetail.save();
		}
		catch (JDataUserException ex)
		{
			throw new RuntimeException("Failed to save priceListDetail");
		}		
	}
	
}
