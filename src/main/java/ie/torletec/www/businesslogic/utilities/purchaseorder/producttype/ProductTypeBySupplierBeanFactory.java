/*
 * Groups product types into per-supplier purchase order beans. A new bean starts each time the
 * supplier code differs from the previous item's. The public method stores the input and resets
 * the result list, then the builder walks the list once. Both fields hold per-call state that each
 * call overwrites.
 */
package ie.torletec.www.businesslogic.utilities.purchaseorder.producttype;

import ie.torletec.www.businesslogic.database.entities.ProductType;
import ie.torletec.www.businesslogic.database.entities.Supplier;
import ie.torletec.www.businesslogic.utilities.purchaseorder.bean.PurchaseOrderBySupplierBean;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.Stateless;

@Stateless
public class ProductTypeBySupplierBeanFactory {

    private List<ProductType> productTypes = new ArrayList<ProductType>();
    private List<PurchaseOrderBySupplierBean> productTypeBySupplierBeans = new ArrayList<PurchaseOrderBySupplierBean>();

    public List<PurchaseOrderBySupplierBean> produceProductTypeBySupplierBeansList(List<ProductType> productTypes) {
        this.productTypes = productTypes;
        productTypeBySupplierBeans = new ArrayList<>();
        buildProductTypeBySupplierBeans();

        return productTypeBySupplierBeans;
    }

    private void buildProductTypeBySupplierBeans() {
        Supplier supplier = null;
        PurchaseOrderBySupplierBean productTypeBySupplierBean = new PurchaseOrderBySupplierBean();

        for (ProductType productType : productTypes) {

            // Only the previous item is compared, so input must be ordered by supplier: codes A,
            // A, B, A give three beans, not two.
            if (supplier == null || !supplier.getCod().equals(productType.getProduct().getSupplier().getCod())) {

                // The bean created before the loop has no supplier, so it is dropped here instead
                // of being added empty.
                if (productTypeBySupplierBean.getSupplier() != null) {

                    productTypeBySupplierBeans.add(productTypeBySupplierBean);
                }
                supplier = productType.getProduct().getSupplier();
                productTypeBySupplierBean = createNewProductTypeSupplierBean(supplier);
            }
            productTypeBySupplierBean.getProductTypes().add(productType);
        }
        // Adds the last open bean. With an empty input list this is the supplier-less placeholder,
        // so the result holds one empty bean.
        productTypeBySupplierBeans.add(productTypeBySupplierBean);

    }

    private PurchaseOrderBySupplierBean createNewProductTypeSupplierBean(Supplier supplier) {
        PurchaseOrderBySupplierBean bean = new PurchaseOrderBySupplierBean();
        bean.setSupplier(supplier);
        return bean;
    }

}
