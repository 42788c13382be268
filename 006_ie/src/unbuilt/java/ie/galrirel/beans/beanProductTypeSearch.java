/*
 * Configures a product-type search: with a database connection it uses ProductType's full-text
 * search and only matches rows whose PTS_ACTIVE is 'Y'. A found object is shown by its PLU and
 * exposed under the property name "ProductType".
 */
package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.stock.ProductType;

import java.util.HashMap;
import java.util.Map;

public class beanProductTypeSearch extends BeanSearch {
	
	public beanProductTypeSearch() {
		super("product_type_search");
		if (DBConnection.isConnected()) {
			setFullTextSearch(ProductType.getFTS());
            Map clause = new HashMap();
            // The value already carries its SQL single quotes.
            clause.put("PTS_ACTIVE","'Y'");
            setClauses(clause);
		}
	}
	
	public String getDisplay(BusinessObject obj) {
		ProductType prod = (ProductType)obj;
		// A null selection displays as an empty string instead of reaching getPlu.
		if (prod == null) {
			return "";
		} else {
			return prod.getPlu();
		}
	}
	
    public final ProductType getProductType() {
        return (ProductType) getObject();
    }

    public final void setProductType(ProductType product) {
    	setObject(product);
    }
    
    public String getPropertyName() {
    	return "ProductType";
    }
    
}
