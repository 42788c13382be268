package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.purchases.Supplier;

import javax.swing.SwingUtilities;

/**
 * Search field for Supplier records. Full text search is only set up when a database connection
 * exists at construction time.
 */
public class beanSupplierSearch extends BeanSearch {
    
    
    public beanSupplierSearch() {
        
        // init model
        if (DBConnection.isConnected()) {
            // FTS
            setFullTextSearch(Supplier.getFTS());
        }
        
    }
    
    public String getDisplay(BusinessObject obj) 
    {
        Supplier supp = (Supplier)obj;
        if (supp==null) {
            return "";
        } else {
            // A null supplier shows as empty text; otherwise the supplier code is shown.
            return supp.getCod();  
        }
    }
    
    /**
     * Get the current Supplier.
     * This method returns the current objects selected and linked to the
     * UI searcher. This is an <b>IMPLEMENTATION</b> of the getObject method.
     *
     * @return Supplier
     */
    public final Supplier getSupplier()
    {
        return (Supplier)super.getObject();
    }
    
    /**
     * Set the current Supplier.
     * This method sets the current objects selected and linked to the
     * UI searcher. This is an <b>IMPLEMENTATION</b> 
     * of the setObject method.
     *
     * @param supplier This object should support the BusinessObject and full text search framework.
     */
    public final void setSupplier(Supplier supplier)
    {
        super.setObject(supplier);
    }
    
    // allow just setting supplier cod
    
    /**
     * Sets the Supplier attribute of the beanSupplierSearch object
     *
     * @param suppliercode The new Supplier value
     */
    public final void setSupplier(String suppliercode) {

        // A null or empty code clears the selection without a lookup.
        if(suppliercode == null || suppliercode.length() == 0) {
            setSupplier((Supplier)null);
            return;
        }
        try {
            Supplier S = Supplier.findbyPK(suppliercode);
            setSupplier(S);
        } catch (JDataNotFoundException e) {
            setSupplier((Supplier)null);
        }
    }

    /**
     * Gets the PropertyName attribute of the beanSupplierSearch object
     *
     * @return The PropertyName value
     */
    public String getPropertyName(){
        return "Supplier";
    }
    
    /**
     * Tells UI to set the focus on this component.
     */
    
    public void setFocus()
    {
         // Deferred to the event queue. Focus goes to this component itself, not to an inner
         // field.
         SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
               beanSupplierSearch.this.requestFocus();
            }
        });
    }
}
