/*
 * Calls the purchase-order factory directly with product types built in memory, and checks how it
 * groups them by supplier. The of helper gives each product type a product whose supplier has only
 * a code set. No database or injection is involved. The assertions fix both the number of groups
 * and their order.
 */
package ie.torletec.www.businesslogic.utilities.purchaseorder;

import static org.junit.Assert.assertEquals;
import ie.torletec.www.businesslogic.database.entities.Product;
import ie.torletec.www.businesslogic.database.entities.ProductType;
import ie.torletec.www.businesslogic.database.entities.Supplier;
import ie.torletec.www.businesslogic.utilities.purchaseorder.bean.PurchaseOrderBySupplierBean;
import ie.torletec.www.businesslogic.utilities.purchaseorder.producttype.ProductTypeBySupplierBeanFactory;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/**
 * A simple purchase order from a request (document/documentrequest/sync, documentType 501,
 * PurchaseOrderSimpleManager): ProducePurchaseOrderManager groups the requested product types by
 * supplier, one purchase order each.
 */
public class ProductTypeBySupplierBeanFactoryTest
{
    @Test
    public void requestedProductTypesAreGroupedOnePurchaseOrderPerSupplier()
    {
        // Three types are passed: two from supplier SUPA and then one from SUPB.
        List<PurchaseOrderBySupplierBean> beans = new ProductTypeBySupplierBeanFactory()
                .produceProductTypeBySupplierBeansList(Arrays.asList(of("SUPA"), of("SUPA"), of("SUPB")));

        // Two suppliers yield two beans. The first belongs to SUPA and holds its two types, and
        // the second holds SUPB's single type.
        assertEquals(2, beans.size());
        assertEquals("SUPA", beans.get(0).getSupplier().getCod());
        assertEquals(2, beans.get(0).getProductTypes().size());
        assertEquals(1, beans.get(1).getProductTypes().size());
    }

    /**
     * Only the product and its supplier code are set, and the grouping depends on nothing else.
     */
    private static ProductType of(String supplierCode)
    {
        Supplier supplier = new Supplier();
        supplier.setCod(supplierCode);
        Product product = new Product();
        product.setSupplier(supplier);
        ProductType productType = new ProductType();
        productType.setProduct(product);
        return productType;
    }
}
