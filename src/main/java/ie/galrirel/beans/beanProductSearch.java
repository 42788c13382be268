package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.stock.Product;

/**
 * Search field for Product records. Full text search is only set up when a database connection
 * exists at construction time.
 */
public class beanProductSearch extends BeanSearch {
    
    
    public beanProductSearch() {
        
        // init model
        if (DBConnection.isConnected()) {
            // FTS
            setFullTextSearch(Product.getFTS());
        }
        
    }
    
    public String getDisplay(BusinessObject obj) 
    {
        // A null product shows as empty text; otherwise the product code is shown.
        Product prod = (Product)obj;
        if (prod==null) {
            return "";
        } else {
            return prod.getCod();  
        }
    }
    
    /**
     * Get the current Product.
     * This method returns the current objects selected and linked to the
     * UI searcher. This is an <b>IMPLEMENTATION</b> of the getObject method.
     *
     * @return Product
     */
    public final Product getProduct()
    {
        return (Product)super.getObject();
    }
    
    /**
     * Set the current Product.
     * This method sets the current objects selected and linked to the
     * UI searcher. This is an <b>IMPLEMENTATION</b> 
     * of the setObject method.
     *
     * @param product This object should support the BusinessObject and full text search framework.
     */
    public final void setProduct(Product product)
    {
        super.setObject(product);
    }
    
    /**
     * Gets the PropertyName attribute of the beanProductSearch object
     *
     * @return The PropertyName value
     */
    public String getPropertyName()
    {
        // Fixed property name for this searcher, matching the type it selects.
        return "Product";
    }
    
}
