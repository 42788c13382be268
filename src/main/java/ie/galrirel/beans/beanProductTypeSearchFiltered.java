package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.Messages;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductClassification;
import ie.galrirel.accounts.stock.ProductType;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A product type search, as beanProductTypeSearch, that can be limited to products of given
 * classifications (setProductClassificationFilters): a product type of another classification
 * picked in the search is refused and the choice cleared. Without filters every product type
 * is allowed.
 */
public class beanProductTypeSearchFiltered extends BeanSearch
{
	private List<ProductClassification> filters = new ArrayList<ProductClassification>();

	public beanProductTypeSearchFiltered()
	{
		if (DBConnection.isConnected())
		{
			setFullTextSearch(ProductType.getFTS());
			Map clause = new HashMap();
			// Only active product types are offered.
			clause.put("PTS_ACTIVE", "'Y'");
			setClauses(clause);
		}
		setName("product_type_search");

		addPropertyChangeListener(getPropertyName(), new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				ProductType chosen = (ProductType) evt.getNewValue();
				if (chosen != null && !isAllowed(chosen))
				{
					Messages.error("Product " + chosen.getPlu() + " is not of an allowed classification ("
						+ filters + ").");
					setObject(null);
				}
			}
		});
	}

	/** Limits the product types to products of these classifications; null or empty allows all. */
	public void setProductClassificationFilters(List<ProductClassification> classifications)
	{
		filters = classifications == null ? new ArrayList<ProductClassification>()
			: new ArrayList<ProductClassification>(classifications);
	}

	private boolean isAllowed(ProductType productType)
	{
		if (filters.isEmpty())
			return true;
		Product product = productType.getMyProduct();
		String stockType = product == null ? null : product.getStockType();
		for (ProductClassification c : filters)
		{
			if (c.getCode().equals(stockType))
				return true;
		}
		return false;
	}

	public String getDisplay(BusinessObject obj)
	{
		ProductType prod = (ProductType) obj;
		return prod == null ? "" : prod.getPlu();
	}

	public final ProductType getProductType()
	{
		return (ProductType) super.getObject();
	}

	public final void setProductType(ProductType product)
	{
		super.setObject(product);
	}

	/** Sets the product type without telling the listeners. */
	public final void setProductTypeNF(ProductType product)
	{
		super.setObjectNF(product);
	}

	public String getPropertyName()
	{
		return "ProductType";
	}
}
