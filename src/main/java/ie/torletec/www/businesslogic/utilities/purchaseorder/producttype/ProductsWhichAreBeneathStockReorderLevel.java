/*
 * Returns the product types below their stock reorder level for one depot by passing the depot
 * straight to a product type facade query.
 */
package ie.torletec.www.businesslogic.utilities.purchaseorder.producttype;

import ie.torletec.www.businesslogic.database.entities.Depot;
import ie.torletec.www.businesslogic.database.entities.ProductType;
import ie.torletec.www.businesslogic.database.facade.ProductTypeFacade;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class ProductsWhichAreBeneathStockReorderLevel {


    @EJB
    ProductTypeFacade productTypeFacade;


    private List<ProductType> productTypes;


    /**
     * No filtering or caching happens here; the list is exactly what the facade query returns.
     */
    public List<ProductType> getProductTypes(Depot depot) {
        return productTypeFacade.findProductTypesWhichAreBelowReorderLevelForALocationByJPL(depot);
    }
}
