/*
 * Search bean for product types: it displays a type by its PLU and, when a database connection
 * exists at construction, searches through the product-type full-text search.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.stock.ProductType;

public class beanProductTypeSearch extends BeanSearch {

	public beanProductTypeSearch() {
		super();
		// Without a connection, no full-text search is set.
		if (DBConnection.isConnected()) {
			setFullTextSearch(ProductType.getFTS());
		}
	}

	@Override
	public String getDisplay(BusinessObject obj) {
		// Any argument that is not a ProductType fails the cast, and null displays as an empty
		// string.
		ProductType prod = (ProductType) obj;
		if (prod == null) {
			return "";
		}
		return prod.getPlu();
	}
	
	public final ProductType getProductType() {
		return (ProductType)getObject();
	}

	public final void setProductType(ProductType product) {
		setObject(product);
	}

	public String getPropertyName() {
		return "ProductType";
	}

}
