package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.stock.ProductType;

import java.util.HashMap;
import java.util.Map;

public class beanProductTypeSearch extends BeanSearch {
    
    
    /**
     * Full text search and the active-only clause are only applied when a database connection
     * exists at construction time. Without one, neither is set.
     */
    public beanProductTypeSearch() {
        
        // init model
        if (DBConnection.isConnected()) {
            // FTS
            setFullTextSearch(ProductType.getFTS());
            // clauses
            Map clause = new HashMap();
            // Only active product types are offered. The single quotes are part of the stored
            // value.
            clause.put("PTS_ACTIVE", "'Y'");
            setClauses(clause);
        }
        // The name is set whether or not a connection exists.
        setName("product_type_search");
    }
    
    public String getDisplay(BusinessObject obj) 
    {
        ProductType prod = (ProductType)obj;
        if (prod==null) {
            return "";
        } else {
            // Shows the PLU rather than a code. A null product type shows as empty text.
            return prod.getPlu();  
        }
    }
    
    /**
     * Get the current ProductType.
     * This method returns the current objects selected and linked to the
     * UI searcher. This is an <b>IMPLEMENTATION</b> of the getObject method.
     *
     * @return ProductType
     */
    public final ProductType getProductType()
    {
        return (ProductType)super.getObject();
    }
    
    /**
     * Set the current ProductType.
     * This method sets the current objects selected and linked to the
     * UI searcher. This is an <b>IMPLEMENTATION</b> 
     * of the setObject method.
     *
     * @param product This object should support the BusinessObject and full text search framework.
     */
    public final void setProductType(ProductType product)
    {
        super.setObject(product);
    }
    
    /**
     * Gets the PropertyName attribute of the beanProductTypeSearch object
     *
     * @return The PropertyName value
     */
    public String getPropertyName()
    {
        return "ProductType";
    }
    
}
