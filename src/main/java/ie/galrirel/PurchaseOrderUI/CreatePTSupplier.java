/*
 * Links a named supplier to a product type and saves the link through a product type session,
 * starting the supplier's unit cost at the product type's own cost.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.ProductTypeSession;
import ie.galrirel.accounts.stock.ProductTypeSupplier;

public class CreatePTSupplier {
    private String supplier;
    private ProductType pt;
    
    
    public CreatePTSupplier(ProductType pt, String supplier){
        this.supplier = supplier;
        this.pt = pt;
    }
    
    public ProductTypeSupplier process(){
        ProductTypeSession pts = new ProductTypeSession(pt);
        ProductTypeSupplier ptSupp = new ProductTypeSupplier();
        
        ptSupp.setSupplier(supplier);
        ptSupp.setUnitCost(pt.getUnitCost());
        
        // Each call builds a new supplier entry, adds it to the session and then saves the
        // session.
        pts.addSupplier(ptSupp);
        pts.save();
        
        return ptSupp;
    }
}
