/*
 * Shows and edits one product type's sell price on the price list coded WEBPRICE, through the
 * inherited price panel. A caller can check whether a product type has a detail row on that list,
 * or load a product type to build a price item from its cost, list price and VAT code. Saving
 * writes the ex-VAT price back to the list and then pushes that product type to the website.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.SalesOrder.PriceList;
import ie.galrirel.SalesOrder.PriceListDetail;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.torletec.webproduct.mvc.webdetail.WebDetailSingleProductUpdate;

import java.math.BigDecimal;

public class PanelWebPriceListItem extends PanelPriceItem 
{
	private PriceItem webPriceListPriceItem;
	private Product product;
	private ProductType productType;
	
	private PriceListDetail priceListDetail;

	public boolean isProductTypeOnWebPriceList(ProductType productType) 
	{
		this.productType = productType;		
		try 
		{
			// If no WEBPRICE list exists, the id passed here is 0.
			priceListDetail = PriceListDetail.findByProductTypeAndPriceList(productType.getNsuk(), getWebPriceListId() );
		}
		// couldn't find a price list entry for this product
		catch (JDataNotFoundException ex) 
		{
			return false;
		}
		return true;
	}

	private int getWebPriceListId() {
		PriceList webPriceList = PriceList.findByCode("WEBPRICE");
		if(webPriceList == null)
			return 0;
		return webPriceList.getNsuk();
		
	}

	public void setProductType(ProductType productType) {
		this.productType = productType;
		product = productType.getMyProduct();
		
		BigDecimal productTypePriceListPrice = productType.getProductSellPriceForPriceList("WEBPRICE");
		// The cost price comes from the product type, but the VAT code comes from its parent
		// product.
		webPriceListPriceItem = getPriceItem(productType.getCurrCostPrice(), productTypePriceListPrice, product.getVcode());
		setPriceItem(webPriceListPriceItem, false);
	}

	private PriceItem getPriceItem(BigDecimal costPrice, BigDecimal sellPriceExVat, short vatCode ) {
		PriceItem thisPrice = new PriceItem();
		thisPrice.setCostPrice(costPrice);
		thisPrice.setSellPriceExVat(sellPriceExVat);
		thisPrice.setVatRate(vatCode);
		return thisPrice;
	}

	public void saveWebPriceSellPrice() 
	{
		// setProductType must run first, since only it builds the price item;
		// isProductTypeOnWebPriceList sets the product type but not the item.
		productType.setProductSellPriceForPriceList("WEBPRICE", webPriceListPriceItem.getSellPriceExVat());
		handleUploadProductToWebSite();
	}

	private void handleUploadProductToWebSite() 
	{
		WebDetailSingleProductUpdate webDetailSingleProductUpdate = new WebDetailSingleProductUpdate(productType);
		webDetailSingleProductUpdate.updateProducts();
	}
	
}
