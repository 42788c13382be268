/*
 * Gives AbstractRebuildSearches a label, the list of all products and product types, and the step
 * that rebuilds one item's search words.
 */
package ie.torletec.maintenance;

import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;

import java.util.ArrayList;
import java.util.List;

/**
 * Rebuilds the search words of every product (prod_search) and product type (pt_search).
 */
public class RebuildProductSearches extends AbstractRebuildSearches
{
	protected String getName()
	{
		return "Product searches";
	}

	protected List getItems()
	{
		// Products come first, then product types, gathered into a new ArrayList so the second
		// list is appended to it rather than to the list listAll returned.
		List items = new ArrayList(Product.getET().listAll());
		items.addAll(ProductType.getET().listAll());
		return items;
	}

	protected void rebuild(Object item)
	{
		// Any item that is not a Product is cast to ProductType, so getItems must return only
		// these two kinds.
		if (item instanceof Product)
		{
			((Product) item).createSearchWords();
		}
		else
		{
			((ProductType) item).createSearchWords();
		}
	}
}
