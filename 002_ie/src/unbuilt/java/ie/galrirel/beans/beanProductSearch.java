/*
 * Search bean for stock products: it displays a product by its code and, when a database
 * connection exists at construction, searches through the product full-text search.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.stock.Product;

public class beanProductSearch extends BeanSearch {

	public beanProductSearch() {
		super();
		if (DBConnection.isConnected()) {
			setFullTextSearch(Product.getFTS());
		}
	}

	@Override
	public String getDisplay(BusinessObject obj) {
		// Any argument that is not a Product fails the cast, and null displays as an empty string.
		Product prod = (Product) obj;
		if (prod == null) {
			return "";
		}
		return prod.getCod();
	}
	
	public final Product getProduct() {
		return (Product)getObject();
	}

	public final void setProduct(Product product) {
		setObject(product);
	}

	public String getPropertyName() {
		return "Product";
	}

}
